/*
 * Fills a greenDAO table of international codes from a bundled JSON asset and queries it. The
 * import runs on a background executor only while the table is empty. It derives a pinyin spelling
 * and an uppercase initial from each entry's Chinese name. Both queries sort by that initial, so
 * their ordering depends on the import having filled Nitialsi.
 */
package com.belletra.ticket.model.service;

import android.text.TextUtils;

import org.greenrobot.greendao.Property;

import com.belletra.ticket.application.App;
import com.belletra.ticket.model.database.InternationalCodeEntity;
import com.belletra.ticket.model.database.InternationalCodeEntityDao;
import com.belletra.ticket.util.BackgroundExecutor;
import com.belletra.ticket.util.PinyinUtil;

import app.common.JsonUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import dbservice.BaseDaoService;

public class InternationalCodeService extends BaseDaoService<InternationalCodeEntity, InternationalCodeEntityDao> {

    @Override
    public Property getIdProperty() {
        return InternationalCodeEntityDao.Properties.Id;
    }

    @Override
    public InternationalCodeEntityDao getReadDao() {
        return super.openReadableDb().getInternationalCodeEntityDao();
    }

    @Override
    public InternationalCodeEntityDao getWriteDao() {
        return super.openWritableDb().getInternationalCodeEntityDao();
    }

    public void cacheInternationalCodeToDatabase() {
        // The emptiness check runs on the calling thread before the task is queued, so a filled
        // table never reads the asset at all.
        if (getReadDao().count() > 0) return;

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(App.getInstance().getAssets().open("international_code.json"), "UTF-8");
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine strips the line breaks and the loop joins the lines without
                    // separators, so the parser receives the whole file as a single line.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    inputStreamReader.close();
                    String jsonStr = sb.toString();
                    List<InternationalCodeEntity> internationalCodeEntityList = JsonUtils.parseList(jsonStr, InternationalCodeEntity.class);
                    // A null parse result becomes an empty list, so deleteAll still runs and no
                    // rows are inserted.
                    if (internationalCodeEntityList == null) {
                        internationalCodeEntityList = new ArrayList<>();
                    }
                    for (InternationalCodeEntity entity : internationalCodeEntityList) {
                        entity.setSpell(PinyinUtil.convert(entity.getZh()));
                        // The initial is the first character of the spelling in upper case; for
                        // example, a spelling of abc gives A. An empty or null spelling gives an
                        // empty initial.
                        entity.setNitialsi(TextUtils.isEmpty(entity.getSpell()) ? "" : entity.getSpell().substring(0, 1).toUpperCase());
                    }
                    deleteAll();
                    batchInsertOrUpdateAll(internationalCodeEntityList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public List<InternationalCodeEntity> findAll() {
        return getReadDao().queryBuilder().orderAsc(InternationalCodeEntityDao.Properties.Nitialsi).list();
    }

    /**
     * like() hands keyword to SQL LIKE unchanged, so callers must add their own % wildcards for
     * partial matches. A row matches when its spelling, English name or Chinese name fits.
     */
    public List<InternationalCodeEntity> findByKeyword(String keyword) {
        return getReadDao()
                .queryBuilder()
                .whereOr(InternationalCodeEntityDao.Properties.Spell.like(keyword),
                        InternationalCodeEntityDao.Properties.En.like(keyword),
                        InternationalCodeEntityDao.Properties.Zh.like(keyword))
                .orderAsc(InternationalCodeEntityDao.Properties.Nitialsi)
                .list();
    }
}
