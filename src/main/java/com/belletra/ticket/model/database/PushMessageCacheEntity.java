package com.belletra.ticket.model.database;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * JPush通知缓存Entity: one received notification, keyed by its receive time.
 */
@Table(name = "JpushMessageCache")
public class PushMessageCacheEntity {

    /**
     * The database assigns this id on save; SqlDao lists the newest rows first by it.
     */
    @Column(isId = true, autoGen = true, name = "id")
    private int id;

    /**
     * The receive time in milliseconds, as a string. SqlDao finds and updates rows by it.
     */
    @Column(name = "date")
    private String date;

    @Column(name = "notifactionId")
    private String notifactionId;

    /** The notification text. */
    @Column(name = "notification")
    private String notification;

    /** The notification's extra JSON, with "type" and "url". */
    @Column(name = "extra")
    private String extra;

    /** "true" once the user has opened the message; a new message is unread. */
    @Column(name = "showed")
    private String showed = "false";

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getNotifactionId() {
        return notifactionId;
    }

    public String getNotification() {
        return notification;
    }

    public String getExtra() {
        return extra;
    }

    public String getShowed() {
        return showed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNotifactionId(String notifactionId) {
        this.notifactionId = notifactionId;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setShowed(String showed) {
        this.showed = showed;
    }
}
