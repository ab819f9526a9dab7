/*
 * Records microphone audio with Android's MediaRecorder as AMR-NB in a 3GP container, then
 * converts it to WAV on a background task and renames both files to a timestamped name under the
 * save path. initialize creates the recorder and the Timer, and setSavePath builds the working
 * file paths; start needs both before it runs. While recording, one Timer task adds up elapsed
 * time every 10 ms, reports the time left and stops at the maximum, and a second task polls the
 * peak level. Every listener callback is posted to the UI thread, so the context must be an
 * Activity.
 */
package com.galbevel.sdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.galbevel.sdk.codec.GAudioCodecConverter;
import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.gcloud.voice.listener.IRecorderListener;
import com.galbevel.sdk.utils.GFileUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音机封装-录高品音
 */
public class GMediaRecorder implements IRecorder {
	
	/**
	 * Fixed working names that setSavePath joins to the save path; start deletes both before
	 * recording, and a successful stop renames them away.
	 */
	public static final String REC_NAME = "RecordVoice.wav";
	public static final String COM_NAME = "RecordVoice.amr";
	
	public static final String REC_EXT = ".wav";
	public static final String COM_EXT = ".amr";

	/**
	 * Milliseconds used both as the first delay and as the period of the volume task.
	 */
	public static final int VOLUME_INTERVAL = 150;
	
	private TimerTask soundMeterTimerTask;
	
	/**
	 * isRecording checks only for RECORDING, which start sets and stop replaces with STOPPED.
	 */
	public enum State {
		INITIALIZING, READY, RECORDING, ERROR, STOPPED
	};

	private Context context;
	private MediaRecorder mRecorder = null;

	/** 录音时间 */
	private double time;
	/** 录音时长回调间隔 */
	private TimerTask timerTask;
	/**
	 * One Timer thread runs both periodic tasks; start schedules on it, so initialize must run
	 * first.
	 */
	private Timer timer;
	private State state;
	/**
	 * Passed to setAudioSource on every start.
	 */
	private int aSource;
	/** 录音回调 */
	private IRecorderListener listener = null;
	/** 最短录音时间限制,单位(秒) */
	private double minTime = 0.5;
	/** 最大录音时间限制，单位(秒) */
	private double maxTime = 60;

	/** wav录音文件全路径 */
	public String REC_FILE;
	/** 压缩录音文件：amr全路径 */
	public String COM_FILE;

	private String savePath = null;
	
	public GMediaRecorder(Context con)
	{
		context = con;
	}
	
	/**
	 * The recorder and Timer are created here and true is returned without probing the device.
	 */
	@Override
	public boolean initialize(int audioSource, int sampleRate,
			int channelConfig, int audioFormat) {
		aSource = audioSource;
		mRecorder = new MediaRecorder();
		timer = new Timer();	// 定时器原理实现录音时间的累加和回调
		return true;
	}

	/**
	 * After this, mRecorder and timer are null, so start cannot be called again until initialize
	 * runs.
	 */
	@Override
	public void destroy() {
		if (null != mRecorder) {
			mRecorder.release();
			mRecorder = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (soundMeterTimerTask != null) {
			soundMeterTimerTask.cancel();
			soundMeterTimerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * The listener is copied to a final local so the posted Runnable calls the one set when it was
	 * posted, even if setListener changes it before the UI thread runs; the same pattern repeats
	 * in each callback helper below.
	 */
	private void onStart()
	{
		final IRecorderListener flistener = listener;
		if (flistener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onStart();
				}
			});
		}
	}
	
	private void onStop(final float recordTime, final String file) {
		final IRecorderListener flistener = listener;
		if (flistener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onStop(recordTime, file);
				}
			});
		}
	}

	private void onError(final String error) {
		final IRecorderListener flistener = listener;
		if (flistener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onError(error);
				}
			});
		}
	}

	private void onTimeRemain(final float time) {
		final IRecorderListener flistener = listener;
		if (flistener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onTimeRemain(time);
				}
			});
		}
	}

	private void onTimeUp() {
		final IRecorderListener flistener = listener;
		if (flistener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onTimeUp();
				}
			});
		}
	}

	private void onVolume(final double amplitude) {
		final IRecorderListener flistener = listener;
		if (flistener != null) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onVolume(amplitude);
				}
			});
		}
	}
	
	@Override
	public boolean start() {
		// Clears files left by an earlier recording that was too short or cancelled.
		GFileUtils.deleteFile(REC_FILE);
		GFileUtils.deleteFile(COM_FILE);
		// 初始化录音设备
		mRecorder.setAudioSource(aSource);
		// Source, output format, then output file and encoder must all be set before prepare, as
		// MediaRecorder requires.
		mRecorder
				.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 输出格式
		mRecorder.setOutputFile(COM_FILE);
		
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try 
		{
			// On failure the caller gets false and the listener gets onError; state is not set to
			// RECORDING.
			mRecorder.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			GCloudLog.e("prepare() failed");
			onError("prepare() failed");
			return false;
		}
		mRecorder.start();
		onStart();
			
		// Each 10 ms tick adds 0.01 s to time and accTime; roughly every tenth of a second
		// onTimeRemain gets maxTime - time, such as about 59.9 after the first 0.1 s at the 60 s
		// default, and 0.1 is taken off accTime so the remainder carries over.
		timerTask = new TimerTask() {
			boolean isTimeUp = false;
			double accTime = 0d;

			@Override
			public void run() {
				// isTimeUp keeps later ticks from firing onTimeUp again before stop cancels this
				// task.
				if (isTimeUp || !isRecording())
					return;
				time += 0.01f;
				accTime += 0.01f;
				// At the limit the remaining time (zero or slightly below) is reported, then
				// onTimeUp, then stop runs on the Timer thread.
				if (time >= maxTime) {
					isTimeUp = true;
					onTimeRemain((float) (maxTime - time));
					onTimeUp();
					stop();
				} else {
					if (accTime >= 0.1f) {
						onTimeRemain((float) (maxTime - time));
						accTime -= 0.1f;
					}
				}
			}
		};
		
		soundMeterTimerTask = new TimerTask(){
			
			@Override
			public void run() {
				// Polls only while recording; ticks queued after stop are ignored.
				if(isRecording())
				{
					double recordVolume = getAmplitude();
		            onVolume(recordVolume);
				}
			}
        	
        };
        
        // Time ticks start at once, while the volume poll waits one VOLUME_INTERVAL first.
        timer.schedule(timerTask, 0, 10);   // 定时器
        timer.schedule(soundMeterTimerTask, VOLUME_INTERVAL, VOLUME_INTERVAL);
        GCloudLog.d("start record success");
        // Set after scheduling, so ticks that run before this line return early and add no time.
        state = State.RECORDING;
        return true;
	}

	@Override
	public synchronized boolean stop() {
		boolean result = false;
		// Only a running recording is stopped: the time-up tick may have stopped it already, on the
		// Timer thread, and stop is synchronized so the two cannot both get past this check.
		if (!isRecording())
			return false;
		state = State.STOPPED;
		GCloudLog.d("set record state to stop thread id:" + Thread.currentThread().getId());
		// Captured before clearTimerTask, which sets time back to 0.
		final float recordtime = (float) time;
		clearTimerTask();
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// Thrown when no valid audio came in yet, as for a recording stopped at once; the
			// recording is then too short or fails to convert below.
			GCloudLog.e("stop() failed");
		}
		// A recording below minTime, such as 0.3 s against the 0.5 s default, reports an error and
		// returns false; only REC_FILE is deleted here, and start deletes both working files
		// before the next run.
		if (recordtime < minTime) {
			GCloudLog.d("录音时间过短");
			if (!GFileUtils.deleteFile(REC_FILE)) {
				GCloudLog.e("删除wav录音文件失败");
			}
			onError("录音时间过短");
		} else {
			// stop returns true once this task is queued; the outcome reaches the listener later
			// as onStop or onError.
			AsyncTask<Object, Object, Object> astask = new AsyncTask<Object, Object, Object>()
			{
				@Override  
			    protected Object doInBackground(Object... params) 
			    {  
					// convertAmrToWav reads the AMR output and writes REC_FILE; on success both
					// files share one timestamp base, so the pair can be matched by name.
					if (GAudioCodecConverter.convertAmrToWav(COM_FILE,REC_FILE)) 
					{		
						// 保存一份副本(时间戳命名)						
						long timestamp = System.currentTimeMillis();
						// savePath is used as a prefix with no separator added, so it needs a
						// trailing slash; a path of ".../Voice/" and time 1000 gives
						// ".../Voice/1000.amr".
						String timestamppath = savePath+timestamp;
						String tsrecordfile = timestamppath+".wav";
						String tscompressedfile = timestamppath+".amr";
						
						// Renaming frees the fixed working names for the next recording; onStop
						// receives the AMR path.
						GFileUtils.renameFile(COM_FILE, tscompressedfile);
						GFileUtils.renameFile(REC_FILE, tsrecordfile);
						
						onStop(recordtime, tscompressedfile);		
					} else {
						GCloudLog.e("wav转换amr失败");
						GFileUtils.deleteFile(REC_FILE);
						GFileUtils.deleteFile(COM_FILE);
						onError("wav转换amr失败");
					}
					return null;  
			    } 
				
				@Override  
			    protected void onPreExecute() {  
			        super.onPreExecute();  
			    }  
				
				@Override  
			    protected void onPostExecute(Object result) {  
			        super.onPostExecute(result);  
			    }          
			    
			    @Override  
			    protected void onProgressUpdate(Object... values) {  
			        super.onProgressUpdate(values);  
			    }
			};
			
			astask.execute(null, null);
			
			result = true;
		}
		return result;
	}
	
	/**
	 * purge drops the cancelled tasks from the Timer queue while the Timer stays usable for the
	 * next start.
	 */
	private void clearTimerTask()
	{
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (soundMeterTimerTask != null) {
			soundMeterTimerTask.cancel();
			soundMeterTimerTask = null;
		}
		// 清除状态
		timer.purge();
		time = 0;
	}

	/**
	 * Gives start a fresh MediaRecorder after a failure; the timers and file paths are left as
	 * they are.
	 */
	@Override
	public boolean reset() {
		if (mRecorder != null)
			mRecorder.release();
		mRecorder = new MediaRecorder();
		state = State.INITIALIZING;
		GCloudLog.d("AudioRecord reset success!");
		return true;
	}

	@Override
	public void cancel() {
		// 删除录音文件
		GFileUtils.deleteFile(REC_FILE);
		GFileUtils.deleteFile(COM_FILE);
	}

	/**
	 * getMaxAmplitude gives the peak since its last call, so each poll covers about one
	 * VOLUME_INTERVAL; dividing by 32768 maps the 16-bit peak into [0, 1), so 16384 gives 0.5.
	 */
	@Override
	public double getAmplitude() {
		int amplitude = mRecorder.getMaxAmplitude();
		GCloudLog.d("getMaxAmplitude is " + amplitude);
		// 反馈音量[0.0~1.0)
		return amplitude / 32768d;
	}

	@Override
	public boolean isRecording() {
		return state == State.RECORDING;
	}

	/**
	 * A path of "/sd/Voice/" gives "/sd/Voice/RecordVoice.amr" for COM_FILE.
	 */
	@Override
	public void setSavePath(String path) {
		savePath = path;
		REC_FILE = savePath + REC_NAME;
		COM_FILE = savePath + COM_NAME;
	}

	/**
	 * The tick reads maxTime on every run, so a change takes effect during a recording.
	 */
	@Override
	public void setMaxTime(float t) {
		maxTime = t;
	}

	@Override
	public void setMinTime(float t) {
		minTime = t;
	}

	@Override
	public void setListener(IRecorderListener listener) {
		this.listener = listener;
	}
}
