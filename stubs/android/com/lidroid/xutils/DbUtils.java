// Stand-in for the xUtils 2 DbUtils: stores entity objects in SQLite, one table per class
// (full class name with '_' for '.'), one column per non-static field, "id" the autoincrement key.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	private static final String ID = "id";

	private final SQLiteDatabase database;

	private DbUtils(DaoConfig config) {
		database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
		int oldVersion = database.getVersion();
		if (oldVersion != config.dbVersion) {
			// When the version changes and no listener is set, xUtils drops all tables; this stub
			// keeps them and only records the new version.
			if (oldVersion != 0 && config.dbUpgradeListener != null) {
				config.dbUpgradeListener.onUpgrade(this, oldVersion, config.dbVersion);
			}
			database.setVersion(config.dbVersion);
		}
	}

	/**
	 * xUtils keeps one DbUtils per database name and hands the same one back; this stub opens a
	 * new one on each call.
	 */
	public static DbUtils create(DaoConfig daoConfig) {
		return new DbUtils(daoConfig);
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(tableName(entityType)).append(" (");
		List<Field> columns = columns(entityType);
		for (int i = 0; i < columns.size(); i++) {
			String name = columns.get(i).getName();
			Class<?> type = columns.get(i).getType();
			sql.append(i > 0 ? ", " : "").append(name).append(' ');
			if (ID.equals(name)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else if (type == String.class) {
				sql.append("TEXT");
			} else if (type == Double.class || type == double.class || type == Float.class
					|| type == float.class) {
				sql.append("REAL");
			} else {
				sql.append("INTEGER");
			}
		}
		exec(sql.append(')').toString());
	}

	/** Inserts the entity and sets the generated id on it. */
	public void saveBindingId(Object entity) throws DbException {
		insert(entity, "INSERT");
	}

	/**
	 * In xUtils, save leaves the entity's id unset; this stub sets it just as saveBindingId does.
	 */
	public void save(Object entity) throws DbException {
		insert(entity, "INSERT");
	}

	/** Replaces the row with the entity's id when the id is set, else inserts. */
	public void saveOrUpdate(Object entity) throws DbException {
		insert(entity, "INSERT OR REPLACE");
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		exec("DELETE FROM " + tableName(entityType));
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		exec("DELETE FROM " + tableName(entityType) + " WHERE " + ID + " = ?", idValue);
	}

	/** The first row, or null when the table is empty. */
	public <T> T findFirst(Class<T> entityType) throws DbException {
		return findFirst(Selector.from(entityType));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> found = query(selector, " LIMIT 1");
		return found.isEmpty() ? null : found.get(0);
	}

	/** The matching rows in insertion order; empty when none match. */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	private void exec(String sql, Object... args) throws DbException {
		try {
			database.execSQL(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity, String verb) throws DbException {
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		Field idField = null;
		try {
			for (Field column : columns(entity.getClass())) {
				Object value = column.get(entity);
				if (ID.equals(column.getName())) {
					idField = column;
					if (value == null) {
						continue;
					}
				}
				names.append(names.length() > 0 ? ", " : "").append(column.getName());
				marks.append(marks.length() > 0 ? ", ?" : "?");
				values.add(value);
			}
			SQLiteStatement statement = database.compileStatement(verb + " INTO "
					+ tableName(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")");
			for (int i = 0; i < values.size(); i++) {
				DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
			}
			long rowId = statement.executeInsert();
			statement.close();
			if (idField != null) {
				idField.set(entity, (int) rowId);
			}
		} catch (SQLException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		Class<?> entityType = selector.getEntityType();
		String sql = "SELECT * FROM " + tableName(entityType)
				+ (selector.getWhere().length() > 0 ? " WHERE " + selector.getWhere() : "") + limit;
		List<T> found = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selector.getWhereArgs());
			while (cursor.moveToNext()) {
				T entity = (T) entityType.getDeclaredConstructor().newInstance();
				for (Field column : columns(entityType)) {
					Object value = read(cursor, cursor.getColumnIndexOrThrow(column.getName()),
							column.getType());
					if (value != null) {
						column.set(entity, value);
					}
				}
				found.add(entity);
			}
		} catch (SQLException | IllegalArgumentException | ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return found;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (cursor.isNull(index)) {
			return null;
		}
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == Integer.class || type == int.class) {
			return cursor.getInt(index);
		}
		if (type == Long.class || type == long.class) {
			return cursor.getLong(index);
		}
		if (type == Double.class || type == double.class) {
			return cursor.getDouble(index);
		}
		if (type == Float.class || type == float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getInt(index) != 0;
	}

	private static String tableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	/** The non-static fields of the class, made accessible. */
	private static List<Field> columns(Class<?> entityType) {
		List<Field> columns = new ArrayList<Field>();
		for (Field field : entityType.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				columns.add(field);
			}
		}
		return columns;
	}

	public static class DaoConfig {

		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private DbUpgradeListener dbUpgradeListener;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
			this.dbUpgradeListener = dbUpgradeListener;
		}
	}

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}
}
