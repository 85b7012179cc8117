/*
 * Reads a whole InputStream into a String, 1024 bytes at a time, until read returns -1. A null
 * stream yields an empty string. The bytes are decoded with the platform default charset, and the
 * stream is closed in finally even when reading throws.
 */
package app.cookie

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

object StreamUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun readStream(inputStream: InputStream?): String {
        if (inputStream == null) {
            return ""
        }
        val bufferedInputStream = BufferedInputStream(inputStream)
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var len: Int
            while (bufferedInputStream.read(buffer).also { len = it } >= 0) {
                byteArrayOutputStream.write(buffer, 0, len)
            }
            return byteArrayOutputStream.toString()
        } finally {
            bufferedInputStream.close()
        }
    }
}
