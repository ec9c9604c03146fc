package com.daldavel.library.listener

import android.os.Environment
import android.view.View
import api.download.API_DownloadMgr
import api.webview.API_WebView
import com.zenvivel.utils.DeviceInfo
import com.umeng.analytics.MobclickAgent
import java.io.File
import java.util.Date

/**
 * Handles a tap on the item at `position` inside the currently selected mtp entry of the response.
 */
class ItemClickListener(
    private val activity: SplashController,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val date = Date(System.currentTimeMillis())
        val clickTime = activity.simpleDateFormat2.format(date)
        val mtpId = activity.response?.mtpArray?.get(activity.mtpIndex)?.mtpId
        // Event map is keyed by position, and its value is mtpId plus the click time; e.g.
        // position 1, mtpId 7 gives {"1": "7" + time}. A null mtpId gives a value starting with
        // "null".
        val map = mapOf(position.toString() to (mtpId.toString() + clickTime))
        if (activity.context.packageName == "com.zenvivel.weather") {
            MobclickAgent.onEvent(activity.context, "flash_click_test", map)
        } else {
            MobclickAgent.onEvent(activity.context, "flash_click", map)
        }
        // The click state is set before the dispatch call, so that call runs with it in place.
        activity.resultMsg = activity.splashClick
        activity.cancelTimersAndDispatchNow()
        val mtType=activity.response?.mtpArray?.get(activity.mtpIndex)?.mtArray?.get(position)?.mtType
        // Type 2 items are app downloads; everything else opens a web page
        if(mtType==2){
            val mtName = activity.response!!.mtpArray!!.get(activity.mtpIndex).mtArray!!.get(position).mtName
            val mtUrl = activity.response!!.mtpArray!!.get(activity.mtpIndex).mtArray!!.get(position).mtDetail!!.mtUrl
            val mtImage = activity.response!!.mtpArray!!.get(activity.mtpIndex).mtArray!!.get(position).mtDetail!!.mtImage
            val mtIabVersionCode = activity.response!!.mtpArray!!.get(activity.mtpIndex).mtArray!!.get(position).mtDetail!!.mtVersionCode
            val mtPackageName= activity.response!!.mtpArray!!.get(activity.mtpIndex).mtArray!!.get(position).mtDetail!!.mtPackageName
            val sdCard = Environment.getExternalStorageDirectory().toString()
            val downloadDir = sdCard+File.separator+"IBOX"+"/" + "download"
            // Package name and version code from the response form the file name, e.g.
            // "<downloadDir>/p_3.apk".
            val iboxPath = downloadDir+"/"+mtPackageName+"_"+mtIabVersionCode+".apk"
            try {
                // Downloads are dropped if the resolved apk path falls outside the download
                // folder.
                if (!isInsideFolder(iboxPath, downloadDir)) {
                    return
                }
                // Without a download manager instance, the apk URL is opened instead.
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
                            API_DownloadMgr.DL_TYPE.Flash,activity.context
                        )
                } else {
                    DeviceInfo.openUrl(activity.context, mtUrl)
                }
            } catch (e: Exception) {
                // Errors here, including IOException from canonicalPath, are only printed and the
                // click ends.
                e.printStackTrace()
            }
        }else{
            if (API_WebView.getInstance() != null) {
                API_WebView.getInstance().startWebViewActivity(activity.context,
                    (activity.response!!.mtpArray!!.get(activity.mtpIndex).mtArray!!.get(position).mtDetail!!.mtUrl),
                    activity.response!!.mtpArray!!.get(activity.mtpIndex).mtArray!!.get(position).mtId)
            } else {
                DeviceInfo.openUrl(activity.context,
                    (activity.response!!.mtpArray!!.get(activity.mtpIndex).mtArray!!.get(position).mtDetail!!.mtUrl))
            }
        }

    }

    private fun isInsideFolder(path: String, base: String): Boolean {
        val basePath = File(base).canonicalPath
        val targetPath = File(path).canonicalPath
        // Canonical paths resolve "..", and the trailing separator stops a sibling such as
        // ".../download2" from matching ".../download".
        return targetPath.startsWith(basePath + File.separator)
    }
}
