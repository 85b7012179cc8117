package app.dao;

import org.greenrobot.greendao.AbstractDao;

import android.database.Cursor;

import java.util.List;

/**
 * Reads rows for sql with the current parameters. Builder gives each thread its own instance.
 */
public class ListQuery<T> extends LimitedQuery<T> {

    public final Builder<T> builder;

    public static <T2> ListQuery<T2> create(AbstractDao<T2, ?> dao, String sql, Object[] parameters, int limit, int offset) {
        return new Builder<T2>(dao, sql, toStrings(parameters), limit, offset).forCurrentThread();
    }

    /**
     * -1 for both limit and offset is what the unlimited variant passes.
     */
    public static <T2> ListQuery<T2> createUnlimited(AbstractDao<T2, ?> dao, String sql, Object[] parameters) {
        return create(dao, sql, parameters, -1, -1);
    }

    public ListQuery(Builder<T> builder, AbstractDao<T, ?> dao, String sql, String[] initialValues, int limit, int offset) {
        super(dao, sql, initialValues, limit, offset);
        this.builder = builder;
    }

    /**
     * Returns this query with its parameters reset when called on its owner thread,
     * otherwise the instance for the current thread.
     */
    public ListQuery<T> refresh() {
        // Parameters go back to the builder's creation-time values, discarding earlier changes.
        // Off the owner thread a different instance comes back, so use the return value.
        return builder.forQuery(this);
    }

    /**
     * Executes the query and returns its result as a list containing entities for each row.
     */
    public List<T> list() {
        // The check comes before parameters are read, since only the owner thread may use this
        // instance.
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return identityCache.loadAllAndCloseCursor(cursor);
    }

    /**
     * Executes the query and returns its result as a unique entity for the single row.
     */
    public T unique() {
        checkThread();
        Cursor cursor = dao.getDatabase().rawQuery(sql, parameters);
        return identityCache.loadUniqueAndCloseCursor(cursor);
    }

    public static final class Builder<T2> extends ThreadLocalQueryPool<T2, ListQuery<T2>> {
        public final int limit;
        public final int offset;

        public Builder(AbstractDao<T2, ?> dao, String sql, String[] initialValues, int limit, int offset) {
            super(dao, sql, initialValues);
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        public ListQuery<T2> createQuery() {
            // The clone leaves the builder's template untouched, so forQuery and forCurrentThread
            // can restore it later.
            return new ListQuery<T2>(this, dao, sql, parameters.clone(), limit, offset);
        }
    }
}
