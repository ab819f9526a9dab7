package com.galbevel.sdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.media.AmrInputStream;
import android.media.AudioFormat;
import android.media.AudioRecord;

import com.galbevel.sdk.gcloud.GCloudLog;
import com.galbevel.sdk.gcloud.voice.listener.IRecorderListener;
import com.galbevel.sdk.utils.GFileUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records PCM audio into a WAV file and converts it to AMR while recording.
 */
public class GAudioRecorder implements IRecorder
{
	public String REC_FILE;
	public String COM_FILE;
	private static final int SAMPLES_PER_FRAME = 160;
	private static final int TIMER_INTERVAL = 400;// 400ms
	public static final int VOLUME_INTERVAL = 100; // 100ms
	public static final String REC_NAME = "RecordVoice.wav";
	public static final String REC_EXT = ".wav";
	public static final String COM_NAME = "RecordVoice.amr";
	public static final String COM_EXT = ".amr";
	private Context context;

	public enum State
	{INITIALIZING, READY, RECORDING, ERROR, STOPPED}

	private InputStream wavInStream;
	private AmrInputStream amrStream;

	private int sRate;
	private int aSource;

	private int aFormat;
	private int aChannelConfig;

	private State state;
	private AudioRecord audioRecorder = null;

	private short bSamples;
	private short nChannels;

	private int bytesPerMs;
	private int bufferSize;
	private int amrDataSize;
	private int wavDataSize;

	private RandomAccessFile wavWriter;
	private RandomAccessFile amrWriter;
	private Timer timer;
	private TimerTask timerTask;

	private short[] buffer;
	private int framePeriod;

	// Peak amplitude since the last read
	private int cAmplitude = 0;

	// Recorded file path
	private String savePath = null;

	private IRecorderListener listener = null;

	private double time;
	private double minTime = 0.5;
	private double maxTime = 60;

	private final Object mRecordingLock = new Object();

	public GAudioRecorder(Context con){
		context = con;
	}
	// Write PCM data to the WAV file and convert it to AMR
	private void writeFile(byte[] buff)
	{
		try
        {
            if (wavWriter != null)
            {
                long writeStart = System.currentTimeMillis();
                wavWriter.write(buff);
                wavDataSize += buff.length;
                GCloudLog.d("wavDataSize is" + wavDataSize);
                GCloudLog.d("buff.length is" + buff.length);
                if (amrWriter != null)
                {
                    long convertStart = System.currentTimeMillis();
                    byte[] amrFrame = new byte[32];
                    // One AMR frame is produced per 320 PCM bytes (160 16-bit samples), so a
                    // 640-byte buffer yields two frames of at most 32 bytes each. AmrInputStream
                    // reads ahead to the end of its input and takes that as the end of the
                    // stream, and a read may give nothing while the encoder works, so each
                    // buffer gets a stream of its own, read to its end.
                    amrStream = new AmrInputStream(new ByteArrayInputStream(buff));
                    int count = buff.length / 320;
                    GCloudLog.d("count is" + count);
                    int len;
                    while ((len = amrStream.read(amrFrame)) != -1)
                    {
                        if (len > 0)
                        {
                            amrWriter.write(amrFrame, 0, len);
                            amrDataSize += len;
                            GCloudLog.d("amr read data length:" + len + " thread id:" + Thread.currentThread()
                                    .getId());
                        }
                    }
                    amrStream.close();
                    GCloudLog.d("amrDataSize is" + amrDataSize);
                    GCloudLog.d("语音转换耗时：" + (System.currentTimeMillis() - convertStart));
                }
                GCloudLog.d("writeFile耗时：" + (System.currentTimeMillis() - writeStart));
            }
		}
		catch (IOException e)
		{
		 	GCloudLog.e("IOException occured when writeFile, recording is aborted");
			onError("IOException occured when writeFile, recording is aborted");
			e.printStackTrace();
			// An I/O failure ends the whole recording rather than leaving the two files out of
			// step.
			stop();
		}
	}

	private void onStart()
	{
		if (listener != null){
			// The listener is copied so a later setListener call cannot change the target of an
			// already posted callback.
			final IRecorderListener flistener = listener;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onStart();
				}
			});
		}

	}

	private void onStop(final float recordTime, final String file)
	{
		if (listener != null){
			final IRecorderListener flistener = listener;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onStop(recordTime,file);
				}
			});
		}

	}

	private void onError(final String error)
	{
		if (listener != null){
			final IRecorderListener flistener = listener;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onError(error);
				}
			});
		}
	}

	private void onTimeRemain(final float time)
	{
		if (listener != null){
			final IRecorderListener flistener = listener;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onTimeRemain(time);
				}
			});
		}

	}

	private void onTimeUp()
	{
		if (listener != null){
			final IRecorderListener flistener = listener;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onTimeUp();
				}
			});
		}
	}

	private void onVolume(final double amplitude)
	{
		if (listener != null){
			final IRecorderListener flistener = listener;
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					flistener.onVolume(amplitude);
				}
			});
		}
	}

	@Override
	public void setMaxTime(float t) {
		maxTime = t;
	}

	@Override
	public void setMinTime(float t) {
		minTime = t;
	}

	@Override
	public void setSavePath(String path) {
		savePath = path;
		// The path is joined directly, so it must end with a separator to place the files inside
		// that folder.
		REC_FILE = savePath + REC_NAME;
		COM_FILE = savePath + COM_NAME;

	}

	/**
	 *
	 * Initializes the recorder and computes a suitable buffer size
	 *
	 * @param audioSource Audio source
	 * @param sampleRate sample rate
	 * @param channelConfig Channel configuration
	 * @param audioFormat Audio format
	 * @return true if initialized，false not
	 */
	public boolean initialize(int audioSource, int sampleRate, int channelConfig, int audioFormat)
	{
		sRate = sampleRate;
		aSource = audioSource;
		aFormat = audioFormat;
		aChannelConfig = channelConfig;

		if (aFormat == AudioFormat.ENCODING_PCM_16BIT)
		{
			bSamples = 16;
		}
		else
		{
			bSamples = 8;
		}

		if (aChannelConfig == AudioFormat.CHANNEL_IN_MONO)
		{
			nChannels = 1;
		}
		else
		{
			// CHANNEL_CONFIGURATION_STEREO
			nChannels = 2;
		}

		// For 8000 Hz 16-bit mono audio this is 8000*16*1/8/1000 = 16 bytes per millisecond.
		bytesPerMs =  sRate * bSamples * nChannels / 8 / 1000;
		GCloudLog.d("AudioRecord bytesPerMs is " + bytesPerMs);

		// Samples per 400 ms timer period, e.g. 8000*400/1000 = 3200.
		framePeriod = sRate * TIMER_INTERVAL / 1000;

		// For 8000 Hz mono 16-bit this is 3200*2*16*1/8 = 12800 bytes, twice one period of audio.
		bufferSize = framePeriod * 2 * bSamples * nChannels / 8;

		int minbuffersize = AudioRecord.getMinBufferSize(sRate, aChannelConfig, aFormat);
		GCloudLog.d("AudioRecord minbuffersize/bufferSize:" + minbuffersize + "/" + bufferSize);
		// AudioRecord rejects a buffer below the platform minimum, so the buffer is enlarged
		// instead.
		if (bufferSize < minbuffersize)
		{
			bufferSize = minbuffersize;
			// Recompute framePeriod for the enlarged buffer
			framePeriod = bufferSize / (2 * bSamples * nChannels / 8);
			GCloudLog.w("Increasing buffer size to " + bufferSize);
		}

		audioRecorder = new AudioRecord(aSource, sRate, aChannelConfig, aFormat, bufferSize);

		if (audioRecorder.getState() != AudioRecord.STATE_INITIALIZED)
		{
			state = State.ERROR;
			GCloudLog.e("AudioRecord initializing Error");
			return false;
		}

		cAmplitude = 0;
		state = State.INITIALIZING;
		// Each read fills 320 shorts, two 160-sample frames, which lines up with the 320-byte AMR
		// step in writeFile.
		buffer =  new short[SAMPLES_PER_FRAME * 2];
		timer = new Timer();
		return true;
	}

	/**
	 * Returns the largest amplitude sampled since the last call to this method.
	 *
	 * @return returns the largest amplitude since the last call,or 0 when not in recording state.
	 *
	 **/
	public double getAmplitude()
	{
		double ret = 0.0;
		if (state ==  State.RECORDING)
		{
			int result = cAmplitude;
			// Reading resets the peak, so each volume report covers only the time since the
			// previous one.
			cAmplitude = 0;
			// Scales a 16-bit peak to 0..1, e.g. 16384 gives 0.5; values below 0.001 are reported
			// as silence.
			ret = result / 32768.0;
			if(ret < 0.001){
				ret = 0.0;
			}
		}
		return ret;
	}

	/**
	 *
	 * Prepares the recorder for recording. If the recorder is not in the INITIALIZING or STOPPED state,
	 * the recorder is set to the ERROR state.
	 * Creates the AMR and WAV files and writes their headers.
	 * In case of an exception, the state is changed to ERROR
	 *
	 */
	private void prepare()
	{
		try
		{
			if (state != State.INITIALIZING && state != State.STOPPED)
			{
				GCloudLog.e("prepare() method called on illegal state, state is "+ state);
				state = State.ERROR;
			}
			else
			{
				if (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
				{
					if (amrWriter != null)
					{
						amrWriter.close();
					}
					amrWriter = new RandomAccessFile(COM_FILE, "rw");
					GCloudLog.d("record create amrWriter file success");
					amrWriter.setLength(0);
					// These six bytes form the AMR file header that must precede the encoded
					// frames.
					amrWriter.write(0x23);
					amrWriter.write(0x21);
					amrWriter.write(0x41);
					amrWriter.write(0x4D);
					amrWriter.write(0x52);
					amrWriter.write(0x0A);


					if (wavWriter != null)
					{
						wavWriter.close();
					}
					wavWriter = new RandomAccessFile(REC_FILE, "rw");
					GCloudLog.d("record create file success");
					wavWriter.setLength(0); // Set file length to 0, to prevent unexpected behavior in case the file already existed

					wavWriter.writeBytes("RIFF");
					// The RIFF and data sizes are placeholders; stop() seeks back and fills them
					// in once the length is known.
					wavWriter.writeInt(0); // Final file size not known yet,write 0
					wavWriter.writeBytes("WAVE");
					wavWriter.writeBytes("fmt ");
					// The WAV fields are little-endian while RandomAccessFile writes big-endian,
					// hence every reverseBytes.
					wavWriter.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
					wavWriter.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
					wavWriter.writeShort(Short.reverseBytes(nChannels));// Number of channels, 1 for mono, 2 for stereo
					wavWriter.writeInt(Integer.reverseBytes(sRate)); // Sample rate
					wavWriter.writeInt(Integer.reverseBytes(sRate*bSamples*nChannels/8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
					wavWriter.writeShort(Short.reverseBytes((short)(nChannels*bSamples/8))); // Block align, NumberOfChannels*BitsPerSample/8
					wavWriter.writeShort(Short.reverseBytes(bSamples)); // Bits per sample
					wavWriter.writeBytes("data");
					wavWriter.writeInt(0); // Data chunk size not known yet,write 0

					state = State.READY;
				}
				else
				{
					GCloudLog.e("prepare() method called on uninitialized recorder,state is "+ state);
					state = State.ERROR;
				}
			}
		}
		catch (Exception e)
		{
			if (e.getMessage() != null)
			{
				GCloudLog.e(e.getMessage());
			}
			else
			{
				GCloudLog.e("Unknown error occured in prepare(),state is "+ state);
			}
			try
			{
				if (wavWriter != null)
				{
					wavWriter.close();
					wavWriter = null;
				}
			}
			catch (Exception e1)
			{
				GCloudLog.e("prepare wavWriter close exception");
			}
			state = State.ERROR;
		}
	}

	/**
	 * Releases the resources associated with this class
	 *
	 */
	public void destroy()
	{
		// Stopping first finalizes the headers and fires onStop before the files are closed.
		if (state == State.RECORDING)
		{
			stop();
		}
		closeVoiceFile();

		if(audioRecorder != null) {
			audioRecorder.release();
			audioRecorder = null;
		}

        // clearTimerTask uses timer, so it has to run before timer is nulled.
        clearTimerTask();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

	}

	/**
	 *
	 * Cancel record
	 */
	public void cancel()
	{
		GFileUtils.deleteFile(REC_FILE);
		GFileUtils.deleteFile(COM_FILE);
	}

	/**
	 *
	 * Prepares the recorder, starts recording and sets the state to RECORDING.
	 *
	 */
	public boolean start()
	{
		if (state == State.RECORDING)
		{
			GCloudLog.w("recorder is recording");
			return false;
		}

		// Old files are removed before prepare() recreates them with fresh headers.
		GFileUtils.deleteFile(REC_FILE);
		GFileUtils.deleteFile(COM_FILE);
		prepare();
		if (state == State.READY)
		{
			wavDataSize = 0;
			amrDataSize = 0;
			try
			{
				audioRecorder.startRecording();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				GCloudLog.e("startRecording exception:" + e.toString());
                onError("startRecording exception, 请检查是否打开录音权限或者录音设备是否正常");
				return false;
			}

			if (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
			{
				GCloudLog.e("开始录音失败, 请检查是否打开录音权限或者录音设备是否正常");
				onError("开始录音失败, 请检查是否打开录音权限或者录音设备是否正常");
				return false;
			}
			else
			{
				state = State.RECORDING;
				onStart();
				// Ticks every 10ms; reports remaining time and volume every 100ms
				timerTask = new TimerTask()
				{
					boolean isTimeUp = false;
					double accTime = 0;
					public void run()
					{
						if (!isTimeUp && isRecording())
						{
							// The tick adds 10 ms per call to the shared time field, which
							// clearTimerTask resets to zero.
							time += 0.01;
							accTime += 0.01;
							// Reaching maxTime reports zero remaining time, then the time-up
							// event, then stops the recording.
							if (time >= maxTime)
							{
								isTimeUp = true;
								onTimeRemain((float)(maxTime - time));
								onTimeUp();
								stop();
							}
							else if (accTime >= 0.1)
							{
								onTimeRemain((float)(maxTime - time));
								double recordVolume = getAmplitude();
								onVolume(recordVolume);
								// Subtracting rather than zeroing keeps the 100 ms cadence from
								// drifting.
								accTime -= 0.1;
							}
						}
					}
				};
				timer.scheduleAtFixedRate(timerTask, 0, 10);

				Thread recordThread = new Thread(new Runnable()
				{
					public void run()
					{
						cAmplitude = 0;
						while (state == State.RECORDING)
						{
							// The lock keeps stop() from finalizing and closing the files during a
							// read-and-write pass.
							synchronized (mRecordingLock)
							{
								try
								{
									long readStart = System.currentTimeMillis();
									int ret = audioRecorder.read(buffer, 0, buffer.length); // Fill buffer
									GCloudLog.d("audioRecorder.read耗时："+(System.currentTimeMillis() - readStart));
									if (ret > 0)
									{
										GCloudLog.d("audioRecorder.read short length：" + ret);
										// A short read ends the loop, since writeFile converts
										// only whole 320-byte frames.
										if(ret < SAMPLES_PER_FRAME)break;
										if (bSamples == 16)
										{
											for (int i = 0; i < ret; i++)
											{
												short curSample = buffer[i];
												// Track the largest sample value since the last refresh
												// to update the volume size
												if (curSample > cAmplitude) { // Check amplitude
													cAmplitude = curSample;
												}
											}
										}

										// 16 Bit sample size, converted to byte
										byte[] byteBuff = new byte[ret * 2];
										for (int i = 0; i < ret; i++)
										{
											short data = buffer[i];
											// Each element of the buffer array is stored in two bytes
											// in the byteBuff array
											byteBuff[i * 2 + 0] = (byte) ((data >> 0) & 0xff);
											byteBuff[i * 2 + 1] = (byte) ((data & 0xff00) >> 8);
										}
										writeFile(byteBuff);
									}
									else
									{
										GCloudLog.d("AudioRecord.ERROR_INVALID_OPERATION or AudioRecord.ERROR_BAD_VALUE Get is " + ret);
									}
								}
								catch (Exception e)
								{
									GCloudLog.e("Read write failed");
									e.printStackTrace();
								}
							}
						}
					}
				});

                recordThread.setPriority(Thread.MAX_PRIORITY);
                recordThread.start();
				GCloudLog.d("start record success");
				return true;
			}
		}
		else
		{
			GCloudLog.e("start() called on illegal state, state is "+ state);
			state = State.ERROR;
		}
		return false;
	}

	private void clearTimerTask()
	{
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		// Removes the cancelled task from the timer queue so the timer can be reused on the next
		// start; there is no timer after a failed initialize or a destroy.
		if (timer != null)
			timer.purge();
		time = 0;
	}

	private void closeVoiceFile()
	{
		try
		{
			if (wavWriter != null)
			{
				wavWriter.close();
				wavWriter = null;
				GCloudLog.d("record close file success");
			}
			if (amrWriter != null)
			{
				amrWriter.close();
				amrWriter = null;
			}
			if (amrStream != null)
			{
				try
				{
					amrStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				amrStream = null;
			}
			if (wavInStream != null)
			{
				try
				{
					wavInStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				wavInStream = null;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();

			GCloudLog.e("closeVoiceFile wavWriter关闭异常！");
			wavWriter = null;
			onError("I/O exception when close wavWriter");
		}
	}

	/**
	 *
	 * Stop recording. In case of an exception, the state is set to ERROR.
	 *
	 */
	public boolean stop()
	{
		// When not recording, only the files are closed and no onStop is sent.
		if (audioRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)
		{
			GCloudLog.d("recorder not recording");
			closeVoiceFile();
			return false;
		}
		else
		{
			// Setting STOPPED first makes the reader thread leave its loop after its current pass.
			state = State.STOPPED;
			GCloudLog.d("set record state to stop thread id:" + Thread.currentThread().getId());
			// The elapsed time is captured before clearTimerTask sets it back to zero.
			float recordtime = (float) time;
			clearTimerTask();
			synchronized (mRecordingLock)
			{
				// For 32000 bytes at 16 bytes per ms: 32000/16/1000 = 2.0 seconds.
				float wavtime = (float) wavDataSize / bytesPerMs / 1000.0F;
				GCloudLog.d("record time/wav time:"+recordtime + "/"+wavtime);
				try
				{
					audioRecorder.stop();
					GCloudLog.d("stop record success");
				}
				catch (Exception e)
				{
					GCloudLog.e("Exception occur when stop recorder, 请检查是否开启录音权限或者录音设备是否正常");
					onError("Exception occur when stop recorder, 请检查是否开启录音权限或者录音设备是否正常");
					state = State.ERROR;
					closeVoiceFile();
					return false;
				}
				try
				{
					if (wavWriter != null)
					{
						wavWriter.seek(4); // Write size to RIFF header
						// The RIFF size is the file length minus 8: 36 header bytes after it plus
						// the PCM data.
						wavWriter.writeInt(Integer.reverseBytes(36+wavDataSize));

						// Byte offset 40 holds the data chunk size.
						wavWriter.seek(40); // Write size to Subchunk2Size field
						wavWriter.writeInt(Integer.reverseBytes(wavDataSize));
					}
				}
				catch (IOException e)
				{
					GCloudLog.e("I/O exception occured while closing output file");
					state = State.ERROR;
					onError("I/O exception when stop record");
					return false;
				}
				finally
				{
					closeVoiceFile();
				}
				// Too short a recording removes the WAV file and reports an error; the AMR file is
				// left as is.
				if (recordtime < minTime)
				{
					GCloudLog.d("录音时间过短");
					if (!GFileUtils.deleteFile(REC_FILE))
					{
						GCloudLog.e("删除wav录音文件失败");
					}
					onError("录音时间过短");
					return false;
				}
				// Each 320-byte PCM frame maps to a 32-byte AMR frame, so the ratio is expected to
				// be 10.
				if(wavDataSize != (amrDataSize * 10))
				{
					GCloudLog.d("wavDataSize is not equal amrDataSize * 10");
				}
				GCloudLog.d("Record WAV PCM data length:" + wavDataSize);
				GCloudLog.d("Record AMR data length:" + amrDataSize);

				//start file rename
				long timestamp = System.currentTimeMillis();
				String timestamppath = savePath + timestamp;
				String tsrecordfile = timestamppath + REC_EXT;
				String tscompressedfile = timestamppath + COM_EXT;

				// Timestamped names keep the next recording from overwriting this one.
				GFileUtils.renameFile(COM_FILE, tscompressedfile);
				GFileUtils.renameFile(REC_FILE, tsrecordfile);

				// The reported length comes from the PCM byte count, not from the timer.
				onStop(wavtime, tscompressedfile);
				return true;
			}
		}
	}

	/**
	 *
	 * Reset recorder to INITIALIZING state
	 *
	 */
	public boolean reset()
	{
		try
		{
			cAmplitude = 0;
			if (audioRecorder != null) {
				audioRecorder.release();
			}
			closeVoiceFile();
			audioRecorder = new AudioRecord(aSource, sRate, aChannelConfig, aFormat, bufferSize);
			state = State.INITIALIZING;
			GCloudLog.d("AudioRecord reset success!");
		}
		catch (Exception e) {
			e.printStackTrace();
			GCloudLog.e("reset failed: can't create AudioRecord, state is "+ state);
			state = State.ERROR;
		}
		// Returns false whether the reset succeeds or fails, so callers must check state instead.
		return false;
	}

	/**
	 *
	 * @return true if AudioRecord instance is in the RECORDING state.
	 *
	 */
	public boolean  isRecording()
	{
		return state == State.RECORDING;
	}

	/**
	 *
	 * Sets the recorder listener
	 *
	 */
	public void setListener(IRecorderListener listener)
	{
		this.listener = listener;

	}

}
