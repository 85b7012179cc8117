package dbservice;

import com.belletra.ticket.model.DaoMaster;
import com.belletra.ticket.model.DaoSession;
import com.belletra.ticket.util.AppResources;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import java.util.List;

/**
 * Base of the greenDAO services: opens sessions on the app's greenDAO database (DaoMaster.DB_NAME)
 * and offers the reads and writes common to one entity type T, whose DAO is D.
 */
public abstract class BaseDaoService<T, D extends AbstractDao<T, Long>> {

    private static DaoMaster.OpenHelper openHelper;

    /** The key property of T. */
    public abstract Property getIdProperty();

    public abstract D getReadDao();

    public abstract D getWriteDao();

    private static synchronized DaoMaster.OpenHelper getOpenHelper() {
        // One helper for the process, made on the application context on first use.
        if (openHelper == null) {
            openHelper = new DaoMaster.OpenHelper(AppResources.getAppContext(), DaoMaster.DB_NAME);
        }
        return openHelper;
    }

    /** A new session on the readable database. */
    public DaoSession openReadableDb() {
        return new DaoMaster(getOpenHelper().getReadableDb()).newSession();
    }

    /** A new session on the writable database. */
    public DaoSession openWritableDb() {
        return new DaoMaster(getOpenHelper().getWritableDb()).newSession();
    }

    /** All rows, in table order. */
    public List<T> findAll() {
        return getReadDao().loadAll();
    }

    public void deleteAll() {
        getWriteDao().deleteAll();
    }

    /**
     * Inserts the entities in one transaction; an entity whose key is already stored replaces
     * that row.
     */
    public void batchInsertOrUpdateAll(List<T> entities) {
        getWriteDao().insertOrReplaceInTx(entities);
    }
}
