/*
 * Holds the identifying details of one statistics device (class name, physical name, UPOS version,
 * port type, serial number, manufacturer, firmware, revision, interface and storage directory).
 * The strings start empty and the port type starts at -1. Most setters ignore null or empty input,
 * so an earlier value survives, and several keep only the text before the first zero byte.
 * StatisticsFactory reads the class name, physical name and serial number from it to choose the
 * implementation class and build the save-file key.
 */
package com.valvanix.upos.stat;

public class StatisticsDataStruct {
    protected String m_strStatisticsClassName = "";  // Statistics クラスの名前 (インスタンス)
    protected String m_strAssemName = "";  // アセンブリ名
    protected String m_strPhysicalDeviceName = "";  // 物理デバイスの名前
    protected String m_strUPOSVersion = "";  // UPOS の Version
    protected int m_iPortType = -1;  // Port の種類(Port.SERIAL,Port.VCOM,..)
    protected String m_strSerialNumber = "";
    protected String m_strManufacturerName = "";  // 製造者名
    protected String m_strManufacturerDate = "";  // 製造年月日
    protected String m_strFirmwareVersion = "";  // ファームウェアバージョン
    protected String m_strDeviceRivision = "";  // デバイスリビジョン
    protected String m_strInterfaceName = "";  // ポート名
    protected String m_strDirectoryPath = "";  // デバイスの個体を保存するディレクトリのパス(フルパス)

    // PROPERTY
    public String getClassName() {
        return m_strStatisticsClassName;
    }

    public String getAssemName() {
        return m_strAssemName;
    }

    public String getPhysicalName() {
        return m_strPhysicalDeviceName;
    }

    /**
     * @param isShort trueの場合数字形式 , falseの場合文字列形式
     */
    public String getUPOSVersion(boolean isShort) {
        // With isShort true, ".0" is appended to the stored version, so "1.14" becomes "1.14.0";
        // otherwise the stored string is returned unchanged.
        if (isShort) {
            return m_strUPOSVersion + ".0";
        } else {
            return m_strUPOSVersion;
        }
    }

    public String getSerialNumber() {
        return m_strSerialNumber;
    }

    public String getManufacturerName() {
        return m_strManufacturerName;
    }

    public String getManufacturerDate() {
        return m_strManufacturerDate;
    }

    public String getFirmwareVersion() {
        return m_strFirmwareVersion;
    }

    public String getDeviceRivision() {
        return m_strDeviceRivision;
    }

    public String getInterfaceName() {
        return m_strInterfaceName;
    }

    /**
     * Returns the port type code stored by setPortType, or -1 if none was set.
     */
    public int getSavaFileName() {
        return m_iPortType;
    }

    public void setClassName(String strClassName) {
        if (strClassName != null && strClassName.length() > 0) {
            m_strStatisticsClassName = strClassName;
        }
    }

    public void setAssemName(String strAssemName) {
        if (strAssemName != null && strAssemName.length() > 0) {
            m_strAssemName = strAssemName;
        }
    }

    public void setPhysicalName(String strPhysicalName) {
        if (strPhysicalName != null && strPhysicalName.length() > 0) {
            // Device data may arrive padded with zero bytes, so the stored value keeps only what
            // comes before the first one.
            m_strPhysicalDeviceName = removeNullCharactor(strPhysicalName);
        }
    }

    /**
     * Unlike most setters here, this stores its argument without any null or empty check, as
     * setDirectoryPath also does.
     */
    public void setUPOSVersion(String strUPOSVersion) {
        m_strUPOSVersion = strUPOSVersion;
    }

    public String getDirecoryPath() {
        return m_strDirectoryPath;
    }

    public void setDirectoryPath(String strDirectoryPath) {
        m_strDirectoryPath = strDirectoryPath;
    }

    /**
     * 個体情報の初期化
     */
    public void setSerialNumber(String strSerialNumber) {
        if (strSerialNumber != null && strSerialNumber.length() > 0) {
            m_strSerialNumber = removeNullCharactor(strSerialNumber);
        }
    }

    public void setManufacturerName(String strManufacturerName) {
        if (strManufacturerName != null && strManufacturerName.length() > 0) {
            m_strManufacturerName = strManufacturerName;
        }
    }

    public void setManufacturerDate(String strManufacturerDate) {
        if (strManufacturerDate != null && strManufacturerDate.length() > 0) {
            m_strManufacturerDate = strManufacturerDate;
        }
    }

    public void setFirmwareVersion(String strFirmwareVersion) {
        if (strFirmwareVersion != null && strFirmwareVersion.length() > 0) {
            m_strFirmwareVersion = removeNullCharactor(strFirmwareVersion);
        }
    }

    public void setDeviceRivision(String strDeviceRivision) {
        if (strDeviceRivision != null && strDeviceRivision.length() > 0) {
            m_strDeviceRivision = removeNullCharactor(strDeviceRivision);
        }
    }

    public void setInterfaceName(String strInterfaceName) {
        if (strInterfaceName != null && strInterfaceName.length() > 0) {
            m_strInterfaceName = removeNullCharactor(strInterfaceName);
        }
    }

    public void setPortType(int iPortType) {
        // -1 is the unset marker, so passing it leaves both the port type and the interface name
        // as they were. Any other value is used as an index into
        // StatisticsParserConst.DVS_STR_PORT_NAME. The name found there goes through
        // setInterfaceName, so it is ignored if it is null or empty.
        if (iPortType != -1) {
            m_iPortType = iPortType;
            setInterfaceName(StatisticsParserConst.DVS_STR_PORT_NAME[iPortType]);
        }
    }

    /**
     * 文字列内に存在するNULL文字を削除します。
     */
    protected String removeNullCharactor(String strData) {
        String strReturn = "";
        // getBytes and the String constructor both use the platform default charset. Scanning
        // stops at the first zero byte, so "AB\0CD" yields "AB", and a string with no zero byte
        // comes back whole.
        byte[] buffer = strData.getBytes();
        int iLen = 0;
        while (buffer.length > iLen) {
            if (buffer[iLen] == 0) {
                break;
            }
            iLen++;
        }
        strReturn = new String(buffer, 0, iLen);
        return strReturn;
    }
}
