/*
 * Wraps Glide calls that load images into views, download a URL to a file, and pause or resume
 * requests, all tied to the application context from AppResources rather than to a view. The load
 * helpers return without starting a request when the URL is empty or the resource id is 0, so the
 * view keeps what it already shows. Downloads land in Glide's cache first and are then copied to
 * the destination as a TaskExecutor task.
 */
package app.common

import android.text.TextUtils
import android.widget.ImageView
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.FileUtil
import com.belletra.ticket.util.TaskExecutor
import java.io.File
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

object ImageLoader {
  @JvmStatic
  fun loadUrl(
    imageView: ImageView?,
    url: String?,
  ) {
    // A null or empty URL returns before the non-null assertions below, so a null view only throws
    // once a URL is present.
    if (TextUtils.isEmpty(url)) {
      return
    }
    Glide
      .with(AppResources.getAppContext()!!)
      .load(url)
      .dontAnimate()
      .into(imageView!!)
  }

  @JvmStatic
  fun loadWithPlaceholder(
    imageView: ImageView?,
    url: String?,
    holder: Int,
  ) {
    if (TextUtils.isEmpty(url)) {
      return
    }
    Glide
      .with(AppResources.getAppContext()!!)
      .load(url)
      .placeholder(holder)
      .dontAnimate()
      .into(imageView!!)
  }

  @JvmStatic
  fun loadWithPlaceholderAndError(
    imageView: ImageView?,
    error: Int,
    url: String?,
    holder: Int,
  ) {
    if (TextUtils.isEmpty(url)) {
      return
    }
    Glide
      .with(AppResources.getAppContext()!!)
      .load(url)
      .error(error)
      .placeholder(holder)
      .dontAnimate()
      .into(imageView!!)
  }

  @JvmStatic
  fun loadResource(
    imageView: ImageView?,
    resourceId: Int,
  ) {
    // 0 is not a valid Android resource id, so it is treated as "no image".
    if (resourceId == 0) return
    Glide
      .with(AppResources.getAppContext()!!)
      .load(resourceId)
      .dontAnimate()
      .into(imageView!!)
  }

  @JvmStatic
  fun download(
    url: String?,
    destination: File?,
  ) {
    Glide
      .with(AppResources.getAppContext()!!)
      .load(url)
      .downloadOnly(
        object : SimpleTarget<File>() {
          override fun onResourceReady(
            resource: File,
            transition: Transition<in File>?,
          ) {
            val task: () -> Unit = {
              copyFile(resource, destination)
            }
            // The copy is queued on TaskExecutor instead of running inside the Glide callback; a
            // null destination is passed to FileUtil unchanged.
            TaskExecutor
              .getInstance()
              .execute(task)
          }

          private fun copyFile(
            file: File,
            target: File?,
          ) {
            FileUtil.copyFile(file, target)
          }
        },
      )
  }

  @JvmStatic
  fun pauseRequests() {
    Glide
      .with(AppResources.getAppContext()!!)
      .pauseRequests()
  }

  @JvmStatic
  fun resumeRequests() {
    Glide
      .with(AppResources.getAppContext()!!)
      .resumeRequests()
  }

  @JvmStatic
  val instance: app.common.ImageLoader
    get() = this
}
