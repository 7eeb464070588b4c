/* Device stand-in: the phone's media store (Android's MediaProvider, authority "media"), over the pictures and videos in its storage; holds no app logic. */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The phone's media store: a table of the media files in its storage, as the media scanner
 * found them (path, name, type, size, dates, picture size, video duration), answered through
 * content://media/external/{images|video|audio|file}/media[/ID]: queries (the caller's
 * projection, selection and order), the file itself, inserts.
 */
public class MediaProvider extends ContentProvider {
    private static final String[] KINDS = {"file", "images", "audio", "video"}; // index = media_type
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table is in memory, so scanned and inserted rows are lost when the process ends;
        // Android's media store keeps its database on storage.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0, duration INTEGER, bucket_id INTEGER,"
                + " bucket_display_name TEXT, relative_path TEXT, volume_name TEXT DEFAULT 'external')");
        return true;
    }

    /** The media scanner: adds the pictures and videos under dir (and its folders). */
    public void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) { scan(f); continue; }
            String mime = mime(f.getName());
            if (mime == null) continue;
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", f.getName());
            v.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
            v.put("mime_type", mime);
            v.put("media_type", mime.startsWith("image/") ? 1 : 3);
            v.put("_size", f.length());
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            // The date taken is the file's modification time here; Android's scanner prefers the
            // date in the picture's own metadata.
            v.put("datetaken", f.lastModified());
            v.put("bucket_id", f.getParentFile().getAbsolutePath().toLowerCase().hashCode());
            v.put("bucket_display_name", f.getParentFile().getName());
            if (mime.startsWith("image/")) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                try (FileInputStream in = new FileInputStream(f)) {
                    BitmapFactory.decodeStream(in, null, o);
                } catch (IOException e) {
                    continue;
                }
                v.put("width", o.outWidth);
                v.put("height", o.outHeight);
            } else {
                v.put("duration", durationMillis(f));
            }
            db.insert("files", null, v);
        }
    }

    /**
     * Only .jpg, .jpeg, .png and .mp4 names count as media here; Android's scanner also takes
     * other picture, video and audio types.
     */
    private static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp4")) return "video/mp4";
        return null;
    }

    /** The duration an MP4 states in its movie header (moov/mvhd), in milliseconds. */
    static long durationMillis(File f) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            long left = f.length();
            while (left >= 8) {
                long size = in.readInt() & 0xffffffffL;
                String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "US-ASCII");
                if (type.equals("moov")) { left = size - 8; continue; }
                if (type.equals("mvhd")) {
                    boolean v1 = in.readInt() >>> 24 == 1;
                    in.skipBytes(v1 ? 16 : 8);
                    long scale = in.readInt() & 0xffffffffL;
                    long duration = v1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return scale == 0 ? 0 : duration * 1000 / scale;
                }
                in.skipBytes((int) (size - 8));
                left -= size;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    /** The media type a URI names (content://media/external/images/media...), or -1 for all files. */
    private static int kind(Uri uri) {
        String k = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        for (int i = 1; i < KINDS.length; i++) if (KINDS[i].equals(k)) return i;
        return -1;
    }

    private static boolean one(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        StringBuilder where = new StringBuilder("1");
        java.util.List<String> args = new java.util.ArrayList<>();
        if (kind(uri) > 0) { where.append(" AND media_type = ?"); args.add(String.valueOf(kind(uri))); }
        if (one(uri)) { where.append(" AND _id = ?"); args.add(String.valueOf(ContentUris.parseId(uri))); }
        if (selection != null && !selection.isEmpty()) where.append(" AND (").append(selection).append(")");
        if (selectionArgs != null) args.addAll(java.util.Arrays.asList(selectionArgs));
        return qb.query(db, projection, where.toString(), args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // A collection URI gives null here, where Android's media store gives a directory type
        // such as vnd.android.cursor.dir/image.
        if (!one(uri)) return null;
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!one(uri) || !c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        if (kind(uri) > 0) v.put("media_type", kind(uri));
        v.put("date_added", System.currentTimeMillis() / 1000);
        return ContentUris.withAppendedId(uri, db.insert("files", null, v));
    }

    /**
     * Here and in update nothing changes and 0 rows are reported; Android's media store deletes or
     * updates the matching items.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
