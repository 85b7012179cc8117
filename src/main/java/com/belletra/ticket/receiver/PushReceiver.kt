/*
 * Handles push broadcasts whose action and extra keys use the cn.jpush names. A received
 * notification is cached through SqlDao. An opened notification has its extra JSON parsed for type
 * and url, and openTarget routes on those. openTarget calls checkAppState to choose between
 * opening a screen directly and cold-starting the launcher with the same data. Both methods
 * dereference appContext, which only onReceive sets, so they must run after a broadcast has
 * arrived.
 */
package com.belletra.ticket.receiver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.belletra.ticket.application.App
import com.belletra.ticket.model.database.PushMessageCacheEntity
import com.belletra.ticket.model.database.SqlDao
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.launcher.LauncherActivity
import com.belletra.ticket.module.message.MessageListActivity
import org.json.JSONObject
import viewmodel.ShowWebViewModel

class PushReceiver : BroadcastReceiver() {

    /**
     * Replaced on every broadcast; openTarget and checkAppState force-unwrap it, so calling either
     * one before onReceive throws.
     */
    @JvmField
    var appContext: Context? = null

    // 返回1：应用任务位于栈顶；2：应用任务在后台；3：未找到应用任务
    fun checkAppState(context: Context?, pageName: String): Int {
        val activityManager = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first 20 tasks are inspected, index 0 being the top one; none means state 3.
        val appTask = activityManager.getRunningTasks(20)
        // A task whose topActivity is null throws here; when called from onReceive, the catch
        // there turns that into a log entry.
        return if (appTask.isNotEmpty() && appTask[0].topActivity!!.packageName == pageName) {
            1
        } else {
            // Reached when the list is empty or the top task belongs to another package; a match
            // in any later task means the app is in the background.
            for (runningTaskInfo in appTask) {
                if (runningTaskInfo.topActivity!!.packageName == pageName) {
                    return 2
                }
            }
            3
        }
    }

    fun openTarget(type: String, url: String) {
        if (TextUtils.isEmpty(type)) {
            return
        }
        val contextState = checkAppState(appContext, "cn.belletra.belletraStore")
        if (contextState != 3) {
            // A "target" whose url is empty or doesn't start with "http" opens nothing; every
            // other type opens the message list.
            if (type == "target") {
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    // ShowWebActivity takes its page from ShowWebViewModel, not from intent extras.
                    App.getInstance().getViewModel(ShowWebViewModel::class.java).url = url
                    val intent = Intent(appContext, ShowWebActivity::class.java)
                    // NEW_TASK is required because a receiver's context is not an activity;
                    // CLEAR_TOP brings back an existing instance by finishing the activities above
                    // it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    appContext!!.startActivity(intent)
                }
            } else {
                val intent = Intent(appContext, MessageListActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                appContext!!.startActivity(intent)
            }
        } else {
            val intent = Intent(appContext, LauncherActivity::class.java)
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("url", url)
            intent.putExtras(bundle)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            appContext!!.startActivity(intent)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        appContext = context
        try {
            val bundle = intent.extras
            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                // The id and the arrival time in milliseconds are stored as strings, next to the
                // raw alert and extra text.
                val notifactionId = bundle!!.getInt("cn.jpush.android.NOTIFICATION_ID")
                val entity = PushMessageCacheEntity()
                entity.setNotifactionId("" + notifactionId)
                entity.setDate("" + System.currentTimeMillis())
                entity.setNotification(bundle.getString("cn.jpush.android.ALERT"))
                entity.setExtra(bundle.getString("cn.jpush.android.EXTRA"))
                SqlDao.getInance().insertNotification(entity)
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                val extra = bundle!!.getString("cn.jpush.android.EXTRA")
                // The extra must be a JSON object holding both "type" and "url"; malformed JSON or
                // a missing key throws, and nothing is opened.
                val `object` = JSONObject(extra)
                val type = `object`.getString("type")
                val url = `object`.getString("url")
                openTarget(type, url)
            }
        } catch (e: Exception) {
            // Any exception from either branch is logged with the action and swallowed instead of
            // escaping onReceive.
            Log.e("PushReceiver", "Failed to handle push broadcast: " + intent.action, e)
        }
    }
}
