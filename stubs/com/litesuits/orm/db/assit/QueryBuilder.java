/*
 * Holds only equality conditions and ascending order; LiteOrm's QueryBuilder also offers
 * descending order and limits.
 */
package com.litesuits.orm.db.assit;

/** Stand-in for LiteOrm's QueryBuilder: the WHERE conditions and ascending order of a query. */
public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final WhereBuilder whereBuilder;
    private String orderBy;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        whereBuilder.equals(column, value);
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        whereBuilder.and();
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        String term = '"' + column.replace("\"", "\"\"") + "\" ASC";
        orderBy = orderBy == null ? term : orderBy + ", " + term;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder getwhereBuilder() {
        return whereBuilder;
    }

    public String getOrderBy() {
        return orderBy;
    }
}
