/* Shared by the JNI stand-ins of this folder: a Java system property read from native code. */
#ifndef STANDIN_PROPERTY_H
#define STANDIN_PROPERTY_H
#include <jni.h>
#include <stdio.h>

/* The Java system property key into buf ("" when unset). */
static void property(JNIEnv *env, const char *key, char *buf, size_t len)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring val = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, key));
	buf[0] = '\0';
	if (val != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, val, NULL);
		snprintf(buf, len, "%s", s);
		(*env)->ReleaseStringUTFChars(env, val, s);
	}
}
#endif
