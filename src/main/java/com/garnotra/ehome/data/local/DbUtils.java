/*
 * Reflection-based object store over one SQLite file, opened once and shared as a process-wide
 * singleton. Each entity class is scanned once into a cached TableInfo holding its table name,
 * ordered column-to-field map, key, auto-increment flag and created flag. Tables are created only
 * by saveAll; findAll, update and deleteAll treat a missing table as empty. Values go in through
 * putValue and come out through readValue, and boolean and char fields pass through converters on
 * both paths. Every public instance method is synchronized on the shared instance, so calls never
 * overlap.
 */
package com.garnotra.ehome.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.garnotra.ehome.data.local.db.annotation.Check;
import com.garnotra.ehome.data.local.db.annotation.Column;
import com.garnotra.ehome.data.local.db.annotation.Id;
import com.garnotra.ehome.data.local.db.annotation.NoAutoIncrement;
import com.garnotra.ehome.data.local.db.annotation.NotNull;
import com.garnotra.ehome.data.local.db.annotation.Table;
import com.garnotra.ehome.data.local.db.annotation.Transient;
import com.garnotra.ehome.data.local.db.annotation.Unique;
import com.garnotra.ehome.data.local.db.converter.BooleanColumnConverter;
import com.garnotra.ehome.data.local.db.converter.CharColumnConverter;
import com.garnotra.ehome.data.local.db.converter.ColumnConverter;
import com.garnotra.ehome.data.local.db.exception.DbException;
import com.garnotra.ehome.data.local.db.sqlite.ColumnDbType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地数据库：一个实体类一张表（@Table 的名字，或类的全名，点换成下划线），每个字段一列。
 * 主键是 @Id 字段，没有时是名为 id 或 _id 的字段；整数主键自增，除非标了 @NoAutoIncrement。
 * 静态、transient 和 @Transient 字段不存；布尔和字符经 converter 包里的转换器存成整数。
 */
public class DbUtils {

    /**
     * The helper opens this file at schema version 1 with empty callbacks, so every table is built
     * by createTableIfNotExists and none is migrated.
     */
    private static final String DB_NAME = "ehome.db";
    /**
     * Set once by the synchronized create method and never cleared.
     */
    private static DbUtils instance;

    private final SQLiteDatabase database;
    /**
     * Cache of scanned classes; it is touched only through tableInfo, whose callers are all
     * synchronized.
     */
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private DbUtils(Context context) {
        // The application context is stored so the long-lived singleton never keeps the caller's
        // context. getWritableDatabase opens or creates the file here, so the first create call
        // does disk work.
        database = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            // Left empty because tables appear on first save, so a new file starts with no tables.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * Returns the same instance to every caller; the context given after the first call is
     * ignored.
     */
    public static synchronized DbUtils create(Context context) {
        if (instance == null) {
            instance = new DbUtils(context);
        }
        return instance;
    }

    /**
     * @return 表中全部实体；表还不存在时返回 null
     */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        // Throws DbException when the class has no key field, before any database access.
        TableInfo table = tableInfo(entityType);
        // A table that was never created yields null rather than an empty list, so callers must
        // handle both.
        if (!tableExists(table)) {
            return null;
        }
        List<T> list = new ArrayList<>();
        // Reads every column of every row; try-with-resources closes the cursor even when a field
        // write fails.
        try (Cursor cursor = database.query(table.name, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; otherwise Class.newInstance throws
                // a reflective exception, which is wrapped in DbException.
                T entity = entityType.newInstance();
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    // A field whose column is absent from the table gets index -1 and keeps its
                    // constructor default.
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index != -1) {
                        Field field = column.getValue();
                        Object value = readValue(cursor, index, field.getType());
                        // A null read into a primitive field is skipped and the default such as 0
                        // is kept, because Field.set rejects null for a primitive type.
                        if (value != null || !field.getType().isPrimitive()) {
                            field.set(entity, value);
                        }
                    }
                }
                list.add(entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return list;
    }

    /**
     * 按主键更新实体的指定列（不指定时更新全部列）；表不存在时什么也不做
     */
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        // entity must not be null; its runtime class chooses the table and key.
        TableInfo table = tableInfo(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        try {
            // For an auto-increment key, 0 means the entity was never saved, so the update is
            // refused. The Number cast is safe because autoIncrement is only true for int and long
            // types.
            Object id = table.id.get(entity);
            if (id == null || (table.autoIncrement && ((Number) id).longValue() == 0)) {
                throw new DbException("实体没有主键值: " + entity.getClass().getName());
            }
            ContentValues values = new ContentValues();
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                // No names, or a null array, selects every column; otherwise names must match
                // exactly. For example, update(e, "nickname") writes only nickname, and unknown
                // names are ignored silently.
                boolean wanted = updateColumnNames == null || updateColumnNames.length == 0;
                for (int i = 0; !wanted && i < updateColumnNames.length; i++) {
                    wanted = column.getKey().equals(updateColumnNames[i]);
                }
                // The key column is never written, since it is the target of the WHERE clause.
                if (wanted && column.getValue() != table.id) {
                    putValue(values, column.getKey(), column.getValue().get(entity));
                }
            }
            // When no requested name matched, nothing is sent to SQLite; an id that matches no row
            // updates zero rows without error.
            if (values.size() > 0) {
                // The key is bound as its string form, so id 42 becomes "42"; the count of
                // affected rows is discarded.
                database.update(table.name, values, table.idColumn + "=?", new String[]{String.valueOf(id)});
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /**
     * 插入全部实体（一个事务）；自增主键的值写回实体
     */
    public synchronized void saveAll(List<?> entities) throws DbException {
        // A null or empty list returns before any transaction is opened.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // A single transaction covers all entities, so a failure on any of them rolls back every
        // insert of this call.
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                // Entities may be of mixed classes; each one looks up its own table and creates it
                // on first use inside the transaction.
                TableInfo table = tableInfo(entity.getClass());
                createTableIfNotExists(table);
                ContentValues values = new ContentValues();
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    // The auto-increment key is left out so SQLite assigns it; a key without
                    // auto-increment is inserted like any other column.
                    if (!(table.autoIncrement && column.getValue() == table.id)) {
                        putValue(values, column.getKey(), column.getValue().get(entity));
                    }
                }
                // insertOrThrow raises SQLException on a constraint failure, for example a UNIQUE
                // or NOT NULL column, which ends the loop and skips setTransactionSuccessful.
                long rowId = database.insertOrThrow(table.name, null, values);
                // Writes the new row id back in the field's own type; rowId 7 goes into an int key
                // as 7 and into a long key as 7L.
                if (table.autoIncrement) {
                    table.id.set(entity, table.id.getType() == long.class || table.id.getType() == Long.class
                            ? (Object) rowId : (Object) (int) rowId);
                }
            }
            // Marked successful only after every insert, so endTransaction in finally commits in
            // that case and rolls back in every other.
            database.setTransactionSuccessful();
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 清空实体的表；表不存在时什么也不做
     */
    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        // tableInfo runs outside the try, so a class without a key fails with its own DbException
        // rather than with a SQLite error.
        TableInfo table = tableInfo(entityType);
        try {
            if (tableExists(table)) {
                // Deletes the rows but keeps the table, so the cached created flag stays correct.
                database.delete(table.name, null, null);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(TableInfo table) {
        // Once a table is known to exist, this flag skips further sqlite_master lookups for as
        // long as the TableInfo is cached.
        if (table.created) {
            return true;
        }
        // Counts tables with exactly this name; a false result is not cached, so the next call
        // asks SQLite again.
        try (Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table.name})) {
            table.created = cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
        return table.created;
    }

    private void createTableIfNotExists(TableInfo table) {
        if (tableExists(table)) {
            return;
        }
        // Builds one CREATE TABLE statement from the column map in scan order; IF NOT EXISTS keeps
        // the statement harmless when the table is already there.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            Field field = column.getValue();
            if (!first) {
                sql.append(", ");
            }
            first = false;
            // Names are wrapped in double quotes so that names matching SQL keywords still parse.
            // For example, a String field named title gives "title" TEXT.
            sql.append('"').append(column.getKey()).append("\" ").append(columnDbType(field.getType()));
            if (field == table.id) {
                // An int key named id gives "id" INTEGER PRIMARY KEY AUTOINCREMENT. SQLite allows
                // AUTOINCREMENT only on an INTEGER primary key, and columnDbType returns INTEGER
                // for int and long.
                sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            if (field.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
            if (field.isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
            Check check = field.getAnnotation(Check.class);
            if (check != null) {
                // The Check value is inserted into the SQL verbatim as the constraint expression.
                sql.append(" CHECK(").append(check.value()).append(')');
            }
        }
        database.execSQL(sql.append(')').toString());
        // Runs the extra statement from @Table once, directly after the table is created.
        if (!TextUtils.isEmpty(table.execAfterTableCreated)) {
            database.execSQL(table.execAfterTableCreated);
        }
        table.created = true;
    }

    /**
     * Scans each class at most once; a class without a key is not cached, so every call for it
     * scans again and throws again.
     */
    private TableInfo tableInfo(Class<?> entityType) throws DbException {
        TableInfo table = tables.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            if (table.id == null) {
                throw new DbException("实体没有主键（@Id 或 id 字段）: " + entityType.getName());
            }
            tables.put(entityType, table);
        }
        return table;
    }

    /**
     * Only boolean and char types get a converter, and each call returns a new instance; all other
     * types are handled directly by putValue and readValue.
     */
    private static ColumnConverter converter(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return new BooleanColumnConverter();
        }
        if (type == char.class || type == Character.class) {
            return new CharColumnConverter();
        }
        return null;
    }

    /**
     * Converter types use the converter's column type. float and double map to REAL, String to
     * TEXT and byte[] to BLOB, and every other type, including Date and the integer types, maps to
     * INTEGER.
     */
    private static ColumnDbType columnDbType(Class<?> type) {
        ColumnConverter converter = converter(type);
        if (converter != null) {
            return converter.getColumnDbType();
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return ColumnDbType.REAL;
        }
        if (type == String.class) {
            return ColumnDbType.TEXT;
        }
        if (type == byte[].class) {
            return ColumnDbType.BLOB;
        }
        return ColumnDbType.INTEGER;
    }

    /**
     * Fields that fail this test are left out of the table without error, for example a List field
     * or a nested object field.
     */
    private static boolean isSupported(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == byte[].class || type == Date.class
                || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class;
    }

    @SuppressWarnings("unchecked")
    private static void putValue(ContentValues values, String key, Object value) {
        // The converter is chosen from the runtime class, so a Boolean value is converted whether
        // the field is declared as boolean or Boolean.
        ColumnConverter converter = value == null ? null : converter(value.getClass());
        if (converter != null) {
            value = converter.fieldValue2ColumnValue(value);
        }
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Date) {
            // Dates are stored as epoch milliseconds, which readValue turns back into a Date.
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            // Floating values are widened to double; any other Number is stored through longValue,
            // which drops a fractional part.
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            // Any other value, such as a String, is stored as its toString text.
            values.put(key, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        // A converter reads the column itself, including its own handling of NULL.
        ColumnConverter converter = converter(type);
        if (converter != null) {
            return converter.getFieldValue(cursor, index);
        }
        // NULL is returned before any typed read, so a NULL column is never turned into a number.
        if (cursor.isNull(index)) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            // Cursor has no getByte, so the value is read as an int and narrowed to a byte.
            return (byte) cursor.getInt(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        // String fields, and any other supported type not matched above, are read as text.
        return cursor.getString(index);
    }

    /**
     * 实体类对应的表名、列（列名 -> 字段）和主键
     */
    private static class TableInfo {
        final String name;
        /**
         * Insertion-ordered, so columns are created and written in the order the scan finds them,
         * with subclass fields before superclass fields.
         */
        final Map<String, Field> columns = new LinkedHashMap<>();
        final String execAfterTableCreated;
        /**
         * The constructor sets id, idColumn and autoIncrement once; id stays null when no key is
         * found, which tableInfo rejects.
         */
        Field id;
        String idColumn;
        boolean autoIncrement;
        /**
         * Set by tableExists or createTableIfNotExists and shared by every later call through the
         * cache.
         */
        boolean created;

        TableInfo(Class<?> entityType) {
            Table table = entityType.getAnnotation(Table.class);
            // Without a table name, the class name is used with dots replaced by underscores, so
            // com.example.Note becomes com_example_Note.
            name = table != null && !TextUtils.isEmpty(table.name()) ? table.name()
                    : entityType.getName().replace('.', '_');
            execAfterTableCreated = table == null ? null : table.execAfterTableCreated();
            Field namedId = null;
            String namedIdColumn = null;
            // Walks from the class up through its superclasses and stops before Object.
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class) || !isSupported(field.getType())) {
                        continue;
                    }
                    // Made accessible so that findAll, update and saveAll can read and write
                    // private fields later.
                    field.setAccessible(true);
                    String column = field.getName();
                    Id idAnnotation = field.getAnnotation(Id.class);
                    Column columnAnnotation = field.getAnnotation(Column.class);
                    // A column name on @Id takes precedence over one on @Column, and each falls
                    // back to the field name when empty.
                    if (idAnnotation != null && !TextUtils.isEmpty(idAnnotation.column())) {
                        column = idAnnotation.column();
                    } else if (columnAnnotation != null && !TextUtils.isEmpty(columnAnnotation.column())) {
                        column = columnAnnotation.column();
                    }
                    // The first field to claim a column name keeps it, so a superclass field with
                    // the same column name as a subclass field is ignored.
                    if (columns.containsKey(column)) {
                        continue;
                    }
                    columns.put(column, field);
                    // The first @Id field found becomes the key; any later @Id field is stored as
                    // an ordinary column.
                    if (idAnnotation != null && id == null) {
                        id = field;
                        idColumn = column;
                    } else if (namedId == null && ("id".equals(column) || "_id".equals(column))) {
                        namedId = field;
                        namedIdColumn = column;
                    }
                }
            }
            if (id == null && namedId != null) {
                id = namedId;
                idColumn = namedIdColumn;
            }
            if (id != null) {
                Class<?> type = id.getType();
                // For example, a Long key without @NoAutoIncrement auto-increments, while a String
                // key never does.
                autoIncrement = !id.isAnnotationPresent(NoAutoIncrement.class) && (type == int.class
                        || type == Integer.class || type == long.class || type == Long.class);
            }
        }
    }
}
