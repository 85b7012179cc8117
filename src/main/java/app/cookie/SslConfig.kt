/*
 * Pairs an SSLSocketFactory with its TrustManager; init copies both constructor arguments, so the
 * lateinit properties are set once construction ends.
 */
package app.cookie

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

class SslConfig(
    sSLSocketFactory: SSLSocketFactory,
    trustManager: TrustManager
) {
    lateinit var sSLSocketFactory: SSLSocketFactory
    lateinit var trustManager: TrustManager

    init {
        this.sSLSocketFactory = sSLSocketFactory
        this.trustManager = trustManager
    }
}
