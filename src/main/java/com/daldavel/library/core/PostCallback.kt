/*
 * Adapts the HTTP library's string callbacks to a PostClient.ResponseCallback: b parses the body
 * into a BeanResponse with Gson and reports onSuccess, while a and any parse exception report
 * onError.
 */
package com.daldavel.library.core

import com.b.a.i.d
import com.google.gson.Gson
import com.daldavel.library.bean.BeanResponse

class PostCallback(private val callback: PostClient.ResponseCallback): com.b.a.c.c() {
    override fun b(response: d<String>?) {
        try {
            callback.onSuccess(Gson().fromJson(response?.b(), BeanResponse::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
            // A parse failure ends in onError with the exception text rather than propagating.
            callback.onError(e.toString())
        }
    }

    override fun a(response: d<String>?) {
        super.a(response)
        callback.onError(response?.a().toString())
    }
}
