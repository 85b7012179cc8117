/*
 * Callback interface: onOpen and onClose take nothing; onStream receives an InputStream.
 */
package app.update

import java.io.InputStream

interface StreamCallback {
    fun onOpen()
    fun onClose()
    fun onStream(stream: InputStream)
}
