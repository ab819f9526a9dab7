/*
 * Stand-in for the speech SDK's recogniser. Speech recognition is not rebuilt: this recognises no
 * words. For each session (startListening, writeAudio, stopListening) it finds the stretches of
 * sound in the 16-bit mono PCM it was fed (20 ms frames whose mean level passes a threshold, at
 * the "sample_rate" parameter) and answers in the SDK's dictation result JSON
 * ({"sn":..,"ls":true,"ws":[{"cw":[{"w":..}]}]}) one word per stretch, its length: "[0.96s]".
 * No audio, or silence only, is answered with a SpeechError.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeechRecognizer {
	static final int ERROR_NOT_LISTENING = 1;
	static final int ERROR_NO_SPEECH = 2;
	private static final int LOUD = 300;

	private final Map<String, String> params = new HashMap<>();
	private RecognizerListener listener;
	private ByteArrayOutputStream audio;
	private int session;

	/** A recogniser, or null before SpeechUtility.createUtility; listener is told 0. */
	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (SpeechUtility.utility == null)
			return null;
		if (listener != null)
			listener.onInit(0);
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public int startListening(RecognizerListener listener) {
		this.listener = listener;
		audio = new ByteArrayOutputStream();
		return 0;
	}

	public int writeAudio(byte[] data, int offset, int length) {
		if (audio == null)
			return ERROR_NOT_LISTENING;
		audio.write(data, offset, length);
		return 0;
	}

	/** Ends the session and answers it. */
	public void stopListening() {
		if (audio == null)
			return;
		byte[] pcm = audio.toByteArray();
		audio = null;
		listener.onEndOfSpeech();
		String rate = params.get("sample_rate");
		int frame = (rate == null ? 16000 : Integer.parseInt(rate)) / 50 * 2;
		JSONArray ws = new JSONArray();
		int run = 0;
		for (int pos = 0; pos <= pcm.length; pos += frame) {
			if (pos + frame <= pcm.length && level(pcm, pos, frame) > LOUD) {
				run++;
			} else if (run > 0) {
				ws.put(word(String.format(Locale.ROOT, "[%.2fs]", run * 0.02)));
				run = 0;
			}
		}
		if (ws.length() == 0) {
			listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech in " + pcm.length + " bytes of audio"));
			return;
		}
		try {
			String json = new JSONObject().put("sn", ++session).put("ls", true).put("bg", 0).put("ed", 0)
					.put("ws", ws).toString();
			if (Setting.showLog)
				Log.d("SpeechRecognizer", json);
			listener.onResult(new RecognizerResult(json), true);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Mean absolute sample of the little-endian 16-bit samples pcm[pos, pos + length). */
	private static long level(byte[] pcm, int pos, int length) {
		long sum = 0;
		for (int i = pos; i < pos + length; i += 2)
			sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
		return sum / (length / 2);
	}

	private static JSONObject word(String w) {
		try {
			return new JSONObject().put("bg", 0).put("cw", new JSONArray().put(new JSONObject().put("sc", 0).put("w", w)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void destroy() {
		audio = null;
		listener = null;
	}
}
