/*
 * Keeps one process-wide stack of activities that callers register with pushActivity and drop with
 * removeActivity or finishActivity. The find and finish methods walk that stack from oldest to
 * newest entry. finishAll finishes every registered activity that is not already finishing, then
 * empties the stack. exitApp builds on finishAll: it kills the package's background processes and
 * schedules a process kill 300 ms later. isTopActivity and restartApp ask the system directly
 * instead of reading the stack.
 */
package com.belletra.ticket.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.text.TextUtils
import java.util.Stack
import java.util.concurrent.TimeUnit

/**
 * activity管理类
 */
object ActivityStack {

    /**
     * 用于存放顶层Activity
     */
    private val activityStack = Stack<Activity?>()

    /**
     * Returns the object itself, so Java callers can write
     * ActivityStack.getInstance().finishAll().
     */
    @JvmStatic
    fun getInstance(): ActivityStack {
        return this
    }

    /**
     * 退出应用程序
     */
    fun exitApp(exit: Boolean) {
        try {
            finishAll()
            // Needs AppResources.setAppContext to have been called earlier. Otherwise the !!
            // throws, the catch prints the error, and no delayed kill is scheduled.
            val activityMgr =
                AppResources.getAppContext()!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityMgr.killBackgroundProcesses(AppResources.getAppContext()!!.packageName)
            TaskExecutor.get()
                .schedule({
                    exitProcess()
                }, 300, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block runs even if an earlier step threw. So with exit true,
            // System.exit(0) ends the VM at once, before the scheduled kill fires.
            if (exit) {
                System.exit(0)
            }
        }
    }

    @JvmStatic
    fun exitProcess() {
        Process.killProcess(Process.myPid())
    }

    /**
     * 将当前Activity推入栈中
     */
    fun pushActivity(activity: Activity?) {
        // Appends to the end, so the newest activity is last. Null entries and duplicates are both
        // accepted.
        activityStack.add(activity)
    }

    /**
     * 查找某个界面Activity
     */
    fun <T> findActivity(classType: Class<T>): T? {
        for (activity in activityStack) {
            // Matches the exact class only, so a subclass of classType is not found. The first
            // match from the bottom of the stack wins.
            if (activity?.javaClass == classType) {
                return activity as T
            }
        }
        return null
    }

    fun finishActivity(activity: Activity?) {
        activity?.let {
            activityStack.remove(it)
            it.finish()
        }

    }

    /**
     * 结束指定的Activity
     */
    fun finishActivities(activityClass: Class<*>) {
        try {
            // Matches are collected in a separate list because removing from activityStack while
            // iterating it would throw ConcurrentModificationException.
            val finishActivities = Stack<Activity>()
            for (activity in activityStack) {
                // A null entry makes the !! throw. The catch then prints it, and this call skips
                // the removeAll below.
                if (activity!!.javaClass == activityClass && !activity.isFinishing) {
                    finishActivities.add(activity)
                    activity.finish()
                }
            }
            activityStack.removeAll(finishActivities)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 结束所有的Activity
     */
    fun finishAll() {
        // Iterates over a copy, so changes to activityStack during the loop do not disturb it.
        val allActivities = Stack<Activity?>()
        allActivities.addAll(activityStack)
        try {
            for (activity in allActivities) {
                if (activity != null && !activity.isFinishing) {
                    activity.finish()
                }
            }
            activityStack.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeActivity(activity: Activity?) {
        activity?.run { activityStack.remove(this) }
    }

    fun isTopActivity(context: Context?, className: String): Boolean {
        context?.let {
            if (TextUtils.isEmpty(className)) {
                return false
            }
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val taskInfo = am.getRunningTasks(1)
            if (taskInfo != null && taskInfo.isNotEmpty()) {
                // Compares the fully qualified class name of the first running task's top
                // activity. A null context or an empty name gives false.
                val cn = taskInfo[0].topActivity!!
                return className == cn.className
            }
        }
        return false
    }

    fun restartApp(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // The restart intent clears the task and opens the launcher activity. Exiting the runtime
        // then ends the current process.
        val restartIntent = Intent.makeRestartActivityTask(intent!!.component)
        context.startActivity(restartIntent)
        Runtime.getRuntime().exit(0)
    }
}
