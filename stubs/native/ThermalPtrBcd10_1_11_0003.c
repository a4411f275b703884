/*
 * Stand-in for the native library ThermalPtrBcd10_1_11_0003 (a vendor JNI library that is not in
 * the tree). com.valvanix.upos.core.v1_11_0003.pntr.barcode.GS1DataCodeInfo loads it; its two
 * holder classes EncodeGS1Barcode and EncodeCompositBarcode declare the natives written here. The
 * printer draws the GS1 symbols itself (GS ( k); this library only sizes them: from the symbology,
 * the data, the requested width/height and the print area it picks the module width in dots and
 * the symbol's size, and returns non-zero when the symbol cannot fit (the Java side reports that as
 * "data is too big to fit in the form").
 *
 * Module counts: GS1-128 (120) counts Code 128 symbol characters (11 modules each; runs of four or
 * more digits in pairs, code set C) plus FNC1, check, start/stop and quiet zones; GS1 DataBar
 * omnidirectional (131, 506) 96, stacked (133, 509) 50, limited (508) 79; expanded (132, 507) and
 * expanded stacked (134, 510) 17 modules per data character, 15 per finder, 4 of guards, with the
 * stacked form four characters a row. Any other code (composite linear parts) is sized like
 * GS1-128. A composite's 2D part (pPDFData) adds rows of 3 modules, one row per 6 data bytes.
 */
#include <jni.h>
#include <string.h>

typedef struct { int type, len, sx, sy, dpix, dpiy, areax, areay, hriy; int pdflen; } in_t;

static int code128_chars(const char *d, int len) {
    int n = 1, i = 0;                                   /* FNC1 */
    while (i < len) {
        int run = 0;
        while (i + run < len && d[i + run] >= '0' && d[i + run] <= '9') run++;
        if (run >= 4) { n += run / 2; i += run - (run % 2); if (run % 2) { n++; i++; } }
        else { n++; i++; }
    }
    return n;
}

static int expanded_chars(const char *d, int len) {
    int bits = 12, i;                                   /* linkage and method header */
    for (i = 0; i < len; i++) bits += (d[i] >= '0' && d[i] <= '9') ? 4 : 6;
    return (bits + 11) / 12 + 1;                        /* + check character */
}

/* width in modules, rows (1 unless stacked) */
static void modules(int type, const char *d, int len, int *w, int *rows) {
    *rows = 1;
    switch (type) {
    case 131: case 506: *w = 96; break;
    case 133: case 509: *w = 50; *rows = 2; break;
    case 508: *w = 79; break;
    case 132: case 507: { int n = expanded_chars(d, len); *w = 4 + 17 * n + 15 * ((n + 1) / 2); break; }
    case 134: case 510: { int n = expanded_chars(d, len), r = n < 4 ? n : 4;
        *rows = (n + 3) / 4; *w = 4 + 17 * r + 15 * ((r + 1) / 2); break; }
    default: *w = 11 * code128_chars(d, len) + 35 + 20; break;
    }
}

static int encode(const in_t *in, const char *data, int *mod, int *outx, int *outy) {
    int w, rows, m, h, bar;
    if (data == NULL || in->len <= 0) return 1;
    modules(in->type, data, in->len, &w, &rows);
    m = in->sx > 0 ? in->sx / w : 2;
    if (m < 1) m = 1;
    if (in->areax > 0) while (m > 1 && w * m > in->areax) m--;
    if (in->areax > 0 && w * m > in->areax) return 1;
    bar = in->sy > 0 ? in->sy : 33 * m;                  /* height of one row */
    h = bar * rows + (in->pdflen > 0 ? ((in->pdflen + 5) / 6) * 3 * m : 0);
    h += in->hriy + (in->hriy > 0 ? 2 : 0);
    if (in->areay > 0 && h > in->areay) return 1;
    *mod = m; *outx = w * m; *outy = h;
    return 0;
}

static int geti(JNIEnv *env, jobject o, jclass c, const char *n) {
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, n, "I"));
}
static void seti(JNIEnv *env, jobject o, jclass c, const char *n, int v) {
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, c, n, "I"), v);
}

static jint run(JNIEnv *env, jobject self, const char *dataField, const char *lenField, int composite) {
    jclass c = (*env)->GetObjectClass(env, self);
    in_t in; int mod = 0, x = 0, y = 0, r;
    jstring s = (jstring)(*env)->GetObjectField(env, self, (*env)->GetFieldID(env, c, dataField, "Ljava/lang/String;"));
    const char *data = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    memset(&in, 0, sizeof in);
    in.type = geti(env, self, c, "iBarcodeType"); in.len = geti(env, self, c, lenField);
    in.sx = geti(env, self, c, "iBarcodeSizeX"); in.sy = geti(env, self, c, "iBarcodeSizeY");
    in.dpix = geti(env, self, c, "iResolutionX"); in.dpiy = geti(env, self, c, "iResolutionY");
    in.areax = geti(env, self, c, "iPrintAreaX"); in.areay = geti(env, self, c, "iPrintAreaY");
    in.hriy = geti(env, self, c, "iHRIFontSizeY");
    if (composite) in.pdflen = geti(env, self, c, "iPDFDataSize");
    if (data && (int)strlen(data) < in.len) in.len = (int)strlen(data);
    r = encode(&in, data, &mod, &x, &y);
    if (data) (*env)->ReleaseStringUTFChars(env, s, data);
    seti(env, self, c, "Output_iBarcodeModuleSize", mod);
    seti(env, self, c, "Output_iBarcodeSizeX", x);
    seti(env, self, c, "Output_iBarcodeSizeY", y);
    return r;
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_core_v1_111_10003_pntr_barcode_EncodeGS1Barcode_C_1EncodeGS1Barcode(JNIEnv *env, jobject self) {
    return run(env, self, "pBarcodeData", "iBarcodeDataSize", 0);
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_core_v1_111_10003_pntr_barcode_EncodeCompositBarcode_C_1EncodeCompositBarcode(JNIEnv *env, jobject self) {
    return run(env, self, "pCompositData", "iCompositDataSize", 1);
}
