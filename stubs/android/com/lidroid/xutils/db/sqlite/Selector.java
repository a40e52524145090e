// Stand-in for the xUtils 2 Selector: an entity class plus a WHERE clause with ? parameters, for
// DbUtils.findFirst/findAll.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> whereArgs = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		// A second where adds AND here; xUtils where starts a new clause.
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		if (value == null) {
			// "= NULL" never matches in SQL, so a null value looks for NULL columns
			where.append(columnName).append(" IS NULL");
		} else {
			where.append(columnName).append(' ').append(op).append(" ?");
			whereArgs.add(String.valueOf(value));
		}
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE clause without the keyword, empty when there is no condition. */
	public String getWhere() {
		return where.toString();
	}

	public String[] getWhereArgs() {
		return whereArgs.toArray(new String[whereArgs.size()]);
	}
}
