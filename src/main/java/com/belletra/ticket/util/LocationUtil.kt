/*
 * Asks the system LocationManager and reports location as enabled when the GPS provider, the
 * network provider or both are enabled; no other provider is checked.
 */
package com.belletra.ticket.util

import android.content.Context
import android.location.LocationManager

object LocationUtil {
    
    /**
     * 检测地理位置信息是否打开
     */
    fun isLocationEnabled(context: Context): Boolean {
        val mode: Boolean
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        mode = gps || network;
        return mode
    }
}
