/*
 * Plays a recorded audio file through an Android MediaPlayer and reports start, pause, resume,
 * stop, completion and errors to an IPlayerListener on the UI thread of the context, which must be
 * an Activity. initialize() must run first to create the player and attach its error and
 * completion handlers. play() resets the player, loads the file, prepares it synchronously and
 * starts it. Two volatile flags, isPlay and isPause, track the state this class sets itself and
 * decide which of pause(), resume() and stop() act. destroy() stops and releases the player, after
 * which play() returns 0 until initialize() runs again.
 */
package com.galbevel.sdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.gcloud.voice.listener.IPlayerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class GMediaPlayer implements IPlayer {

	/**
	 * Set by play() and resume(); cleared by stop(), reset(), completion and errors. pause()
	 * leaves it true.
	 */
	private volatile boolean isPlay = false;
	private volatile boolean isPause = false;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Package-private; read by every notification helper, each of which does nothing when it is
	 * null.
	 */
	IPlayerListener listener = null;
	private Context context;

	public GMediaPlayer(Context context){
		this.context = context;
	}

	//初始化语音播放
	@Override
	public boolean initialize() {
		// Each call makes a new player without releasing one an earlier call created, so
		// initialize() is meant to run once per destroy().
		mediaPlayer = new MediaPlayer();
		if(mediaPlayer == null){
			GCloudLog.e("mediaplayer new failed");
			return false;
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				String error = "MediaPlayer Error code " + what + " and " + extra;
				GCloudLog.e(error);
				onPlayerError(error);
				isPlay = false;
				// The reset returns the player to the idle state, so the next play() can set a new
				// data source.
				mp.reset();
				return false;
			}
		});

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				GCloudLog.d("录音播放完成");
				onCompleted();
				isPlay = false;
			}
		});
		return true;
	}


	@Override
	public void destroy() {
		stop();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	//播放器内部错误
	private void onPlayerError(final String error)
	{
		// Copied to a local so the posted Runnable uses the listener that was set when the event
		// occurred; the cast below throws if the context is not an Activity.
		final IPlayerListener flistener = listener;
		if (flistener != null) {
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onError(error);
				}});
		}
	}

	//开始播放
	private void onStart()
	{
		final IPlayerListener flistener = listener;
		if (flistener != null) {
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onStart();
				}});
		}
	}

	//暂停播放
	private void onPause()
	{
		final IPlayerListener flistener = listener;
		if (flistener != null) {
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onPause();
				}});
		}
	}

	//恢复播放
	private void onResume()
	{
		final IPlayerListener flistener = listener;
		if (flistener != null) {
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onResume();
				}});
		}
	}

	//停止播放
	private void onStop()
	{
		final IPlayerListener flistener = listener;
		if (flistener != null) {
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onStop();
				}});
		}
	}

	//完成播放
	private void onCompleted()
	{
		final IPlayerListener flistener = listener;
		if (flistener != null) {
			Activity activity = (Activity)context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onCompleted();
				}});
		}
	}
	//语音播放事件监听
	@Override
	public void setListener(IPlayerListener listener)
	{
		this.listener = listener;
	}


	@Override
	protected void finalize() throws Throwable {
		// Releases the player if destroy() was never called; after destroy() the field is null and
		// nothing happens here.
		super.finalize();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}


	/******************************************************************
	 * 函数名称: play(String filename)
	 * 功能描述: 播放指定文件名的录音
	 * 参数说明:
	 * 			@filename    音频文件名
	 * 函数返回: 0 -- 播放失败
	 *         other -- 播放时长
	 *****************************************************************/
	@Override
	public int play(String filename) {
		if (mediaPlayer == null) {
			GCloudLog.e("mediaplayer is not create");
			return 0;
		}
		
		GCloudLog.d("reset mediaplayer");
		// MediaPlayer only accepts setDataSource() in the idle state, so the reset lets play() be
		// called while another file is playing, paused or finished.
		mediaPlayer.reset();
		isPause = false;
		isPlay = false;
		
		FileInputStream fis = null;
		int duration = 0;
		try {
			File file = new File(filename);
			fis = new FileInputStream(file);
			// The player is given the file descriptor, and the stream is closed in finally only
			// after prepare() and start() have run.
			mediaPlayer.setDataSource(fis.getFD());
			mediaPlayer.prepare();
			GCloudLog.d("prepare mediaplayer ok");
			// Duration is in milliseconds. If an exception comes before this line the method
			// returns 0. If it comes after, for example from start(), the error is reported and
			// the duration is still returned.
			duration = mediaPlayer.getDuration();
			mediaPlayer.start();
			GCloudLog.d("start mediaplayer ok");
			isPlay = true;
			onStart();
			return duration;
		} catch (Exception e) {
			onPlayerError(e.toString());
			return duration;
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					GCloudLog.e("mediaPlayer 文件读取流关闭异常！");
				}
			}
		}
	}


	/******************************************************************
	 * 函数名称: pause()
	 * 功能描述: 暂停
	 * 参数说明: 无
	 * 函数返回: false -- 失败
	 *         true -- 成功
	 *****************************************************************/
	@Override
	public boolean pause() {
		// Requires the isPlay flag, not the player's own state, so a pause after playback
		// completes returns false because completion clears isPlay.
		if ((mediaPlayer != null) && isPlay) {
			isPause = true;
			mediaPlayer.pause();
			GCloudLog.d("pause mediaplayer");
			onPause();
			return true;
		} else {
			return false;
		}
	}

	/******************************************************************
	 * 函数名称: resume()
	 * 功能描述: 恢复播放
	 * 参数说明: 无
	 * 函数返回: 是否恢复成功
	 *****************************************************************/
	@Override
	public boolean resume() {
		// Only acts after a successful pause(); after stop() or play() isPause is false and this
		// returns false.
		if ((mediaPlayer != null) && isPause) {
			mediaPlayer.start();
			GCloudLog.d("resume mediaplayer");
			isPlay = true;
			isPause = false;
			onResume();
			return true;
		}else {
			return false;
		}
	}

	/******************************************************************
	 * 函数名称: stop()
	 * 功能描述: 停止播放
	 * 参数说明: 无
	 * 函数返回: 是否停止成功
	 *****************************************************************/
	@Override
	public boolean stop() {
		// Acts when playing or paused; the reset after stop() returns the player to idle as play()
		// expects.
		if ((mediaPlayer != null) && (isPlay || isPause)) {
			isPlay = false;
			isPause = false;
			mediaPlayer.stop();
			GCloudLog.d("stop mediaplayer");
			mediaPlayer.reset();
			onStop();
			return true;
		} else {
			return false;
		}
	}

	/******************************************************************
	 * 函数名称: reset()
	 * 功能描述: 重置播放器
	 * 参数说明: 无
	 * 函数返回: 是否重置成功
	 *****************************************************************/
	@Override
	public boolean reset() {
		// Unlike stop(), this clears the flags without notifying the listener.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			isPause = false;
			isPlay = false;
			GCloudLog.d("reset mediaplayer success");
			return true;
		} else {
			return false;
		}
	}

	/******************************************************************
	 * 函数名称: setVolume()
	 * 功能描述: 设置音量
	 * 参数说明: 左右音量
	 * 函数返回: 无
	 *****************************************************************/
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	/******************************************************************
	 * 函数名称: getPlayPosition()
	 * 功能描述: 获取当前语音播放位置
	 * 参数说明: 无
	 * 函数返回: 当前播放位置，播放器不存在时为-1
	 *****************************************************************/
	@Override
	public int getPlayPosition() {
		// Returns -1 only when no player exists; after a reset the player's own value is returned.
		int currentPosition = -1;
		if (mediaPlayer != null) {
			currentPosition = mediaPlayer.getCurrentPosition();
		}else{
			GCloudLog.w("getCurrentPosition mediaPlayer is null");
		}
		return currentPosition;
	}

	/******************************************************************
	 * 函数名称: isPause()
	 * 功能描述: 是否处于暂停状态
	 * 参数说明: 无
	 * 函数返回: 是否暂停
	 *****************************************************************/
	@Override
	public boolean isPause() {
		return isPause;
	}

	/******************************************************************
	 * 函数名称: isPlaying()
	 * 功能描述: 是否正在播放
	 * 参数说明: 无
	 * 函数返回: 是否正在播放
	 *****************************************************************/
	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			// Asks the player directly, so this can be false while the isPlay flag is still true,
			// for example when paused.
			return mediaPlayer.isPlaying();
		}else{
			GCloudLog.w("isPlaying mediaPlayer is null");
			return false;
		}
	}

}
