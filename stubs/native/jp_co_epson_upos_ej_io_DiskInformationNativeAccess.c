/*
 * Stand-in for the disk information library that com.valvanix.upos.ej.io.DiskInformationNativeAccess
 * loads (the electronic journal's medium size and free space). No registry serves it.
 * Linux side only: the medium is the directory given to nativeInitialize, and sizes come from
 * statvfs as {unused, block size, block count} in the int[3] the Java side multiplies; the
 * no-argument medium forms (which ej/io's BinaryFile, MarkerFile and QueryFile call) return the same
 * product. The Windows-only entry points (drive letter, the long-returning disk free space) answer
 * "not available"; there is no volume label, so the Java side gives an empty one.
 */
#include <jni.h>
#include <string.h>
#include <sys/statvfs.h>

static char g_medium[4096] = ".";

static jlong fill(JNIEnv *env, const char *path, jintArray values, int free_space)
{
	struct statvfs st;
	jint out[3] = {0, 0, 0};
	if (statvfs(path, &st) != 0)
		return -1;
	out[1] = (jint) st.f_frsize;
	out[2] = (jint) (free_space ? st.f_bavail : st.f_blocks);
	if (values != NULL && (*env)->GetArrayLength(env, values) >= 3)
		(*env)->SetIntArrayRegion(env, values, 0, 3, out);
	return (jlong) out[1] * out[2];
}

static void copy_path(JNIEnv *env, jbyteArray name, char *dst, size_t size)
{
	jsize len = (*env)->GetArrayLength(env, name);
	if ((size_t) len >= size)
		len = (jsize) size - 1;
	(*env)->GetByteArrayRegion(env, name, 0, len, (jbyte *) dst);
	dst[len] = 0;
	if (dst[0] == 0)
		strcpy(dst, "/");
}

JNIEXPORT jboolean JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeInitialize
	(JNIEnv *env, jobject self, jbyteArray medium)
{
	struct statvfs st;
	(void) self;
	copy_path(env, medium, g_medium, sizeof g_medium);
	return statvfs(g_medium, &st) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeFinalize
	(JNIEnv *env, jobject self)
{
	(void) env; (void) self;
}

JNIEXPORT jlong JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeGetMediumFreeSpace__
	(JNIEnv *env, jobject self)
{
	(void) self;
	return fill(env, g_medium, NULL, 1);
}

JNIEXPORT jlong JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeGetMediumSize__
	(JNIEnv *env, jobject self)
{
	(void) self;
	return fill(env, g_medium, NULL, 0);
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeGetDriveLetter
	(JNIEnv *env, jobject self, jbyteArray letter)
{
	(void) env; (void) self; (void) letter;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeGetVolumeLabel
	(JNIEnv *env, jobject self, jbyteArray label)
{
	(void) env; (void) self; (void) label;
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeGetDiskFreeSpace___3B
	(JNIEnv *env, jobject self, jbyteArray disk)
{
	(void) env; (void) self; (void) disk;
	return -1;
}

JNIEXPORT jlong JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeGetDiskFreeSpace___3B_3I
	(JNIEnv *env, jobject self, jbyteArray disk, jintArray values)
{
	char path[4096];
	(void) self;
	copy_path(env, disk, path, sizeof path);
	return fill(env, path, values, 1);
}

JNIEXPORT jlong JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeGetMediumFreeSpace___3I
	(JNIEnv *env, jobject self, jintArray values)
{
	(void) self;
	return fill(env, g_medium, values, 1);
}

JNIEXPORT jlong JNICALL Java_com_valvanix_upos_ej_io_DiskInformationNativeAccess_nativeGetMediumSize___3I
	(JNIEnv *env, jobject self, jintArray values)
{
	(void) self;
	return fill(env, g_medium, values, 0);
}
