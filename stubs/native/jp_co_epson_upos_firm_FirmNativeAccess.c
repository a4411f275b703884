/*
 * Stand-in for the vendor's firmware/native access library that
 * com.valvanix.upos.pntr.CommonPrinterService (and com.valvanix.upos.firm.FirmNativeAccess) load
 * with System.loadLibrary. No registry serves it. This stand-in lets the classes load.
 *
 * CommonPrinterService declares one native method, T(byte[], int, int), that nothing calls through
 * this class (the device check that calls a T goes through the 1_11_0003 printer service and its
 * own library), so it gets no body here.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	(void) vm;
	(void) reserved;
	return JNI_VERSION_1_8;
}
