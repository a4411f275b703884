package com.valvanix.upos.trace;

import com.valvanix.uposcommon.util.XML.XMLParser;

import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

/**
 * Method Call에 대한 Trace를 파일에 저장하는 기능을 담당한다.<br>
 * 동일 파일에 대한 Trace를 담당하기 위해 Lock객체 또한 파일명과 연동된다.<br>
 * Trace Data는 File이 열려있으면 계속해서 File에 Write되고, File객체가 닫혀지면 File Write를 중지한다.<br>
 */
public class TraceService {
    /* *************************************************************************
     * Static Variable
     **************************************************************************/
    protected static Hashtable g_objServiceHash = null;
    /**
     * Guards g_objServiceHash and every reference count change. Both createTraceService and
     * endTrace hold it.
     */
    protected static Object    g_objLockObject  = new Object();

    /* *************************************************************************
     * Instance Variable
     **************************************************************************/
    protected volatile int     m_iReferenceCount    = 0;
    /**
     * The original name is the table key, while m_strFileName is the full path under the Trace
     * temporary directory.
     */
    protected String           m_strOriginalFileName = null;
    protected String           m_strFileName         = null;
    protected int              m_iMaxSize           = 0;
    /**
     * Null means writes are dropped: the file was not writable, could not be created, or the last
     * reference has ended.
     */
    protected File             m_objFileInfo        = null;
    protected Object           m_objFileLock        = null;

    /* *************************************************************************
     * Static Method
     **************************************************************************/
    /**
     * TraceService객체는 파일동기화를 위해 파일명별로 객체가 유일하게 존재해야 한다.<br>
     * 따라서 객체생성은 Static Method를 통해서 결정된다.<br>
     * 
     * @param strFileName 생성을 원하는 TraceService의 파일명
     * @param iMaxFileSize 생성을 원하는 파일의 최대크기
     * @return TraceService객체
     */
    public static TraceService createTraceService(String strFileName, int iMaxFileSize) {
        TraceService oService = null;

        synchronized (g_objLockObject) {
            if (g_objServiceHash == null) {
                g_objServiceHash = new Hashtable();
            }
            oService = null;
            // One instance per file name. On reuse, the caller's iMaxFileSize is ignored and the
            // first creator's limit stays.
            if (g_objServiceHash.containsKey(strFileName) == true) {
                oService = (TraceService)g_objServiceHash.get(strFileName);
                oService.incrementReferenceCount();
            } else {
                oService = new TraceService(strFileName, iMaxFileSize);
                g_objServiceHash.put(strFileName, oService);
            }
        }
        return oService;
    }

    /* *************************************************************************
     * Constructor
     **************************************************************************/
    /**
     * TraceService class의 생성자
     * 
     * @param strFilename 대상 파일명
     * @param iMaxSize 대상 파일의 최대 사이즈
     */
    protected TraceService(String strFilename, int iMaxSize) {
        this.m_iReferenceCount = 1;
        this.m_strOriginalFileName = strFilename;
        this.m_iMaxSize = iMaxSize;
        this.m_strFileName = this.getTraceFullName(this.m_strOriginalFileName);

        this.initializeTrace();
    }

    public String getTraceFullName(String _strFileName) {
        String strResult = "";
        String strTempDir = null;

        strTempDir = XMLParser.getServiceTemporaryPath("Trace");
        // The mkdirs result is ignored. If the directory is missing, createNewFile fails later and
        // tracing is silently off.
        new File(strTempDir).mkdirs();
        strResult = new StringBuffer().append(strTempDir).append(File.separatorChar)
                .append(_strFileName).toString();
        return strResult;
    }

    /**
     * Reference Count를 증가시킨다.<br>
     */
    protected void incrementReferenceCount() {
        // Only called while g_objLockObject is held.
        this.m_iReferenceCount++;
    }

    /**
     * Trace를 남기기위한 File에 대한 정보를 가지는 File객체를 얻는다.<br>
     * File이 존재하지않으면 Empty File을 생성시키고 크리티컬 섹션을 위한 객체를 생성시킨다.
     */
    public void initializeTrace() {
        File oFile = null;

        oFile = new File(this.m_strFileName);
        // An existing file is appended to, not truncated.
        if (oFile.exists() == true) {
            try {
                if (oFile.canWrite() == false) {
                    oFile = null;
                }
            } catch (Exception ex) {
                oFile = null;
            }
        } else {
            try {
                oFile.createNewFile();
            } catch (Exception ex) {
                oFile = null;
            }
        }
        this.m_objFileInfo = oFile;
        if (this.m_objFileLock == null) {
            this.m_objFileLock = new Object();
        }
    }

    /**
     * Trace를 종료한다.
     */
    public void endTrace() {
        synchronized (g_objLockObject) {
            this.m_iReferenceCount--;
            // When the last reference ends, writes stop and the name leaves the table. An empty
            // table is dropped and recreated on the next creation.
            if ((this.m_iReferenceCount <= 0) && (this.m_objFileLock != null)) {
                synchronized (this.m_objFileLock) {
                    this.m_objFileInfo = null;
                }
                this.m_objFileLock = null;
                g_objServiceHash.remove(this.m_strOriginalFileName);
                if (g_objServiceHash.size() == 0) {
                    g_objServiceHash = null;
                }
            }
        }
    }

    /**
     * String Data를 Trace를 위해서 Trace File에 기록한다.
     * 
     * @param strData 파일에 기록할 내용
     */
    public void writeTraceFile(String strData) {
        Object oLock = this.m_objFileLock;
        if (oLock == null) {
            return;
        }
        synchronized (oLock) {
            if (this.m_objFileInfo == null) {
                return;
            }
            try {
                // Rotation happens before the write, so the entry lands in the fresh file.
                this.checkFileLength(strData);
                // Append mode, with each entry opened, flushed and closed under the lock. Write
                // failures are discarded.
                FileWriter oWriter = new FileWriter(this.m_strFileName, true);
                try {
                    oWriter.write(strData);
                    oWriter.flush();
                } finally {
                    oWriter.close();
                }
                oWriter = null;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 현재 파일의 사이즈를 계산해서 Trace File의 크기가 최대크기보다 작은지 큰지에 대한 판단을 실시한다.<br>
     * File Size가 최대 Size보다 큰 경우, 현재 Trace File은 Backup 받으며, Backup File의 이름은<br>
     * 현재 파일명에서 예와 같이 변경한다 예) trace.txt인 경우 old_trace.txt가 된다.<br>
     * 
     * @param strData 기록할 파일의 내용
     */
    protected void checkFileLength(String strData) {
        File oFile = null;
        long lLength = 0;
        long lWillLength = 0;
        String strPath = "";
        String strFile = "";
        File oFileBackup = null;

        if (this.m_objFileInfo == null) {
            return;
        }
        lLength = 0L;
        lLength = this.m_objFileInfo.length();
        // This counts characters, not encoded bytes. Example: max 1000, file at 990, a
        // 20-character entry makes 1010 and triggers rotation. A max of zero rotates on every
        // write.
        lWillLength = lLength + strData.length();
        if (this.m_iMaxSize >= lWillLength) {
            return;
        }

        strPath = "";
        strFile = "";

        oFile = this.m_objFileInfo;
        strPath = oFile.getAbsolutePath();
        strFile = oFile.getName();

        if ((strPath == null) || (strFile == null)) {
            return;
        }

        // Strips the name to get the directory with its trailing separator. For example,
        // /tmp/Trace/trace.txt becomes /tmp/Trace/, and the backup is /tmp/Trace/old_trace.txt.
        strPath = strPath.substring(0, strPath.length() - strFile.length());
        strFile = new StringBuffer().append("old_").append(strFile).toString();
        oFileBackup = new File(strPath, strFile);
        // Only one backup generation is kept, and any older old_ file is deleted.
        if (oFileBackup.exists() == true) {
            oFileBackup.delete();
            oFileBackup = new File(strPath, strFile);
        }
        oFile.renameTo(oFileBackup);
        oFile = null;

        try {
            // Recreates an empty file at the same path for the pending entry.
            this.initializeTrace();
        } catch (Exception ex) {
        }
    }
}
