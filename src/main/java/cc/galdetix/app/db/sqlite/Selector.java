/*
 * Collects the conditions for DbUtils.findFirst as a WHERE fragment and an argument list kept in
 * matching order. Example: from(User.class).where("name", "=", "a").where("age", ">", 3) gives
 * "name" = ? AND "age" > ? with the args ["a", "3"].
 */
package cc.galdetix.app.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity table. Each where() adds "column op ?" (joined with AND); the value is
 * bound as a parameter, never written into the SQL.
 */
public class Selector {

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /**
     * @param op a SQL comparison: "=", "!=", "<", ">", "<=", ">=" or "like"
     */
    public Selector where(String column, String op, Object value) {
        // The column and op are written into the SQL text exactly as given; only the value becomes
        // a bound argument.
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(column).append("\" ").append(op).append(" ?");
        // Every value becomes a string, so a null value binds as the text "null" rather than SQL
        // NULL.
        whereArgs.add(String.valueOf(value));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause without the keyword, or "" for all rows. */
    public String getWhere() {
        return where.toString();
    }

    public String[] getWhereArgs() {
        return whereArgs.toArray(new String[0]);
    }
}
