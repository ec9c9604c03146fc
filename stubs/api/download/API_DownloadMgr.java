// Stand-in for the download SDK: hands each download to Android's DownloadManager.
package api.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class API_DownloadMgr {
	private static final API_DownloadMgr INSTANCE = new API_DownloadMgr();

	public enum DL_TYPE {
		Flash
	}

	public static API_DownloadMgr getInstance() {
		return INSTANCE;
	}

	public long addNewDownload(String url, String name, String path, String packageName,
			String image, boolean notify, Object extra, DL_TYPE type, Context context) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
				.setTitle(name).setDestinationUri(Uri.fromFile(new File(path)));
		if (notify)
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		return manager.enqueue(request);
	}
}
