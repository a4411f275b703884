/*
 * Stand-in for the native library ThermalUnicodeNativeAccessBridge_1_11_0003 (a vendor JNI library
 * that is not in the tree). 009's com.valvanix.uposcommon.core.v1_11_0003.util.UnicodeToEscPosConverter
 * loads it; 007's Unicode print classes reach it through UnicodeByteArray when text is printed.
 * It turns a Java string into printer bytes plus the character-table and international-set
 * switches they need, as UnicodeConvStruct reads them: out[0] the command bytes, out[1] the table
 * records and out[2] the international-set records, each record 5 bytes (little-endian offset into
 * out[0], then the value for ESC t / ESC R).
 * This stand-in knows one table: ASCII text stays in table 0 (PC437); text with Latin-1 characters
 * (U+00A0..U+00FF, same byte values) or the euro sign (0x80) uses table 16 (WPC1252); any other
 * character becomes '?'. It writes one table record at offset 0 and no international-set record.
 * InitializeModule returns handle 1; conversion returns the byte count.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jint JNICALL Java_com_valvanix_uposcommon_core_v1_111_10003_util_UnicodeToEscPosConverter_InitializeModule(JNIEnv *env, jobject self, jstring path) {
    return 1;
}

JNIEXPORT jshort JNICALL Java_com_valvanix_uposcommon_core_v1_111_10003_util_UnicodeToEscPosConverter_UninitializeModule(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jshort JNICALL Java_com_valvanix_uposcommon_core_v1_111_10003_util_UnicodeToEscPosConverter_UnicodeComvertData(
        JNIEnv *env, jobject self, jint handle, jstring str, jint codePage, jobjectArray out) {
    jsize n, i; const jchar *c; jbyte *b; jbyte rec[5] = {0, 0, 0, 0, 0};
    jbyteArray cmd, tab, iset; int latin = 0;
    if (handle <= 0) return -1;
    if (str == NULL || out == NULL || (*env)->GetArrayLength(env, out) < 3) return -2;
    n = (*env)->GetStringLength(env, str);
    c = (*env)->GetStringChars(env, str, NULL);
    b = (jbyte *)malloc(n > 0 ? n : 1);
    for (i = 0; i < n; i++) {
        if (c[i] < 0x80) b[i] = (jbyte)c[i];
        else if (c[i] >= 0xA0 && c[i] <= 0xFF) { b[i] = (jbyte)c[i]; latin = 1; }
        else if (c[i] == 0x20AC) { b[i] = (jbyte)0x80; latin = 1; }
        else b[i] = '?';
    }
    (*env)->ReleaseStringChars(env, str, c);
    cmd = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, cmd, 0, n, b);
    free(b);
    rec[4] = latin ? 16 : 0;
    tab = (*env)->NewByteArray(env, 5);
    (*env)->SetByteArrayRegion(env, tab, 0, 5, rec);
    iset = (*env)->NewByteArray(env, 0);
    (*env)->SetObjectArrayElement(env, out, 0, cmd);
    (*env)->SetObjectArrayElement(env, out, 1, tab);
    (*env)->SetObjectArrayElement(env, out, 2, iset);
    return (jshort)(n > 0x7FFF ? 0x7FFF : n);
}
