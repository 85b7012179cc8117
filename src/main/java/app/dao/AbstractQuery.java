/*
 * Base for queries bound to the thread that created them. It stores the DAO, the SQL text and its
 * own string parameter array, and checkThread rejects use from any other thread. toStrings turns
 * argument objects into the string form these queries bind.
 */
package app.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.InternalQueryDaoAccess;

import org.greenrobot.greendao.DaoException;

public abstract class AbstractQuery<T> {
    public final Thread ownerThread;
    public final AbstractDao<T, ?> dao;
    public final InternalQueryDaoAccess<T> identityCache;
    public final String sql;
    public final String[] parameters;

    public AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        identityCache = new InternalQueryDaoAccess<>(dao);
        this.sql = sql;
        this.parameters = initialValues;
        ownerThread = Thread.currentThread();
    }

    /**
     * Each element becomes its toString() and null stays null, so {5, null, "a"} gives {"5", null,
     * "a"}.
     */
    public static String[] toStrings(Object[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < strings.length; i++) {
            Object object = values[i];
            strings[i] = object != null ? object.toString() : null;
        }
        return strings;
    }

    public void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException("Method may be called only in owner thread, use forCurrentThread to get an instance for this thread");
        }
    }
}
