package app.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.content.FileProvider
import java.io.File

/**
 * Network check for the update download, and hand-over of the downloaded APK to the system
 * installer.
 */
object ApkInstaller {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * Deletes the APKs that earlier downloads left in the external cache before a new one starts.
     */
    @JvmStatic
    fun prepare(context: Context) {
        context.externalCacheDir?.listFiles { file -> file.name.endsWith(".apk") }?.forEach { it.delete() }
    }

    /**
     * Opens the system installer for the APK (shared through the app's FileProvider). A forced
     * update also closes the app's screens, since the old version may not be used.
     */
    @JvmStatic
    fun install(context: Context, apk: File, forceUpdate: Boolean) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
        if (forceUpdate && context is Activity) {
            context.finishAffinity()
        }
    }
}
