/*
 * Stand-in for an AMR-NB decoder. No package served here decodes AMR-NB in pure Java (loading
 * on Arm and x86 alike), and a decoder would outgrow its one caller (GMediaRecorder), so this
 * decodes no sound: it reads the AMR file's frames and writes a WAV of the same length
 * (8000 Hz, mono, 16-bit) holding silence.
 */
package com.galbevel.sdk.codec;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GAudioCodecConverter {
	/** Bytes after the header byte of an AMR-NB frame, by frame type (0-7 speech, 8 SID, 15 no data). */
	private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
	private static final int SAMPLES_PER_FRAME = 160;

	/** Writes wav with the duration of the AMR file amr; false when amr is not AMR-NB or I/O fails. */
	public static boolean convertAmrToWav(String amr, String wav) {
		try {
			byte[] data = Files.readAllBytes(Paths.get(amr));
			if (data.length < 6 || !new String(data, 0, 6, "ISO-8859-1").equals("#!AMR\n"))
				return false;
			int frames = 0;
			for (int pos = 6; pos < data.length; frames++)
				pos += 1 + FRAME_BYTES[(data[pos] >> 3) & 0x0f];
			int pcmBytes = frames * SAMPLES_PER_FRAME * 2;
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			header.put("RIFF".getBytes("ISO-8859-1")).putInt(36 + pcmBytes).put("WAVEfmt ".getBytes("ISO-8859-1"));
			header.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000);
			header.putShort((short) 2).putShort((short) 16).put("data".getBytes("ISO-8859-1")).putInt(pcmBytes);
			try (FileOutputStream out = new FileOutputStream(wav)) {
				out.write(header.array());
				out.write(new byte[pcmBytes]);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
