/*
 * Reads voltage and temperature from a battery broadcast and exits the whole app when both
 * readings match either fixed pattern, but never in debug builds.
 */
package com.belletra.ticket.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.belletra.ticket.util.ActivityStack
import config.AppLogger

class BatteryStatusReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // 99999 is the fallback for a missing extra, so a missing reading can't match.
        val battery = intent.getIntExtra("voltage", 99999)
        val batteryTems = intent.getIntExtra("temperature", 99999)
        // 电压与温度读数异常时退出应用
        if (battery == 0 && batteryTems == 0 || battery == 10000 && batteryTems == 0) {
            if (!AppLogger.isDebug()) {
                ActivityStack.getInstance().exitApp(true)
            }
        }
    }
}
