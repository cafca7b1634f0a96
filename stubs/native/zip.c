/* Stand-in for libzip, which com.calmelia.tv.security.OttSecurity loads before libOTTSecurity.
 * The Java side calls nothing in it; where the system has its own libzip that one is loaded. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
