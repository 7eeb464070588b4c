/* Device stand-in: the phone's gallery app (answers ACTION_PICK / ACTION_GET_CONTENT for pictures and videos, and crops); holds no app logic. */
package device;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's gallery: lists the pictures (or videos, or both) of the phone's media store,
 * newest first, by name; the one picked goes back to the asking app as its content URI. Asked
 * to crop ("com.android.camera.action.CROP"), it shows the picture and, on "保存", writes the
 * centre part in the asked aspect and size as a JPEG to the asked output.
 */
public class Gallery extends Activity {
    public static final String CROP = "com.android.camera.action.CROP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("图库");
        if (CROP.equals(getIntent().getAction())) crop();
        else list();
    }

    private void list() {
        String type = getIntent().getType() == null ? "*/*" : getIntent().getType();
        Uri base = type.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        List<Uri> uris = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try (Cursor c = getContentResolver().query(base, new String[]{"_id", "_display_name", "media_type"}, null, null, "date_modified DESC")) {
            while (c != null && c.moveToNext()) {
                Uri kind = c.getInt(2) == 3 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uris.add(ContentUris.withAppendedId(kind, c.getLong(0)));
                names.add(c.getString(1));
            }
        }
        ListView lv = new ListView(this);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.setDataAndType(uris.get(position), getContentResolver().getType(uris.get(position)));
            data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(lv);
    }

    private void crop() {
        Intent in = getIntent();
        LinearLayout l = new LinearLayout(this);
        l.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(this);
        Bitmap src = null;
        try (InputStream s = getContentResolver().openInputStream(in.getData())) {
            src = BitmapFactory.decodeStream(s);
        } catch (Exception e) {
            // shown as an empty picture; saving then gives nothing back
        }
        picture.setImageBitmap(src);
        l.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView save = new TextView(this);
        save.setText("保存");
        save.setTextSize(18);
        final Bitmap picked = src;
        save.setOnClickListener(v -> {
            if (picked == null) return;
            int ax = Math.max(1, in.getIntExtra("aspectX", 1)), ay = Math.max(1, in.getIntExtra("aspectY", 1));
            int w = picked.getWidth(), h = picked.getHeight();
            if (w * ay > h * ax) w = h * ax / ay; else h = w * ay / ax;
            Bitmap part = Bitmap.createBitmap(picked, (picked.getWidth() - w) / 2, (picked.getHeight() - h) / 2, w, h);
            int ox = in.getIntExtra("outputX", w), oy = in.getIntExtra("outputY", h);
            Bitmap out = Bitmap.createScaledBitmap(part, ox, oy, true);
            Uri target = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Intent data = new Intent();
            if (target != null) {
                try (OutputStream os = getContentResolver().openOutputStream(target)) {
                    out.compress(Bitmap.CompressFormat.JPEG, 90, os);
                } catch (Exception e) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                data.setData(target);
            } else {
                data.putExtra("data", out);
            }
            setResult(RESULT_OK, data);
            finish();
        });
        l.addView(save);
        setContentView(l);
    }
}
