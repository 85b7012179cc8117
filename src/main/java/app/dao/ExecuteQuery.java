/*
 * Runs one SQL statement that returns no rows, on the thread that owns the instance. It wraps the
 * statement in a transaction unless the calling thread already holds the database lock. create
 * makes a new pool on every call and returns that pool's instance for the current thread.
 */
package app.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class ExecuteQuery<T> extends AbstractQuery<T> {
    public final Builder<T> builder;

    public static <T2> ExecuteQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] parameters) {
        // Arguments are converted to strings once, and the pool keeps them as the initial values
        // every instance starts from.
        return new Builder<T2>(dao, sql, toStrings(parameters)).forCurrentThread();
    }

    public ExecuteQuery(Builder<T> builder, AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        this.builder = builder;
    }

    public void execute() {
        checkThread();

        Database database = dao.getDatabase();
        if (database.isDbLockedByCurrentThread()) {
            // If already in a transaction, just run the query here
            dao.getDatabase().execSQL(sql, parameters);
        } else {
            // Otherwise, wrap it in a transaction
            database.beginTransaction();
            try {
                dao.getDatabase().execSQL(sql, parameters);
                // Reached only if execSQL returned. An exception skips this line, so
                // endTransaction rolls the transaction back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    public static final class Builder<T2> extends ThreadLocalQueryPool<T2, ExecuteQuery<T2>> {
        public Builder(AbstractDao<T2, ?> dao, String sql, String[] initialValues) {
            super(dao, sql, initialValues);
        }

        @Override
        public ExecuteQuery<T2> createQuery() {
            // Each instance gets its own copy, so changing one thread's parameters leaves the
            // pool's initial values unchanged.
            return new ExecuteQuery<T2>(this, dao, sql, parameters.clone());
        }
    }
}
