/* Stand-in for libOTTSecurity, the native side of com.calmelia.tv.security.OttSecurity. No cipher
 * is applied: the encrypt and decrypt calls hand back a copy of the data as given. The package
 * name is the context's; the dex digest is not known here (null). */
#include <jni.h>

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray content)
{
    jsize len;
    jbyteArray out;
    jbyte *data;

    if (content == NULL)
        return NULL;
    len = (*env)->GetArrayLength(env, content);
    out = (*env)->NewByteArray(env, len);
    if (out == NULL)
        return NULL;
    data = (*env)->GetByteArrayElements(env, content, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, len, data);
    (*env)->ReleaseByteArrayElements(env, content, data, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_calmelia_tv_security_OttSecurity_encryptXxtea(JNIEnv *env, jobject self,
        jobject context, jbyteArray content, jbyteArray key)
{
    return copy_bytes(env, content);
}

JNIEXPORT jbyteArray JNICALL Java_com_calmelia_tv_security_OttSecurity_decryptXxtea(JNIEnv *env, jobject self,
        jobject context, jbyteArray content, jbyteArray key)
{
    return copy_bytes(env, content);
}

JNIEXPORT jbyteArray JNICALL Java_com_calmelia_tv_security_OttSecurity_encryptEcbDes(JNIEnv *env, jobject self,
        jobject context, jbyteArray content)
{
    return copy_bytes(env, content);
}

JNIEXPORT jbyteArray JNICALL Java_com_calmelia_tv_security_OttSecurity_decryptEcbDes(JNIEnv *env, jobject self,
        jobject context, jbyteArray content)
{
    return copy_bytes(env, content);
}

JNIEXPORT jstring JNICALL Java_com_calmelia_tv_security_OttSecurity_getPackageName(JNIEnv *env, jobject self,
        jobject context)
{
    jclass cls;
    jmethodID mid;

    if (context == NULL)
        return NULL;
    cls = (*env)->GetObjectClass(env, context);
    mid = (*env)->GetMethodID(env, cls, "getPackageName", "()Ljava/lang/String;");
    if (mid == NULL)
        return NULL;
    return (jstring) (*env)->CallObjectMethod(env, context, mid);
}

JNIEXPORT jstring JNICALL Java_com_calmelia_tv_security_OttSecurity_getDexMD5(JNIEnv *env, jobject self)
{
    return NULL;
}
