package app.common

import android.text.TextUtils
import android.widget.ImageView
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.FileUtil
import com.belletra.ticket.util.TaskExecutor
import java.io.File
import u4.c_2
import z3.e_2

object ImageLoader {
  @JvmStatic
  fun loadUrl(
    imageView: ImageView?,
    url: String?,
  ) {
    // A null or empty url returns before any request is made, leaving imageView untouched.
    if (TextUtils.isEmpty(url)) {
      return
    }
    e_2
      .q(AppResources.getAppContext())
      .s(url)
      .D()
      .n(imageView)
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
    e_2
      .q(AppResources.getAppContext())
      .s(url)
      .I(holder)
      .D()
      .n(imageView)
  }

  @JvmStatic
  fun loadWithPlaceholderAndError(
    imageView: ImageView?,
    error: Int,
    url: String?,
    holder: Int,
  ) {
    // Unlike loadWithPlaceholder, error comes before url and holder comes last.
    if (TextUtils.isEmpty(url)) {
      return
    }
    e_2
      .q(AppResources.getAppContext())
      .s(url)
      .E(error)
      .I(holder)
      .D()
      .n(imageView)
  }

  @JvmStatic
  fun loadResource(
    imageView: ImageView?,
    resourceId: Int,
  ) {
    // 0 is never a valid resource id, so nothing is requested for it.
    if (resourceId == 0) return
    e_2
      .q(AppResources.getAppContext())
      .r(resourceId)
      .D()
      .n(imageView)
  }

  @JvmStatic
  fun download(
    url: String?,
    destination: File?,
  ) {
    e_2
      .q(AppResources.getAppContext())
      .s(url)
      .O(
        object : v4.g_2<File>() {
          override fun a(
            resource: File,
            transition: c_2<in File>?,
          ) {
            // The copy runs through TaskExecutor rather than inside the callback itself.
            val task: () -> Unit = {
              copyFile(resource, destination)
            }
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
    e_2
      .q(AppResources.getAppContext())
      .x()
  }

  @JvmStatic
  fun resumeRequests() {
    e_2
      .q(AppResources.getAppContext())
      .w()
  }

  @JvmStatic
  val instance: app.common.ImageLoader
    get() = this
}
