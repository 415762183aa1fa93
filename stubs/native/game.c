/*
 * Stand-in for the game's own native library (the engine side that registers the natives of
 * com.pelvotor.GameSdkBridge; not in this repo). Built by the build with gcc for this machine
 * (target/native/libgame.so) and loaded by the host (stubs/host/GameLibrary).
 * It returns neutral values and makes the callbacks the Java side waits for: an order handed to it
 * (pay, payWithJson, startPay) comes back to GameSdkBridge.notifyPayResult as a map of what it was given,
 * under this stand-in's own key names. Results and fee info handed to it are taken and dropped.
 * The key checks (KFMlUffd, Lvgs) grant nothing.
 */
#include <jni.h>

static void put(JNIEnv *env, jobject map, jmethodID putId, const char *key, jstring value) {
    jstring jkey = (*env)->NewStringUTF(env, key);
    (*env)->CallObjectMethod(env, map, putId, jkey, value);
    (*env)->DeleteLocalRef(env, jkey);
}

static jstring intText(JNIEnv *env, jint value) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, stringClass, "valueOf", "(I)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, stringClass, valueOf, value);
}

/* Builds a HashMap of the given keys and values and hands it to GameSdkBridge.notifyPayResult. */
static void handBack(JNIEnv *env, jclass bridge, int count, const char **keys, jstring *values) {
    jclass mapClass = (*env)->FindClass(env, "java/util/HashMap");
    jobject map = (*env)->NewObject(env, mapClass, (*env)->GetMethodID(env, mapClass, "<init>", "()V"));
    jmethodID putId = (*env)->GetMethodID(env, mapClass, "put",
            "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    for (int i = 0; i < count; i++) {
        put(env, map, putId, keys[i], values[i]);
    }
    jmethodID notify = (*env)->GetStaticMethodID(env, bridge, "notifyPayResult", "(Ljava/util/HashMap;)V");
    (*env)->CallStaticVoidMethod(env, bridge, notify, map);
}

JNIEXPORT void JNICALL Java_com_pelvotor_GameSdkBridge_KFMlUffd(JNIEnv *env, jclass bridge, jstring key) {
}

JNIEXPORT void JNICALL Java_com_pelvotor_GameSdkBridge_Lvgs(JNIEnv *env, jclass bridge) {
}

JNIEXPORT void JNICALL Java_com_pelvotor_GameSdkBridge_zjGdjt(JNIEnv *env, jclass bridge, jobject result) {
}

JNIEXPORT void JNICALL Java_com_pelvotor_GameSdkBridge_zyJbQuLqduGpgiWWJfS(JNIEnv *env, jclass bridge, jobject result) {
}

JNIEXPORT void JNICALL Java_com_pelvotor_GameSdkBridge_ybopFltW(JNIEnv *env, jclass bridge, jint payType, jstring feeInfo) {
}

JNIEXPORT void JNICALL Java_com_pelvotor_GameSdkBridge_lUtHbZOYIsAlI(JNIEnv *env, jclass bridge, jstring orderId,
        jint payType, jint price, jstring title, jstring extra) {
    const char *keys[] = {"orderId", "payType", "price", "title", "extra"};
    jstring values[] = {orderId, intText(env, payType), intText(env, price), title, extra};
    handBack(env, bridge, 5, keys, values);
}

JNIEXPORT void JNICALL Java_com_pelvotor_GameSdkBridge_xLdezHdFjUZPOpvdtVM(JNIEnv *env, jclass bridge, jstring order) {
    const char *keys[] = {"order"};
    jstring values[] = {order};
    handBack(env, bridge, 1, keys, values);
}
