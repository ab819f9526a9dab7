/*
 * Downloads one url on a pool thread. download opens the GWebClient stream, writes it to
 * downloadDir plus the file name taken from the url, and closes the client in a finally block.
 * Failures are reported inside download and success only by run, both through the UI thread, so
 * context must be an Activity. setWebClient and setDownloadDir must be called before run.
 */
package com.galbevel.sdk.gcloud;

import android.app.Activity;
import android.content.Context;

import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.net.GWebClient;
import com.galbevel.sdk.utils.GFileUtils;

import java.io.InputStream;

public class GDownloader implements Runnable {
	protected Context context;
	protected IDownloaderListener listener = null;
	protected String url;
	protected GWebClient webClient = null;
	protected String downloadDir = null;
	protected String downloadFile = null;
	
	public GDownloader(Context con, String url) {
		context = con;
		this.url = url;
	}

	public void setListener(IDownloaderListener listener) {
		this.listener = listener;
	}
	
	public void setWebClient(GWebClient client) {
		webClient = client;
	}
	
	public void setDownloadDir(String dir){
		downloadDir = dir;
	}

	protected void onSuccess(String url, String file) {
		// The listener is read once into a final local, so a later setListener does not change
		// which listener gets this result.
		final IDownloaderListener flistener = this.listener;
		if (flistener != null) {
			final String furl = url;
			final String ffile = file;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onSuccess(furl, ffile);
				}
			});
		}
	}

	protected void onFailed(String url, String msg) {
		final IDownloaderListener flistener = this.listener;
		if (flistener != null) {
			final String furl = url;
			final String fmsg = msg;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onFailed(furl, fmsg);
				}
			});
		}
	}

	protected boolean download() {
		GCloudLog.d("---------------------连接下载服务器2---------------------");
		
		try {

			GCloudLog.d(url);
			InputStream is = webClient.openStream();
			if (is != null) {
			
				String filename = GFileUtils.getFileName(url);			
				// downloadDir is concatenated without a separator, so it must already end in one,
				// as GCLOUD_DIR does.
				downloadFile = downloadDir + filename;
				GCloudLog.d("下载地址：" + url+ ",文件名：" +filename);
				// downloadFile is set before writing, but run reports success only when this
				// returns true.
				if (GFileUtils.writeFile(downloadFile, is)) {
					GCloudLog.d("下载成功");
					return true;
				}
				else {
					GCloudLog.e("下载文件" + url + "写入文件失败！");
					onFailed(url, "下载文件写入文件失败！");
				}

			} else {
				GCloudLog.e("下载打开" + url + "失败！");
				onFailed(url, "下载打开" + url + "失败！");
			}
		} catch (Exception e) {
			GCloudLog.e("下载文件" + url + "异常！:" + e.toString());
			e.printStackTrace();
			onFailed(url, "下载文件" + url + "异常！:" + e.toString());
			// Returning from the catch still runs the finally block, and exceptions thrown by
			// close are only logged.
			return false;
		}finally {
			if(webClient != null){
				try {
					webClient.close();
				} catch (Exception e) {
					GCloudLog.e("webClient close exception:url=" + url+ "！:" + e.toString());
				}
			}
		}
		return false;
	}

	@Override
	public void run() {
		// A false result needs nothing here, because download has already called onFailed.
		if(download())
			onSuccess(url, downloadFile);
	}

}
