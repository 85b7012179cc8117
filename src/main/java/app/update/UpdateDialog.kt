/*
 * Shows an update prompt with a version name, a remark, cancel and update buttons, and a progress
 * bar. The update button reveals the progress bar and starts a DownloadTask that writes a
 * timestamped APK into the external cache. Its listener moves the bar. On completion it dismisses
 * the dialog and hands the file to downloadListener's onInstall, or to ApkInstaller.install when
 * none is set. Errors are posted to the main thread as a toast. Dismissing the dialog cancels a
 * running download, and setDownloadLink must be called before the update button is used.
 */
package app.update

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import androidx.core.content.ContextCompat

import cn.belletra.belletraStore.R

import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.util.DimenUtil
import com.daimajia.numberprogressbar.NumberProgressBar
import com.belletra.update.UpdateError

import java.io.File

class UpdateDialog : Dialog, View.OnClickListener, DialogInterface.OnDismissListener {

    private lateinit var versionNameView: TextView
    private lateinit var remarkScroll: ScrollView
    private lateinit var remarkView: TextView
    private lateinit var cancelButton: View
    private lateinit var updateButton: View
    private lateinit var progressContainer: View
    /**
     * Both constructors call initViews, so these views are set before any setter runs.
     */
    private lateinit var progressBar: NumberProgressBar

    private var activity: FragmentActivity? = null
    private var cancelListener: View.OnClickListener? = null

    /**
     * Null until the first update click; onDismiss cancels it.
     */
    private var downloader: DownloadTask? = null
    /**
     * Must be set with setDownloadLink before the update button is clicked, or startDownload
     * throws on reading it.
     */
    private lateinit var downloadLink: String
    private var forceUpdate: Boolean = false

    /**
     * When set, its onInstall replaces ApkInstaller.install after a finished download.
     */
    private var downloadListener: UpdateListener? = null

    constructor(context: Context) : super(context, R.style.prompt_dialog_round_corner) {
        initViews()
    }

    constructor(activity: FragmentActivity) : super(activity, R.style.prompt_dialog_round_corner) {
        this.activity = activity
        initViews()
    }

    fun initViews() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_app_version_update, null)
        val layoutParams = ViewGroup.LayoutParams(DimenUtil.dpToPx(290f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(view, layoutParams)
        versionNameView = findViewById(R.id.tv_app_upgrade_versionName)
        remarkScroll = findViewById(R.id.osv_app_upgrade_remark)
        remarkView = findViewById(R.id.tv_app_upgrade_remark)
        cancelButton = findViewById(R.id.bv_app_upgrade_cancel)
        updateButton = findViewById(R.id.bv_app_upgrade_version)
        progressContainer = findViewById(R.id.ll_app_upgrade_progress_content)
        progressBar = findViewById(R.id.np_app_upgrade_bar)
        progressBar.max = 100
        progressBar.setProgressTextColor(ContextCompat.getColor(progressBar.context, R.color.main_color))
        progressBar.reachedBarColor = ContextCompat.getColor(progressBar.context, R.color.main_color)
        progressBar.progressTextSize = DimenUtil.spToPx(13f).toFloat()
        progressBar.reachedBarHeight = DimenUtil.dpToPx(4f).toFloat()
        progressBar.unreachedBarHeight = DimenUtil.dpToPx(2f).toFloat()
        cancelButton.setOnClickListener(this)
        updateButton.setOnClickListener(this)
        setOnDismissListener(this)
        // 更新说明最多占屏幕高度的三分之一
        remarkScroll.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val viewHeight = remarkScroll.measuredHeight
            val maxHeight = DeviceUtil.getScreenHeight(context).div(3f)
            // E.g. a 2400 px screen gives a cap of 800, so a remark area measuring 1000 is resized
            // to 800 high.
            if (maxHeight < viewHeight) {
                remarkScroll.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight.toInt())
            }
        }
    }

    fun setCancelListener(cancelClickListener: View.OnClickListener) {
        this.cancelListener = cancelClickListener
    }

    fun setDownloadLink(downLoadLink: String) {
        this.downloadLink = downLoadLink
    }

    fun setForceUpdate(isForceUpdate: Boolean) {
        this.forceUpdate = isForceUpdate
        // A forced update hides cancel and blocks back and outside dismissal; the update button
        // shows either way.
        if (this.forceUpdate) {
            cancelButton.visibility = View.GONE
            updateButton.visibility = View.VISIBLE
            setCancelable(false)
        } else {
            cancelButton.visibility = View.VISIBLE
            updateButton.visibility = View.VISIBLE
            setCancelable(true)
        }
    }

    fun setDownloadListener(onDownloadListener: UpdateListener) {
        this.downloadListener = onDownloadListener
    }

    fun setRemark(remark: String) {
        remarkView.text = remark
    }

    fun setVersionName(versionName: String) {
        versionNameView.text = versionName
    }

    fun startDownload() {
        // A new task starts only when none exists or the last one was cancelled, so repeated
        // clicks during a download start nothing.
        if (downloader == null || downloader!!.isCancelled) {
            val externalCacheDir = context.externalCacheDir
            // The timestamped name gives each attempt a new file, so DownloadTask starts from
            // offset 0.
            val cacheFile = File(externalCacheDir, "${System.currentTimeMillis()}.apk")
            ApkInstaller.prepare(context)
            val listener = object : UpdateErrorListener {
                override fun onError(error: UpdateError) {
                    // onError arrives on the download thread, so UI work is posted to the main
                    // looper; a forced update keeps the dialog open after the toast.
                    Handler(Looper.getMainLooper()).post {
                        if (!forceUpdate) {
                            dismiss()
                        }
                        Toast.makeText(context, error.errorMessage, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onComplete() {
                    dismiss()
                    // apply returns the listener, so ApkInstaller.install runs only when no
                    // downloadListener is set.
                    downloadListener?.apply {
                        onInstall(context, cacheFile, forceUpdate)
                    } ?: ApkInstaller.install(context, cacheFile, forceUpdate)
                }

                override fun onProgress(progress: Int) {
                    // The percent runs 0 to 100, matching the bar maximum set in initViews.
                    progressBar.progress = progress
                }

                override fun onStart() = Unit

                override fun onInstall(context: Context, file: File, forceUpdate: Boolean) = Unit
            }
            downloader = DownloadTask(listener, context, downloadLink, cacheFile).apply {
                execute()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bv_app_upgrade_cancel -> {
                super.dismiss()
                if (cancelListener != null) {
                    cancelListener!!.onClick(v)
                }
            }
            R.id.bv_app_upgrade_version -> {
                progressContainer.visibility = View.VISIBLE
                updateButton.visibility = View.GONE
                // The dialog is non-cancelable while downloading, so back or outside taps cannot
                // dismiss it.
                setCancelable(false)
                startDownload()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // cancel(true) makes copyStream stop before its next read, after which doInBackground
        // reports UpdateError(3002) to onError.
        if (downloader != null && !downloader!!.isCancelled) {
            downloader!!.cancel(true)
        }
    }
}
