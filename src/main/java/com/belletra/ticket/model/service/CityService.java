/*
 * Looks up city rows with greenDAO. The read and write DAOs come from the readable and writable
 * databases that the base service opens. The queries find a city by its Code3 value or its name,
 * list the cities flagged hot, and count all rows.
 */
package com.belletra.ticket.model.service;

import org.greenrobot.greendao.Property;

import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.CityItemBeanDao;

import java.util.List;

import dbservice.BaseDaoService;

public class CityService extends BaseDaoService<CityItemBean, CityItemBeanDao> {

    @Override
    public Property getIdProperty() {
        return CityItemBeanDao.Properties.Id;
    }

    @Override
    public CityItemBeanDao getReadDao() {
        return super.openReadableDb().getCityItemBeanDao();
    }

    @Override
    public CityItemBeanDao getWriteDao() {
        return super.openWritableDb().getCityItemBeanDao();
    }

    /**
     * unique() returns null when no row matches and throws when more than one row does, so a Code3
     * value should identify at most one city; getCityByCityName behaves the same way.
     */
    public CityItemBean getCityByCode3(String code3) {
        return getReadDao().queryBuilder()
                .where(CityItemBeanDao.Properties.Code3.eq(code3))
                .unique();
    }

    public CityItemBean getCityByCityName(String name) {
        return getReadDao().queryBuilder()
                .where(CityItemBeanDao.Properties.City.eq(name))
                .unique();
    }

    public List<CityItemBean> getHotCity() {
        return getReadDao().queryBuilder()
                .where(CityItemBeanDao.Properties.Hot.eq(true))
                .list();
    }

    public long count() {
        return getReadDao().count();
    }
}
