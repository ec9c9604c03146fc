/*
 * Companion-held request settings; the private debug flag is read only through isDebug, which
 * PostClient uses to turn on logging.
 */
package com.daldavel.library.core

class AppConfig {
    companion object {
        val baseUrl = "http://api.example:18080"
        var appKey = "YOUR_APP_KEY"
        val channel: String = "1"
        val product: String = "DOSPLASH"
        private var debug: Boolean = false

        fun isDebug (): Boolean {
            return debug
        }
    }
}
