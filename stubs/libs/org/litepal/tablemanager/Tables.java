// Stand-in part of LitePal (org.litepal.tablemanager): maps a model class onto its SQLite table
// the way LitePal does. Table = class simple name; columns = the class's own and inherited
// non-static, non-transient fields of a supported type (primitives, boxed, String, Date), named
// after the field; a field named id/_id is the "id integer primary key autoincrement" column.
// Tables are created, and gain missing columns, on first use.
package org.litepal.tablemanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Tables {

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Set<String> READY = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private Tables() {
    }

    static void reset() {
        READY.clear();
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    public static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    public static boolean isId(Field field) {
        return "id".equalsIgnoreCase(field.getName()) || "_id".equalsIgnoreCase(field.getName());
    }

    /** Persistable fields of the class and its superclasses up to (not including) DataSupport. */
    public static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> list = FIELDS.get(modelClass);
        if (list == null) {
            list = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (Class<?> c = modelClass; c != null && c != Object.class
                    && !"org.litepal.crud.DataSupport".equals(c.getName()); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                    // Fields with no column type are dropped here, including references to other
                    // models and collections of them. LitePal instead maps such associations to
                    // foreign-key columns or join tables, which this stub never creates.
                    if (sqlType(f.getType()) == null) continue;
                    if (!seen.add(f.getName().toLowerCase(Locale.US))) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            FIELDS.put(modelClass, list);
        }
        return list;
    }

    public static Field idField(Class<?> modelClass) {
        for (Field f : fields(modelClass)) {
            if (isId(f)) return f;
        }
        return null;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        return null;
    }

    /** Creates the class's table if needed and adds columns for fields the table lacks. */
    public static void ensure(SQLiteDatabase db, Class<?> modelClass) {
        if (!READY.contains(modelClass.getName())) create(db, modelClass);
    }

    private static synchronized void create(SQLiteDatabase db, Class<?> modelClass) {
        String table = tableName(modelClass);
        if (READY.contains(modelClass.getName())) return;
        Set<String> columns = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.US));
            }
        } finally {
            c.close();
        }
        if (columns.isEmpty()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (id integer primary key autoincrement");
            for (Field f : fields(modelClass)) {
                if (isId(f)) continue;
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        } else {
            // Columns are only ever added here, on first use in each process, whatever the version
            // in litepal.xml. A column whose field was removed, or whose type changed, stays as it
            // is. LitePal alters existing tables only when that version rises, and its upgrade
            // also removes or rebuilds such columns.
            for (Field f : fields(modelClass)) {
                if (isId(f) || columns.contains(f.getName().toLowerCase(Locale.US))) continue;
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(f.getName()) + " "
                        + sqlType(f.getType()));
            }
        }
        READY.add(modelClass.getName());
    }

    public static Object get(Object model, Field f) {
        try {
            return f.get(model);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Puts the field's value of the model into values, under the quoted column name. */
    public static void put(ContentValues values, String column, Object v) {
        String key = quote(column);
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof Character) {
            values.put(key, v.toString());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else {
            values.put(key, v.toString());
        }
    }

    /** Sets the field from the cursor's column of the same name (the id column for the id field). */
    public static void read(Cursor cursor, Object model, Field f) {
        int i = cursor.getColumnIndex(isId(f) ? "id" : f.getName());
        if (i < 0) return;
        Class<?> t = f.getType();
        try {
            if (cursor.isNull(i)) {
                if (!t.isPrimitive()) f.set(model, null);
                return;
            }
            if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
            else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
            else if (t == short.class || t == Short.class) f.set(model, cursor.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(model, (byte) cursor.getInt(i));
            else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
            else if (t == Date.class) f.set(model, new Date(cursor.getLong(i)));
            else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                if (s != null && s.length() > 0) f.set(model, s.charAt(0));
            } else f.set(model, cursor.getString(i));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a numeric (or String) id field to the row id. */
    public static void setId(Object model, Field f, long id) {
        Class<?> t = f.getType();
        try {
            if (t == long.class || t == Long.class) f.set(model, id);
            else if (t == int.class || t == Integer.class) f.set(model, (int) id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A new instance of the model: through the no-argument constructor, else, like LitePal,
     * through the constructor with the fewest parameters, given default values.
     */
    public static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                if (c.isSynthetic()) continue;
                if (best == null || c.getParameterTypes().length < best.getParameterTypes().length) best = c;
            }
            Class<?>[] types = best.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                if (t == boolean.class) args[i] = false;
                else if (t == char.class) args[i] = ' ';
                else if (t == byte.class) args[i] = (byte) 0;
                else if (t == short.class) args[i] = (short) 0;
                else if (t == int.class) args[i] = 0;
                else if (t == long.class) args[i] = 0L;
                else if (t == float.class) args[i] = 0f;
                else if (t == double.class) args[i] = 0d;
                else if (t == String.class) args[i] = "";
            }
            best.setAccessible(true);
            return modelClass.cast(best.newInstance(args));
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + modelClass.getName(), e);
        }
    }
}
