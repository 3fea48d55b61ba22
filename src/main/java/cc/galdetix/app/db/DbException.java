/*
 * Wraps SQL and reflection errors from DbUtils, or carries a message from its own checks, so
 * callers catch a single checked type.
 */
package cc.galdetix.app.db;

/**
 * A failed local database operation.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
