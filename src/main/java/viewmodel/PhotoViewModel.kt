package viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import java.io.File

/** The photo passed from the camera to the clipper (one instance in App). */
class PhotoViewModel : ViewModel() {
    var file: File? = null
    /** The taken photo's URI, which the clipper crops. */
    var inputUri: Uri? = null
    var bitmap: Bitmap? = null
    var rotation = 0
    var isFromCamera = false
    var isSaveToFile = false

    interface PhotoCallback {
        fun onFileSaved(file: File)

        fun onBitmapCaptured(bitmap: Bitmap)

        fun onRotationChanged(degrees: Int)
    }
}
