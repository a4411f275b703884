/*
 * Stand-in for the native library ThermalFirmNativeAccess_1_11_0003 (a vendor JNI library that is
 * not in the tree). com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService and
 * com.valvanix.upos.core.v1_11_0003.firm.FirmNativeAccess load it in their static blocks
 * (System.loadLibrary).
 *
 * FirmNativeAccess's natives stand in for the flash writer (a device tool) and do the device's
 * part on this system: a device's stored firmware is the file <dir>/<port name> ('/' in the port
 * name as '_'), <dir> being the system property "standin.firmware.dir", else
 * <java.io.tmpdir>/standin-firmware (made when missing). Codes are those of FirmwareUpdateAPIConst,
 * as 005's firm.CommonFirmware reads them:
 *   nativeFirmwareUpdate   reads the firmware file named (NUL-terminated bytes) and writes it as the
 *                          stored firmware of the port of the FirmPortInfoStruct, block by block at
 *                          a flash writer's pace; 0 when written, 200 (ERR_FILE_OPEN) when the file
 *                          can't be read, 100 (ERR_PORT_OPEN) without a port name, 410
 *                          (ERR_STATUS_FLASH_WRITE) when the stored firmware can't be written
 *   nativeFirmwareCompare  502 (FIRMWARE_SAME) when the file equals the stored firmware, 503
 *                          (FIRMWARE_UNKNOWN) otherwise, 200 when the file can't be read
 *   nativeGetProgress      progress on the scale the firmware threads read: 0 after
 *                          nativeUpdateInitialize, 100 once the file is read, rising to 900 with the
 *                          bytes written
 *   nativeInitialize true; nativeFinalize nothing; nativeGetTMFlashWriterVersion 0 (nothing reads it).
 *
 * CommonPrinterService declares one native method, T(byte[], int, int), but does not call it
 * itself. Its only caller (006_STEP4 Thermal1stII.InitSoftware) uses the result to arm a check
 * that locks the device out after a delay. That check stays in force: this stand-in writes no
 * form of T, so such a call fails with UnsatisfiedLinkError rather than passing the check.
 */
#include <jni.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>
#include "property.h"

#define ERR_PORT_OPEN 100
#define ERR_FILE_OPEN 200
#define ERR_STATUS_FLASH_WRITE 410
#define FIRMWARE_SAME 502
#define FIRMWARE_UNKNOWN 503
#define BLOCK 1024
#define BLOCK_MICROS 2000

static volatile jint g_progress = 0;

/* The stored firmware's file for the port of objPort into path; 0 without a port name. */
static int stored_path(JNIEnv *env, jobject objPort, char *path, size_t len)
{
	char dir[PATH_MAX], tmp[PATH_MAX];
	jstring name;
	const char *s;
	if (objPort == NULL) {
		return 0;
	}
	name = (jstring) (*env)->CallObjectMethod(env, objPort,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, objPort), "getPortName", "()Ljava/lang/String;"));
	if (name == NULL || (*env)->GetStringUTFLength(env, name) == 0) {
		return 0;
	}
	property(env, "standin.firmware.dir", dir, sizeof dir);
	if (dir[0] == '\0') {
		property(env, "java.io.tmpdir", tmp, sizeof tmp);
		snprintf(dir, sizeof dir, "%s/standin-firmware", tmp);
	}
	mkdir(dir, 0755);
	s = (*env)->GetStringUTFChars(env, name, NULL);
	snprintf(path, len, "%s/%s", dir, s);
	(*env)->ReleaseStringUTFChars(env, name, s);
	for (char *p = path + strlen(dir) + 1; *p; p++) {
		if (*p == '/') {
			*p = '_';
		}
	}
	return 1;
}

/* The whole file named by abyName (or path when abyName is NULL), malloc'd; NULL when unreadable. */
static char *read_file(JNIEnv *env, jbyteArray abyName, const char *path, long *size)
{
	char name[PATH_MAX];
	char *data = NULL;
	FILE *f;
	if (abyName != NULL) {
		jsize n = (*env)->GetArrayLength(env, abyName);
		n = n < (jsize) sizeof name - 1 ? n : (jsize) sizeof name - 1;
		(*env)->GetByteArrayRegion(env, abyName, 0, n, (jbyte *) name);
		name[n] = '\0';
		path = name;
	}
	if ((f = fopen(path, "rb")) == NULL) {
		return NULL;
	}
	if (fseek(f, 0, SEEK_END) == 0 && (*size = ftell(f)) >= 0 && fseek(f, 0, SEEK_SET) == 0
			&& (data = malloc(*size + 1)) != NULL && (long) fread(data, 1, *size, f) != *size) {
		free(data);
		data = NULL;
	}
	fclose(f);
	return data;
}

JNIEXPORT jboolean JNICALL Java_com_valvanix_upos_core_v1_111_10003_firm_FirmNativeAccess_nativeInitialize(JNIEnv *env, jclass cls)
{
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_valvanix_upos_core_v1_111_10003_firm_FirmNativeAccess_nativeFinalize(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_core_v1_111_10003_firm_FirmNativeAccess_nativeGetTMFlashWriterVersion(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT void JNICALL Java_com_valvanix_upos_core_v1_111_10003_firm_FirmNativeAccess_nativeUpdateInitialize(JNIEnv *env, jclass cls)
{
	g_progress = 0;
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_core_v1_111_10003_firm_FirmNativeAccess_nativeGetProgress(JNIEnv *env, jclass cls)
{
	return g_progress;
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_core_v1_111_10003_firm_FirmNativeAccess_nativeFirmwareCompare(JNIEnv *env, jclass cls, jbyteArray abyFileName, jobject objPort)
{
	char path[PATH_MAX];
	long size, storedSize;
	char *stored = NULL, *data = read_file(env, abyFileName, NULL, &size);
	jint result;
	if (data == NULL) {
		return ERR_FILE_OPEN;
	}
	if (stored_path(env, objPort, path, sizeof path)) {
		stored = read_file(env, NULL, path, &storedSize);
	}
	result = stored != NULL && storedSize == size && memcmp(stored, data, size) == 0 ? FIRMWARE_SAME : FIRMWARE_UNKNOWN;
	free(stored);
	free(data);
	return result;
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_core_v1_111_10003_firm_FirmNativeAccess_nativeFirmwareUpdate(JNIEnv *env, jclass cls, jbyteArray abyFileName, jobject objPort)
{
	char path[PATH_MAX];
	long size, done = 0;
	char *data = read_file(env, abyFileName, NULL, &size);
	FILE *f;
	jint result = ERR_STATUS_FLASH_WRITE;
	if (data == NULL) {
		return ERR_FILE_OPEN;
	}
	g_progress = 100;
	if (!stored_path(env, objPort, path, sizeof path)) {
		free(data);
		return ERR_PORT_OPEN;
	}
	if ((f = fopen(path, "wb")) != NULL) {
		while (done < size) {
			long n = size - done < BLOCK ? size - done : BLOCK;
			if ((long) fwrite(data + done, 1, n, f) != n || fflush(f) != 0) {
				break;
			}
			done += n;
			g_progress = (jint) (100 + 800 * done / size);
			usleep(BLOCK_MICROS);
		}
		if (fclose(f) == 0 && done == size) {
			g_progress = 900;
			result = 0;
		}
	}
	free(data);
	return result;
}
