/*
 * Builds only equality conditions joined by AND; LiteOrm's WhereBuilder also offers OR, IN and
 * other comparisons.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for LiteOrm's WhereBuilder: a WHERE clause of column conditions, values as parameters. */
public class WhereBuilder {
    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public WhereBuilder equals(String column, Object value) {
        where.append('"').append(column.replace("\"", "\"\"")).append('"');
        if (value == null) {
            where.append(" IS NULL");
        } else {
            where.append("=?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    WhereBuilder and() {
        where.append(" AND ");
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    public String createWhereString() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] transToStringArray() {
        return args.toArray(new String[0]);
    }
}
