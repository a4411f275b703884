/*
 * Keeps one shared keylock driver in static fields with a count of how many callers hold it. The
 * first createInstance loads the named class, gives it the control info and opens it; later calls
 * return the same object after checking the class name and only raise the count. deleteInstance
 * lowers the count and closes and drops the driver when it reaches zero, so each successful
 * createInstance should be matched by one deleteInstance.
 */
package com.valvanix.upos.keylock.io;

/**
 * キーロックのフックドライバを生成するためのファクトリクラスです。<p>
 * システムで一つのキーロックドライバのインスタンスを保持し、
 * 一つの入力監視スレッドのみが存在することを保証します。<p>
 * 
 */
public class KeylockHookDriverFactory {

    // キーロックドライバ
    private static int g_iOpenCounter = 0;
    private static AbstractKeylockHookDriver g_objKeylockHookDriver = null;

    private KeylockHookDriverFactory() {}

    /**
     * キーロック入力のドライバーに関するクラスのインスタンスを返します。<br>
     * @param objKeylockIOControlInfo キーロック要求ブロック
     * @param sIfcClassName 使用するドライバクラス(AbstractKeylockHookDriverを継承している必要がある)
     * @param sName 未使用
     * @return キーロック入力のドライバーに関するクラスのインスタンス
     * @throws KeylockIOException
     */
    public static BaseKeylockHookDriver createInstance(
          KeylockIOControlInfo objKeylockIOControlInfo,
          String sIfcClassName,
          String sName
          ) throws KeylockIOException
    {
        // ｎｕｌｌチェック
        if (objKeylockIOControlInfo == null) {
            throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_BADPARAM, 0, KeylockErrorStringConst.ERROR_STR_OPEN_FAILED);
        }
        AbstractKeylockHookDriver objKeylockHookDriverTmp = null;
        if (g_objKeylockHookDriver == null) {
            try {
                // Any failure here, whether the class is missing, cannot be instantiated or is not
                // an AbstractKeylockHookDriver, is reported as ERROR_KEYLOCK_OPEN.
                objKeylockHookDriverTmp = (AbstractKeylockHookDriver) Class.forName(sIfcClassName).newInstance();
                objKeylockHookDriverTmp.setKeylockIOControlInfo(objKeylockIOControlInfo);
            }
            catch (Exception objException) {
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_OPEN, 0, KeylockErrorStringConst.ERROR_STR_OPEN_FAILED);
            }
            // If openDevice throws, the static field stays null and the count is unchanged, so the
            // next call tries again from scratch.
            objKeylockHookDriverTmp.openDevice();
            g_objKeylockHookDriver = objKeylockHookDriverTmp;

        }
        else {
            objKeylockHookDriverTmp = g_objKeylockHookDriver;
            // The control info passed on this path is only null-checked, not applied; the running
            // driver keeps the one from its first creation.
            if (!objKeylockHookDriverTmp.getClass().getName().equals(sIfcClassName)) {
                throw new KeylockIOException(KeylockIOConst.ERROR_KEYLOCK_OPEN, 0, KeylockErrorStringConst.ERROR_STR_OPEN_FAILED);
            }
        }
        ++g_iOpenCounter;
        return objKeylockHookDriverTmp;
    }

    /**
     * キーロック入力のドライバーに関するクラスのインスタンスを削除処理します。<br>
     */
    public static void deleteInstance() {
        if (g_objKeylockHookDriver != null) {
            --g_iOpenCounter;
            // Example: two createInstance calls give a count of 2; the first deleteInstance leaves
            // 1 and the device open, the second reaches 0, closes the device and clears the
            // instance. A close failure is ignored and the instance is dropped anyway.
            if (g_iOpenCounter == 0) {
                try {
                    g_objKeylockHookDriver.closeDevice();
                }
                catch (KeylockIOException objException) {}

                g_objKeylockHookDriver = null;
            }
        }
    }
}
