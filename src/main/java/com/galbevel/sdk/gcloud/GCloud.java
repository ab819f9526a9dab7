/*
 * Coordinates file transfers for an app. initialize stores the ids, creates a four-thread pool and
 * a GCloud folder under the app's files directory, and starts a GServerGetter whose listener fills
 * CloudIP and CloudPort. uploadFile needs that address and hands a GUploader with a GSocketClient
 * to the pool, while downloadFile hands over a GDownloader with a GWebClient that writes into
 * GCLOUD_DIR. Finished transfers pass through hookedUploadListener or hookedDownloadListener,
 * which notify each registered hooked listener before the listener the app set. Failures found
 * here are posted by casting context to Activity, so context must be an Activity.
 */
package com.galbevel.sdk.gcloud;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.gcloud.listener.IServerGetterListener;
import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.net.GSocketClient;
import com.galbevel.sdk.net.GWebClient;
import com.galbevel.sdk.thread.GThreadPool;
import com.galbevel.sdk.utils.GCryptUtils;
import com.galbevel.sdk.utils.GFileUtils;

import java.io.File;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Iterator;

public class GCloud {

	/**
	 * Once set, this ends with a separator, so callers append file names directly. createDir
	 * replaces it with a subfolder, and from then on downloads, lookups, deletes and clearing all
	 * use that subfolder.
	 */
	protected String GCLOUD_DIR = null;
	/**
	 * Being static, this is shared by all instances: while one clear task is queued or running,
	 * further deleteAllGCloudFile calls on any instance do nothing.
	 */
	static boolean isClearingGCloud = false;
	// 运行上下文
	protected Context context;
	// 当前的应用ID
	protected String appName;
	// 当前的应用版本
	protected String appVer;

	protected int GameID;
	
	protected String CloudIP = null;
	/**
	 * Zero means no port is known; uploadFile requires both a non-null CloudIP and a non-zero
	 * port.
	 */
	protected int CloudPort = 0;

	protected int ZoneID;

	protected long UserID;

	protected String SDK_VERSION = "1.0.0.2016_12_23.Android";

	protected GThreadPool threadPool;

	// 文件下载监听
	private IDownloaderListener downloaderListener = null;
	// 文件上传监听
	private IUploaderListener uploaderListener = null;
	// 上传服务器地址获取
	private GServerGetter serverGetter;

	// 上传服务器地址获取监听
	private IServerGetterListener serverGetterListener = new IServerGetterListener() {
		@Override
		public void onSuccess(String ip, int port) {
			// This runs on the getter's thread, and the address is used by the next uploadFile
			// call, not by one that has already failed.
			CloudIP = ip;
			CloudPort = port;
		}

		@Override
		public void onError(String error) {
			GCloudLog.e(error);
		}
	};

	/**
	 * Must run before any other method, because it sets context, threadPool and GCLOUD_DIR, which
	 * the others dereference. Calling it again destroys the old thread pool and makes a new one.
	 */
	public boolean initialize(Context con, int GID, int ZID, long UID, String appName, String appVer) {
		GCloudLog.d("------------开始初始化GCloud SDK------------");
		GCloudLog.d("当前SDK版本：" + SDK_VERSION);
		GCloudLog.d("当前系统Android：" + android.os.Build.MODEL + " Version:" + android.os.Build.VERSION.SDK_INT + " Release:"
				+ android.os.Build.VERSION.RELEASE);
		GCloudLog.d("OS CPU is " + ByteOrder.nativeOrder().toString());
		GCloudLog.d("GID=" + GID + " ZID=" + ZID + " UID=" + UID + " appName=" + appName + " appVer=" + appVer);

		context = con;
		this.appName = appName;
		this.appVer = appVer;
		GameID = GID;
		ZoneID = ZID;
		UserID = UID;

		if (threadPool != null)
			threadPool.destroy();
		// The getters, uploads, downloads and the clearing task all share these four workers, so
		// long transfers can delay the others.
		threadPool = new GThreadPool(4);

		// 初始化GCloud文件目录
		GCloudLog.d("初始化GCloud文件目录...");
		initGCloudPath();
		GCloudLog.d("初始化GCloud文件目录完成");

		// 获取上传服务器地址
		if (serverGetter != null)
			serverGetter.disconnect();
		// initialize does not clear CloudIP, so an address from an earlier call keeps serving
		// uploads until the new getter reports.
		serverGetter = new GServerGetter(appName, appVer);
		serverGetter.setListener(serverGetterListener);
		GCloudLog.d("启动获取上传服务器地址线程");
		threadPool.execute(serverGetter);

		// 加密工具初始化
		GCryptUtils.init();

		GCloudLog.d("------------GCloud SDK初始化完成------------");
		return true;
	}

	/**
	 * 应用退出时调用
	 */
	public void destroy() {
		// Throws NullPointerException if initialize was never called, because threadPool is still
		// null.
		threadPool.destroy();
	}

	/**
	 * 初始化GCloud文件目录
	 */
	private void initGCloudPath() {
		// For example, a files directory of /a/files gives /a/files/GCloud/.
		GCLOUD_DIR = getAppDataDir();

		GCloudLog.d("GCloud目录：" + GCLOUD_DIR);
		if (!GFileUtils.isFolderExist(GCLOUD_DIR)) {
			GFileUtils.makeDirs(GCLOUD_DIR);
			GCloudLog.d("GCloud目录创建成功");
		}
	}

	protected String createDir(String dirname) {
		// Builds the app data folder plus dirname and a slash, so "rec" gives .../GCloud/rec/. The
		// result is stored in GCLOUD_DIR before the folder is checked, so GCLOUD_DIR changes even
		// when creation fails and null is returned.
		GCLOUD_DIR = getAppDataDir() + dirname + "/";
		if (!GFileUtils.isFolderExist(GCLOUD_DIR)) {
			if (!GFileUtils.makeDirs(GCLOUD_DIR)) {
				GCloudLog.d(GCLOUD_DIR + "目录创建失败");
				return null;
			}
			GCloudLog.d(GCLOUD_DIR + "目录创建成功");
		}
		return GCLOUD_DIR;
	}

	/**
	 * 获取应用程序的私有目录
	 */
	private String getAppDataDir() {
		String dir;
		try {
			// Joining the parent and the name of getFilesDir gives the files directory itself,
			// with GCloud added. A null context or any other exception falls back to a GCloud
			// folder under the system data directory.
			dir = context.getFilesDir().getParent() + File.separator + context.getFilesDir().getName() + 
					File.separator + "GCloud" + File.separator;
		} catch (Exception e) {
			e.printStackTrace();
			dir = Environment.getDataDirectory().getAbsolutePath() + "/GCloud/";
			GCloudLog.e("getAppDataDir Error, Will use tmp folder:" + dir);
		}
		return dir;
	}

	/**
	 * 设置Log调试启用
	 * 
	 * @param flag
	 */
	public void setLogDebug(boolean flag) {
		GCloudLog.setDebug(flag);
	}

	/**
	 * 切换服务器
	 * 
	 * @param GID
	 * @param ZID
	 * @param UID
	 * @param appName
	 * @param appVer
	 */
	public void switchServer(int GID, int ZID, long UID, String appName, String appVer) {
		// With the address cleared, uploadFile fails and restarts a getter until the new getter
		// reports.
		CloudIP = null;
		GameID = GID;
		ZoneID = ZID;
		UserID = UID;
		this.appName = appName;
		this.appVer = appVer;
		// As in initialize, the previous getter is disconnected, so an older getter finishing late
		// cannot overwrite CloudIP and CloudPort.
		if (serverGetter != null)
			serverGetter.disconnect();
		serverGetter = new GServerGetter(appName, appVer);
		serverGetter.setListener(serverGetterListener);
		threadPool.execute(serverGetter);
	}

	/**
	 * 判断GCloud文件是否存在
	 * 
	 * @param file
	 * @return
	 */
	public boolean isGCloudFileExist(String file) {
		// The argument is reduced with GFileUtils.getFileName and looked up under GCLOUD_DIR.
		// Downloads name their files the same way, so a download's url can be passed here.
		String cloudfile = GCLOUD_DIR + GFileUtils.getFileName(file);
		return GFileUtils.isFileExist(cloudfile);
	}

	/**
	 * 删除GCloud文件
	 * 
	 * @param file
	 * @return
	 */
	public boolean deleteGCloudFile(String file) {
		String cloudfile = GCLOUD_DIR + GFileUtils.getFileName(file);
		return GFileUtils.deleteFile(cloudfile);
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param file
	 * @return
	 */
	public boolean isFileExist(String file) {
		// Unlike isGCloudFileExist, this takes the path as given.
		return GFileUtils.isFileExist(file);
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 * @return
	 */
	public boolean deleteFile(String file) {
		return GFileUtils.deleteFile(file);
	}

	/**
	 * 删除GCloud下所有缓存文件
	 */
	public void deleteAllGCloudFile() {
		if (threadPool != null && !isClearingGCloud) {
			// The flag is set before the task is queued, so a second call made before the task
			// starts is also ignored. The task clears it at the end, even after an exception,
			// because the catch is inside the task.
			isClearingGCloud = true;
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					GCloudLog.d("deleteAllGCloudFile 录音目录的位置为：" + GCLOUD_DIR);
					File cloudfile = new File(GCLOUD_DIR);
					if (cloudfile != null) {
						try {
							File[] flist = cloudfile.listFiles();
							if (flist != null) {
								for (int i = 0; i < flist.length; i++) {
									// Only plain files are removed; subfolders, such as those made
									// by createDir, stay along with their contents.
									if (flist[i].isFile()) {
										GCloudLog.d("删除文件： " + flist[i].getName());
										flist[i].delete();
										// Pauses one millisecond after each deleted file; an
										// InterruptedException here ends the loop through the
										// catch below.
										Thread.sleep(1);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							GCloudLog.e("deleteAllGCloudFile Error");
						}
					}
					isClearingGCloud = false;
				}
			});
		}
	}

	/**
	 * 设置上传事件监听
	 * 
	 * @param listener
	 */
	public void setUploaderListener(IUploaderListener listener) {
		this.uploaderListener = listener;
	}

	/**
	 * 上传文件
	 * 
	 */
	public boolean uploadFile(String file) {
		// A missing file is reported through the listener on the UI thread as well as by the false
		// return value.
		if(!GFileUtils.isFileExist(file)) {
			GCloudLog.w("上传失败, 文件不存在");
			
			final String sfile = file;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uploaderListener != null)
						uploaderListener.onFailed(sfile, "上传失败, 文件:" + sfile + " 不存在");
				}
			});
			return false;
		}
		
		// The getter listener writes CloudIP before CloudPort, and both must be set before an
		// upload starts.
		if (CloudIP != null && CloudPort != 0) {
			// Each upload gets its own GUploader and its own GSocketClient to the current address.
			GUploader uploader = new GUploader(context, UserID, GameID, ZoneID);
			GSocketClient socketClient = new GSocketClient(CloudIP, CloudPort);

			uploader.setUploadFile(file);
			uploader.setSocketClient(socketClient);
			// Results go through hookedUploadListener, so hooked listeners hear of them before
			// uploaderListener.
			uploader.setListener(hookedUploadListener);

			threadPool.execute(uploader);

			GCloudLog.d("文件上传已启动");

			return true;
		}

		GCloudLog.w("没有上传服务器地址，无法上传");
		// 尝试获取上传服务器
		GCloudLog.d("尝试获取上传服务器地址");
		// Each upload attempt without an address starts another getter in place of the previous
		// one, but this attempt still fails; the caller must retry after the address arrives.
		if (serverGetter != null)
			serverGetter.disconnect();
		serverGetter = new GServerGetter(appName, appVer);
		serverGetter.setListener(serverGetterListener);
		threadPool.execute(serverGetter);

		final String sfile = file;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (uploaderListener != null)
					uploaderListener.onFailed(sfile, "没有上传服务器地址");
			}
		});
		return false;
	}

	/**
	 * 设置下载事件监听
	 * 
	 * @param listener
	 */
	public void setDownloaderListener(IDownloaderListener listener) {
		this.downloaderListener = listener;
	}

	public boolean downloadFile(String url) {
		// A null url is reported on the UI thread, and the listener receives null as the url.
		if(url == null) {
			GCloudLog.w("url is null!");
			final String surl = url;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (downloaderListener != null)
						downloaderListener.onFailed(surl, "下载失败,url is null");
				}
			});
			return false;
		}
		// Errors while building the GDownloader or GWebClient are reported here; errors during the
		// transfer are reported by GDownloader itself.
		try {	
			GDownloader downloader = new GDownloader(context, url);
			GWebClient webClient = new GWebClient(url);
			// The string is handed over now, so a later createDir does not move a download that is
			// already queued.
			downloader.setDownloadDir(GCLOUD_DIR);
			downloader.setWebClient(webClient);
			downloader.setListener(hookedDownloadListener);
			threadPool.execute(downloader);
		} catch (Exception e) {
			e.printStackTrace();
			GCloudLog.w("webClient create exception!");
			final String surl = url;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (downloaderListener != null)
						downloaderListener.onFailed(surl, "下载失败,webClient create exception");
				}
			});
			return false;
		}
		GCloudLog.d("文件下载已启动");
		return true;
	}

	// 容器用于保存监听器
	private HashSet<HookedUploadListener> setHookedUploadListener = new HashSet<HookedUploadListener>();
	private HashSet<HookedDownloadListener> setHookedDownloadListener = new HashSet<HookedDownloadListener>();

	protected boolean registerHookedUploadListener(HookedUploadListener listener) {
		return setHookedUploadListener.add(listener);
	}

	protected void unregisterHookedUploadListener(HookedUploadListener listener) {
		setHookedUploadListener.remove(listener);
	}

	protected boolean registerHookedDownloadListener(HookedDownloadListener listener) {
		return setHookedDownloadListener.add(listener);
	}

	protected void unregisterHookedDownloadListener(HookedDownloadListener listener) {
		setHookedDownloadListener.remove(listener);
	}

	// 针对上传事件的监听处理
	public class HookedUploadListener implements IUploaderListener {

		protected HookedUploadListener() {
		}

		@Override
		public void onSuccess(String file, String url) {
		}

		@Override
		public void onFailed(String file, String msg) {
		}
	}

	// 针对下载事件的监听处理
	protected class HookedDownloadListener implements IDownloaderListener {
		@Override
		public void onSuccess(String url, String file) {
		}

		@Override
		public void onFailed(String url, String msg) {
		}
	}

	/**
	 * Relays each upload result to every non-null hooked listener, in HashSet order, and then to
	 * uploaderListener if one is set. A callback must not register or unregister while the loop
	 * runs, or the HashSet iterator throws ConcurrentModificationException.
	 */
	private IUploaderListener hookedUploadListener = new IUploaderListener() {
		public void onSuccess(String file, String url) {
			if (setHookedUploadListener.size() > 0) {
				Iterator<HookedUploadListener> it = setHookedUploadListener.iterator();
				HookedUploadListener listener;
				while (it.hasNext()) {
					listener = it.next();
					if (listener != null) {
						listener.onSuccess(file, url);
					}
				}
			}

			if (uploaderListener != null)
				uploaderListener.onSuccess(file, url);
		}

		@Override
		public void onFailed(String file, String msg) {

			if (setHookedUploadListener.size() > 0) {
				Iterator<HookedUploadListener> it = setHookedUploadListener.iterator();
				HookedUploadListener listener;
				while (it.hasNext()) {
					listener = it.next();
					if (listener != null) {
						listener.onFailed(file, msg);
					}
				}
			}

			if (uploaderListener != null)
				uploaderListener.onFailed(file, msg);
		}
	};

	/**
	 * Same order for downloads. GDownloader posts its results to the UI thread, so these loops and
	 * downloaderListener run there.
	 */
	private IDownloaderListener hookedDownloadListener = new IDownloaderListener() {
		public void onFailed(String url, String msg) {
			if (setHookedDownloadListener.size() > 0) {
				Iterator<HookedDownloadListener> it = setHookedDownloadListener.iterator();
				HookedDownloadListener listener;
				while (it.hasNext()) {
					listener = it.next();
					if (listener != null) {
						listener.onFailed(url, msg);
					}
				}
			}

			if (downloaderListener != null)
				downloaderListener.onFailed(url, msg);
		}

		@Override
		public void onSuccess(String url, String file) {

			if (setHookedDownloadListener.size() > 0) {
				Iterator<HookedDownloadListener> it = setHookedDownloadListener.iterator();
				HookedDownloadListener listener;
				while (it.hasNext()) {
					listener = it.next();
					if (listener != null) {
						listener.onSuccess(url, file);
					}
				}
			}

			if (downloaderListener != null)
				downloaderListener.onSuccess(url, file);
		}
	};
}
