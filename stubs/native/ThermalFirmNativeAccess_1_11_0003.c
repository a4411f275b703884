/*
 * Stand-in for the native library ThermalFirmNativeAccess_1_11_0003 (a vendor JNI library that is
 * not in the tree). com.valvanix.upos.core.v1_11_0003.pntr.CommonPrinterService and
 * com.valvanix.upos.core.v1_11_0003.firm.FirmNativeAccess load it in their static blocks
 * (System.loadLibrary), so that the classes can be initialised at all. FirmNativeAccess's natives
 * (firmware compare/update) get no body here: firmware update is no job of this stand-in.
 *
 * CommonPrinterService declares one native method, T(byte[], int, int), but does not call it
 * itself. Its only caller (006_STEP4 Thermal1stII.InitSoftware) uses the result to arm a check
 * that locks the device out after a delay. That check stays in force: this stand-in writes no
 * form of T, so such a call fails with UnsatisfiedLinkError rather than passing the check.
 */
#include <jni.h>
