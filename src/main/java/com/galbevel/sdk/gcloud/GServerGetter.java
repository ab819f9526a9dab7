/*
 * Looks up a server address for a client name and version, and is meant to run on a worker thread
 * through run(). run downloads a JSON configuration over HTTPS and joins its lines. It then picks
 * one entry of the "servers" array at random and passes that entry's ip and port to the listener,
 * or reports a problem through onError. The listener field is shared with disconnect, which
 * another thread may call to swap in a listener that ignores results.
 */
package com.galbevel.sdk.gcloud;

import com.galbevel.sdk.gcloud.listener.IServerGetterListener;
import com.galbevel.sdk.net.GWebClient;

import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GServerGetter implements Runnable {
	JSONArray serverJsonArray;
	/**
	 * Index of the chosen server in serverJsonArray; it stays -1 until a non-empty list has been
	 * parsed.
	 */
	int curServerIndex = -1;
	volatile IServerGetterListener listener = null;
	
	String appName;
	String appVer;
	
	public GServerGetter(String clientName,String clientVer){
		appName = clientName;
		appVer = clientVer;
	}
	
	public void setListener(IServerGetterListener listener) {
		this.listener = listener;
	}

	public void disconnect() {
		GCloudLog.d("---------------------强制关闭之前的连接---------------------");
		// A result that comes after this is dropped, so it cannot replace a newer getter's address.
		listener = new IServerGetterListener() {
			public void onSuccess(String ip, int port) {
			}

			public void onError(String error) {
			}
		};
	}

	@Override
	public void run() {
		GWebClient webClient = null;
		boolean bSuccess = false;
		String jsonCfg = "";
		try {
			GCloudLog.d("---------------------获取服务器地址---------------------");
			// Name and version are URL-encoded so spaces or ampersands cannot break the query, and
			// the id parameter varies the URL with the current time in milliseconds.
			String cfgUrl = "https://config.example/voiceWeb/getconf.php?clientSys="+URLEncoder.encode(appName, "UTF-8")
					+ "&clientResVer="+URLEncoder.encode(appVer, "UTF-8")+"&id="+System.currentTimeMillis();
			GCloudLog.d(cfgUrl);
			webClient = new GWebClient(cfgUrl);
			webClient.openStream();
			String line;
			while ((line = webClient.readLine()) != null) {
				// Lines are joined without separators, which is harmless for JSON because line
				// breaks there can only be whitespace between tokens.
				jsonCfg += line;
			}
			webClient.close();
			webClient = null;
			GCloudLog.d("服务器配置：" + jsonCfg);


			GCloudLog.d("---------------------获取服务器地址成功，开始解析---------------------");
			// Set only after the whole body was read and the stream closed, so the parsing below
			// never runs on a failed download.
			bSuccess = true;
		} catch (Exception e) {
			if (listener != null) {
				listener.onError("获取json服务器地址列表异常");
			}
			e.printStackTrace();
			GCloudLog.e("---------------------获取json服务器地址列表异常---------------------");
		} finally {
			try {
				if (webClient != null) {
					webClient.close();
				}
			} catch (Exception e) {
				GCloudLog.e("---------------------配置服务器据数流关闭异常---------------------");
			}
		}
		
		if (bSuccess) {
			try {
				JSONObject config = new JSONObject(jsonCfg);
				serverJsonArray = config.getJSONArray("servers");
				Random rand = new Random(System.currentTimeMillis());
				GCloudLog.d("serverJsonArray length:" + serverJsonArray.length());
				if (serverJsonArray.length() > 0){
					// nextInt(1000) is folded into range by modulo: with three servers, a draw of
					// 742 gives 742 % 3 = 1, the second entry.
					curServerIndex = rand.nextInt(1000) % serverJsonArray.length();
					GCloudLog.d("curServerIndex is:" + curServerIndex);
					
					JSONObject serverObj = serverJsonArray.getJSONObject(curServerIndex);
	                String ip = serverObj.getString("ip");
	                int port = serverObj.getInt("port");
	                
					if (listener != null) {
						listener.onSuccess(ip, port);
					}

					GCloudLog.d("---------------------服务器地址解析成功:ip=" + ip + " port=" + port
							+ "---------------------");
				}else{
					GCloudLog.d("---------------------服务器地址解析失败,没有获取到任何服务器地址---------------------");
					if (listener != null) {
						listener.onError("服务器地址解析失败,没有获取到任何服务器地址");
					}
				}
				
			} catch (JSONException e) {
				// Also reached when the chosen entry lacks an "ip" string or an integer "port",
				// not only when the text is not valid JSON.
				GCloudLog.d("---------------------服务器地址解析失败,请检查服务器配置文件---------------------");
				if (listener != null) {
					listener.onError("服务器地址解析失败,请检查服务器配置文件");
				}

				e.printStackTrace();
			}
		}
	}

}
