package com.belletra.ticket.model;

import com.belletra.ticket.model.database.InternationalCodeEntity;
import com.belletra.ticket.model.database.InternationalCodeEntityDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one greenDAO session over the database of DaoMaster: the cities
 * (CityItemBeanDao) and the international dialling codes (InternationalCodeEntityDao).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityItemBeanDaoConfig;
    private final DaoConfig internationalCodeEntityDaoConfig;

    private final CityItemBeanDao cityItemBeanDao;
    private final InternationalCodeEntityDao internationalCodeEntityDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Each session works on its own copies of the master's configs, with its own identity scope.
        cityItemBeanDaoConfig = daoConfigMap.get(CityItemBeanDao.class).clone();
        cityItemBeanDaoConfig.initIdentityScope(type);

        internationalCodeEntityDaoConfig = daoConfigMap.get(InternationalCodeEntityDao.class).clone();
        internationalCodeEntityDaoConfig.initIdentityScope(type);

        cityItemBeanDao = new CityItemBeanDao(cityItemBeanDaoConfig, this);
        internationalCodeEntityDao = new InternationalCodeEntityDao(internationalCodeEntityDaoConfig, this);

        registerDao(CityItemBean.class, cityItemBeanDao);
        registerDao(InternationalCodeEntity.class, internationalCodeEntityDao);
    }

    public CityItemBeanDao getCityItemBeanDao() {
        return cityItemBeanDao;
    }

    public InternationalCodeEntityDao getInternationalCodeEntityDao() {
        return internationalCodeEntityDao;
    }
}
