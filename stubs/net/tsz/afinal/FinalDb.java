/*
 * Stand-in for FinalDb of the afinal library (net.tsz.afinal), which is not served by any package
 * registry. Written for this project: a small object store over Android's SQLite with only the
 * calls that DBHelper makes.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per entity class, named after the class, with a column per non-static field of type
 * int, long, float, double, boolean or String (fields of other types are not stored). The field
 * named id is the INTEGER PRIMARY KEY: an object whose id is 0 gets a new one, written back to it.
 */
public class FinalDb {

	private final SQLiteDatabase mDb;
	private final Set<Class<?>> mTables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		mDb = db;
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAll(clazz, null);
	}

	/**
	 * orderBy is SQL text put after ORDER BY as given, e.g. "time desc".
	 */
	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		String sql = "SELECT * FROM " + table(clazz);
		if (orderBy != null) {
			sql += " ORDER BY " + orderBy;
		}
		List<T> result = new ArrayList<T>();
		Cursor cursor = mDb.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields(clazz)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				result.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		String table = table(clazz);
		ContentValues values = new ContentValues();
		Field idField = null;
		try {
			for (Field field : fields(clazz)) {
				Object value = field.get(entity);
				if (field.getName().equals("id")) {
					idField = field;
					if (((Number) value).longValue() == 0) {
						continue;
					}
				}
				put(values, field.getName(), value);
			}
			long rowId = mDb.insert(table, null, values);
			if (idField != null && rowId != -1 && !values.containsKey("id")) {
				if (idField.getType() == long.class) {
					idField.setLong(entity, rowId);
				} else {
					idField.setInt(entity, (int) rowId);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteAll(Class<?> clazz) {
		mDb.delete(table(clazz), null, null);
	}

	/**
	 * where is SQL text put after WHERE as given.
	 */
	public void deleteByWhere(Class<?> clazz, String where) {
		mDb.delete(table(clazz), where, null);
	}

	public void deleteById(Class<?> clazz, Object id) {
		mDb.delete(table(clazz), "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * The table name, creating the table on first use.
	 */
	private String table(Class<?> clazz) {
		String name = clazz.getSimpleName();
		if (!mTables.contains(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			List<Field> fields = fields(clazz);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ');
				sql.append(field.getName().equals("id") ? "INTEGER PRIMARY KEY" : sqlType(field.getType()));
			}
			mDb.execSQL(sql.append(")").toString());
			mTables.add(clazz);
		}
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> result = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
						&& sqlType(field.getType()) != null) {
					field.setAccessible(true);
					result.add(field);
				}
			}
		}
		return result;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class) {
			return "TEXT";
		}
		return null;
	}

	private static void put(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		} else if (value instanceof Long) {
			values.put(key, (Long) value);
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float) {
			values.put(key, (Float) value);
		} else if (value instanceof Double) {
			values.put(key, (Double) value);
		} else {
			values.put(key, (String) value);
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (cursor.isNull(index) && !type.isPrimitive()) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getString(index);
	}
}
