/*
 * The native library "easyreader" that Native.java loads. The app keeps its ad unit ids here,
 * hidden from a reader of the Java code; those hidden strings are not part of this project, so
 * each method answers an empty string and no id, plain or encoded, stands in their place.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_sec_easyreader_Native_getBannerAdUnitId(JNIEnv *env, jclass clazz, jobject context)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_sec_easyreader_Native_getInterstitialAdUnitId(JNIEnv *env, jclass clazz, jobject context)
{
	return (*env)->NewStringUTF(env, "");
}
