/*
 * Stand-in for the vendor's native library speechratedec, which cannot be had here.
 * It holds the JNI functions of jp.or.mivavel.speechrate.SpeechRate that the app's paths call
 * (SpeechRateCodec: initProc, setParameter, conversionProc). conversionProc changes the speed of
 * 16-bit PCM and keeps the pitch; play, set through setParameter, is the length of the output
 * over that of the input (the app sends 1 / speed: 0.5 at x2.0), with a plain
 * overlap-add time-stretch (Hann window, half-frame synthesis hop), for mono and stereo.
 * The state carries over from block to block, since the codec hands the PCM over in pieces.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define FRAME_MILLIS 40

static int channels = 1;
static int frame;        /* samples per channel in one window */
static int hop;          /* synthesis hop: half a frame */
static float *window;
static float *in;        /* interleaved input waiting to be read */
static int inLength;     /* frames held in `in` */
static int inCapacity;
static double readPos;   /* analysis position in `in`, in frames */
static float *acc;       /* overlap-add accumulator, one frame long */
static float play = 1.0f;
static float gain = 1.0f;

static void release(void)
{
    free(window);
    free(in);
    free(acc);
    window = in = acc = NULL;
    inLength = inCapacity = 0;
    readPos = 0;
}

JNIEXPORT void JNICALL Java_jp_or_mivavel_speechrate_SpeechRate_initProc(JNIEnv *env, jclass cls, jint freq, jint channel)
{
    release();
    channels = channel > 0 ? channel : 1;
    hop = (freq > 0 ? freq : 44100) * FRAME_MILLIS / 1000 / 2;
    frame = hop * 2;
    window = malloc(sizeof(float) * frame);
    for (int i = 0; i < frame; i++) {
        /* periodic Hann: windows a half frame apart sum to one */
        window[i] = 0.5f - 0.5f * cosf(2.0f * (float) M_PI * i / frame);
    }
    acc = calloc((size_t) frame * channels, sizeof(float));
}

JNIEXPORT void JNICALL Java_jp_or_mivavel_speechrate_SpeechRate_setParameter(JNIEnv *env, jclass cls, jfloat playRate, jfloat start, jfloat normalizer, jfloat outputGain)
{
    play = playRate > 0 ? playRate : 1.0f;
    gain = outputGain;
}

static short clip(float v)
{
    if (v > 32767.0f) return 32767;
    if (v < -32768.0f) return -32768;
    return (short) lrintf(v);
}

JNIEXPORT jint JNICALL Java_jp_or_mivavel_speechrate_SpeechRate_conversionProc(JNIEnv *env, jclass cls, jbyteArray inBuf, jint length, jbyteArray conv)
{
    if (acc == NULL || length <= 0) return 0;
    int frames = length / (2 * channels);
    if (inLength + frames > inCapacity) {
        inCapacity = (inLength + frames) * 2;
        in = realloc(in, sizeof(float) * inCapacity * channels);
    }
    jbyte *src = (*env)->GetByteArrayElements(env, inBuf, NULL);
    for (int i = 0; i < frames * channels; i++) {
        unsigned char lo = (unsigned char) src[2 * i];
        signed char hi = (signed char) src[2 * i + 1];
        in[inLength * channels + i] = (float) (short) ((hi << 8) | lo);
    }
    (*env)->ReleaseByteArrayElements(env, inBuf, src, JNI_ABORT);
    inLength += frames;

    jsize room = (*env)->GetArrayLength(env, conv) / (2 * channels);
    jbyte *dst = (*env)->GetByteArrayElements(env, conv, NULL);
    int written = 0;
    while ((int) readPos + frame <= inLength && written + hop <= room) {
        float *at = in + (size_t) ((int) readPos) * channels;
        for (int i = 0; i < frame; i++) {
            for (int c = 0; c < channels; c++) {
                acc[i * channels + c] += at[i * channels + c] * window[i];
            }
        }
        for (int i = 0; i < hop * channels; i++) {
            short s = clip(acc[i] * gain);
            dst[2 * (written * channels + i)] = (jbyte) (s & 0xff);
            dst[2 * (written * channels + i) + 1] = (jbyte) ((s >> 8) & 0xff);
        }
        written += hop;
        memmove(acc, acc + hop * channels, sizeof(float) * hop * channels);
        memset(acc + hop * channels, 0, sizeof(float) * hop * channels);
        readPos += hop / play;
    }
    (*env)->ReleaseByteArrayElements(env, conv, dst, 0);

    int used = (int) readPos;
    if (used > inLength) used = inLength;
    memmove(in, in + (size_t) used * channels, sizeof(float) * (inLength - used) * channels);
    inLength -= used;
    readPos -= used;
    return written * 2 * channels;
}
