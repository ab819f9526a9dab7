/*
 * Drives the voice library through a GVoice started by VoiceExample. It checks the cache folder
 * and the upload-server lookup, recording to AMR and WAV, playback control, upload and download,
 * and the upload server's token check. It also checks little-endian char round trips,
 * voice-to-words conversion and cache cleanup. Callbacks are observed as text events fetched with
 * await, whose space-separated fields are read with arg; field 0 is the event name. The helper
 * until and idle poll for state changed on other threads. Each test starts only once the lookup
 * has filled CloudIP, and tearDown destroys the voice afterwards.
 */
package com.galbevel.sdk.gcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.host.VoiceExample.arg;
import static standin.host.VoiceExample.await;
import static standin.host.VoiceExample.idle;

import com.galbevel.sdk.gcloud.voice.GAudioRecorder;
import com.galbevel.sdk.gcloud.voice.GVoice;
import com.galbevel.sdk.gcloud.voice.listener.IConverterListener;
import com.galbevel.sdk.io.LittleEndianDataInputStream;
import com.galbevel.sdk.io.LittleEndianDataOutputStream;
import com.galbevel.sdk.net.GSocketClient;
import com.galbevel.sdk.net.protocol.GReqServerTimeCmd;
import com.galbevel.sdk.net.protocol.GReqServerVerifyCmd;
import com.galbevel.sdk.net.protocol.GRtnServerTimeCmd;
import com.galbevel.sdk.net.protocol.GRtnServerVerifyCmd;
import com.galbevel.sdk.utils.GMD5Utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder.AudioSource;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.host.VoiceExample;

/** The voice library as a game calls it, on the example's host (VoiceExample.start). */
@RunWith(RobolectricTestRunner.class)
public class GVoiceTest {
	/**
	 * The voice under test, replaced in every setUp and destroyed in tearDown.
	 */
	private GVoice voice;

	@Before
	public void setUp() throws Exception {
		voice = VoiceExample.start();
		// Waits for the asynchronous upload-server lookup to set CloudIP, so tests that upload or
		// read the address do not race it; until fails after about 5 s.
		until(() -> voice.CloudIP != null);
	}

	@After
	public void tearDown() {
		voice.destroy();
	}

	@Test
	public void initializeMakesTheFolderAndLooksUpTheUploadServer() {
		// GCLOUD_DIR ends with a slash, so file names can be appended to it directly.
		assertEquals(voice.context.getFilesDir() + "/GCloud/Voice/", voice.GCLOUD_DIR);
		assertTrue(new File(voice.GCLOUD_DIR).isDirectory());
		assertEquals("voice.example:8300", voice.CloudIP + ":" + voice.CloudPort);
		// A bogus address followed by a server switch shows that switchServer starts a new lookup
		// whose answer overwrites CloudIP.
		voice.CloudIP = "stale";
		voice.switchServer(1, 3, 1002L, "example", "1.1");
		until(() -> "voice.example".equals(voice.CloudIP));
	}

	@Test
	public void aLateLookupOfTheServerSwitchedFromIsDropped() throws Exception {
		voice.switchServer(1, 2, 1001L, "example", "1.0");
		// serverGetter is a private field of GCloud holding the lookup task; reflection keeps the
		// task from the first switch so it can be run again after the second switch.
		Field getter = GCloud.class.getDeclaredField("serverGetter");
		getter.setAccessible(true);
		Runnable old = (Runnable) getter.get(voice);
		voice.switchServer(1, 3, 1002L, "my#game", "1.0 beta"); // names with # or spaces go in the query
		until(() -> voice.CloudIP != null);
		// CloudIP is set by hand so the assertion can tell whether running the older task writes
		// its own answer; it must leave the value alone.
		voice.CloudIP = "new";
		old.run(); // the first lookup answering last
		assertEquals("new", voice.CloudIP);
	}

	@Test
	public void destroyGivesTheMusicItsVolumeBackAndARecorderCanBeDestroyedTwice() {
		AudioManager audio = (AudioManager) voice.context.getSystemService(Context.AUDIO_SERVICE);
		// With music at 5, setRecordSolo(true) must mute the music stream to 0, and destroy must
		// restore the saved 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		voice.setRecordSolo(true);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		voice.destroy();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A separately built recorder at 8000 Hz mono 16-bit must survive a second destroy without
		// throwing.
		GAudioRecorder recorder = new GAudioRecorder(voice.context);
		assertTrue(recorder.initialize(AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		recorder.destroy();
		recorder.destroy();
	}

	@Test
	public void recordGivesAnAmrFrameFor20ms() {
		assertTrue(voice.startRecord());
		// About 0.8 s of capture, comfortably above the 0.5 s floor checked below.
		idle(800);
		assertTrue(voice.stopRecord());
		String stop = await("recorder.onStop");
		// The onStop event carries the duration in seconds as field 1 and the AMR path as field 2.
		float seconds = Float.parseFloat(arg(stop, 1));
		assertTrue(stop, seconds > 0.5);
		// AMR size is a 6-byte header plus one 32-byte frame per 20 ms, 50 frames a second: 0.8 s
		// gives 6 + 40 * 32 = 1286 bytes.
		assertEquals(6 + Math.round(seconds * 50) * 32, new File(arg(stop, 2)).length());
		// The WAV beside it is a 44-byte header plus 16000 bytes a second, that is 8000 16-bit
		// mono samples a second: 0.8 s gives 44 + 12800 = 12844 bytes.
		assertEquals(44 + Math.round(seconds * 16000), new File(arg(stop, 2).replace(".amr", ".wav")).length());
	}

	@Test
	public void recordReportsVolumeStopsAtItsMaximumTimeAndCancels() {
		// A 0.6 s cap makes the recorder end by itself; onVolume, onTimeUp and onStop are then
		// awaited in turn.
		voice.setRecordMaxTime(0.6f);
		voice.startRecord();
		await("recorder.onVolume");
		await("recorder.onTimeUp");
		await("recorder.onStop");
		voice.startRecord();
		// Cancelling right after starting must stop recording and leave no RecordVoice.amr in the
		// folder.
		voice.cancelRecord();
		assertFalse(voice.isRecording());
		assertFalse(new File(voice.GCLOUD_DIR, "RecordVoice.amr").exists());
	}

	@Test
	public void tooShortARecordingIsAnError() {
		voice.startRecord();
		// Stopping at once is under the minimum length, so stopRecord returns false and the
		// awaited event must be the error, not onStop.
		assertFalse(voice.stopRecord());
		assertEquals("recorder.onError 录音时间过短", await("recorder.onError", "recorder.onStop"));
	}

	@Test
	public void playPausesResumesStopsAndCompletes() throws IOException {
		// Puts v.amr in the cache folder, the name the URL's last path segment maps to (see the
		// cache test), holding only an AMR header.
		Files.write(new File(voice.GCLOUD_DIR, "v.amr").toPath(), "#!AMR\n".getBytes());
		assertEquals(1000, voice.playVoice("http://voice.example/voice/v.amr"));
		await("player.onStart");
		idle(200);
		voice.pauseVoice();
		await("player.onPause");
		assertTrue(voice.isVoicePause() && !voice.isVoicePlaying());
		// After 200 ms of playing, the paused position is past zero.
		assertTrue(voice.getCurrentPlayPosition() > 0);
		voice.resumeVoice();
		await("player.onResume");
		assertTrue(voice.isVoicePlaying());
		voice.stopVoice();
		await("player.onStop");
		// A bare file name plays the same cached file; left to run, it reaches the end and fires
		// onCompleted.
		voice.playVoice("v.amr");
		await("player.onCompleted");
	}

	@Test
	public void uploadSendsTheFileAndNamesItAfterItsUrl() throws IOException {
		// 20000 zero bytes are uploaded; the returned URL must sit under /voice/ on the voice
		// host, start with "1001-", end in .amr and be in the local cache at once.
		String url = upload(new byte[20000]);
		assertTrue(url, url.matches("http://voice\\.example/voice/1001-.*\\.amr"));
		assertTrue(voice.isGCloudFileExist(url));
	}

	@Test
	public void uploadWithoutAServerFailsAndLooksItUpAgain() throws IOException {
		File file = new File(voice.GCLOUD_DIR, "up.amr");
		Files.write(file.toPath(), new byte[10]);
		// With CloudIP cleared, uploadFile fails at once with the no-server event, and the failure
		// must also restart the lookup that until waits for.
		voice.CloudIP = null;
		assertFalse(voice.uploadFile(file.getPath()));
		assertEquals("upload.onFailed " + file + " 没有上传服务器地址", await("upload.onSuccess", "upload.onFailed"));
		until(() -> voice.CloudIP != null);
	}

	@Test
	public void theUploadServerRefusesABadToken() throws IOException {
		// Talks to the upload server's socket protocol directly: first a time request, then a
		// verify request whose token is built the wrong way, which the server must refuse.
		GSocketClient client = new GSocketClient("voice.example", 8300);
		assertTrue(client.connect());
		client.sendCmd(new GReqServerTimeCmd(20160531));
		GRtnServerTimeCmd time = new GRtnServerTimeCmd();
		client.receiveCmd(time);
		assertTrue(time.isSuccess());
		// made of the server time itself, where GUploader takes it / 30
		String token = GMD5Utils.stringToMD5("" + time.getServerTime() + 1001 + 2 + time.getServerTime());
		client.sendCmd(new GReqServerVerifyCmd(1001L, 1, 2, "amr".toCharArray(), 10, token.toCharArray()));
		GRtnServerVerifyCmd verify = new GRtnServerVerifyCmd();
		client.receiveCmd(verify);
		assertFalse(verify.isSuccess());
		client.close();
	}

	@Test
	public void downloadSavesTheUrlsFile() throws IOException {
		byte[] data = new byte[9000];
		// A non-zero last byte makes a truncated or zero-filled download fail the byte comparison.
		data[8999] = 7;
		String url = upload(data);
		// Deleting the cached copy ensures the bytes compared below come from the download.
		voice.deleteGCloudFile(url);
		voice.downloadFile(url);
		// Field 2 of the download event is the saved path.
		String path = arg(await("download.onSuccess", "download.onFailed"), 2);
		assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void aDownloadRedirectedInALoopFails() throws IOException {
		// A loopback server on a free port answers every request with a 302 back to the same URL,
		// so redirects never end and downloadFile must give up with onFailed.
		HttpServer loop = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String url = "http://localhost:" + loop.getAddress().getPort() + "/v.amr";
		loop.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Location", url);
			// A length of -1 sends the redirect with no body.
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		loop.start();
		voice.downloadFile(url);
		assertEquals("download.onFailed", arg(await("download.onSuccess", "download.onFailed"), 0));
		loop.stop(0);
	}

	@Test
	public void aCharFrom128To255ReadsBackAsWritten() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A value from 128 to 255 sets the top bit of the low byte, which a signed byte read would
		// turn negative; the round trip must still give 200.
		new LittleEndianDataOutputStream(bytes).writeChar((char) 200);
		assertEquals(200, new LittleEndianDataInputStream(new ByteArrayInputStream(bytes.toByteArray())).readChar());
	}

	@Test
	public void convertVoiceToWordsAnswersTheRecognisersText() throws IOException {
		byte[] wav = new byte[44 + 8000]; // header and half a second of a tone at 8000 Hz
		for (int i = 0; i < 4000; i++) {
			// A 440 Hz sine at amplitude 8000; 4000 samples at 8000 Hz make 0.5 s.
			short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000));
			// Each 16-bit sample is stored low byte first, starting at offset 44 + 2i.
			wav[44 + 2 * i] = (byte) sample;
			wav[45 + 2 * i] = (byte) (sample >> 8);
		}
		// Only tone.wav is written while tone.amr is asked for; conversion succeeds with the WAV's
		// 0.50 s length, so the WAV beside the AMR name is what gets read.
		Files.write(new File(voice.GCLOUD_DIR, "tone.wav").toPath(), wav);
		voice.enableVoiceToWord("test");
		// The listener from VoiceExample.listener turns each IConverterListener call into a
		// converter.* event for await.
		voice.setConverterListener(VoiceExample.listener(IConverterListener.class, "converter"));
		assertTrue(voice.convertVoiceToWords("tone.amr"));
		assertEquals("converter.onSuccess tone.amr [0.50s]", await("converter.onSuccess", "converter.onError"));
	}

	@Test
	public void cacheFilesAreFoundDeletedAndClearedOldestFirst() throws IOException {
		File[] files = new File[3];
		for (int i = 0; i < 3; i++) {
			files[i] = new File(voice.GCLOUD_DIR, i + ".amr");
			// Three 2 MB files with descending modification times; after clearOldAudioFiles only
			// the oldest, 2.amr, must be gone.
			Files.write(files[i].toPath(), new byte[2 * 1024 * 1024]);
			files[i].setLastModified(1_000_000_000_000L - i * 1000); // 2.amr is the oldest
		}
		// A URL maps to the cache file named by its last path segment.
		assertTrue(voice.isGCloudFileExist("http://voice.example/voice/2.amr"));
		voice.clearOldAudioFiles();
		// Cleanup finishes after the call returns, hence the polling.
		until(() -> !files[2].exists());
		assertTrue(files[0].exists() && files[1].exists());
		// deleteGCloudFile also takes a bare name and returns true when the file is deleted.
		assertTrue(voice.deleteGCloudFile("1.amr"));
		assertFalse(voice.isGCloudFileExist("1.amr"));
		// Clearing everything also finishes asynchronously; the loop waits until 0.amr is gone.
		voice.clearAllAudioFile();
		until(() -> !files[0].exists());
	}

	/**
	 * Writes data to up.amr, uploads it, and returns field 2 of whichever upload event arrives
	 * first, which is the URL on success.
	 */
	private String upload(byte[] data) throws IOException {
		File file = new File(voice.GCLOUD_DIR, "up.amr");
		Files.write(file.toPath(), data);
		assertTrue(voice.uploadFile(file.getPath()));
		return arg(await("upload.onSuccess", "upload.onFailed"), 2);
	}

	/**
	 * Checks up to 500 times with a 10 ms idle between checks, about 5 s, then asserts the
	 * condition so a timeout fails the test.
	 */
	private static void until(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			idle(10);
		assertTrue(done.getAsBoolean());
	}
}
