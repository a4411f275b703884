/*
 * Stand-in for the keyboard hook library JposKbdInterface that
 * com.valvanix.uposcommon.hook.AbstractKeyboardHookDriver loads (the MSR and keylock hook drivers of
 * 005 run on it). The real library hooks the keyboard of a Windows host and picks out the card
 * swipes and key-switch scan codes of keyboard-wedge devices; no registry serves it.
 *
 * Here the run gives the input: the system property "standin.kbdhook.input" names a text file,
 * read from its end at the first startHook on (like "tail -f"). Each line appended to it is one
 * input:
 *   K <scan code>     a key-switch scan code (decimal or 0x..), returned by getKeylockData
 *   M <card data>     one card swipe, the characters as typed (sentinels included), returned by
 *                     getMSRData
 * Device types are those of HookConst: 0 MSR, 1 keylock. Results follow HookConst: 0 success,
 * -1 start failed (no input file), -3 / -4 MSR / keylock already hooked, -40 / -50 wrong device type.
 * The read calls wait up to 100 ms for input, then answer "none" (-1 / null), so the hook read
 * threads loop and stop when asked.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <limits.h>
#include "property.h"

#define QUEUE_SIZE 32
#define LINE_SIZE 4096

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *g_input = NULL;
static int g_hooked[2] = {0, 0};
static int g_lastScanCode = -1;
static char g_partial[LINE_SIZE];
static size_t g_partialLen = 0;

static int g_keys[QUEUE_SIZE];
static int g_keyHead = 0, g_keyCount = 0;
static char *g_cards[QUEUE_SIZE];
static int g_cardHead = 0, g_cardCount = 0;

static void queue_line(const char *line)
{
	if (line[0] == 'K' && line[1] == ' ') {
		if (g_hooked[1] && g_keyCount < QUEUE_SIZE) {
			g_keys[(g_keyHead + g_keyCount++) % QUEUE_SIZE] = (int) strtol(line + 2, NULL, 0);
		}
	} else if (line[0] == 'M' && line[1] == ' ') {
		if (g_hooked[0] && g_cardCount < QUEUE_SIZE) {
			g_cards[(g_cardHead + g_cardCount++) % QUEUE_SIZE] = strdup(line + 2);
		}
	}
}

/* Reads what was appended to the input file since the last call; called with g_lock held. */
static void read_input(void)
{
	int c;
	if (g_input == NULL) {
		return;
	}
	clearerr(g_input);
	while ((c = fgetc(g_input)) != EOF) {
		if (c == '\r') {
			continue;
		}
		if (c == '\n') {
			g_partial[g_partialLen] = 0;
			queue_line(g_partial);
			g_partialLen = 0;
		} else if (g_partialLen < LINE_SIZE - 1) {
			g_partial[g_partialLen++] = (char) c;
		}
	}
}

static int open_input(JNIEnv *env)
{
	char path[PATH_MAX];

	if (g_input != NULL) {
		return 0;
	}
	property(env, "standin.kbdhook.input", path, sizeof path);
	if (path[0] == '\0' || (g_input = fopen(path, "a+")) == NULL) {
		return -1;
	}
	fseek(g_input, 0, SEEK_END);
	g_partialLen = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valvanix_uposcommon_hook_AbstractKeyboardHookDriver_startHook
	(JNIEnv *env, jobject self, jint type, jobject sentinels)
{
	int result = 0;
	if (type != 0 && type != 1) {
		return -40;
	}
	pthread_mutex_lock(&g_lock);
	if (g_hooked[type]) {
		result = (type == 0) ? -3 : -4;
	} else if (open_input(env) != 0) {
		result = -1;
	} else {
		g_hooked[type] = 1;
	}
	pthread_mutex_unlock(&g_lock);
	return result;
}

JNIEXPORT jint JNICALL Java_com_valvanix_uposcommon_hook_AbstractKeyboardHookDriver_stopHook
	(JNIEnv *env, jobject self, jint type)
{
	if (type != 0 && type != 1) {
		return -50;
	}
	pthread_mutex_lock(&g_lock);
	if (!g_hooked[type]) {
		pthread_mutex_unlock(&g_lock);
		return -13;
	}
	g_hooked[type] = 0;
	if (type == 0) {
		while (g_cardCount > 0) {
			free(g_cards[g_cardHead]);
			g_cardHead = (g_cardHead + 1) % QUEUE_SIZE;
			g_cardCount--;
		}
	} else {
		g_keyCount = 0;
	}
	if (!g_hooked[0] && !g_hooked[1] && g_input != NULL) {
		fclose(g_input);
		g_input = NULL;
	}
	pthread_mutex_unlock(&g_lock);
	return 0;
}

JNIEXPORT void JNICALL Java_com_valvanix_uposcommon_hook_AbstractKeyboardHookDriver_stopThread
	(JNIEnv *env, jobject self, jint timeout)
{
	/* The read calls return within 100 ms on their own, so a read thread always sees its stop flag. */
}

JNIEXPORT jint JNICALL Java_com_valvanix_uposcommon_hook_AbstractKeyboardHookDriver_getKeylockData
	(JNIEnv *env, jobject self)
{
	int i, code = -1;
	for (i = 0; i < 4 && code == -1; i++) {
		pthread_mutex_lock(&g_lock);
		read_input();
		if (g_hooked[1] && g_keyCount > 0) {
			code = g_keys[g_keyHead];
			g_keyHead = (g_keyHead + 1) % QUEUE_SIZE;
			g_keyCount--;
			g_lastScanCode = code;
		}
		pthread_mutex_unlock(&g_lock);
		if (code == -1) {
			usleep(25000);
		}
	}
	return code;
}

JNIEXPORT jint JNICALL Java_com_valvanix_uposcommon_hook_AbstractKeyboardHookDriver_getKeylockPosition
	(JNIEnv *env, jobject self)
{
	int code;
	pthread_mutex_lock(&g_lock);
	code = g_lastScanCode;
	pthread_mutex_unlock(&g_lock);
	return code;
}

JNIEXPORT jstring JNICALL Java_com_valvanix_uposcommon_hook_AbstractKeyboardHookDriver_getMSRData
	(JNIEnv *env, jobject self)
{
	int i;
	char *card = NULL;
	jstring result = NULL;
	for (i = 0; i < 4 && card == NULL; i++) {
		pthread_mutex_lock(&g_lock);
		read_input();
		if (g_hooked[0] && g_cardCount > 0) {
			card = g_cards[g_cardHead];
			g_cardHead = (g_cardHead + 1) % QUEUE_SIZE;
			g_cardCount--;
		}
		pthread_mutex_unlock(&g_lock);
		if (card == NULL) {
			usleep(25000);
		}
	}
	if (card != NULL) {
		result = (*env)->NewStringUTF(env, card);
		free(card);
	}
	return result;
}
