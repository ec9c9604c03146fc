/*
 * Builds the ad request body as one flat JSON object and returns it as a string. It holds the
 * caller's device id, the app key, channel and product read from AppConfig, and the package name
 * of the given context.
 */
package com.daldavel.library.bean

import android.content.Context
import com.daldavel.library.core.AppConfig
import com.google.gson.JsonObject

/**
 * 广告请求的 JSON
 */
object JsonData {
    @JvmStatic
    fun getResult(deviceId: String, context: Context): String? {
        val json = JsonObject()
        json.addProperty("deviceId", deviceId)
        json.addProperty("appKey", AppConfig.appKey)
        json.addProperty("channel", AppConfig.channel)
        json.addProperty("product", AppConfig.product)
        json.addProperty("packageName", context.packageName)
        return json.toString()
    }
}
