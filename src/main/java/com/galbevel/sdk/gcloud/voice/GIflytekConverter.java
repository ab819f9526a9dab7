/*
 * Converts a recorded audio file to text with the speech SDK's SpeechRecognizer and reports the
 * text or an error to an IConverterListener. The constructor registers the app id through
 * SpeechUtility, initialize() creates and configures the recognizer, and run() reads the chosen
 * file, skips a 44-byte header and feeds the rest to the recognizer in one write. Partial results
 * build up in a listener until the last one arrives. Listener calls are posted to the UI thread of
 * the context, so the context must be an Activity. A static flag shared by every instance allows
 * one conversion at a time and is cleared on the last result, on any error and by initialize().
 */
package com.galbevel.sdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.gcloud.voice.listener.IConverterListener;
import com.galbevel.sdk.utils.GJsonParser;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 讯飞语音转文字
 *
 */
public class GIflytekConverter implements IConverter, Runnable {

	/**
	 * Static, so one conversion in progress blocks run() on every instance, not only this one.
	 */
	private static volatile boolean isConverting = false;
	/**
	 * Read by run() and its listener callbacks when they report; set through setFile() or
	 * convert().
	 */
	private String fileName;//文件名
	private SpeechRecognizer speechRecognizer = null;
	private IConverterListener listener = null;
	private SpeechUtility speechUtility = null;

	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			GCloudLog.d("SpeechRecognizer init() code = " + code);
		}
	};

	private Context context;							//上下文，activity实例


	/**
	 * 构造方法
	 * 
	 * @param context
	 * 				上下文，activity实例
	 * @param appid
	 * 				讯飞应用id
	 */
	public GIflytekConverter(Context context, String appid) {
		this.context = context;

		//初始化SpeechUtility
		speechUtility = SpeechUtility.createUtility(this.context, "appid=" + appid);

		//设置是否显示log
		Setting.setShowLog(false);
	}

	public void setFile(String filename) {
		fileName = filename;
	}

	public void setListener(IConverterListener listener)
	{
		this.listener = listener;
	}

	//转换语音文件失败
	private void onConvertError(final String file, final String error)
	{
		// Copied to a local first so the posted Runnable uses the listener that was set when the
		// error occurred.
		final IConverterListener flistener = listener;
		if (flistener != null) {
			// Throws ClassCastException when the constructor was given a Context that is not an
			// Activity.
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onError(file, error);
				}});
		}
	}

	//转换语音文件成功
	private void onConvertSuccess(final String file, final String words)
	{
		final IConverterListener flistener = listener;
		if (flistener != null) {
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onSuccess(file, words);
				}});
		}
	}

	/**
	 * 初始化
	 * 
	 * @return 初始化是否成功
	 */
	@Override
	public boolean initialize() {
		if (speechRecognizer == null) {
			// Built only once, so repeated initialize() calls keep the first recognizer and its
			// parameters, including any language set later.
			speechRecognizer = SpeechRecognizer.createRecognizer(context, mInitListener);
			//asr_ptt 标点符号设置  1 有标点，0  去除标点
			
			speechRecognizer.setParameter("timeout", "10000");
			speechRecognizer.setParameter("domain", "iat");
			speechRecognizer.setParameter("accent", "mandarin" );
			speechRecognizer.setParameter("language", "zh_cn");
			// The "-1" audio source makes the recognizer take audio from writeAudio() calls
			// instead of recording it, which is how run() feeds the file.
			speechRecognizer.setParameter("audio_source", "-1");
			speechRecognizer.setParameter("asr_ptt", "1");
			speechRecognizer.setParameter("sample_rate", "8000");
			//设置听写结果格式为json
			speechRecognizer.setParameter("result_type", "json");
		}
		// Clearing the shared flag here means a later run() is accepted even if an earlier
		// conversion never reported back.
		isConverting = false;
		return true;
	}

	/**
	 * 销毁
	 */
	@Override
	public void destroy() {
		if(null != speechRecognizer){
			speechRecognizer.destroy();  
		}
		if (speechUtility != null) {
			speechUtility.destroy();
		}
	}

	/**
	 * 转换语音文件
	 * @param filename
	 * 			转换为文字的语音文件名
	 * @return boolean 始终为false
	 */
	@Override
	public boolean convert(String filename) {
		// Only stores the name; the conversion starts when run() is executed, for example on a
		// worker thread.
		fileName = filename;
		return false;
	}

	/**
	 * 设置转换为文字的语种
	 * 
	 * @param language	语种
	 */
	@Override
	public void setVoiceLanguage(String language) {
		if (speechRecognizer != null) {
			// Affects only later conversions; it does nothing before initialize(), which is the
			// only place the recognizer is created.
			speechRecognizer.setParameter("language", language);
			GCloudLog.d("speechRecognizer setVoiceLanguage to " + language);
		} else {
			GCloudLog.w("speechRecognizer is not initilized!");
		}
	}

	@Override
	public void run() {
		// The check and the set of isConverting are one step, so of two threads entering run() at
		// the same moment only one passes.
		synchronized (GIflytekConverter.class) {
			if (isConverting) {
				onConvertError(fileName, "请等待前一个语音转换结束！！");
				return;
			}
			isConverting = true;
		}


		//初始化监听器。
		RecognizerListener recognizerListener = new RecognizerListener() {
			// Each run() builds a new listener, so results never carry over from one file to the
			// next.
			String convertResult = "";
			@Override
			public void onVolumeChanged(int volume, byte[] data) {
			}

			@Override
			public void onBeginOfSpeech() {
			}

			@Override
			public void onEndOfSpeech() {
				GCloudLog.d("convert onEndOfSpeech");
			}

			@Override
			public void onResult(RecognizerResult result, boolean isLast) {
				convertResult += getRecognizerStr(result);
				if (isLast) {
					GCloudLog.d("convert result :" + convertResult);
					// The flag is cleared before the success callback is posted, so a listener may
					// start the next run() from that callback.
					isConverting = false;
					onConvertSuccess(fileName, convertResult);
				}
			}

			@Override
			public void onError(SpeechError error) {
				// 识别发生错误时回调
				GCloudLog.d("convert error :" + error.getPlainDescription(true));
				onConvertError(fileName, error.getPlainDescription(true));
				isConverting = false;
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			}
		};

		try{

				// Runs before the recognizer is touched, so a missing file or one shorter than its
				// header is reported through the catch below.
				byte[] data = readFile(fileName);
				GCloudLog.d("writeAudio fileName :" + fileName);
				GCloudLog.d("writeAudio data length :" + data.length);
				
				// If initialize() was not called the recognizer is null, and the
				// NullPointerException thrown here is reported by the catch as a conversion error.
				speechRecognizer.startListening(recognizerListener);
				int ret = speechRecognizer.writeAudio(data, 0, data.length);
				if(ret != 0){
					speechRecognizer.stopListening();
					GCloudLog.d("writeAudio error :" + ret);
					onConvertError(fileName, "writeAudio error :" + ret);
					isConverting = false;
				}else{
					// A zero return only means the audio was accepted; the text and the busy-flag
					// reset come later through onResult or onError.
					speechRecognizer.stopListening();
					GCloudLog.d("convert voice to word end");
				}
		} catch (Exception e) {
			e.printStackTrace();

			//发送失败
			GCloudLog.d("Converter"+ "发送语音" + fileName + "失败:" + e.toString());
			onConvertError(fileName, "Converter"+ "发送语音异常:" + e.toString());
			isConverting = false;
		}
	}
	/**
	 * 
	 * @param filename 文件名
	 * @return 文件流
	 * @throws IOException 文件读取异常信息
	 */
	public byte[] readFile(String filename) throws IOException {
		InputStream in = new FileInputStream(new File(filename));   
		try {
			// The buffer size is the stream's available byte count minus the header, for example a
			// 16044-byte file gives a 16000-byte buffer. A file under 44 bytes makes the size
			// negative and throws, and the single read() call is relied on to fill the buffer.
			byte[] buffer = new byte[in.available() - 44]; 
			//最前面的44个字节是头部信息
			in.skip(44);
			in.read(buffer);
			return buffer;   
		} finally {
			in.close();   
		}
	}  

	/**
	 * 分割buffer为小片数组
	 * 
	 * @param buffer  buffer
	 * @param length  长度
	 * @param spsize  每段的大小
	 * @return 分割后数据流
	 */
	public ArrayList<byte[]> splitBuffer(byte[] buffer, int length, int spsize){   
		// Returns an empty list when spsize or length is not positive, the buffer is null or
		// shorter than length. Otherwise it cuts full chunks and one shorter tail, for example
		// length 10 with spsize 4 gives chunks of 4, 4 and 2.
		ArrayList<byte[]> array = new ArrayList<byte[]>();  
		if (spsize <= 0 || length <= 0 || buffer == null || buffer.length < length) 
			return array;  
		int size = 0;  
		while(size < length){  
			int left = length - size;  
			if (spsize < left){  
				byte[] sdata = new byte[spsize];  
				System.arraycopy(buffer, size, sdata, 0, spsize);  
				array.add(sdata);  
				size += spsize;  
			}else{  
				byte[] sdata = new byte[left];  
				System.arraycopy(buffer, size, sdata, 0, left);  
				array.add(sdata);  
				size += left;  
			}   
		}   
		return array;   
	} 

	public String getRecognizerStr(RecognizerResult results)
	{
		// The text comes from GJsonParser, and the raw JSON is parsed a second time only to read
		// the "sn" field.
		String text = GJsonParser.parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The map gets exactly one entry, so the loop returns the parsed text for this one result;
		// sn stays null if the JSON fails to parse.
		Map<String, String> resultMap = new LinkedHashMap<String, String>();
		resultMap.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : resultMap.keySet()) {
			resultBuffer.append(resultMap.get(key));
		}
		return resultBuffer.toString();
	}
}
