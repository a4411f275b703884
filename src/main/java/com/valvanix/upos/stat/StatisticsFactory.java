/*
 * Creates and shares statistics objects keyed by a save-file name, counting how many times each
 * one has been opened. getSaveFileName builds the key. createInstance either instantiates the
 * configured class by reflection and opens it, or returns the object already registered under that
 * key. deleteInstance releases one open, and when the count reaches zero it closes and unregisters
 * the object. All state lives in the static map, so every caller in the process shares it.
 */
package com.valvanix.upos.stat;

import com.valvanix.pos.comm.BasePortControl;

import java.util.HashMap;

public class StatisticsFactory {

    /**
     * Maps each save-file name to its DeviceStatisticsStruct. Entries are added only after a
     * successful open and are removed when their open count falls to zero.
     */
    public static HashMap g_objSaveFile = new HashMap(0);  // String

    private StatisticsFactory() {
    }

    public static String getSaveFileName(String StrCategory, StatisticsDataStruct objDataStruct) {
        String StrSaveFile = "";

        String StrCategoryName = new StatisticsCategory(objDataStruct.getPhysicalName()).getCategoryGroup(StrCategory);

        StringBuffer StrBuffer = null;
        // The key is the category group, the physical name and, when present, the serial number,
        // joined by dots. A group "G", physical name "P" and serial "7" give "G.P.7"; with no
        // serial the key is "G.P".
        StrSaveFile = StrCategoryName + "." + objDataStruct.getPhysicalName();

        // SN が存在する場合
        if (objDataStruct.getSerialNumber().length() > 0) {
            StrSaveFile += "." + objDataStruct.getSerialNumber();
        }

        StrBuffer = null;

        return StrSaveFile;
    }

    public static BaseStatistics createInstance(String StrSaveFile, String StrCategory,
                                                StatisticsDataStruct objDataStruct, BasePortControl objPortControl) {
        DeviceStatisticsStruct objStatisticsStruct = null;
        BaseStatistics objStatistics = null;
        if (objDataStruct != null) {
            // CLASSNAME/PHYSICALが設定されていない場合は新規作成できない
            if (objDataStruct.getClassName().equals("") || objDataStruct.getPhysicalName().equals("")) {
                return null;
            }

            // セービングファイルが登録済みか
            if (g_objSaveFile.get(StrSaveFile) == null) {
                // 新規作成
                try {
                    StatisticsCategory objCategory = new StatisticsCategory(objDataStruct.getPhysicalName());
                    String StrCategoryName = objCategory.getCategoryGroup(StrCategory);
                    String[] astrCategoryKeys = objCategory.getCategories(StrCategoryName);

                    // The class named in the data struct must have a public no-argument
                    // constructor and must be a BaseStatistics. Any failure here or in open
                    // returns null without registering anything.
                    objStatistics = (BaseStatistics) Class.forName(objDataStruct.getClassName()).newInstance();

                    // DeviceStatisticsStruct is a non-static inner class, so creating it needs an
                    // outer StatisticsFactory instance; the private constructor can be called from
                    // inside this class.
                    objStatisticsStruct = new StatisticsFactory().getStatisticsStruct();
                    objStatisticsStruct.setObject(objStatistics);
                    objStatisticsStruct.incrementOpenCounter();

                    objStatistics.open(objDataStruct, objPortControl, astrCategoryKeys, StrSaveFile);
                } catch (Exception objException) {
                    return null;
                }

                // 一覧に結果を設定
                g_objSaveFile.put(StrSaveFile, objStatisticsStruct);
            } else {
                // 再取得
                objStatisticsStruct = (DeviceStatisticsStruct) g_objSaveFile.get(StrSaveFile);
                objStatistics = objStatisticsStruct.getObject();

                // Only the class name is compared with the registered object, so a second caller
                // with the same key but a different category still gets the existing object.
                if (!(objStatistics.getClass().getName().equals(objDataStruct.getClassName()))) {
                    // クラスが不一致
                    return null;
                }

                objStatisticsStruct.incrementOpenCounter();
            }
            objDataStruct = null;

            return objStatistics;
        }
        return null;
    }


    /**
     * Each call undoes one createInstance for the key; unknown, null or empty keys are ignored.
     */
    public static void deleteInstance(
            String StrSaveFile) {
        DeviceStatisticsStruct objStatisticsStruct = null;
        BaseStatistics objStatistics = null;

        if (StrSaveFile == null || StrSaveFile.length() == 0) {
            return;
        }

        objStatisticsStruct = (DeviceStatisticsStruct) g_objSaveFile.get(StrSaveFile);
        if (objStatisticsStruct != null) {
            // OpenCounterを－１即デクリメント
            objStatisticsStruct.decrementOpenCounter();
            // OpenCounterが０になったらファイルも削除
            if (objStatisticsStruct.isOpenCounterEmpty()) {
                objStatisticsStruct.getObject().close();
                objStatisticsStruct.setObject(null);
                g_objSaveFile.remove(StrSaveFile);
            }
        }

        return;
    }

    private DeviceStatisticsStruct getStatisticsStruct() {
        return new DeviceStatisticsStruct();
    }

    /**
     * Pairs one statistics object with its open count; the count never goes below zero.
     */
    private class DeviceStatisticsStruct {
        // 多重Open管理カウンタ
        private int m_iOpenCounter = 0;

        // Statistics管理用変数
        private BaseStatistics m_objStatistics = null;

        /**
         * 多重Openを管理するカウンタが０か
         */
        protected boolean isOpenCounterEmpty() {
            boolean bReturn = false;
            if (m_iOpenCounter == 0) {
                bReturn = true;
            } else {
                bReturn = false;
            }
            return bReturn;
        }

        /**
         * 多重OpenカウンタをインクリメントＵＰ
         */
        protected void incrementOpenCounter() {
            m_iOpenCounter++;
            return;
        }

        /**
         * 多重OpenカウンタをデクリメントＤＯＷＮ
         */
        protected void decrementOpenCounter() {
            m_iOpenCounter--;
            if (m_iOpenCounter < 0) {
                m_iOpenCounter = 0;
            }
            return;
        }

        /**
         * Statisticsオブジェクトの取得
         */
        protected BaseStatistics getObject() {
            return m_objStatistics;
        }

        /**
         * Statisticsオブジェクトの設定
         */
        protected void setObject(BaseStatistics objStatistics) {
            m_objStatistics = objStatistics;
        }
    }
}
