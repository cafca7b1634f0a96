/* Stand-in for the native player library that com.sohu.player.SohuMediaPlayer.loadSo() loads
 * (libsohuplayer). It carries the natives of the first-commit classes next to the player:
 * SohuMediaPlayerUtil (no cache to clear), ValsaRoRender (no frame to paint: false) and
 * SohuMediaSoftTranscoder (a transcoder that does nothing: start returns without output and
 * without callbacks, the settings and cancel have nothing to act on). */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_sohu_player_SohuMediaPlayerUtil_clearCachedAllFiles(JNIEnv *env, jclass cls,
        jstring rootPath)
{
}

JNIEXPORT jboolean JNICALL Java_com_sohu_player_ValsaRoRender_paint__IIILjava_nio_ByteBuffer_2(JNIEnv *env,
        jclass cls, jint handle, jint w, jint h, jobject buff)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_sohu_player_ValsaRoRender_paint__III_3B(JNIEnv *env, jclass cls,
        jint handle, jint w, jint h, jbyteArray buff)
{
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_sohu_transcoder_SohuMediaSoftTranscoder_native_1startTranscode(JNIEnv *env,
        jclass cls, jstring inPath, jstring outPath)
{
}

JNIEXPORT void JNICALL Java_com_sohu_transcoder_SohuMediaSoftTranscoder_native_1cancelTranscode(JNIEnv *env,
        jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_sohu_transcoder_SohuMediaSoftTranscoder_native_1setCropTranscode(JNIEnv *env,
        jclass cls, jlong w, jlong h)
{
}

JNIEXPORT void JNICALL Java_com_sohu_transcoder_SohuMediaSoftTranscoder_native_1setScaleTranscode(JNIEnv *env,
        jclass cls, jlong w, jlong h)
{
}

JNIEXPORT void JNICALL Java_com_sohu_transcoder_SohuMediaSoftTranscoder_native_1setBitRateTranscode(JNIEnv *env,
        jclass cls, jlong br)
{
}
