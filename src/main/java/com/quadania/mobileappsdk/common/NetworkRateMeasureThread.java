/*
 * Measures network quality from the device and uploads the results to a collection endpoint. run()
 * pings each host in turn on this thread, filling one row of pingResult per host. It then starts
 * one asynchronous timed download per URL, and each download fills its own row of downloadResult.
 * Once every download has answered, or at once when there are none, mHandler builds a form with
 * game, device and network-class fields plus a JSON payload of both tables and posts it. The
 * result tables and downloadCount are shared between this thread, the download callbacks and the
 * handler.
 */
package com.quadania.mobileappsdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quadania.mobileappsdk.http.AsyncHttpClient;
import com.quadania.mobileappsdk.http.AsyncHttpResponseHandler;
import com.quadania.mobileappsdk.http.BinaryHttpResponseHandler;
import com.quadania.mobileappsdk.http.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRateMeasureThread extends Thread {
	private final static String TAG = "NetworkRateMeasureThread";

	private static final String GAME_RUN_COUNT_WITH_RATIO = "network_speed_collect_count";

	private static final String DATA_COLLECT_URL = "http://stat.vendor.example/sdk/net-detect";

	/**
	 * These are the codes reported as ntype. A value of 0 means no connected network, or a type
	 * other than wifi or mobile.
	 */
	private final static int NETWORK_CLASS_UNKNOWN = 5;
	private final static int NETWORK_CLASS_2_G = 2;
	private final static int NETWORK_CLASS_3_G = 3;
	private final static int NETWORK_CLASS_4_G = 4;
	private final static int NETWORK_WIFI = 1;

	private final static int NETWORK_UPLOAD_DATA = 100;

	private String[] pingUrlList;
	private String[] downloadUrlList;

	private Context mContext;

	private String[][] pingResult;
	private String[][] downloadResult;

	private int downloadCount = 0;

	public NetworkRateMeasureThread(Context context, String[] pingUrlList,
			String[] downloadUrlList) {
		super("InternetMeasureThread");
		mContext = context.getApplicationContext();

		this.pingUrlList = pingUrlList;
		this.downloadUrlList = downloadUrlList;

		if (pingUrlList != null) {
			// Ping rows hold URL, loss, min, avg and max. A null list leaves its table null, and
			// the upload then omits that key.
			pingResult = new String[pingUrlList.length][5];
		} else {
			pingResult = null;
		}

		if (downloadUrlList != null) {
			// Download rows hold the URL and the download time in milliseconds.
			downloadResult = new String[downloadUrlList.length][2];
		} else {
			downloadResult = null;
		}
	}

	@Override
	public void run() {
		// The pings run one after another and block this thread. Each sends 10 packets and must
		// exit before the next one starts.
		if (pingUrlList != null) {
			for (int i = 0; i < pingUrlList.length; i++) {
				pingResult[i] = executePing(pingUrlList[i]);
			}
		}

		// An empty download list is treated like a null one, so the upload is still triggered.
		// When there are downloads, the upload waits for their onFinish count instead.
		if (downloadUrlList != null && downloadUrlList.length != 0) {
			Log.d(TAG, "run2: " + (downloadUrlList == null));
			for (int i = 0; i < downloadUrlList.length; i++) {
				executeDownload(i);
			}
		} else {
			Log.d(TAG, "run1: " + (downloadUrlList == null));
			mHandler.removeMessages(NETWORK_UPLOAD_DATA);
			Message msg = new Message();
			msg.what = NETWORK_UPLOAD_DATA;
			// The message is delivered on the Looper of the thread that constructed this object,
			// because mHandler was created then without a Looper argument.
			mHandler.sendMessage(msg);
		}

	}

	private String[] executePing(String pingUrl) {
		Process p = null;
		BufferedReader reader = null;
		StringBuilder strBuilder = new StringBuilder();

		String line = null;

		String[] result = new String[5];

		try {
			// The argument array passes the host as a single argument, not through a shell.
			p = Runtime.getRuntime().exec(
					new String[] { "/system/bin/ping", "-c", "10", pingUrl });
			Log.w(TAG, "ping callback: " + p.waitFor());
			// Only exit code 0 yields a parsed row; the second waitFor returns the same code at
			// once. Any other code, or an exception, yields an empty array for that host.
			if (p.waitFor() == 0) {
				reader = new BufferedReader(new InputStreamReader(
						p.getInputStream()));
				// Lines are joined with no separator, and the DOTALL pattern scans the whole
				// summary as one string.
				while ((line = reader.readLine()) != null) {
					strBuilder.append(line);
				}
				reader.close();

				// Packet loss and min/avg/max (and mdev, where the summary has it) from the ping summary
				final Pattern re = Pattern
						.compile(
								".*?(\\d+%)\\spacket\\sloss.*?=\\s([^\\/]*)\\/([^\\/]*)\\/([^\\/]*?)(?:\\/(.*?))?\\sms",
								Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
				final Matcher m = re.matcher(strBuilder);
				while (m.find()) {
					// groupCount is 5, so groups 0 to 4 are copied and the last match wins. For
					// example, "0% packet loss ... = 10.1/12.3/15.0/1.2 ms" gives the whole match,
					// "0%", "10.1", "12.3", "15.0".
					for (int i = 0; i < m.groupCount(); i++) {
						result[i] = m.group(i);
					}
				}

				// Slot 0 held the whole match and now becomes the host, and slot 1 loses its
				// percent sign. The example row ends as host, 0, 10.1, 12.3, 15.0.
				result[0] = pingUrl;
				result[1] = result[1].replace("%", "");

				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// Ends the ping however it went, closing its streams.
			if (p != null) {
				p.destroy();
			}
		}

		return new String[0];
	}

	private void executeDownload(final int index) {
		AsyncHttpClient client = new AsyncHttpClient();
		String[] allowedContentTypes = new String[] { "image/jpeg",
				"image/png", "text/plain" };

		// The start time is taken before the request is queued, so the measured time includes
		// connection setup and any queueing in the client.
		final long startTime = System.currentTimeMillis();

		client.get(downloadUrlList[index],
				new BinaryHttpResponseHandler(allowedContentTypes) {

					@Override
					public void onSuccess(int statusCode, byte[] binaryData) {
						super.onSuccess(statusCode, binaryData);

						long endTime = System.currentTimeMillis();

						// Only a 200 status records a time; any other success code leaves the row
						// all null.
						if (200 == statusCode) {
							long downloadTime = endTime - startTime;

							Log.v(TAG, "executeDownload, downloadTime: "
									+ downloadTime);

							downloadResult[index] = new String[] {
									downloadUrlList[index],
									String.valueOf(downloadTime) };
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Log.v(TAG, "download failed.");
					}

					// Each download counts once it has answered, timed or failed (its row then stays empty).
					// The downloads answer on the client's threads, maybe at once: count one at a time.
					@Override
					public void onFinish() {
						synchronized (NetworkRateMeasureThread.this) {
							downloadCount++;

							// Reaching the list length means every download has answered.
							// handleMessage is then called directly, so the upload is built on the
							// callback's thread rather than through the handler's queue.
							if (downloadCount == downloadUrlList.length) {
								downloadCount = 0;
								Message msg = new Message();
								msg.what = NETWORK_UPLOAD_DATA;
								mHandler.handleMessage(msg);
							}

						}
					}
				});
	}

	/**
	 * Builds and posts the upload. The ping and download tables go under keys p and d of the JSON
	 * sent as data, and each key is present only when its URL list was non-null.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NETWORK_UPLOAD_DATA:

				RequestParams params = new RequestParams();
				params.put(
						"game_id",
						ZTSharedPrefs.getString(mContext,
								"game_id"));
				params.put("udid", getDeviceId());
				// The network class is read at upload time, not at the time of measuring.
				params.put("ntype", String.valueOf(getNetworktype()));
				params.put("otype", "1");

				JSONObject jsonObject = new JSONObject();
				try {
					if (pingUrlList != null) {
						jsonObject.put("p", new JSONArray(ConvertToJSON
								.array2json(pingResult)));
					}

					if (downloadUrlList != null) {
						jsonObject
								.put("d",
										new JSONArray(ConvertToJSON
												.array2json(downloadResult)));
					}
				} catch (JSONException e) {
					// A JSON error is only logged, and any keys added before it are still sent.
					e.printStackTrace();
				}
				params.put("data", jsonObject.toString());

				Log.d(TAG, "NETWORK_UPLOAD_DATA: " + jsonObject.toString());

				AsyncHttpClient client = new AsyncHttpClient();
				client.post(DATA_COLLECT_URL, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, String content) {
								Log.v(TAG, "onSuccess: " + statusCode);
								if (statusCode == 200) {
									Log.v(TAG, "Success of Upload.");
								}
							}

							// Upload failures are ignored and nothing retries.
							@Override
							public void onFailure(Throwable error, String content) {

							}
						});

				break;
			default:
				break;
			}
		}

	};

	/**
	 * Returns 1 for wifi and 2 to 5 for mobile by class. It returns 0 when nothing is connected or
	 * the type is neither wifi nor mobile.
	 */
	private int getNetworktype() {
		int networkType = 0;

		ConnectivityManager connMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			String typeName = networkInfo.getTypeName();
			if ("WIFI".equalsIgnoreCase(typeName)) {
				networkType = NETWORK_WIFI;
				return networkType;
			} else if ("MOBILE".equalsIgnoreCase(typeName)) {

				TelephonyManager phoneMgr = (TelephonyManager) mContext
						.getSystemService(Context.TELEPHONY_SERVICE);

				networkType = getMobileNetworkClass(phoneMgr
						.getNetworkType());
			}
		}

		return networkType;
	}

	/**
	 * Return general class of network type, such as "3G" or "4G".
	 */
	private int getMobileNetworkClass(int networkType) {

		// Only LTE counts as 4G. Any type not listed here, including NETWORK_TYPE_UNKNOWN, maps to
		// 5.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return NETWORK_CLASS_3_G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	private String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This value is sent as udid, read straight from TelephonyManager with no fallback.
		return tm.getDeviceId();
	}

}
