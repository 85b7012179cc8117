/*
 * Adds fixed limit and offset values to AbstractQuery through the constructor;
 * ListQuery.createUnlimited passes -1 for both.
 */
package app.dao;

import org.greenrobot.greendao.AbstractDao;

public abstract class LimitedQuery<T> extends AbstractQuery<T> {
    public final int limit;
    public final int offset;

    public LimitedQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues, int limit, int offset) {
        super(dao, sql, initialValues);
        this.limit = limit;
        this.offset = offset;
    }

}
