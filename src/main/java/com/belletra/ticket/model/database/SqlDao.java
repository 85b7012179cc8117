/*
 * Wraps an xUtils DbManager as a process-wide singleton for two local tables: a JSON cache keyed
 * by a method string and a push-notification cache keyed by date. getInance creates the instance
 * and tries to open the database from a lazily built DaoConfig, and every public method repeats
 * that open while the shared manager is still null. Both insert methods first look for an existing
 * row and update it instead of saving another one. Most failures are printed and turned into empty
 * results; delete alone passes DbException on to the caller.
 */
package com.belletra.ticket.model.database;

import android.database.Cursor;

import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.model.EventBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 数据库操作类封装
 *
 */
public class SqlDao {

    /**
     * All static fields are shared by every caller, and this manager stays null until an open
     * succeeds.
     */
    private static DbManager mDbManager;
    private static SqlDao intance;
    private static DbManager.DaoConfig daoConfig;

    /**
     * Each call ensures the files directory exists, but the config object is built only once.
     * Later calls reuse it and just set the directory again.
     */
    private static DbManager.DaoConfig getDaoConfig() {
        File dir = new File(AppConfig.DatabaseDirectory.filesPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (daoConfig == null) {
            // 初始化数据库信息
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("belletra.db")
                    .setDbVersion(1001)
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        @Override
                        public void onDbOpened(DbManager db) {
                            // 开启WAL
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        }
                    });
        }
        // The directory is applied only when it exists, so if mkdirs failed the config keeps its
        // earlier or default location.
        if (dir.exists()) {
            daoConfig.setDbDir(dir);
        }
        return daoConfig;
    }

    /**
     * 单例模式获取实例
     */
    public static SqlDao getInance() {
        if (intance == null) {
            intance = new SqlDao();
        }
        // Every method below repeats this null check, so the manager is opened lazily on first
        // use, also when opening it here fails.
        if (mDbManager == null) {
            try {
                mDbManager = x.getDb(getDaoConfig());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return intance;
    }

    /**
     * 删除缓存数据
     */
    public void delete(String spName) throws DbException {
        // Deletes every cache row whose method equals spName; a key with no rows deletes nothing.
        WhereBuilder b = WhereBuilder.b("method", "=", spName);
        if (mDbManager == null) {
            mDbManager = x.getDb(getDaoConfig());
        }
        mDbManager.delete(DataCacheEntity.class, b);
    }

    /**
     * 写入缓存数据
     */
    public void insert(String spName, String json) {
        // This works as an upsert keyed by method. A missing row and a DbException during the
        // lookup both lead to a new save.
        if (!hasCache(spName)) {
            try {
                DataCacheEntity cache = new DataCacheEntity();
                cache.setKeepJson(json);
                cache.setMethod(spName);
                if (mDbManager == null) {
                    mDbManager = x.getDb(getDaoConfig());
                }
                // A newly saved row gets its id from the autoGen column mapping in
                // DataCacheEntity.
                mDbManager.save(cache);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            update(spName, json);
        }

    }
    /**
     * 写入JPush通知缓存
     */
    public void insertNotification(PushMessageCacheEntity messageEntity) {
        // A null entity is ignored, so no row is written and no event is posted.
        if (messageEntity == null) {
            return;
        }
        // Notifications are matched by date only. A second message with the same date overwrites
        // the stored row's fields, and that path posts no event.
        if (queryNotification(messageEntity.getDate())!= null) {
            update(messageEntity);
        } else {
            try {
                if (mDbManager == null) {
                    mDbManager = x.getDb(getDaoConfig());
                }
                mDbManager.save(messageEntity);
                //发送同步消息
                EventBean bean=new EventBean();
                bean.setFlag("JPUSH_NOTIFY");
                EventBus.getDefault().post(bean);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 查询缓存数据
     */
    public String query(String spName) {
        try {
            if (mDbManager == null) {
                mDbManager = x.getDb(getDaoConfig());
            }
            DataCacheEntity ent = mDbManager.selector(DataCacheEntity.class).where("method", "=", spName).findFirst();
            // Returns an empty string both when no row matches and, below, when the lookup throws,
            // so callers cannot tell the two cases apart.
            return ent != null ? ent.getKeepJson() : "";
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 查询推送通知表
     */
    public PushMessageCacheEntity queryNotification(String date) {
        try {
            if (mDbManager == null) {
                mDbManager = x.getDb(getDaoConfig());
            }
            // Returns the first row with this date, or null when none matches or the query fails.
            return mDbManager.selector(PushMessageCacheEntity.class)
                    .where("date","=",date).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询推送通知表
     */
    public List<PushMessageCacheEntity> queryNotifications() {
        List<PushMessageCacheEntity> list = new ArrayList<>();
        try {
            if (mDbManager == null) {
                mDbManager = x.getDb(getDaoConfig());
            }
            // Raw SQL against the JpushMessageCache table returns at most 20 rows, newest id
            // first.
            Cursor cursor = mDbManager.execQuery("select * from JpushMessageCache order by id desc LIMIT 20");
            if (cursor != null) {
                try {
                    // 将游标移动到下一行,从而判断该结果集是否还有下一条数据,如果有则返回true，没有则返回false
                    while (cursor.moveToNext()) {
                        PushMessageCacheEntity ent=new PushMessageCacheEntity();
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String date = cursor.getString(cursor.getColumnIndex("date"));
                        String notifactionId = cursor.getString(cursor.getColumnIndex("notifactionId"));
                        String notification = cursor.getString(cursor.getColumnIndex("notification"));
                        String extra = cursor.getString(cursor.getColumnIndex("extra"));
                        String showed = cursor.getString(cursor.getColumnIndex("showed"));
                        ent.setId(id);
                        ent.setDate(date);
                        ent.setNotifactionId(notifactionId);
                        ent.setNotification(notification);
                        ent.setExtra(extra);
                        ent.setShowed(showed);
                        list.add(ent);
                    }
                } catch (Throwable ignored) {

                }
                // The cursor is closed after reading, whether the loop finished or stopped on an
                // error.
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 判断缓存行是否存在
     */
    private boolean hasCache(String spName) {
        try {
            if (mDbManager == null) {
                mDbManager = x.getDb(getDaoConfig());
            }
            // Existence check behind insert; a DbException here is reported as false, which sends
            // insert down the save path.
            return mDbManager.selector(DataCacheEntity.class).where("method", "=", spName).findFirst() != null;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新缓存数据
     */
    private void update(String spName, String json) {
        try {
            // Updates only KeepJson on every row whose method matches, leaving id and method
            // unchanged.
            WhereBuilder b = WhereBuilder.b("method", "=", spName);
            KeyValue value = new KeyValue("KeepJson", json);
            if (mDbManager == null) {
                mDbManager = x.getDb(getDaoConfig());
            }
            mDbManager.update(DataCacheEntity.class, b, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按date更新推送通知缓存
     */
    private void update(PushMessageCacheEntity messageEntity) {
        try {
            // Matching is by date, and only notification, extra and showed are rewritten; id, date
            // and notifactionId keep their stored values.
            WhereBuilder b = WhereBuilder.b("date", "=", messageEntity.getDate());
            KeyValue notification = new KeyValue("notification", messageEntity.getNotification());
            KeyValue extra = new KeyValue("extra", messageEntity.getExtra());
            KeyValue showed = new KeyValue("showed", messageEntity.getShowed());
            if (mDbManager == null) {
                mDbManager = x.getDb(getDaoConfig());
            }
            mDbManager.update(PushMessageCacheEntity.class, b, notification,extra,showed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
