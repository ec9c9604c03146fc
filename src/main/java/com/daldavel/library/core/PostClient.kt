/*
 * Posts a JSON payload and reports the outcome to the caller's ResponseCallback through
 * PostCallback. Each call builds its own OkHttp client with five-second read, connect and write
 * timeouts, and adds a logging interceptor only when AppConfig.isDebug is true. Only
 * UnsupportedEncodingException is caught here, and it becomes onError.
 */
package com.daldavel.library.core

import android.content.Context
import android.util.Base64
import com.daldavel.library.bean.BeanResponse
import okhttp3.OkHttpClient
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.logging.Level

class PostClient {
    companion object {
        fun post (resultjson: String, url: String, context: Context, callback: ResponseCallback) {
            try {
                // The JSON is Base64-encoded, then URL-encoded, and sent as {"pm": ...}
                var base = Base64.encode(resultjson.toByteArray(),Base64.DEFAULT)
                // Base64.DEFAULT inserts line breaks, which URL encoding turns into %0A, so the
                // value fits inside one JSON string.
                var enc = URLEncoder.encode(String(base), "UTF-8")

                var okhttp = OkHttpClient.Builder()
                okhttp.readTimeout(5L,TimeUnit.SECONDS)
                okhttp.connectTimeout(5L,TimeUnit.SECONDS)
                okhttp.writeTimeout(5L,TimeUnit.SECONDS)

                if(AppConfig.isDebug()) {
                    val logger = com.b.a.h.a(AppConfig.product)
                    logger.apply {
                        a(com.b.a.h.a.a_2.d)
                        a(Level.INFO)
                    }
                    okhttp.addInterceptor(logger)
                }

                com.b.a.a_2.a<String>(url)
                        .a(com.b.a.b.b.b)
                        .a(okhttp.build())
                        .a(context)
                        .b()
                        .a("{\"pm\":\"$enc\"}")
                        .a(PostCallback(callback))
            } catch (e: UnsupportedEncodingException) {
                // Reached only if UTF-8 encoding is reported unsupported, and then no request is
                // sent.
                callback.onError(e.message.toString())
                e.printStackTrace()
            }
        }
    }

    interface ResponseCallback {
        fun onSuccess (response: BeanResponse)
        fun onError (error: String)
    }
}
