/*
 * Stand-in for the installer's native helper library JavaPOSInstall (loaded by the installer code's
 * NativeInterface), which no registry serves. It does the same jobs on this system:
 *   isUserAdmin              - the process runs as root (effective user id 0)
 *   isEpsonPOSPortInstalled  - the EPSONPOS port is there: <root>/dev/EPSONPOS exists
 *   createEpsonFolders       - makes the folders the services write to, open to every user:
 *                              <root>/var/thermalprinter/javapos_for_st (output) and
 *                              <root>/var/thermalprinter/log/javapos_for_st (trace)
 *   deleteEpsonFolders       - removes those two folders with their files, and the emptied parents
 * <root> is the Java system property JavaPOSInstall.root, "" (the file system root) when unset.
 * The other natives of NativeInterface are not called by the installer code and are left out.
 */
#define _XOPEN_SOURCE 700
#include <jni.h>
#include <ftw.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>
#include <errno.h>
#include "property.h"

static void root(JNIEnv *env, char *buf, size_t len)
{
    property(env, "JavaPOSInstall.root", buf, len);
}

static const char *FOLDERS[] = { "/var/thermalprinter/javapos_for_st", "/var/thermalprinter/log/javapos_for_st" };
static const char *PARENTS[] = { "/var/thermalprinter/log", "/var/thermalprinter" };

static int exists(const char *path)
{
    struct stat st;
    return stat(path, &st) == 0;
}

/* mkdir -p with mode 0777 for the folders made here */
static int makedirs(char *path)
{
    for (char *p = path + 1; *p; p++) {
        if (*p == '/') {
            *p = '\0';
            if (mkdir(path, 0755) != 0 && errno != EEXIST) { *p = '/'; return -1; }
            *p = '/';
        }
    }
    if (mkdir(path, 0777) != 0 && errno != EEXIST) return -1;
    return chmod(path, 0777);
}

static int rm(const char *path, const struct stat *st, int flag, struct FTW *ftw)
{
    (void)st; (void)flag; (void)ftw;
    return remove(path);
}

JNIEXPORT jboolean JNICALL Java_NativeInterface_isUserAdmin(JNIEnv *env, jclass cls)
{
    (void)env; (void)cls;
    return geteuid() == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_NativeInterface_isEpsonPOSPortInstalled(JNIEnv *env, jclass cls)
{
    (void)cls;
    char path[4096];
    root(env, path, sizeof path);
    strncat(path, "/dev/EPSONPOS", sizeof path - strlen(path) - 1);
    return exists(path) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_NativeInterface_createEpsonFolders(JNIEnv *env, jclass cls)
{
    (void)cls;
    char base[4096], path[4096];
    root(env, base, sizeof base);
    for (int i = 0; i < 2; i++) {
        snprintf(path, sizeof path, "%s%s", base, FOLDERS[i]);
        if (makedirs(path) != 0) return JNI_FALSE;
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_NativeInterface_deleteEpsonFolders(JNIEnv *env, jclass cls)
{
    (void)cls;
    char base[4096], path[4096];
    jboolean ok = JNI_TRUE;
    root(env, base, sizeof base);
    for (int i = 0; i < 2; i++) {
        snprintf(path, sizeof path, "%s%s", base, FOLDERS[i]);
        if (exists(path) && nftw(path, rm, 16, FTW_DEPTH | FTW_PHYS) != 0) ok = JNI_FALSE;
    }
    for (int i = 0; i < 2; i++) {
        snprintf(path, sizeof path, "%s%s", base, PARENTS[i]);
        rmdir(path); /* only when emptied */
    }
    return ok;
}
