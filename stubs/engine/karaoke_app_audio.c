/*
 * Stand-in for the phone's native audio engine (libkaraoke_app_audio.so), not the real one: it
 * implements every external fun of ir.ixnenex.core.audio.NativeKaraokeEngine with its documented
 * packing. There is no sound device: the backing is held in memory and the playback clock advances
 * with real time at the engine's rate, ending at the backing's end. Calibration answers after a
 * short run with the round trip that the configured burst size implies.
 *
 * Built by the pom with gcc and the JDK's JNI headers into target/native/.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define CALIBRATION_RUN_SECONDS 1.0
#define CALIBRATION_TRIALS 5

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int running, sample_rate, frames_per_burst, restart_count, ever_started;
static double started_at; /* when the engine last started, for the callback count */

static float *backing;
static long capacity, length, session_counter, session;
static int committed;
static long underruns;

static int playing, playback_started;
static double base_frames, playing_since;

static int calibrating;
static double calibration_started;

static double now_seconds(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* Frames played so far; stops at what is buffered, and at the end once the backing is complete. */
static double position_frames(void) {
    double frames = base_frames;
    if (playing) frames += (now_seconds() - playing_since) * sample_rate;
    if (frames > length) {
        if (!committed && playing) underruns++;
        frames = length;
        if (playing) {
            base_frames = frames;
            playing_since = now_seconds();
        }
    }
    return frames;
}

static double round_trip_ms(void) {
    /* Two bursts out, two bursts in, plus the converter's fixed delay. */
    return 4.0 * frames_per_burst * 1000.0 / sample_rate + 12.0;
}

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_ir_ixnenex_core_audio_NativeKaraokeEngine_##name

JNI(jboolean, nativeStart)(JNIEnv *env, jobject self, jint rate, jint burst) {
    if (rate <= 0 || burst <= 0) return JNI_FALSE;
    pthread_mutex_lock(&lock);
    if (ever_started && !running) restart_count++;
    running = 1;
    ever_started = 1;
    sample_rate = rate;
    frames_per_burst = burst;
    started_at = now_seconds();
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* Stops the device; the backing and the position stay for a later resume. */
JNI(void, nativeStop)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    base_frames = position_frames();
    playing = 0;
    running = 0;
    calibrating = 0;
    pthread_mutex_unlock(&lock);
}

static void reset_backing(long frames) {
    free(backing);
    backing = calloc(frames > 0 ? frames : 1, sizeof(float));
    capacity = frames;
    length = 0;
    committed = 0;
    underruns = 0;
    playing = 0;
    playback_started = 0;
    base_frames = 0;
}

JNI(jboolean, nativeLoadBacking)(JNIEnv *env, jobject self, jfloatArray samples, jint rate) {
    jsize count = (*env)->GetArrayLength(env, samples);
    pthread_mutex_lock(&lock);
    reset_backing(count);
    (*env)->GetFloatArrayRegion(env, samples, 0, count, backing);
    length = count;
    committed = 1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNI(jlong, nativeBeginBacking)(JNIEnv *env, jobject self, jlong frames, jint rate) {
    if (frames <= 0) return 0;
    pthread_mutex_lock(&lock);
    reset_backing(frames);
    session = ++session_counter;
    pthread_mutex_unlock(&lock);
    return session;
}

JNI(jboolean, nativeAppendBacking)(JNIEnv *env, jobject self, jlong handle, jfloatArray samples) {
    jsize count = (*env)->GetArrayLength(env, samples);
    jboolean ok = JNI_FALSE;
    pthread_mutex_lock(&lock);
    if (handle == session && !committed) {
        if (length + count > capacity) count = (jsize) (capacity - length);
        (*env)->GetFloatArrayRegion(env, samples, 0, count, backing + length);
        length += count;
        ok = count == (*env)->GetArrayLength(env, samples);
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNI(jboolean, nativeEndBacking)(JNIEnv *env, jobject self, jlong handle) {
    pthread_mutex_lock(&lock);
    jboolean ok = handle == session && !committed;
    if (ok) committed = 1;
    pthread_mutex_unlock(&lock);
    return ok;
}

JNI(jboolean, nativeStartPlayback)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jboolean ok = running && backing != NULL;
    if (ok) {
        base_frames = 0;
        playing = 1;
        playback_started = 1;
        playing_since = now_seconds();
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNI(jboolean, nativeResumePlayback)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jboolean ok = running && playback_started;
    if (ok && !playing) {
        playing = 1;
        playing_since = now_seconds();
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNI(jboolean, nativeSeekToSeconds)(JNIEnv *env, jobject self, jdouble seconds) {
    pthread_mutex_lock(&lock);
    jboolean ok = backing != NULL && seconds >= 0;
    if (ok) {
        base_frames = seconds * sample_rate;
        playing_since = now_seconds();
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNI(jboolean, nativeIsPlaybackEnded)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jboolean ended = playback_started && committed && position_frames() >= length;
    pthread_mutex_unlock(&lock);
    return ended;
}

JNI(void, nativeStopPlayback)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    base_frames = position_frames();
    playing = 0;
    pthread_mutex_unlock(&lock);
}

JNI(jboolean, nativeStartCalibration)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jboolean ok = running;
    if (ok) {
        calibrating = 1;
        calibration_started = now_seconds();
    }
    pthread_mutex_unlock(&lock);
    return ok;
}

JNI(jboolean, nativeIsCalibrationFinished)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jboolean done = calibrating && now_seconds() - calibration_started >= CALIBRATION_RUN_SECONDS;
    pthread_mutex_unlock(&lock);
    return done;
}

/* [valid, medianMs, minMs, maxMs, validTrials, medianFrames, (valid, confidence) per trial] */
JNI(jfloatArray, nativeCalibrationResult)(JNIEnv *env, jobject self) {
    float packed[6 + 2 * CALIBRATION_TRIALS];
    pthread_mutex_lock(&lock);
    if (!calibrating) {
        pthread_mutex_unlock(&lock);
        return NULL;
    }
    double median = round_trip_ms();
    /* Trials spread a millisecond either side of the round trip. */
    packed[0] = 1;
    packed[1] = (float) median;
    packed[2] = (float) (median - 1.0);
    packed[3] = (float) (median + 1.0);
    packed[4] = CALIBRATION_TRIALS;
    packed[5] = (float) (median * sample_rate / 1000.0);
    for (int i = 0; i < CALIBRATION_TRIALS; i++) {
        packed[6 + 2 * i] = 1;
        packed[7 + 2 * i] = 0.9f;
    }
    calibrating = 0;
    pthread_mutex_unlock(&lock);
    jfloatArray result = (*env)->NewFloatArray(env, 6 + 2 * CALIBRATION_TRIALS);
    (*env)->SetFloatArrayRegion(env, result, 0, 6 + 2 * CALIBRATION_TRIALS, packed);
    return result;
}

/* There is no microphone or headphone path to monitor, so these settings have nothing to change. */
JNI(void, nativeSetMonitoringEnabled)(JNIEnv *env, jobject self, jboolean enabled) {}

JNI(void, nativeSetMonitorGain)(JNIEnv *env, jobject self, jfloat gain) {}

/* Seconds played, or -1 before playback has started. */
JNI(jdouble, nativePlaybackPositionSeconds)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    double seconds = playback_started && sample_rate > 0 ? position_frames() / sample_rate : -1.0;
    pthread_mutex_unlock(&lock);
    return seconds;
}

/* The clock is the one real-time source, so nothing drifts from it. */
JNI(jdouble, nativeClockDriftMs)(JNIEnv *env, jobject self) {
    return 0.0;
}

/* The slot layout of ir.ixnenex.core.audio.Stats. */
JNI(jdoubleArray, nativeStats)(JNIEnv *env, jobject self) {
    double stats[16];
    pthread_mutex_lock(&lock);
    double latency = round_trip_ms() / 2;
    stats[0] = sample_rate;
    stats[1] = frames_per_burst;
    stats[2] = 2;
    stats[3] = 1;
    stats[4] = 1;
    stats[5] = 1;
    stats[6] = 1;
    stats[7] = latency;
    stats[8] = latency;
    stats[9] = 0;
    stats[10] = 0;
    stats[11] = running && frames_per_burst > 0 ? (now_seconds() - started_at) * sample_rate / frames_per_burst : 0;
    stats[12] = 0;
    stats[13] = 0;
    stats[14] = restart_count;
    stats[15] = (double) underruns;
    pthread_mutex_unlock(&lock);
    jdoubleArray result = (*env)->NewDoubleArray(env, 16);
    (*env)->SetDoubleArrayRegion(env, result, 0, 16, stats);
    return result;
}
