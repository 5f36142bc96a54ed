package jp.or.mivavel.speechrate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.MediaFormat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** Speech-rate playback: a tone decoded and converted by SpeechRateCodec changes length, not pitch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechRateCodecTest {
    private static final int RATE = 16000;
    private static final int TONE_HZ = 440;
    private static final int SECONDS = 2;

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void slowAndFastSpeechKeepThePitch() throws Exception {
        Class.forName(SpeechRateAudioConverter.class.getName()); // its static block loads speechratedec
        File file = folder.newFile("tone.raw");
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, RATE, 1);
        format.setLong(MediaFormat.KEY_DURATION, SECONDS * 1000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, tone());
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));

        // the codec appends half a second of silence to what it decodes
        double decodedSeconds = SECONDS + 0.5;
        for (float play : new float[] {0.5f, 2.0f}) {
            short[] out = convert(file, play);
            // play is the output's length over the input's (the player sends 1 / speed)
            assertEquals(decodedSeconds * play, (double) out.length / RATE, 0.1 * decodedSeconds * play);
            int crossings = 0;
            int window = RATE / 2;
            for (int i = 1; i < window; i++) {
                if ((out[i - 1] < 0) != (out[i] < 0)) crossings++;
            }
            assertEquals(TONE_HZ, crossings, TONE_HZ * 0.05);
        }
    }

    private static byte[] tone() {
        byte[] pcm = new byte[RATE * SECONDS * 2];
        for (int i = 0; i < RATE * SECONDS; i++) {
            short s = (short) (12000 * Math.sin(2 * Math.PI * TONE_HZ * i / RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private static short[] convert(File file, float play) throws InterruptedException {
        SpeechRateCodec codec = new SpeechRateCodec();
        codec.init(file.getPath(), 60000, false);
        codec.setSpeechRateParameter(play, 1.0f);
        codec.prepare();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buff = new byte[8192];
        long deadline = System.currentTimeMillis() + 20000;
        int n;
        while ((n = codec.read(buff)) != -1 && System.currentTimeMillis() < deadline) {
            if (n == 0) Thread.sleep(5);
            bytes.write(buff, 0, n);
        }
        assertEquals(0, codec.getError());
        byte[] b = bytes.toByteArray();
        short[] out = new short[b.length / 2];
        for (int i = 0; i < out.length; i++) out[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
        return out;
    }
}
