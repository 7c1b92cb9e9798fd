/*
 * Each public call first looks up the class's cached mapping, which is built once per class for
 * the whole process. It then takes the database through db(), which issues CREATE TABLE IF NOT
 * EXISTS the first time a table is used by the current helper. openOrCreateDatabase and
 * deleteDatabase clear that record, so tables are created again on next use. Keys of
 * auto-increment entities are written back to the object after a successful save.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for LiteOrm (com.litesuits.orm), single-table mode: stores objects in Android's SQLite,
 * one table per class (@Table name, else the class name), one column per field (@Column name, else
 * the field name; static, transient and @Ignore fields left out). The key is the @PrimaryKey field,
 * else a field named "id" or "_id"; saving an object whose key exists replaces that row. Nested
 * objects are kept as JSON (Gson). Values always go in as parameters.
 */
public class LiteOrm {
    private static final String TAG = "LiteOrm";
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, Entity> ENTITIES = new ConcurrentHashMap<>();

    private final DataBaseConfig config;
    private final Set<String> createdTables = new HashSet<>();
    private SQLiteOpenHelper helper;

    private LiteOrm(DataBaseConfig config) {
        this.config = config;
        openOrCreateDatabase();
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public void setDebugged(boolean debugged) {
        config.debugged = debugged;
    }

    public synchronized SQLiteDatabase openOrCreateDatabase() {
        if (helper != null) {
            helper.close();
        }
        createdTables.clear();
        helper = new SQLiteOpenHelper(config.context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.onUpdateListener != null) {
                    config.onUpdateListener.onUpdate(db, oldVersion, newVersion);
                }
            }
        };
        return helper.getWritableDatabase();
    }

    public synchronized boolean deleteDatabase() {
        helper.close();
        createdTables.clear();
        return config.context.deleteDatabase(config.dbName);
    }

    // ---------------------------------------------------------------- writing

    public long save(Object entity) {
        Entity e = entity(entity.getClass());
        SQLiteDatabase db = db(e);
        ContentValues cv = e.toValues(entity, false);
        long rowId = db.insertWithOnConflict(e.table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1 && e.autoKey() && isEmptyKey(e.key.get(entity))) {
            e.key.set(entity, rowId);
        }
        debug("save " + e.table + " -> " + rowId);
        return rowId;
    }

    public <T> int save(Collection<T> entities) {
        return inTransaction(entities, true);
    }

    public int update(Object entity) {
        Entity e = entity(entity.getClass());
        int n = db(e).update(e.table, e.toValues(entity, true), e.keyWhere(), e.keyArgs(entity));
        debug("update " + e.table + " -> " + n);
        return n;
    }

    public <T> int update(Collection<T> entities) {
        return inTransaction(entities, false);
    }

    private <T> int inTransaction(Collection<T> entities, boolean save) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = db(entity(entities.iterator().next().getClass()));
        int n = 0;
        db.beginTransaction();
        try {
            for (T t : entities) {
                n += save ? (save(t) != -1 ? 1 : 0) : update(t);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }

    // ---------------------------------------------------------------- deleting

    public int delete(Object entity) {
        Entity e = entity(entity.getClass());
        return db(e).delete(e.table, e.keyWhere(), e.keyArgs(entity));
    }

    public <T> int delete(Class<T> claxx) {
        Entity e = entity(claxx);
        return db(e).delete(e.table, "1", null);
    }

    public <T> int deleteAll(Class<T> claxx) {
        return delete(claxx);
    }

    public int delete(WhereBuilder where) {
        Entity e = entity(where.getTableClass());
        return db(e).delete(e.table, where.createWhereString(), where.transToStringArray());
    }

    // ---------------------------------------------------------------- reading

    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<>(claxx));
    }

    /**
     * Only the builder's where clause and order reach SQLite here; columns, distinct, group by,
     * having and limit are passed as null or left out, while LiteOrm's own query applies those
     * parts of the QueryBuilder too.
     */
    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Entity e = entity(qb.getQueryClass());
        WhereBuilder where = qb.getwhereBuilder();
        ArrayList<T> list = new ArrayList<>();
        try (Cursor c = db(e).query(e.table, null, where.createWhereString(), where.transToStringArray(),
                null, null, qb.getOrderBy())) {
            while (c.moveToNext()) {
                list.add(qb.getQueryClass().cast(e.fromCursor(c)));
            }
        }
        debug("query " + e.table + " -> " + list.size());
        return list;
    }

    // ---------------------------------------------------------------- mapping

    private synchronized SQLiteDatabase db(Entity e) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (createdTables.add(e.table)) {
            db.execSQL(e.createSql());
        }
        return db;
    }

    private void debug(String msg) {
        if (config.debugged) {
            Log.d(TAG, msg);
        }
    }

    private static boolean isEmptyKey(Object v) {
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    private static Entity entity(Class<?> claxx) {
        Entity e = ENTITIES.get(claxx);
        if (e == null) {
            e = new Entity(claxx);
            ENTITIES.put(claxx, e);
        }
        return e;
    }

    private static final class Entity {
        final Class<?> claxx;
        final String table;
        final List<Property> columns = new ArrayList<>();
        Property key;
        AssignType keyAssign = AssignType.BY_MYSELF;

        Entity(Class<?> claxx) {
            this.claxx = claxx;
            Table t = claxx.getAnnotation(Table.class);
            table = t != null ? t.value() : claxx.getName().replace('.', '_').replace('$', '_');
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    Property p = new Property(f);
                    columns.add(p);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null) {
                        key = p;
                        keyAssign = pk.value();
                    }
                }
            }
            if (key == null) {
                for (Property p : columns) {
                    if (p.name.equals("id") || p.name.equals("_id")) {
                        key = p;
                        break;
                    }
                }
            }
        }

        boolean autoKey() {
            return key != null && keyAssign == AssignType.AUTO_INCREMENT;
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Property p = columns.get(i);
                sb.append(i == 0 ? "" : ", ").append(quote(p.name)).append(' ').append(p.sqlType());
                if (p == key) {
                    sb.append(autoKey() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                Default d = p.field.getAnnotation(Default.class);
                if (d != null) {
                    sb.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(d.value()));
                }
            }
            return sb.append(')').toString();
        }

        ContentValues toValues(Object o, boolean withoutKey) {
            ContentValues cv = new ContentValues();
            for (Property p : columns) {
                if (p == key && (withoutKey || (autoKey() && isEmptyKey(p.get(o))))) {
                    continue;
                }
                p.put(cv, p.get(o));
            }
            return cv;
        }

        String keyWhere() {
            if (key != null) {
                return quote(key.name) + "=?";
            }
            StringBuilder sb = new StringBuilder();
            for (Property p : columns) {
                sb.append(sb.length() == 0 ? "" : " AND ").append(quote(p.name)).append(" IS ?");
            }
            return sb.toString();
        }

        String[] keyArgs(Object o) {
            if (key != null) {
                return new String[]{String.valueOf(key.toSql(key.get(o)))};
            }
            String[] args = new String[columns.size()];
            for (int i = 0; i < args.length; i++) {
                Object v = columns.get(i).toSql(columns.get(i).get(o));
                args[i] = v == null ? null : String.valueOf(v);
            }
            return args;
        }

        Object fromCursor(Cursor c) {
            try {
                Constructor<?> ctor = claxx.getDeclaredConstructor();
                ctor.setAccessible(true);
                Object o = ctor.newInstance();
                for (Property p : columns) {
                    int i = c.getColumnIndex(p.name);
                    if (i >= 0) {
                        p.read(o, c, i);
                    }
                }
                return o;
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("cannot create " + claxx.getName(), ex);
            }
        }

        static String quote(String name) {
            return '"' + name.replace("\"", "\"\"") + '"';
        }
    }

    private static final class Property {
        final Field field;
        final String name;
        final Class<?> type;

        Property(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column col = field.getAnnotation(Column.class);
            this.name = col != null ? col.value() : field.getName();
            this.type = field.getType();
        }

        boolean isInteger() {
            return type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class;
        }

        boolean isReal() {
            return type == float.class || type == Float.class || type == double.class || type == Double.class;
        }

        boolean isText() {
            return type == String.class || type == char.class || type == Character.class;
        }

        String sqlType() {
            return isInteger() ? "INTEGER" : isReal() ? "REAL" : type == byte[].class ? "BLOB" : "TEXT";
        }

        Object get(Object o) {
            try {
                return field.get(o);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }

        void set(Object o, long rowId) {
            try {
                if (type == int.class || type == Integer.class) {
                    field.set(o, (int) rowId);
                } else if (type == long.class || type == Long.class) {
                    field.set(o, rowId);
                } else if (type == String.class) {
                    field.set(o, String.valueOf(rowId));
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }

        /** The value as SQLite holds it: numbers, 1/0 for booleans, text, bytes or JSON. */
        Object toSql(Object v) {
            if (v == null || isInteger() && !(v instanceof Boolean) || isReal() || type == byte[].class) {
                return v;
            }
            if (v instanceof Boolean) {
                return (Boolean) v ? 1L : 0L;
            }
            return isText() ? String.valueOf(v) : GSON.toJson(v, field.getGenericType());
        }

        void put(ContentValues cv, Object v) {
            Object s = toSql(v);
            if (s == null) {
                cv.putNull(name);
            } else if (s instanceof Number) {
                if (isReal()) {
                    cv.put(name, ((Number) s).doubleValue());
                } else {
                    cv.put(name, ((Number) s).longValue());
                }
            } else if (s instanceof byte[]) {
                cv.put(name, (byte[]) s);
            } else {
                cv.put(name, (String) s);
            }
        }

        void read(Object o, Cursor c, int i) throws IllegalAccessException {
            if (c.isNull(i)) {
                if (!type.isPrimitive()) {
                    field.set(o, null);
                }
                return;
            }
            Object v;
            if (type == int.class || type == Integer.class) v = c.getInt(i);
            else if (type == long.class || type == Long.class) v = c.getLong(i);
            else if (type == short.class || type == Short.class) v = c.getShort(i);
            else if (type == byte.class || type == Byte.class) v = (byte) c.getInt(i);
            else if (type == boolean.class || type == Boolean.class) v = c.getLong(i) != 0;
            else if (type == float.class || type == Float.class) v = c.getFloat(i);
            else if (type == double.class || type == Double.class) v = c.getDouble(i);
            else if (type == String.class) v = c.getString(i);
            else if (type == char.class || type == Character.class) v = c.getString(i).isEmpty() ? '\0' : c.getString(i).charAt(0);
            else if (type == byte[].class) v = c.getBlob(i);
            else v = GSON.fromJson(c.getString(i), field.getGenericType());
            field.set(o, v);
        }
    }
}
