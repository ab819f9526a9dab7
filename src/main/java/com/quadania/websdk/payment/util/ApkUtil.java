/*
 * Downloads a package on a background thread into the app's external files directory. Back on the
 * UI thread, it registers a one-shot receiver for package installs and then starts the system
 * installer. The receiver gives the installed package's name to WebPayActivity.installFinish when
 * the activity is one. A failed download only logs and shows a toast.
 */
package com.quadania.websdk.payment.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import com.quadania.websdk.payment.ui.WebPayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Installs a pay client: downloads its package and hands it to the system installer. When the
 * system reports the package added, the cashier (WebPayActivity.installFinish) goes on with the pay.
 */
public class ApkUtil {
	private Activity activity;

	public ApkUtil(Activity activity) {
		this.activity = activity;
	}

	public void install(final String url) {
		// Network reads are not allowed on Android's main thread, so the download runs on a new
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File apk = download(url);
					// Registering a receiver and starting an activity are done on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							startInstaller(apk);
						}
					});
				} catch (IOException e) {
					Logger.getLogger().i("download failed: " + url + " " + e);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "下载失败，请重新尝试", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	private File download(String url) throws IOException {
		// The file name is the URL's last path segment. For example ".../pkg/client.apk" gives
		// client.apk in getExternalFilesDir(null), and a file of that name is overwritten.
		File apk = new File(activity.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(apk);
		try {
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return apk;
	}

	private void startInstaller(File apk) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// PACKAGE_ADDED broadcasts carry a "package:" URI, so the filter needs this scheme to
		// receive them.
		filter.addDataScheme("package");
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The receiver removes itself on the first install it hears of, so it reacts once.
				activity.unregisterReceiver(this);
				if (activity instanceof WebPayActivity) {
					((WebPayActivity) activity).installFinish(intent.getData().getSchemeSpecificPart());
				}
			}
		}, filter);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer run as its own task.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(install);
	}
}
