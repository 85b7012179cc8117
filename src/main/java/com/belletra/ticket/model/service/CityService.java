package com.belletra.ticket.model.service;

import ce.f_2;

import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.CityItemBeanDao;

import java.util.List;

import dbservice.BaseDaoService;

/**
 * DAO-backed access to CityItemBean rows. Reads go through the readable database and writes
 * through the writable one, each fetched per call.
 */
public class CityService extends BaseDaoService<CityItemBean, CityItemBeanDao> {

    @Override
    public f_2 getIdProperty() {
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
     * Matches the Code3 column exactly against the given value. The activity's city checks rely on
     * these codes being present.
     */
    public CityItemBean getCityByCode3(String code3) {
        return getReadDao().queryBuilder()
                .q(CityItemBeanDao.Properties.Code3.a(code3))
                .p();
    }

    public CityItemBean getCityByCityName(String name) {
        return getReadDao().queryBuilder()
                .q(CityItemBeanDao.Properties.City.a(name))
                .p();
    }

    /**
     * Filters on the Hot flag being true.
     */
    public List<CityItemBean> getHotCity() {
        return getReadDao().queryBuilder()
                .q(CityItemBeanDao.Properties.Hot.a(true))
                .k();
    }

    public long count() {
        return getReadDao().count();
    }
}
