/*
 * Stand-in for the native library SetupPOS_PCSConfig: the client of the port communication
 * service (PCS) that com.valvanix.pos.SetupPOS.port.PCSConfig drives to keep the logical ports
 * (port type, device name, serial parameters, ...) of the printers. The service can't be had; this
 * plain JNI library keeps the logical ports in a text file instead: $SETUPPOS_PCS_FILE, else
 * SetupPOS_PCSConfig.ports in the working folder. One line per port:
 *   <logical port name>\t<id>=n:<number>\t<id>=s:<text>...
 * New ports are named LPORT1, LPORT2, ... (the lowest number not in use). The service URL is ignored.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_PORTS 128
#define MAX_IDS 32
#define MAX_TEXT 256

#define CONFIG_SUCCESS 0
#define CONFIG_ERR_PARAM ((jint)0x80000003)
#define CONFIG_ERR_ACCESS_DENY ((jint)0x20000003)
#define CONFIG_ERR_INVALID_CONTROLID ((jint)0x20000008)
#define CONFIG_ERR_PORT_CONFIG_NOT_FOUND ((jint)0x2000000B)
#define CONFIG_ERR_ADD_PORT ((jint)0x20000001)

typedef struct {
    char name[64];
    int set[MAX_IDS];          /* 0 unset, 'n' number, 's' text */
    long num[MAX_IDS];
    char text[MAX_IDS][MAX_TEXT];
} Port;

static Port ports[MAX_PORTS];
static int nports;

static const char *path(void) {
    const char *p = getenv("SETUPPOS_PCS_FILE");
    return (p && *p) ? p : "SetupPOS_PCSConfig.ports";
}

static void load(void) {
    char line[MAX_IDS * (MAX_TEXT + 16) + 64];
    FILE *f = fopen(path(), "r");
    nports = 0;
    if (!f) return;
    while (nports < MAX_PORTS && fgets(line, sizeof line, f)) {
        char *save = NULL, *tok;
        Port *p = &ports[nports];
        line[strcspn(line, "\r\n")] = 0;
        tok = strtok_r(line, "\t", &save);
        if (!tok || !*tok) continue;
        memset(p, 0, sizeof *p);
        snprintf(p->name, sizeof p->name, "%s", tok);
        while ((tok = strtok_r(NULL, "\t", &save)) != NULL) {
            int id; char kind;
            char *eq = strchr(tok, '=');
            if (!eq || eq[1] == 0 || eq[2] != ':') continue;
            id = atoi(tok); kind = eq[1];
            if (id < 0 || id >= MAX_IDS) continue;
            p->set[id] = kind;
            if (kind == 'n') p->num[id] = atol(eq + 3);
            else snprintf(p->text[id], MAX_TEXT, "%s", eq + 3);
        }
        nports++;
    }
    fclose(f);
}

static int save(void) {
    int i, id;
    FILE *f = fopen(path(), "w");
    if (!f) return 0;
    for (i = 0; i < nports; i++) {
        fputs(ports[i].name, f);
        for (id = 0; id < MAX_IDS; id++) {
            if (ports[i].set[id] == 'n') fprintf(f, "\t%d=n:%ld", id, ports[i].num[id]);
            else if (ports[i].set[id] == 's') fprintf(f, "\t%d=s:%s", id, ports[i].text[id]);
        }
        fputc('\n', f);
    }
    return fclose(f) == 0;
}

static Port *find(JNIEnv *env, jstring jname) {
    const char *name;
    Port *found = NULL;
    int i;
    if (!jname) return NULL;
    name = (*env)->GetStringUTFChars(env, jname, NULL);
    for (i = 0; i < nports; i++)
        if (strcmp(ports[i].name, name) == 0) { found = &ports[i]; break; }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return found;
}

static void put(JNIEnv *env, jobjectArray arr, const char *value) {
    (*env)->SetObjectArrayElement(env, arr, 0, (*env)->NewStringUTF(env, value));
}

#define FN(name) Java_com_valvanix_pos_SetupPOS_port_PCSConfig_##name

JNIEXPORT jint JNICALL FN(nativeInitializePortConfig)(JNIEnv *env, jobject self) {
    load();
    return CONFIG_SUCCESS;
}

/* All logical port names, each followed by a NUL. */
JNIEXPORT jint JNICALL FN(nativeEnumPortName)(JNIEnv *env, jobject self, jstring url, jobjectArray out) {
    jchar buf[MAX_PORTS * 64];
    int i, n = 0;
    if (!out) return CONFIG_ERR_PARAM;
    load();
    for (i = 0; i < nports; i++) {
        const char *c;
        for (c = ports[i].name; *c; c++) buf[n++] = (jchar)(unsigned char)*c;
        buf[n++] = 0;
    }
    (*env)->SetObjectArrayElement(env, out, 0, (*env)->NewString(env, buf, n));
    return CONFIG_SUCCESS;
}

JNIEXPORT jint JNICALL FN(nativeAddPort)(JNIEnv *env, jobject self, jstring url, jobjectArray out) {
    int k, i, used;
    char name[64];
    if (!out) return CONFIG_ERR_PARAM;
    load();
    if (nports >= MAX_PORTS) return CONFIG_ERR_ADD_PORT;
    for (k = 1;; k++) {
        snprintf(name, sizeof name, "LPORT%d", k);
        for (used = 0, i = 0; i < nports; i++) if (strcmp(ports[i].name, name) == 0) used = 1;
        if (!used) break;
    }
    memset(&ports[nports], 0, sizeof(Port));
    snprintf(ports[nports].name, sizeof ports[nports].name, "%s", name);
    nports++;
    if (!save()) return CONFIG_ERR_ACCESS_DENY;
    put(env, out, name);
    return CONFIG_SUCCESS;
}

JNIEXPORT jint JNICALL FN(nativeDeletePort)(JNIEnv *env, jobject self, jstring url, jstring jname) {
    Port *p;
    load();
    p = find(env, jname);
    if (!p) return CONFIG_ERR_PORT_CONFIG_NOT_FOUND;
    memmove(p, p + 1, (size_t)(&ports[nports] - (p + 1)) * sizeof(Port));
    nports--;
    return save() ? CONFIG_SUCCESS : CONFIG_ERR_ACCESS_DENY;
}

JNIEXPORT jint JNICALL FN(nativeGetPortConfigNumber)(JNIEnv *env, jobject self, jstring url, jstring jname, jint id, jintArray out) {
    Port *p;
    jint v;
    if (id < 0 || id >= MAX_IDS) return CONFIG_ERR_INVALID_CONTROLID;
    load();
    p = find(env, jname);
    if (!p || p->set[id] != 'n') return CONFIG_ERR_PORT_CONFIG_NOT_FOUND;
    v = (jint)p->num[id];
    (*env)->SetIntArrayRegion(env, out, 0, 1, &v);
    return CONFIG_SUCCESS;
}

JNIEXPORT jint JNICALL FN(nativeGetPortConfigString)(JNIEnv *env, jobject self, jstring url, jstring jname, jint id, jobjectArray out) {
    Port *p;
    if (id < 0 || id >= MAX_IDS) return CONFIG_ERR_INVALID_CONTROLID;
    load();
    p = find(env, jname);
    if (!p || p->set[id] != 's') return CONFIG_ERR_PORT_CONFIG_NOT_FOUND;
    put(env, out, p->text[id]);
    return CONFIG_SUCCESS;
}

JNIEXPORT jint JNICALL FN(nativeSetPortConfigNumber)(JNIEnv *env, jobject self, jstring url, jstring jname, jint id, jint value) {
    Port *p;
    if (id < 0 || id >= MAX_IDS) return CONFIG_ERR_INVALID_CONTROLID;
    load();
    p = find(env, jname);
    if (!p) return CONFIG_ERR_PORT_CONFIG_NOT_FOUND;
    p->set[id] = 'n';
    p->num[id] = value;
    return save() ? CONFIG_SUCCESS : CONFIG_ERR_ACCESS_DENY;
}

JNIEXPORT jint JNICALL FN(nativeSetPortConfigString)(JNIEnv *env, jobject self, jstring url, jstring jname, jint id, jstring value) {
    Port *p;
    const char *v;
    if (id < 0 || id >= MAX_IDS || !value) return id < 0 || id >= MAX_IDS ? CONFIG_ERR_INVALID_CONTROLID : CONFIG_ERR_PARAM;
    load();
    p = find(env, jname);
    if (!p) return CONFIG_ERR_PORT_CONFIG_NOT_FOUND;
    v = (*env)->GetStringUTFChars(env, value, NULL);
    if (strpbrk(v, "\t\r\n")) {
        (*env)->ReleaseStringUTFChars(env, value, v);
        return CONFIG_ERR_PARAM;
    }
    p->set[id] = 's';
    snprintf(p->text[id], MAX_TEXT, "%s", v);
    (*env)->ReleaseStringUTFChars(env, value, v);
    return save() ? CONFIG_SUCCESS : CONFIG_ERR_ACCESS_DENY;
}

JNIEXPORT jint JNICALL FN(nativeDeletePortConfig)(JNIEnv *env, jobject self, jstring url, jstring jname, jint id) {
    Port *p;
    if (id < 0 || id >= MAX_IDS) return CONFIG_ERR_INVALID_CONTROLID;
    load();
    p = find(env, jname);
    if (!p || !p->set[id]) return CONFIG_ERR_PORT_CONFIG_NOT_FOUND;
    p->set[id] = 0;
    return save() ? CONFIG_SUCCESS : CONFIG_ERR_ACCESS_DENY;
}
