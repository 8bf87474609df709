/*
 * Reflection-driven greenDAO base class. The constructor stores, at each property's ordinal, the
 * entity field of the same name, so field i is statement parameter i+1 and cursor column offset+i.
 * bindValues converts each field for SQLite, and readEntity converts it back according to the
 * field's declared type. The key is the field at ordinal 0 in getKey, hasKey and
 * updateKeyAfterInsert. createTable and dropTable build their SQL from the same config, and
 * DaoSession.createAllTables relies on them.
 */
package com.vallelia.ble.data.manage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * greenDAO access for the health entities. Each subclass names its table and lists its columns
 * in Properties; rows are bound and read through the entity fields of the same names. The key
 * is the Long id that SQLite assigns on insert.
 */
public abstract class HealthBaseDao<T> extends AbstractDao<T, Long> {

    private final Class<T> entityClass;
    private final Field[] fields;

    protected HealthBaseDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
        Property[] properties = config.properties;
        fields = new Field[properties.length];
        try {
            for (Property property : properties) {
                // A property name with no matching declared field makes construction fail with
                // IllegalStateException. setAccessible lets private entity fields be read and
                // written.
                Field field = entityClass.getDeclaredField(property.name);
                field.setAccessible(true);
                // Placed by ordinal rather than by loop position, so array order follows column
                // order.
                fields[property.ordinal] = field;
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the table of the given DAO config. */
    public static void createTable(Database db, DaoConfig config, boolean ifNotExists) {
        // For HealthActivity with ifNotExists true this starts: CREATE TABLE IF NOT EXISTS
        // "HEALTH_ACTIVITY" ("ACTIVITY_ID" INTEGER PRIMARY KEY AUTOINCREMENT,"D_ID" INTEGER NOT
        // NULL,"DATE" INTEGER,...
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        for (Property property : config.properties) {
            // A comma goes before every column except ordinal 0, so the first listed property must
            // carry ordinal 0.
            if (property.ordinal > 0) {
                sql.append(',');
            }
            sql.append('"').append(property.columnName).append("\" ").append(sqlType(property.type));
            // Only the key gets AUTOINCREMENT. Primitive columns get NOT NULL, while boxed and
            // object types such as Date stay nullable.
            if (property.primaryKey) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            } else if (property.type.isPrimitive()) {
                sql.append(" NOT NULL");
            }
        }
        db.execSQL(sql.append(");").toString());
    }

    public static void dropTable(Database db, DaoConfig config, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + config.tablename + "\"");
    }

    /**
     * Date, Boolean and all integer types fall through to INTEGER, which matches the long values
     * that bindValues stores for them.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private Object get(T entity, int index) {
        try {
            return fields[index].get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void set(T entity, int index, Object value) {
        try {
            fields[index].set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Clearing first means every skipped null field is bound as NULL instead of carrying a
        // value from the previous row.
        stmt.clearBindings();
        for (int i = 0; i < fields.length; i++) {
            Object value = get(entity, i);
            // A null key stays unbound, so SQLite assigns the row id on insert.
            if (value == null) {
                continue;
            }
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Date) {
                // Stored as epoch milliseconds; readEntity restores the date with new Date(long).
                stmt.bindLong(i + 1, ((Date) value).getTime());
            } else if (value instanceof Float || value instanceof Double) {
                stmt.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                // true becomes 1 and false becomes 0; readEntity treats any non-zero value as
                // true.
                stmt.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else {
                // Every other value must be a Number: int, long, short and byte, boxed or not, are
                // bound as long.
                stmt.bindLong(i + 1, ((Number) value).longValue());
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Wraps the raw Android statement so both overloads share one binding path.
        bindValues(new org.greenrobot.greendao.database.StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // Needs an accessible no-argument constructor; any reflective failure is rethrown as
            // IllegalStateException.
            T entity = entityClass.newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < fields.length; i++) {
            int column = offset + i;
            Class<?> type = fields[i].getType();
            if (cursor.isNull(column)) {
                // A NULL column leaves a primitive field untouched, so on a new instance it keeps
                // its default of 0 or false.
                if (!type.isPrimitive()) {
                    set(entity, i, null);
                }
            } else if (type == String.class) {
                set(entity, i, cursor.getString(column));
            } else if (type == Date.class) {
                set(entity, i, new Date(cursor.getLong(column)));
            } else if (type == int.class || type == Integer.class) {
                set(entity, i, cursor.getInt(column));
            } else if (type == float.class || type == Float.class) {
                set(entity, i, cursor.getFloat(column));
            } else if (type == double.class || type == Double.class) {
                set(entity, i, cursor.getDouble(column));
            } else if (type == boolean.class || type == Boolean.class) {
                set(entity, i, cursor.getShort(column) != 0);
            } else {
                set(entity, i, cursor.getLong(column));
            }
        }
    }

    /**
     * Writes the SQLite row id into the field at ordinal 0, so the entity carries its id after
     * insert.
     */
    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        set(entity, 0, rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    @Override
    protected Long getKey(T entity) {
        return entity == null ? null : (Long) get(entity, 0);
    }

    @Override
    protected boolean hasKey(T entity) {
        // False before the first insert, while the key field is still null.
        return get(entity, 0) != null;
    }

    /**
     * Returning true lets greenDAO call updateKeyAfterInsert and write keys back into inserted
     * entities.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
