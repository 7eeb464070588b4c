// Stand-in for org.litepal.crud.DataSupport (LitePal ORM, customised copy with resetBaseObjId):
// the base class of the app's stored beans. Saves, updates, deletes and finds rows of the bean's
// table (see org.litepal.tablemanager.Tables for the naming) through reflection; conditions are
// LitePal's {"clause with ?", arg, ...} and are bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.tablemanager.Connector;
import org.litepal.tablemanager.Tables;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class DataSupport {

    private long baseObjId;

    public DataSupport() {
    }

    static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        Tables.ensure(db, modelClass);
        return db;
    }

    static String table(Class<?> modelClass) {
        return Tables.quote(Tables.tableName(modelClass));
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy,
                             String limit) {
        SQLiteDatabase db = db(modelClass);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table(modelClass));
        if (where != null && where.trim().length() > 0) sql.append(" WHERE ").append(where);
        if (orderBy != null) sql.append(" ORDER BY ").append(orderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        List<T> list = new ArrayList<>();
        List<Field> fields = Tables.fields(modelClass);
        Cursor cursor = db.rawQuery(sql.toString(), args);
        try {
            int idIndex = cursor.getColumnIndex("id");
            while (cursor.moveToNext()) {
                T model = Tables.newInstance(modelClass);
                for (Field f : fields) {
                    Tables.read(cursor, model, f);
                }
                if (model instanceof DataSupport) {
                    ((DataSupport) model).baseObjId = cursor.getLong(idIndex);
                }
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static ContentValues quoted(ContentValues values) {
        ContentValues out = new ContentValues();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            Tables.put(out, e.getKey(), e.getValue());
        }
        return out;
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, null, null);
        }
        StringBuilder where = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, where.append(')').toString(), args, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findLast(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static ClusterQuery limit(int value) {
        ClusterQuery query = new ClusterQuery();
        query.mLimit = String.valueOf(value);
        return query;
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return db(modelClass).delete(table(modelClass), clause(conditions), args(conditions));
    }

    public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
        return db(modelClass).update(table(modelClass), quoted(values), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values,
                                             String... conditions) {
        return db(modelClass).update(table(modelClass), quoted(values), clause(conditions),
                args(conditions));
    }

    /** Saves every bean of the collection (all DataSupport beans) in one transaction. */
    public static synchronized void saveAll(Collection<?> collection) {
        if (collection == null || collection.isEmpty()) return;
        SQLiteDatabase db = Connector.getDatabase();
        for (Object model : collection) {
            Tables.ensure(db, model.getClass());
        }
        db.beginTransaction();
        try {
            for (Object model : collection) {
                ((DataSupport) model).saveThrows();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) return null;
        return Connector.getDatabase().rawQuery(sql[0], args(sql));
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Forgets the row this bean was saved to or loaded from, so that save() inserts a new row. */
    public void resetBaseObjId() {
        baseObjId = 0;
    }

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed: " + getClass().getName(), e);
            return false;
        }
    }

    /**
     * This method is private here, whereas LitePal's saveThrows is public and can be called by the
     * app directly.
     */
    private void saveThrows() {
        synchronized (DataSupport.class) {
            Class<?> modelClass = getClass();
            SQLiteDatabase db = db(modelClass);
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : Tables.fields(modelClass)) {
                if (Tables.isId(f)) {
                    idField = f;
                    continue;
                }
                Tables.put(values, f.getName(), Tables.get(this, f));
            }
            if (isSaved()) {
                db.update(table(modelClass), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insertOrThrow(table(modelClass), "id", values);
                baseObjId = id;
                if (idField != null) Tables.setId(this, idField, id);
            }
        }
    }

    /** Updates row id with the fields of this bean that differ from a new bean's defaults. */
    public int update(long id) {
        synchronized (DataSupport.class) {
            Class<?> modelClass = getClass();
            Object defaults = Tables.newInstance(modelClass);
            ContentValues values = new ContentValues();
            for (Field f : Tables.fields(modelClass)) {
                if (Tables.isId(f)) continue;
                Object v = Tables.get(this, f);
                Object d = Tables.get(defaults, f);
                if (v == null ? d == null : v.equals(d)) continue;
                Tables.put(values, f.getName(), v);
            }
            if (values.size() == 0) return 0;
            return db(modelClass).update(table(modelClass), values, "id = ?",
                    new String[]{String.valueOf(id)});
        }
    }

    public int delete() {
        // Only this bean's own row is removed. LitePal's delete also clears the rows tied to the
        // bean through its associations.
        if (!isSaved()) return 0;
        synchronized (DataSupport.class) {
            Class<?> modelClass = getClass();
            int rows = db(modelClass).delete(table(modelClass), "id = ?",
                    new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }
}
