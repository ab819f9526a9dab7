/*
 * Host: the voice library's example (com.galbevel.sdk). It plays the game's part: initialise,
 * record about a second, stop, upload, download the URL, play it, convert it to text, clear the
 * cache, printing each callback. And the host's part, where Robolectric stands in for the device:
 * the microphone delivers a 440 Hz tone in real time (ShadowAudioRecord), the AMR-NB encoder behind
 * AmrInputStream is a MediaCodec that makes a 32-byte frame of each 20 ms of sound
 * (ShadowMediaCodec), and the player plays any file for one second (ShadowMediaPlayer).
 *   mvn -B -q test-compile exec:exec@start -Dstart.main=standin.host.VoiceExample
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaFormat;
import android.os.Looper;

import com.galbevel.sdk.gcloud.listener.IDownloaderListener;
import com.galbevel.sdk.gcloud.listener.IUploaderListener;
import com.galbevel.sdk.gcloud.voice.GVoice;
import com.galbevel.sdk.gcloud.voice.listener.IConverterListener;
import com.galbevel.sdk.gcloud.voice.listener.IPlayerListener;
import com.galbevel.sdk.gcloud.voice.listener.IRecorderListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceExample {
	/** Each callback so far, as "name.method arguments", oldest first; await takes from it. */
	public static final List<String> EVENTS = new ArrayList<>();
	/**
	 * Only `play` sets this, so other callers of `start` and `listener` record events without
	 * printing them.
	 */
	static boolean print;

	public static void main(String[] a) {
		Launch.run(VoiceExample.class, a);
	}

	@Test
	public void play() throws Exception {
		print = true;
		GVoice voice = start();
		voice.startRecord();
		// About one second of sound, that is about 8000 samples at 8 samples a millisecond.
		idle(1000);
		voice.stopRecord();
		// Word 2 is the callback's second argument, since word 0 is the event name.
		String amr = arg(await("recorder.onStop"), 2);
		voice.uploadFile(amr);
		String url = arg(await("upload.onSuccess", "upload.onFailed"), 2);
		voice.downloadFile(url);
		await("download.onSuccess", "download.onFailed");
		System.out.println("playVoice -> " + voice.playVoice(url) + " ms");
		await("player.onCompleted", "player.onError");
		voice.enableVoiceToWord("example");
		voice.setConverterListener(listener(IConverterListener.class, "converter"));
		voice.convertVoiceToWords(url);
		await("converter.onSuccess", "converter.onError");
		voice.clearAllAudioFile();
		idle(200);
		System.out.println("isGCloudFileExist(" + url + ") -> " + voice.isGCloudFileExist(url));
		voice.destroy();
	}

	/** Sets up the host and the stand-in servers and returns an initialised GVoice with listeners. */
	public static GVoice start() throws Exception {
		StandInServer.start();
		// Cleared so that `await` never takes an event left from an earlier run.
		EVENTS.clear();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			long sample;
			long due; // when the sound of the reads so far has all come in

			@Override
			public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
				// `sample` carries over from read to read, so the tone's phase runs on unbroken.
				// The amplitude is 8000 of the 32767 a short allows.
				for (int i = 0; i < size; i++, sample++)
					buf[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 8000));
				// Sound comes in real time, 8 samples a millisecond; a reader half a second behind
				// (or a new recording) starts from now.
				long now = System.currentTimeMillis();
				// For example, a read of 160 samples moves `due` on 20 ms. If the first read comes
				// at t=1000 with `due` 0, then `due` becomes 1020 and the read sleeps 20 ms.
				// Integer division turns 100 samples into 12 ms.
				due = (due < now - 500 ? now : due) + size / 8;
				sleep(Math.max(0, due - now));
				return size;
			}
		});
		// The codec list offers an encoder for audio/3gpp at 8000 Hz mono.
		MediaFormat amr = MediaFormat.createAudioFormat("audio/3gpp", 8000, 1);
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.amr").setIsEncoder(true)
				.setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(amr)
						.setIsEncoder(true).build()).build());
		// Each 320-byte input is 160 16-bit samples, that is 20 ms at 8000 Hz. It becomes a
		// 32-byte frame made of one header byte and every tenth input byte up to offset 300.
		ShadowMediaCodec.addEncoder("host.amr", new ShadowMediaCodec.CodecConfig(320, 32, (in, out) -> {
			if (in.remaining() < 320)
				return; // end of stream
			out.put((byte) 0x3c); // frame header: 12.2 kbit/s
			for (int i = 0; i < 31; i++)
				out.put(in.get(in.position() + i * 10));
		}));
		// Every source reports a length of 1000 ms with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GVoice voice = new GVoice();
		voice.initialize(activity, 1, 2, 1001L, "example", "1.0");
		voice.setRecorderListener(listener(IRecorderListener.class, "recorder"));
		voice.setPlayerListener(listener(IPlayerListener.class, "player"));
		voice.setUploaderListener(listener(IUploaderListener.class, "upload"));
		voice.setDownloaderListener(listener(IDownloaderListener.class, "download"));
		return voice;
	}

	/** A listener that records (and in the example prints) each call as "name.method arguments". */
	public static <T> T listener(Class<T> type, String name) {
		// Object's own methods go to the name string, so `toString` gives the name. Every other
		// call returns null, so this proxy only fits interfaces whose methods return void or an
		// object; a primitive return would throw.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class)
				return method.invoke(name, args);
			String event = name + "." + method.getName()
					+ (args == null ? "" : Arrays.stream(args).map(arg -> " " + arg).collect(Collectors.joining()));
			if (print)
				System.out.println(event);
			synchronized (EVENTS) {
				EVENTS.add(event);
			}
			return null;
		}));
	}

	/** Runs the main looper, its clock kept with real time, until an event with one of the prefixes comes; takes it. */
	public static String await(String... prefixes) {
		// Events that match no prefix are taken and dropped. Nothing matching within 10 s of real
		// time ends the run with an `AssertionError`.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; idle(10)) {
			synchronized (EVENTS) {
				while (!EVENTS.isEmpty()) {
					String event = EVENTS.remove(0);
					for (String prefix : prefixes)
						if (event.startsWith(prefix))
							return event;
				}
			}
		}
		throw new AssertionError("no " + String.join(" or ", prefixes));
	}

	/** Lets ms of real time pass while the main looper runs, its clock moved on by the same. */
	public static void idle(long ms) {
		// Each 10 ms of sleep moves the looper clock by 10 ms, so delayed work falls due about
		// when real time says it should.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** The n-th word of an event: arg("upload.onSuccess a b", 2) is "b". */
	public static String arg(String event, int n) {
		// The event is split on single spaces, so an argument that contains a space counts as
		// several words. An `n` past the end throws.
		return event.split(" ")[n];
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is set again so the caller can see it. The sleep ends early.
			Thread.currentThread().interrupt();
		}
	}
}
