/* Stand-in for libFunnyServer, the native side of com.cybenia.FunnySystem.FunnyServer (a local
 * stream server). No server is started: every call answers as a server that is not running.
 * start fails (-1), stop has nothing to stop (0), there is no port (0) and the state is 0
 * (never initialised). */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_cybenia_FunnySystem_FunnyServer_start(JNIEnv *env, jobject self, jobject context)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_cybenia_FunnySystem_FunnyServer_stop(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cybenia_FunnySystem_FunnyServer_getId(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cybenia_FunnySystem_FunnyServer_getState(JNIEnv *env, jobject self)
{
    return 0;
}
