/*
 * Shows a blocking progress dialog with a spinning image and a message, which can later be turned
 * into a success or failure notice that closes itself. The init block builds the dialog and views
 * once, so the show methods only set the text, start the spin and pick what the close icon does. A
 * show call must come before showFailure or showResult, since those do nothing while the dialog is
 * hidden. The context is cast to Activity throughout, so it must be an Activity.
 */
package com.belletra.ticket.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.belletra.belletraStore.R
import manager.ActivityStack
import manager.ActivityTracker

/**
 * All lateinit views and the animation are assigned by setupViews from the init block, so they are
 * ready before any public method runs.
 */
class LoadingDialog(val context: Context) {
    lateinit var dialog: Dialog
    lateinit var image: ImageView
    lateinit var textView: TextView
    lateinit var animation: RotateAnimation
    lateinit var ico: ImageView
    private lateinit var closeButton: View

    fun showFailure(content: String?) {
        finishLoading(content, false, false)
    }

    fun showResult(content: String?, result: Boolean, finishActivity: Boolean) {
        finishLoading(content, result, finishActivity)
    }

    /**
     * Empty or null content closes the dialog at once. Otherwise the spinner is swapped for the
     * success or failure icon, and the dialog closes 2000 ms later.
     */
    private fun finishLoading(content: String?, result: Boolean, finishActivity: Boolean) {
        if (!dialog.isShowing) {
            return
        }

        if (TextUtils.isEmpty(content)) {
            animation.cancel()
            dialog.dismiss()
            return
        }

        image.clearAnimation()
        ico.visibility = View.VISIBLE
        // result true picks the success icon, false the failure icon.
        ico.setImageResource(if (result) R.mipmap.icon_loading_success else R.mipmap.icon_loading_fail)
        image.visibility = View.GONE
        textView.text = content
        // Keep the result visible for a moment before closing
        textView.postDelayed({
            dismissAfterDelay(this, finishActivity)
        }, 2000L)
    }

    /**
     * The dialog is not cancelable, so the back key cannot close it; only the close icon or a
     * finish call ends it.
     */
    private fun setupViews(context: Context) {
        dialog = Dialog(context, R.style.loading_dialog_me)
        dialog.setCancelable(false)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        closeButton = view.findViewById(R.id.iv_close)!!
        textView = view.findViewById(R.id.loading_text)!!
        image = view.findViewById(R.id.loading_img)!!
        ico = view.findViewById(R.id.loading_dialog_iv_ico)!!
        // Pivot type 1 with 0.5f places the pivot at the image centre. A repeat count of -1 spins
        // it without end, one turn per 1200 ms.
        animation = RotateAnimation(0f, 359f, 1, 0.5f, 1, 0.5f).apply {
            interpolator = LinearInterpolator()
            duration = 1200L
            repeatCount = -1
        }
        // Passing -1 for both sizes makes the content match the dialog's width and height.
        dialog.setContentView(view, LinearLayout.LayoutParams(-1, -1))
        closeButton.setOnClickListener {
            finishActivity(context, it)
        }
    }

    /**
     * Returns early if the dialog is already showing, so a second call neither restarts the spin
     * nor changes the text.
     */
    fun showLoading(tips: String?) {
        if (context == null || dialog.isShowing || (context as Activity).isFinishing) {
            return
        }
        if (!TextUtils.isEmpty(tips)) {
            textView.text = tips
        } else {
            textView.text = "加载中"
        }
        dialog.show()
        image.startAnimation(animation)
        closeButton.setOnClickListener {
            finishActivity(context, it)
        }
    }

    fun showLoadingClosable(tips: String?, showCloseIcon: Boolean) {
        if (context == null || dialog.isShowing || (context as Activity).isFinishing) {
            return
        }
        if (!TextUtils.isEmpty(tips)) {
            textView.text = tips
        } else {
            textView.text = "加载中"
        }
        dialog.show()
        image.startAnimation(animation)
        closeButton.setOnClickListener {
            finishActivity(context, it)
        }
        if (!showCloseIcon) {
            // Hiding the icon stops the user from closing the activity while this dialog is up.
            closeButton.visibility = View.GONE
        }
    }

    fun showLoadingWithRetry(tips: String?) {
        if (context == null || dialog.isShowing || (context as Activity).isFinishing) {
            return
        }
        if (!TextUtils.isEmpty(tips)) {
            textView.text = tips
        } else {
            textView.text = "加载中"
        }
        dialog.show()
        image.startAnimation(animation)
        // The close icon now triggers a retry instead of finishing the activity
        closeButton.setOnClickListener {
            onRetryClicked(this, tips, it)
        }
    }

    /**
     * Puts the icon and spinner back to their loading state so the next show call starts with the
     * spinner visible.
     */
    private fun dismissAfterDelay(loadingDialog: LoadingDialog, finishActivity: Boolean) {
        loadingDialog.ico.visibility = View.GONE
        loadingDialog.image.visibility = View.VISIBLE
        loadingDialog.animation.cancel()
        loadingDialog.dialog.dismiss()
        if (finishActivity) {
            (loadingDialog.context as Activity).finish()
        }
    }

    private fun finishActivity(context: Context, view: View) {
        (context as Activity).finish()
    }

    /**
     * After asking both managers to retry, this passes tips to finishLoading as a failure. Empty
     * tips close the dialog at once; other tips show the failure icon for 2000 ms.
     */
    private fun onRetryClicked(loadingDialog: LoadingDialog, tips: String?, view: View) {
        ActivityTracker.getInstance().retry(loadingDialog.context)
        ActivityStack.getInstance().retry(loadingDialog.context)
        loadingDialog.finishLoading(tips, false, false)
    }

    init {
        setupViews(context)
    }
}
