/*
 * Maps plain Java objects to rows of one SQLite database by reflection, with no annotations or
 * schema file. Every path (create, insert, update, read) goes through columns(), so which fields
 * are stored is decided in one place. Call createTableIfNotExist for a type before saving or
 * querying it; otherwise SQLite reports that the table does not exist, which reaches the caller as
 * DbException. Selector builds the WHERE text and its arguments, and findFirst binds them.
 */
package cc.galdetix.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cc.galdetix.app.db.sqlite.Selector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small object store over one SQLite file. An entity class maps to the table named after the
 * class (dots become "_"); its non-static, non-transient String, number and boolean fields are the
 * columns, and the field "id" (or "_id") is the primary key. Rows are read back through the no-arg
 * constructor. Every value goes to SQLite as a bound parameter.
 */
public class DbUtils {

    private static final String DB_NAME = "galdetix.db";
    /**
     * Keyed by the application context, so activities that pass themselves still share one helper
     * and one open database.
     */
    private static final Map<Context, DbUtils> instances = new HashMap<>();

    private final SQLiteOpenHelper openHelper;

    private DbUtils(Context appContext) {
        // Version 1 with empty hooks. CREATE TABLE IF NOT EXISTS leaves an existing table
        // untouched, so a table keeps its first columns even if the class later gains fields.
        openHelper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on demand by createTableIfNotExist.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** One instance per application context. */
    public static synchronized DbUtils create(Context context) {
        Context appContext = context.getApplicationContext();
        DbUtils dbUtils = instances.get(appContext);
        if (dbUtils == null) {
            dbUtils = new DbUtils(appContext);
            instances.put(appContext, dbUtils);
        }
        return dbUtils;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        // Example: class a.B with an int id and a String name gives CREATE TABLE IF NOT EXISTS
        // "a_B" ("id" INTEGER PRIMARY KEY, "name" TEXT).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType)).append("\" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i > 0 ? ", \"" : "\"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            // In SQLite an INTEGER PRIMARY KEY column is the rowid, so a NULL id on insert
            // receives the next free number.
            if (isId(field)) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        try {
            openHelper.getWritableDatabase().execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The first row the selector matches, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> entityType = selector.getEntityType();
        // Only the values are bound as arguments; the table name comes from the class, and the
        // column text comes from the selector.
        String sql = "SELECT * FROM \"" + tableName(entityType) + "\""
                + (selector.getWhere().isEmpty() ? "" : " WHERE " + selector.getWhere()) + " LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = openHelper.getReadableDatabase().rawQuery(sql, selector.getWhereArgs());
            // Unchecked cast: the caller's T must match the selector's entity type, or a
            // ClassCastException appears where the result is assigned.
            return cursor.moveToFirst() ? (T) toEntity(cursor, entityType) : null;
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void save(Object entity) throws DbException {
        try {
            // insertOrThrow raises SQLException when a constraint is broken, such as a duplicate
            // id. Saving the same entity twice therefore fails instead of replacing the row; use
            // update for that.
            openHelper.getWritableDatabase().insertOrThrow(tableName(entity.getClass()), null, toValues(entity, null));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Updates the row with the entity's id, writing only the named columns, or every column when
     * none is named.
     */
    public void update(Object entity, String... columnNames) throws DbException {
        Field idField = null;
        // If a class declares both id and _id, the one getDeclaredFields lists last wins, and that
        // order is not specified.
        for (Field field : columns(entity.getClass())) {
            if (isId(field)) {
                idField = field;
            }
        }
        if (idField == null) {
            throw new DbException(entity.getClass().getName() + " has no id field");
        }
        try {
            Object id = idField.get(entity);
            if (id == null) {
                throw new DbException("the entity's id is null");
            }
            // The id is bound as a string, and the column's affinity turns "7" back into 7 for an
            // INTEGER key. No error is raised when no row has that id.
            openHelper.getWritableDatabase().update(tableName(entity.getClass()),
                    toValues(entity, columnNames.length > 0 ? Arrays.asList(columnNames) : null),
                    "\"" + idField.getName() + "\" = ?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            openHelper.getWritableDatabase().delete(tableName(entityType), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> entityType) {
        // Example: cc.galdetix.app.beans.User$Info becomes cc_galdetix_app_beans_User_Info.
        // Renaming or moving a class therefore points it at a new, empty table.
        return entityType.getName().replace('.', '_').replace('$', '_');
    }

    private static boolean isId(Field field) {
        return field.getName().equals("id") || field.getName().equals("_id");
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Returning null marks an unsupported type, and columns() leaves such fields out entirely.
        return null;
    }

    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Synthetic fields, such as an inner class's reference to its outer instance, are
            // skipped.
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && sqlType(field.getType()) != null) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Values of the given columns (all when null); booleans become 1/0. */
    private static ContentValues toValues(Object entity, List<String> only) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                // A requested name that is not a mapped field is silently ignored.
                if (only != null && !only.contains(field.getName())) {
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    // Numbers are sent as their toString text, and the column's affinity stores
                    // them as INTEGER or REAL again.
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    private static Object toEntity(Cursor cursor, Class<?> entityType) throws DbException {
        try {
            // The entity needs a no-arg constructor, which may be private; without one,
            // NoSuchMethodException is wrapped in DbException.
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field field : columns(entityType)) {
                int index = cursor.getColumnIndex(field.getName());
                // A missing or NULL column leaves the field at the value the constructor gave it.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else {
                    // Only boolean fields reach this branch, since columns() admits no other type;
                    // 1 becomes true and 0 becomes false.
                    field.set(entity, cursor.getInt(index) != 0);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
