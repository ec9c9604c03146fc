/*
 * Handles a click on one splash item, found by its position in the currently selected mtp entry of
 * the controller's response. It first logs a click event, sets the click result and calls
 * cancelTimersAndDispatchNow. Then it opens the item. Type 2 items go to the download manager, or
 * to their URL when no download manager instance exists. All other items open in the in-app web
 * view or, when that is unavailable, through DeviceInfo.openUrl.
 */
package com.daldavel.library.listener

import android.os.Environment
import android.view.View
import api.download.API_DownloadMgr
import api.webview.API_WebView
import com.zenvivel.utils.DeviceInfo
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.util.Date

class ItemClickListener(
    private val controller: SplashController,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val date = Date(System.currentTimeMillis())
        val clickTime = controller.hourFormat.format(date)
        val mtpId = controller.response?.mtpArray?.get(controller.mtpIndex)?.mtpId
        // A null mtpId is written as the text "null" in front of the click time.
        val map = mapOf(position.toString() to (mtpId.toString() + clickTime))
        if (controller.context.packageName == "com.zenvivel.weather") {
            MobclickAgent.onEvent(controller.context, "flash_click_test", map)
        } else {
            MobclickAgent.onEvent(controller.context, "flash_click", map)
        }
        controller.resultMsg = controller.splashClick
        // Dispatch happens before the item is opened, so the splash result is set even if opening
        // below fails or is skipped.
        controller.cancelTimersAndDispatchNow()
        val mtType=controller.response?.mtpArray?.get(controller.mtpIndex)?.mtArray?.get(position)?.mtType
        // Type 2 items are app downloads; everything else opens a web page
        if(mtType==2){
            val mtName = controller.response!!.mtpArray!!.get(controller.mtpIndex).mtArray!!.get(position).mtName
            val mtUrl = controller.response!!.mtpArray!!.get(controller.mtpIndex).mtArray!!.get(position).mtDetail!!.mtUrl
            val mtImage = controller.response!!.mtpArray!!.get(controller.mtpIndex).mtArray!!.get(position).mtDetail!!.mtImage
            val mtVersionCode = controller.response!!.mtpArray!!.get(controller.mtpIndex).mtArray!!.get(position).mtDetail!!.mtVersionCode
            val mtPackageName= controller.response!!.mtpArray!!.get(controller.mtpIndex).mtArray!!.get(position).mtDetail!!.mtPackageName
            val sdCard = Environment.getExternalStorageDirectory().toString()
            val downloadDir = sdCard+File.separator+"IBOX"+"/" + "download"
            // The file name joins the package name and the version code, for example
            // com.example.app_12.apk inside IBOX/download on external storage.
            val iboxPath = downloadDir+"/"+mtPackageName+"_"+mtVersionCode+".apk"
            try {
                // If the path resolves outside the download folder, for example because the
                // package name contains "../", the click ends with no download.
                if (!isInsideFolder(iboxPath, downloadDir)) {
                    return
                }
                if (API_DownloadMgr.getInstance() != null) {
                    API_DownloadMgr.getInstance()
                        .addNewDownload(
                            mtUrl,
                            mtName,
                            iboxPath,
                            mtPackageName,
                            mtImage,
                            true,
                            null,
                            API_DownloadMgr.DL_TYPE.Flash,controller.context
                        )
                } else {
                    DeviceInfo.openUrl(controller.context, mtUrl)
                }
            } catch (e: Exception) {
                // Failures here, including errors from resolving canonical paths, are only
                // printed.
                e.printStackTrace()
            }
        }else{
            if (API_WebView.getInstance() != null) {
                API_WebView.getInstance().startWebViewActivity(controller.context,
                    (controller.response!!.mtpArray!!.get(controller.mtpIndex).mtArray!!.get(position).mtDetail!!.mtUrl),
                    controller.response!!.mtpArray!!.get(controller.mtpIndex).mtArray!!.get(position).mtId)
            } else {
                DeviceInfo.openUrl(controller.context,
                    (controller.response!!.mtpArray!!.get(controller.mtpIndex).mtArray!!.get(position).mtDetail!!.mtUrl))
            }
        }

    }

    private fun isInsideFolder(path: String, base: String): Boolean {
        val basePath = File(base).canonicalPath
        val targetPath = File(path).canonicalPath
        // Canonical paths resolve ".." and links, and the trailing separator stops a sibling
        // folder such as download2 from matching download.
        return targetPath.startsWith(basePath + File.separator)
    }
}
