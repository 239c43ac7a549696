/* Stand-in for LitePal (not served): called members only, doing the work on SQLite. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for LitePal's DataSupport. Each subclass is a table named after the class, with an
 * autoincrementing id and a column per field (numbers, booleans, text, dates). A field named id
 * holds the row id; a field of another model type is stored as "modelname_id", its row id.
 * Conditions are LitePal's: the WHERE text with ? first, then its values.
 */
public class DataSupport {

    private static final Map<Class<?>, List<Field>> tables = new HashMap<>();
    /** The database the tables above were made in. */
    private static SQLiteDatabase tablesDb;

    /** Row id of this object, 0 until it is saved. */
    private transient long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved before.
     *
     * @return false when SQLite refused it, for example on a UNIQUE column.
     */
    public synchronized boolean save() {
        try {
            List<Field> fields = table(getClass());
            SQLiteDatabase db = LitePal.getDatabase();
            ContentValues values = new ContentValues();
            for (Field field : fields) {
                putValue(values, field, field.get(this));
            }
            String table = getClass().getSimpleName();
            if (baseObjId > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insertOrThrow(table, null, values);
                setBaseObjId(this, id);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * @return the number of rows changed.
     */
    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        table(modelClass);
        return LitePal.getDatabase().update(modelClass.getSimpleName(), values, whereClause(conditions), whereArgs(conditions));
    }

    /**
     * @return the number of rows deleted.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        table(modelClass);
        return LitePal.getDatabase().delete(modelClass.getSimpleName(), whereClause(conditions), whereArgs(conditions));
    }

    static synchronized <T> List<T> find(Class<T> modelClass, String[] conditions) {
        List<Field> fields = table(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(modelClass.getSimpleName(), null,
                whereClause(conditions), whereArgs(conditions), null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (index != -1 && !cursor.isNull(index) && !isModel(field.getType())) {
                        field.set(model, readValue(cursor, index, field.getType()));
                    }
                }
                setBaseObjId((DataSupport) model, cursor.getLong(cursor.getColumnIndex("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    static synchronized int count(Class<?> modelClass, String[] conditions) {
        table(modelClass);
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(modelClass.getSimpleName());
        String where = whereClause(conditions);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        Cursor cursor = LitePal.getDatabase().rawQuery(sql.toString(), whereArgs(conditions));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the row id on the object, and in its id field if it has one.
     */
    private static void setBaseObjId(DataSupport model, long id) throws IllegalAccessException {
        model.baseObjId = id;
        Field idField = idField(model.getClass());
        if (idField != null) {
            if (idField.getType() == long.class || idField.getType() == Long.class) {
                idField.set(model, id);
            } else {
                idField.set(model, (int) id);
            }
        }
    }

    /**
     * The stored fields of a model class (without the id field); creates its table on first use.
     */
    private static synchronized List<Field> table(Class<?> modelClass) {
        if (tablesDb != LitePal.getDatabase()) {
            tables.clear();
            tablesDb = LitePal.getDatabase();
        }
        List<Field> fields = tables.get(modelClass);
        if (fields != null) {
            return fields;
        }
        fields = new ArrayList<>();
        // Each table is made once, from the fields the class has at that moment, so a field added
        // later never gets a column here. LitePal instead creates the mapped tables when the
        // database is created and alters them when the version in litepal.xml goes up.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String type = columnType(field.getType());
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                        || field.isSynthetic() || type == null || isIdField(field)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
                sql.append(", ").append(columnName(field)).append(' ').append(type);
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
            }
        }
        LitePal.getDatabase().execSQL(sql.append(')').toString());
        tables.put(modelClass, fields);
        return fields;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (isIdField(field)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static boolean isIdField(Field field) {
        Class<?> type = field.getType();
        return !Modifier.isStatic(field.getModifiers())
                && ("id".equalsIgnoreCase(field.getName()) || "_id".equalsIgnoreCase(field.getName()))
                && (type == int.class || type == long.class || type == Integer.class || type == Long.class);
    }

    private static boolean isModel(Class<?> type) {
        return DataSupport.class.isAssignableFrom(type);
    }

    private static String columnName(Field field) {
        return isModel(field.getType()) ? field.getType().getSimpleName().toLowerCase() + "_id" : field.getName();
    }

    private static String columnType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Date.class || isModel(type)) {
            return "INTEGER";
        }
        return null;
    }

    private static void putValue(ContentValues values, Field field, Object value) {
        String key = columnName(field);
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof DataSupport) {
            long id = ((DataSupport) value).baseObjId;
            if (id > 0) {
                values.put(key, id);
            } else {
                values.putNull(key);
            }
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) == 1;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? '\0' : text.charAt(0);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        return cursor.getString(index);
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
