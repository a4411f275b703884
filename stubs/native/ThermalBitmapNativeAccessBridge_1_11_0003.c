/*
 * Stand-in for the native library ThermalBitmapNativeAccessBridge_1_11_0003 (a vendor JNI library
 * that is not in the tree). com.valvanix.upos.core.v1_11_0003.pntr.image.PrintBitmapGradationInfo
 * loads it and calls BmpToRaster twice (first with no output array, to learn the length) to turn
 * a 24-bit BMP into the printer command that prints it. This stand-in writes that command as ESC/POS
 * graphics: GS ( L function 112 (store raster graphics: a = 48 monochrome, bx, by from
 * iBmpInfo[1..2], colour 49) followed by GS ( L function 50 (print the stored graphics). A pixel
 * prints when its luminance (30% red, 59% green, 11% blue) is below half. Rows are read bottom-up
 * for a positive BMP height, top-down for a negative one; the row length is taken from the data
 * size when it differs from the 4-byte-aligned one. Returns 0, or 1 for data that is no 24-bit BMP,
 * 2 when the output array is too small.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static int le32(const unsigned char *p) { return p[0] | (p[1] << 8) | (p[2] << 16) | ((int)p[3] << 24); }

JNIEXPORT void JNICALL Java_com_valvanix_upos_core_v1_111_10003_pntr_image_PrintBitmapGradationInfo_Initialized(JNIEnv *env, jclass c) {
}

JNIEXPORT jint JNICALL Java_com_valvanix_upos_core_v1_111_10003_pntr_image_PrintBitmapGradationInfo_BmpToRaster(
        JNIEnv *env, jobject self, jbyteArray bmp, jint bmpLen, jint pattern, jbyteArray out,
        jintArray outLen, jintArray info, jint pixLimit) {
    jint inf[4] = {112, 1, 1, 0}, ol = 0;
    jsize n = bmp ? (*env)->GetArrayLength(env, bmp) : 0;
    unsigned char *b; int w, h, topDown, stride, off, xb, k, total, x, y;
    if (n > bmpLen) n = bmpLen;
    if (n < 54) return 1;
    b = (unsigned char *)malloc(n);
    (*env)->GetByteArrayRegion(env, bmp, 0, n, (jbyte *)b);
    if (info && (*env)->GetArrayLength(env, info) >= 3) (*env)->GetIntArrayRegion(env, info, 0, 3, inf);
    w = le32(b + 18); h = le32(b + 22); off = le32(b + 10);
    topDown = h < 0; if (topDown) h = -h;
    if (b[0] != 'B' || b[1] != 'M' || b[28] != 24 || w <= 0 || h <= 0 || off < 54 || off > n) { free(b); return 1; }
    stride = ((w * 3 + 3) / 4) * 4;
    if ((n - off) / h >= w * 3 && (n - off) / h != stride) stride = (n - off) / h;
    if ((long)off + (long)stride * (h - 1) + w * 3 > n) { free(b); return 1; }
    xb = (w + 7) / 8; k = xb * h;
    total = 15 + k + 7;                                   /* GS ( L fn112 header, data, GS ( L fn50 */
    ol = total;
    if (out != NULL) {
        unsigned char *o;
        if ((*env)->GetArrayLength(env, out) < total) { free(b); return 2; }
        o = (unsigned char *)calloc(total, 1);
        o[0] = 0x1D; o[1] = 0x28; o[2] = 0x4C;
        o[3] = (unsigned char)((10 + k) & 0xFF); o[4] = (unsigned char)(((10 + k) >> 8) & 0xFF);
        o[5] = 48; o[6] = (unsigned char)inf[0]; o[7] = 48; o[8] = (unsigned char)inf[1]; o[9] = (unsigned char)inf[2];
        o[10] = 49; o[11] = w & 0xFF; o[12] = (w >> 8) & 0xFF; o[13] = h & 0xFF; o[14] = (h >> 8) & 0xFF;
        for (y = 0; y < h; y++) {
            const unsigned char *row = b + off + (long)stride * (topDown ? y : h - 1 - y);
            for (x = 0; x < w; x++) {
                int lum = (row[x * 3 + 2] * 30 + row[x * 3 + 1] * 59 + row[x * 3] * 11) / 100;
                if (lum < 128) o[15 + y * xb + x / 8] |= (unsigned char)(0x80 >> (x % 8));
            }
        }
        memcpy(o + 15 + k, "\x1D\x28\x4C\x02\x00\x30\x32", 7);
        (*env)->SetByteArrayRegion(env, out, 0, total, (jbyte *)o);
        free(o);
    }
    if (outLen) (*env)->SetIntArrayRegion(env, outLen, 0, 1, &ol);
    free(b);
    return 0;
}
