/*
 * Hands out one query instance per thread for the same SQL, creating it through the subclass's
 * createQuery and caching it by thread id under a WeakReference. Each time an existing instance is
 * handed out, its parameters are overwritten with the pool's initial values, so callers always get
 * the starting bindings. Map access is synchronized on threadCache. Entries whose query has been
 * collected are purged only when a new instance must be made.
 */
package app.dao;

import org.greenrobot.greendao.AbstractDao;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ThreadLocalQueryPool<T, Q extends AbstractQuery<T>> {
    public final AbstractDao<T, ?> dao;
    public final String sql;
    /**
     * Initial bindings. Each query holds a clone of the same length, which the arraycopy calls
     * rely on.
     */
    public final String[] parameters;
    // Query instances per thread id, held weakly so that dead entries can be purged.
    public final Map<Long, WeakReference<Q>> threadCache;

    public ThreadLocalQueryPool(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = initialValues;
        threadCache = new HashMap<Long, WeakReference<Q>>();
    }

    public abstract Q createQuery();

    public Q forCurrentThread() {
        Long threadId = Thread.currentThread().getId();
        synchronized (threadCache) {
            WeakReference<Q> queryRef = threadCache.get(threadId);
            Q query = queryRef != null ? queryRef.get() : null;

            if (query == null) {
                purgeStaleEntries();

                query = createQuery();
                threadCache.put(threadId, new WeakReference<Q>(query));
            } else {
                // Resets the cached instance: values that an earlier caller changed on this
                // thread's instance are replaced with the initial ones.
                System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            }
            return query;
        }
    }

    public Q forQuery(Q query) {
        // On the owner thread, the same instance is reset and returned. On any other thread the
        // caller gets that thread's own instance instead, since the given one would fail
        // checkThread.
        if (Thread.currentThread() == query.ownerThread) {
            System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            return query;
        } else {
            return forCurrentThread();
        }
    }

    public void purgeStaleEntries() {
        synchronized (threadCache) {
            Iterator<Map.Entry<Long, WeakReference<Q>>> iter = threadCache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, WeakReference<Q>> entry = iter.next();
                if (entry.getValue().get() == null) {
                    iter.remove();
                }
            }
        }
    }

}
