/*
 * Holds the command creator class name and its assembly name as strings; both start empty, and
 * each setter turns null into an empty string, so neither getter returns null.
 */
package com.valvanix.upos.pntr.cmd;

import com.valvanix.uposcommon.util.CommonStruct;

/**
 * コマンド生成用クラスの名前を格納するためのCommon構造体
 */
public class PrinterCommandClassNameStruct extends CommonStruct
{
    // Class Name
    private String m_strCommandCreatorClassName      = "";

    /**
     * Read back through getMainClassAssemName; no getter here is named after this field.
     */
    private String m_strCommandCreatorClassAssemName = "";

    /**
     * Command creator クラス名を設定
     */
    public void setCommandCreatorClassName( String strName )
    {
        if( strName == null )
        {
            strName = "";
        }

        m_strCommandCreatorClassName = strName;
    }

    /**
     * Command creator クラス名を取得
     */
    public String getCommandCreatorClassName()
    {
        return m_strCommandCreatorClassName;
    }

    /**
     * コマンドクリエーター クラスアセンブリ名を設定
     */
    public void setCommandCreatorClassAssemName( String strAssemName )
    {
        if( strAssemName == null )
        {
            strAssemName = "";
        }

        m_strCommandCreatorClassAssemName = strAssemName;
    }

    /**
     * コマンドクリエーター クラスアセンブリ名を取得
     */
    public String getMainClassAssemName()
    {
        return m_strCommandCreatorClassAssemName;
    }
}
