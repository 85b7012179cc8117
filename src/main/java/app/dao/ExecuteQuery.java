package app.dao;

/**
 * Runs statements that return no rows. Instances come from Builder, so each thread gets its own.
 */
public class ExecuteQuery<T> extends AbstractQuery<T> {
    public final Builder<T> builder;

    /**
     * Parameters become strings, with null kept as null. The returned instance is bound to the
     * calling thread.
     */
    public static <T2> ExecuteQuery<T2> create(ce.a_2<T2, ?> dao, String sql, Object[] parameters) {
        return new Builder<T2>(dao, sql, toStrings(parameters)).forCurrentThread();
    }

    public ExecuteQuery(Builder<T> builder, ce.a_2<T, ?> dao, String sql, String[] initialValues) {
        super(dao, sql, initialValues);
        this.builder = builder;
    }

    public void execute() {
        // Throws DaoException before touching the database if called off the owner thread.
        checkThread();

        ee.a_2 database = dao.getDatabase();
        if (database.h()) {
            // If already in a transaction, just run the query here
            dao.getDatabase().g(sql, parameters);
        } else {
            // Otherwise, wrap it in a transaction
            database.a();
            try {
                dao.getDatabase().g(sql, parameters);
                database.e();
            } finally {
                // In finally so it runs even when the statement throws.
                database.i();
            }
        }
    }

    public static final class Builder<T2> extends ThreadLocalQueryPool<T2, ExecuteQuery<T2>> {
        public Builder(ce.a_2<T2, ?> dao, String sql, String[] initialValues) {
            super(dao, sql, initialValues);
        }

        @Override
        public ExecuteQuery<T2> createQuery() {
            // Cloned so each instance mutates its own array while the builder keeps the template
            // that forCurrentThread copies back.
            return new ExecuteQuery<T2>(this, dao, sql, parameters.clone());
        }
    }
}
