/*
 * Loads a table that maps category names to category groups from an XML resource, and answers
 * lookups in both directions. The constructor first tries a file named after the given category,
 * with root node Device. If that fails it falls back to a shared statistics file with root
 * Statistics; if both fail, the table holds one entry with empty strings. getCategoryGroup maps a
 * name to its group and getCategories lists the names in a group; when nothing matches, each
 * returns the queried name itself.
 */
package com.valvanix.upos.stat;

import jpos.JposException;

/**
 * <P>Statistics情報ノード解析ツールです。
 */
public class StatisticsCategory implements StatisticsInternalConst, StatisticsParserConst  {
    //--------------------------------------------------
    // Member variable
    //--------------------------------------------------
    protected String[] m_astrCategoryName        = { null }; // カテゴリー属性名
    /**
     * Parallel arrays: slot i of the group array belongs to the name in slot i, and the lookups
     * index both with the same counter.
     */
    protected String[] m_astrCategoryGroupName   = { null }; // カテゴリーグループ属性名
    //--------------------------------------------------
    // Constructor
    //--------------------------------------------------
    public StatisticsCategory( String pstCategory ) {
        // Empty strings replace the initial nulls, so the lookups can call equals on the entries
        // even when no file loads.
        m_astrCategoryName[0] = new String();
        m_astrCategoryGroupName[0] = new String();

        String strFileName = new String( "/thermalprinter/xml/stat/" + pstCategory + ".xml" );
        try {
            // Any JposException from loading the device file triggers the shared fallback, and a
            // failure there is silently ignored.
            editTable( strFileName, "Device" );
        }
        catch( JposException jpose ) {
            // デバイス個別のファイルが読めない場合は共通ファイルを使用します。
            strFileName = new String( "/thermalprinter/xml/stat/statistics.xml" );
            try {
                editTable( strFileName, "Statistics" );
            }
            catch( JposException jpose2 ) {
            }
        }
    }
    
    //--------------------------------------------------
    // Protected Function
    //--------------------------------------------------
    protected void editTable( String pstFileName, String pstRoot )
                                               throws JposException {
        //----------------------------------------------
        // 変数の設定
        // 仕様書情報ファイルを取得します。
        StatisticsParser oParser = new StatisticsParser( DVS_RESOURCE_JAR );
        oParser.parseFile( pstFileName );
        oParser.readRootNode( pstRoot );
        //----------------------------------------------
        // カテゴリーグループ単位の処理準備
        // Category下層のノード情報を取得します。
        oParser.moveChildNode( "CategoryGroup" );
        int iCountMax = oParser.getNodesCount();
        // With no CategoryGroup nodes the existing arrays are kept, so the single empty entry
        // remains.
        if ( iCountMax == 0 )
            return;
        m_astrCategoryName = new String[iCountMax];
        m_astrCategoryGroupName = new String[iCountMax];
        // 続くノードがカテゴリーグループとして固定された処理です。
        iCountMax = 0;
        while( oParser.hasMoreNodes() ) {
            // The Name attribute holds the category and the Value attribute holds its group.
            m_astrCategoryName[iCountMax] = new String(oParser.getCurrentAttributeValue( "Name" ));
            m_astrCategoryGroupName[iCountMax] = new String(oParser.getCurrentAttributeValue( "Value" ));
            ++iCountMax;
        }
        oParser.backParentNode();
    }

    //--------------------------------------------------
    // Public Function
    //--------------------------------------------------
    /**
     * <P>カテゴリーグループを所得します。
     * @param pstName 問い合わせるカテゴリー
     */
    public String getCategoryGroup( String pstName ) {
        // An unknown name maps to itself, so getCategoryGroup("C") returns "C" when no entry is
        // named C.
        String strReturn = pstName;
        for ( int iCounter = 0;iCounter < m_astrCategoryName.length; ++iCounter ) {
            if ( m_astrCategoryName[iCounter].equals(pstName) ) {
                strReturn = m_astrCategoryGroupName[iCounter];
                break;
            }
        }
        return strReturn;
    }

    /**
     * <P>カテゴリー一覧を所得します。
     * @param pstName 問い合わせるグループ名
     */
    public String[] getCategories(String pstName) {
        String[] astrReturn = {null};
        int iCount = getCategoryCount(pstName);
        // A group with no members yields a one-element array holding the group name. For names
        // ["A","B"] with groups ["G","G"], getCategories("G") gives ["A","B"] and
        // getCategories("H") gives ["H"].
        if ( iCount == 0 ) {
            astrReturn = new String[1];
            astrReturn[0] = pstName;
        }
        else {
            astrReturn = new String[iCount];
            int iIndex = 0;
            int iCounter;
            for ( iCounter = 0;iCounter < m_astrCategoryGroupName.length; ++iCounter ) {
                if ( m_astrCategoryGroupName[iCounter].equals( pstName ) )
                    astrReturn[iIndex++] = m_astrCategoryName[iCounter];
            }
        }
        return astrReturn;
    }

    /**
     * <P>カテゴリー数を所得します。
     * @param pstName 問い合わせるグループ名
     */
    protected int getCategoryCount( String pstName ) {
        int iReturn = 0;
        for ( int iCounter = 0;iCounter < m_astrCategoryName.length; ++iCounter ) {
            if ( m_astrCategoryGroupName[iCounter].equals( pstName ) )
                ++iReturn;
        }
        return iReturn;
    }
}
