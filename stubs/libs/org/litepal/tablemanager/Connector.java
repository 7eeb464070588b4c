// Stand-in for org.litepal.tablemanager.Connector (LitePal ORM): opens the app's SQLite database
// as configured in assets/litepal.xml (dbname, version, mapped classes) and creates the table of
// every mapped class that is present. Tables of other classes are created on first use.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Connector {

    private static final String TAG = "LitePal";
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        final Context context = LitePalApplication.getContext();
        if (helper != null && helperContext != context) {
            // A new application instance (e.g. a new process under test): open its own database.
            helper.close();
            helper = null;
            Tables.reset();
        }
        if (helper == null) {
            helperContext = context;
            String dbName = "litepal";
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "UTF-8");
                    for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                        if (e != XmlPullParser.START_TAG) continue;
                        String tag = parser.getName();
                        if ("dbname".equals(tag)) {
                            dbName = parser.getAttributeValue(null, "value");
                        } else if ("version".equals(tag)) {
                            version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                        } else if ("mapping".equals(tag)) {
                            classes.add(parser.getAttributeValue(null, "class"));
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // A missing or unreadable litepal.xml only logs a warning, and the stub then opens
                // litepal.db at version 1. LitePal itself throws a ParseConfigurationFileException
                // when it cannot find the file.
                Log.w(TAG, "litepal.xml not read, using defaults: " + e);
            }
            if (!dbName.endsWith(".db")) dbName = dbName + ".db";
            helper = new SQLiteOpenHelper(context, dbName, null, version) {
                // The stub's onCreate and onUpgrade are empty, and the mapped tables are made in
                // onOpen instead. LitePal's own helper creates every mapped table in onCreate and
                // brings them up to date in onUpgrade.
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Tables gain missing columns on open (see onOpen / first use).
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (String name : classes) {
                        try {
                            Tables.ensure(db, Class.forName(name));
                        } catch (ClassNotFoundException e) {
                            Log.w(TAG, "mapped class not found: " + name);
                        }
                    }
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
