/*
 * Stand-in for the app shell's native core library (not in this repo), the library that
 * com.sdk.bridge2.SdkBridge.init loads by name ("sdkcore" here): it registers the natives of
 * com.jnibridge.yozljm that the app calls and that of com.app.keys.NativeKeys. Built by the build with gcc
 * for this machine into target/native/libsdkcore.so, which is on java.library.path (surefire, .mvn/jvm.config).
 * Neutral values, as com.jnibridge.NativeBridge: no ad is configured for an event and none is chosen for a
 * request (""); it holds no key (""). Once loaded it tells yozljm's listener so (yozljm.xnPXqveVdK).
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass bridge = (*env)->FindClass(env, "com/jnibridge/yozljm");
    if (bridge == NULL) {
        (*env)->ExceptionClear(env);
        return JNI_VERSION_1_6;
    }
    (*env)->CallStaticVoidMethod(env, bridge, (*env)->GetStaticMethodID(env, bridge, "xnPXqveVdK", "()V"));
    return JNI_VERSION_1_6;
}

/* Whether an ad is configured for the event: none is. */
JNIEXPORT jboolean JNICALL Java_com_jnibridge_yozljm_khYTtemFUDrXdXVDAc(JNIEnv *env, jclass bridge, jstring event) {
    return JNI_FALSE;
}

/* The ad request chosen for an ad's params and size: none (""). */
JNIEXPORT jstring JNICALL Java_com_jnibridge_yozljm_VYfvVMvHJeEGswlSMb(JNIEnv *env, jclass bridge, jstring params,
        jint width, jint height, jint isButton, jint postId, jint flag) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_app_keys_NativeKeys_hkpviIXEFANIE(JNIEnv *env, jclass keys) {
    return (*env)->NewStringUTF(env, "");
}
