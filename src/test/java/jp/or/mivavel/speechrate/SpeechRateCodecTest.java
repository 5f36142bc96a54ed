/*
 * Feeds a generated sine tone through SpeechRateCodec using Robolectric's media shadows. toneTrack
 * registers raw PCM as an audio track under a temp file path, together with a decoder that copies
 * input to output. convert reads the codec until end of stream or 20 seconds and rebuilds 16-bit
 * samples from the little-endian bytes. The tests check output length against the rate factor,
 * pitch by zero crossings, the length of cropped stereo, and how long release takes while the
 * decode thread is blocked.
 */
package jp.or.mivavel.speechrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        File file = toneTrack(1);

        // the codec appends half a second of silence to what it decodes
        double decodedSeconds = SECONDS + 0.5;
        // With 2.5 s decoded, factor 0.5 expects about 1.25 s of output and factor 2.0 about 5 s,
        // each within 10%.
        for (float play : new float[] {0.5f, 2.0f}) {
            short[] out = convert(file, play, false);
            // play is the output's length over the input's (the player sends 1 / speed)
            assertEquals(decodedSeconds * play, (double) out.length / RATE, 0.1 * decodedSeconds * play);
            // Counts sign changes over the first half second. A 440 Hz sine changes sign twice per
            // cycle, so 2 × 440 × 0.5 = 440 crossings, within 5%; a shifted pitch would move the
            // count.
            int crossings = 0;
            int window = RATE / 2;
            for (int i = 1; i < window; i++) {
                if ((out[i - 1] < 0) != (out[i] < 0)) crossings++;
            }
            assertEquals(TONE_HZ, crossings, TONE_HZ * 0.05);
        }
    }

    @Test
    public void croppedStereoIsDecodedWithoutError() throws Exception {
        // cropping keeps every other frame of the 2.5 s decoded: as many samples as 2.5 s of mono
        assertEquals(SECONDS + 0.5, convert(toneTrack(2), 1.0f, true).length / (double) RATE, 0.2);
    }

    @Test
    public void releaseStopsADecodeWaitingAtItsSeekBlock() throws Exception {
        SpeechRateCodec codec = new SpeechRateCodec();
        // Same 60000 and no-crop arguments as convert uses.
        codec.init(toneTrack(1).getPath(), 60000, false);
        codec.setSpeechRateParameter(1.0f, 1.0f);
        synchronized (codec) {
            codec.prepare();
            Thread.sleep(300); // the decode thread now waits for this lock at its seek block
            long start = System.currentTimeMillis();
            codec.release();
            // release must return within one second even though this thread holds the codec's
            // monitor throughout.
            assertTrue(System.currentTimeMillis() - start < 1000);
        }
    }

    private File toneTrack(int channels) throws Exception {
        Class.forName(SpeechRateAudioConverter.class.getName()); // its static block loads speechratedec
        // The file is created empty; the shadow extractor serves the track registered under its
        // path.
        File file = folder.newFile("tone" + channels + ".raw");
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, RATE, channels);
        format.setLong(MediaFormat.KEY_DURATION, SECONDS * 1000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, tone(channels));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW,
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        return file;
    }

    private static byte[] tone(int channels) {
        // Two bytes per sample per channel. For mono this is 16000 × 2 × 2 = 64000 bytes.
        byte[] pcm = new byte[RATE * SECONDS * 2 * channels];
        for (int i = 0; i < RATE * SECONDS * channels; i++) {
            // i / channels is the frame index, so in stereo both samples of a frame are equal. An
            // amplitude of 12000 stays within the 16-bit range.
            short s = (short) (12000 * Math.sin(2 * Math.PI * TONE_HZ * (i / channels) / RATE));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }

    private static short[] convert(File file, float play, boolean crop) throws InterruptedException {
        SpeechRateCodec codec = new SpeechRateCodec();
        codec.init(file.getPath(), 60000, crop);
        codec.setSpeechRateParameter(play, 1.0f);
        codec.prepare();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buff = new byte[8192];
        long deadline = System.currentTimeMillis() + 20000;
        int n;
        // Stops on -1 or at the deadline. A read of 0 means no data yet, so it sleeps 5 ms and
        // writes nothing.
        while ((n = codec.read(buff)) != -1 && System.currentTimeMillis() < deadline) {
            if (n == 0) Thread.sleep(5);
            bytes.write(buff, 0, n);
        }
        assertEquals(0, codec.getError());
        byte[] b = bytes.toByteArray();
        short[] out = new short[b.length / 2];
        // Masks the low byte to prevent sign extension and shifts the signed high byte up,
        // rebuilding each little-endian sample.
        for (int i = 0; i < out.length; i++) out[i] = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
        return out;
    }
}
