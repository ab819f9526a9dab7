/*
 * Voice module on top of GCloud that ties a recorder, a player and an optional speech-to-text
 * converter to one voice directory and forwards app calls to them. initialize must succeed first:
 * it runs the base initialize, gets the AudioManager, picks GCLOUD_DIR, builds the player and a
 * GAudioRecorder saving there, and registers an upload hook that renames uploaded files after
 * their URL. Playback and conversion then find files in GCLOUD_DIR by base name, so a recording,
 * its uploaded name and its WAV copy are matched through file names. Conversion and cache trimming
 * run on the inherited threadPool.
 */
package com.galbevel.sdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder.AudioSource;
import android.os.Environment;

import com.galbevel.sdk.gcloud.GCloud;
import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.gcloud.voice.listener.IConverterListener;
import com.galbevel.sdk.gcloud.voice.listener.IPlayerListener;
import com.galbevel.sdk.gcloud.voice.listener.IRecorderListener;
import com.galbevel.sdk.utils.GFileUtils;
import com.galbevel.sdk.utils.GSortUtils;

import java.io.File;

/**
 * 语音模块
 */
public class GVoice extends GCloud {
	
	/** 录音机 */
	IRecorder recorder;
	
	/** 播放器 */
	IPlayer player;
	
	
	/** 语音转文字 */
	IConverter converter;
	/**
	 * App listener; it may be null, and every forwarding path checks it first.
	 */
	IConverterListener converterListener = null;
	/**
	 * convertVoiceToWords replaces this with a listener that reports the caller's own file
	 * argument instead of the WAV path.
	 */
	IConverterListener hookedConverterListener = new IConverterListener(){

		@Override
		public void onError(String file, String error) {
			if (converterListener != null)
				converterListener.onError(file, error);
		}

		@Override
		public void onSuccess(String file, String words) {
			if (converterListener != null)
				converterListener.onSuccess(file, words);
		}
	};

	/** 用于清理缓存 */
	static boolean isClearingOld = false;
	/**
	 * Stays null when createDir fails and the data-directory fallback is used; clearOldAudioFiles
	 * then does nothing.
	 */
	File voiceDirFile;
	
	
	/** 语音转文字 是否开启 */
	boolean isVoice2WordOpen = false;
	
	/**
	 * volume holds the music volume to restore after solo recording; isRecordSolo tells whether it
	 * is currently muted.
	 */
	AudioManager audioManager;
	int volume = 0;
	boolean isRecordSolo = false;
	
	@Override
	public boolean initialize(Context con, int GID, int ZID, long UID, String appName, String appVer) {

		GCloudLog.d("------------开始初始化语音SDK------------");
		boolean ret = super.initialize(con, GID, ZID, UID, appName, appVer);
		if(!ret) return false;
		
		// Without an AudioManager, initialize fails before any directory or device is set up.
		audioManager = (AudioManager) con.getSystemService(Context.AUDIO_SERVICE);
		if(audioManager == null){
			GCloudLog.d("获取系统服务失败: audioManager is null");
			return false;
		}
		
		
		GCloudLog.d("初始化语音文件目录...");
		// createDir returns null on failure, which selects the fallback path below.
		GCLOUD_DIR = createDir("Voice");
		if (GCLOUD_DIR != null) {
			voiceDirFile = new File(GCLOUD_DIR);
		} else {

			// 录音文件保存在系统目录中
			GCLOUD_DIR = Environment.getDataDirectory().getAbsolutePath()
					+ "/GCloud/Voice/";

			GCloudLog.d("语音文件目录创建失败，使用默认目录:" + GCLOUD_DIR);
		}
		GCloudLog.d("初始化语音文件目录完成");
		
		
		// 初始化播放器
		GCloudLog.d("初始化播放器...");
		player = new GMediaPlayer(context);
		if (player.initialize()) {
			GCloudLog.d("初始化播放器完成");
		} else
			GCloudLog.e("播放器初始化失败!");
		
		
		GCloudLog.d("初始化录音设备...");
		// 8 kHz mono 16-bit PCM from the microphone; the save path is set only when initialize
		// succeeds, but recorder stays non-null either way.
		recorder = new GAudioRecorder(context);
		// 使用直接录音
		if (recorder.initialize(AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)) {
			recorder.setSavePath(GCLOUD_DIR);
			GCloudLog.d("初始化录音设备完成");
		} else
			GCloudLog.e("播放器初始化失败!");

		// hook various listeners
		HookedUploadListener hookupload = new HookedUploadListener() {
			// Renames the uploaded AMR to the URL's base name and copies its WAV under the same
			// name, so playVoice(url) and convertVoiceToWords(url) find them; file ".../1000.amr"
			// with url ".../abc.amr" gives ".../abc.amr" and ".../abc.wav", and "1000.wav" stays
			// in place.
			@Override
			public void onSuccess(String file, String url) {
				String filename = GFileUtils.getFileNameWithoutExtension(file);
				String recordFile = GCLOUD_DIR + filename + ".wav";
				String urlFileName = GFileUtils.getFileNameWithoutExtension(url);
				String newCompressedFile = GCLOUD_DIR + urlFileName + ".amr";
				GFileUtils.renameFile(file, newCompressedFile);

				GCloudLog.d("renameFile " + file + " to "
						+ newCompressedFile);

				String newRecordFile = GCLOUD_DIR + urlFileName + ".wav";
				GFileUtils.copyFile(recordFile, newRecordFile); 
				GCloudLog.d("copyFile " + recordFile + " to "
						+ newRecordFile);
			}
		};

		registerHookedUploadListener(hookupload);
		
		// Initial snapshot; setRecordSolo(true) takes a new one before muting.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		return true;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (recorder != null) {
			recorder.destroy();
			recorder = null;
		}
		if (player != null) {
			player.destroy();
			player = null;
		}
		if (converter != null) {
			converter.destroy();
			converter = null;
		}
		// Runs before audioManager is cleared, so a muted music volume is restored.
		setRecordSolo(false);
		audioManager = null;
		voiceDirFile = null;
		converterListener = null;
		isVoice2WordOpen = false;
	}

	/**
	 * 开启语音转文字
	 * @param strappid 
	 */
	public void enableVoiceToWord(String strappid) {
		// The flag is set whatever the converter's initialize returns.
		isVoice2WordOpen = true;
		GCloudLog.d("初始化语音转文字...");
		converter = new GIflytekConverter(context, strappid);
		if (converter.initialize()) {
			GCloudLog.d("初始化语音转文字完成");
		} else
			GCloudLog.e("语音转文字初始化失败!");
	}

	/**
	 * 设置最大录音时间(单位:秒), 默认60秒
	 */
	public void setRecordMaxTime(float maxtime)
	{
		// recorder is used directly, so these setters need initialize first.
		recorder.setMaxTime(maxtime);
	}
	
	/**
	 * 设置最小录音时间(单位:秒), 默认0.5秒
	 */
	public void setRecordMinTime(float mintime)
	{
		recorder.setMinTime(mintime);
	}
	
	/**
	 * 设置播放音量
	 */
	public void setPlayVolume(float volume)
	{
		if(player != null)
			player.setVolume(volume, volume);
	}
	
	/**
	 * 设置录音时,播放背景音乐的音量为0,
	 * 注意: 在调用重置参数时务必调用这个函数,
	 * 重置参数后确保背景音乐继续正常不能被调用者关掉
	 */
	public void setRecordSolo(boolean flag){
		// Does nothing before initialize or after destroy.
		if(audioManager == null) return;
		if(flag){
			// The guard keeps a second true call from saving the already muted 0 as the value to
			// restore; volume 7 is saved, set to 0, and a later false call sets 7 back.
			if(!isRecordSolo){
				//缓存当前音量,方便停止录音后回复音量
				volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				GCloudLog.d("setRecordSolo true volume is "+volume);
				//为0的话即能将游戏音量完全屏蔽掉,不会干扰录音,又能不影响原常规音量设置时的播放效果
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				isRecordSolo = true;
			}
		}else{
			if(isRecordSolo){
			    GCloudLog.d("setRecordSolo false volume is "+volume);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				isRecordSolo = false;
			}
		}
	}
	
	
	public void setRecorderListener(IRecorderListener listener)
	{
		if (recorder != null)
			recorder.setListener(listener);
	}

	public void setPlayerListener(IPlayerListener listener) 
	{
		if (player != null)
			player.setListener(listener);
	}
	
	public void setConverterListener(IConverterListener listener) 
	{
		// The listener is stored only after enableVoiceToWord has created a converter.
		if (converter != null)
			converterListener = listener;
	}
	
	public void setVoiceLanguage(String language) 
	{
		if(converter != null)
			converter.setVoiceLanguage(language);
	}
	
	/**
	 * 获取当前播放位置
	 * @return 播放器不可用时返回-1
	 */
	public int getCurrentPlayPosition()
	{
		// player is null before initialize and after destroy.
		return player != null ? player.getPlayPosition() : -1;
	}
	
	/**
	 * 是否暂停播放
	 * @return
	 */
	public boolean isVoicePause()
	{
		return player != null ? player.isPause() : false;
	}
	
	/**
	 * 是否正在播放
	 * @return
	 */
	public boolean isVoicePlaying()
	{
		return player != null ? player.isPlaying() : false;
	}
	
	/**
	 * 继续播放当前语音
	 */
	public void resumeVoice()
	{
		if(player != null)
			player.resume();
	}
	
	/**
	 * 暂停正在播放语音
	 */
	public void pauseVoice()
	{
		if(player != null)
			player.pause();
	}

	/**
	 * 停止播放
	 */
	public void stopVoice()
	{
		if(player != null)
			player.stop();
	}
	
	/**
	 * 当前是否正在录音
	 * @return 
	 */
	public boolean isRecording() 
	{
		return recorder != null ? recorder.isRecording() : false;
	}

	/**
	 * 开始录音
	 * @return 是否录音启动成功
	 */
	public boolean startRecord() 
	{
		boolean result = false;
		if(recorder == null)
		{
			GCloudLog.e("录音设备未初始化.");
		}
		else
		{
			// 若之前已经录音了，直接停止
			if (recorder.isRecording()) {
				// Stopping the earlier recording may deliver its own onStop or onError after this
				// start.
				recorder.stop();
				GCloudLog.d("已停止上次录音");
			}
			
			// reset replaces the device so the next startRecord gets a fresh one.
			if (!recorder.start()) {
				GCloudLog.e("error occur, try to reset recorder");
				recorder.reset();
			} else {
				GCloudLog.d("录音开始");
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * 停止录音
	 * @return 是否成功启动转换为amr
	 */
	public boolean stopRecord() 
	{
		boolean result = false;
		if(recorder == null)
		{
			GCloudLog.e("录音设备还没有初始化.");
		}
		else
		{
			// True means the recording was long enough and its conversion was queued, for the
			// recorder shown in this package.
			result = recorder.stop();
		}

		return result;
	}

	/**
	 * 取消录音
	 */
	public void cancelRecord() 
	{
		if(recorder == null)
		{
			GCloudLog.e("录音设备还没有初始化.");
		}
		else
		{
			// cancel runs even when nothing is recording, deleting leftover working files.
			if(!recorder.isRecording())
				GCloudLog.w("当前没有设备正在录音.");
			else
				recorder.stop();

			recorder.cancel();
		}
	}

	/**
	 * 播放语音
	 * @param url : 录音路径
	 * @return 操作的唯一ID
	 */
	public int playVoice(String url)
	{
		int play = 0;

		// Only the URL's file name is used, looked up in GCLOUD_DIR; 0 is returned when the file
		// is missing, otherwise whatever player.play returns.
		String file = GCLOUD_DIR + GFileUtils.getFileName(url);
		if (GFileUtils.isFileExist(file)) {
			GCloudLog.d("录音文件的位置为：" + file);
			GCloudLog.d("录音文件的大小为："	+ GFileUtils.FormetFileSize(GFileUtils.getFileSize(file)));
			play = player.play(file);
		}

		return play;
	}

	/**
	 * 语音转文字（转换结果以IConverterListener为准）
	 * @param file
	 */
	public boolean convertVoiceToWords(String file)
	{
		// Errors are posted to the UI thread, so context must be an Activity.
		if (!isVoice2WordOpen) {
			GCloudLog.d("没有开启语音转文字");
			final String sfile = file;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (converterListener != null)
						converterListener.onError(sfile, "没有开启语音转文字");
				}
			});
			return false;
		}

		final String keyfile = file;
		// For a url ".../abc.amr" the file converted is GCLOUD_DIR + "abc.wav", the copy made by
		// the upload hook.
		String convertfile = GCLOUD_DIR + GFileUtils.getFileNameWithoutExtension(file) + ".wav";
		
		if (GFileUtils.isFileExist(convertfile)) {
			GCloudLog.d("convertVoiceToWords start convert file="+convertfile);
			hookedConverterListener = new IConverterListener(){
				@Override
				public void onError(String file, String error) 
				{
					if (converterListener != null)
						converterListener.onError(keyfile, error);
					
				}

				@Override
				public void onSuccess(String file, String words) 
				{
					if (converterListener != null)
						converterListener.onSuccess(keyfile, words);
					
				}
			};
			// The converter is queued as a Runnable after convert and setListener, so its object
			// must also implement Runnable.
			converter.convert(convertfile);
			converter.setListener(hookedConverterListener);
			threadPool.execute((Runnable) converter);
		} else {
			GCloudLog.d("语音文件不存在");
			final String sfile = file;
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (converterListener != null)
						converterListener.onError(sfile, "语音文件不存在");
				}
			});
			return false;
		}
		
		return true;
	}
	
	/**
	 * 清理旧的语音文件
	 */
	public void clearOldAudioFiles()
	{
		// 仅清理录音目录的文件
		if(threadPool != null && !isClearingOld)
		{
			// Static flag, so only one trim is queued at a time across instances; every exit of
			// the task clears it.
			isClearingOld = true;
			
			threadPool.execute(new Runnable()
			{
				@Override
				public void run() 
				{
					// 若当前目录还未构建，直接返回
					if(voiceDirFile == null)
					{
						isClearingOld = false;
						return;
					}
					
					try
					{
						// A null list, such as when the directory cannot be read, leaves dirlength
						// at 0 and skips trimming.
						File[] flist = voiceDirFile.listFiles();
						long dirlength = 0;
						int i = 0;
						if(flist != null)
						{
							for(i=0;i<flist.length;++i)
								dirlength += flist[i].length();
							GCloudLog.d("clearOldAudioFiles录音目录的位置为：" + voiceDirFile.getAbsolutePath());
							GCloudLog.d("录音目录的大小为：" + GFileUtils.FormetFileSize(dirlength)+",文件数量："+flist.length);
						}
						

						// Above 5 MB (5 * 1024 * 1024 bytes), files are deleted in the order
						// bubbleSort leaves them until the total drops strictly below 5 MB; 6 MB
						// of 0.5 MB files loses three, as 5.5 and 5.0 MB do not break the loop.
						if(dirlength > 1024 * 1024 * 5)
						{
							GSortUtils.bubbleSort(flist);
							for(i=0;i<flist.length;++i)
							{
								dirlength -= flist[i].length();
								flist[i].delete();
								
								if(dirlength < 1024 * 1024 * 5)
									break;
								Thread.sleep(1);
							}
							GCloudLog.d("clearOldAudioFiles结束，剩余大小："+dirlength);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						GCloudLog.e("clearOldVoiceFiles Error");
					}
					
					isClearingOld = false;
				}
			});
		}
	}
	
	/**
	 * 清空所有录音文件
	 */
	public void clearAllAudioFile()
	{
		deleteAllGCloudFile();
	}
	
}
