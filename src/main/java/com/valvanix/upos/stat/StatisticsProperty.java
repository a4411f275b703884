/*
 * Loads statistics item definitions from a common XML file and a per-device XML file, keeps them
 * as an index-ordered array of ItemProperty objects with lookup tables, and answers reads and
 * writes of item values by category and name. The constructor fills the attribute-name map that
 * parsing relies on. readStatisticsProperties numbers the items, applies device overrides and
 * builds the array, a constant-ID-to-index table and a two-step table ("category.userName" to
 * "category.systemName" to constant ID). It must run before any lookup, readSaveData or
 * writeSaveData, because those tables are null until then. Saved reset and save values round-trip
 * through an XML save file, and powered time is counted in whole minutes from m_lStartTime.
 */
package com.valvanix.upos.stat;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;

/**
 * このクラスは、StatisticsDeviceServiceプロパティーテーブルを管理します。
 * プロパティーテーブルはJavaHashTableで構成されています。
 * テーブルは、アイテムIDの配列とアイテムプロパティーの
 * 2次元テーブルから構成されています。
 *
 **/
public class StatisticsProperty
    implements StatisticsInternalConst, StatisticsPropertyConst,StatisticsParserConst
{

    /**
     * プロパティーを構成する配列
     */
    protected ItemProperty[] m_objItemProperty = new ItemProperty[1];

    /**
     * カテゴリー配列
     */
    protected String[] m_strCategories = new String[1];

    /**
     * プロパティー情報取得用HashMap
     */
    protected HashMap m_objConvertMap = null;

    /**
     * 統計アイテム検索用Table
     */
    protected Hashtable m_objItemUserID = null;

    /**
     * 統計アイテム検索用Table
     */
    protected Hashtable m_objItemSystemID = null;

    /**
     * 統計アイテム検索用Table
     */
    protected Hashtable m_objProperties = null;

    /**
     * インデックスカウンター
     */
    protected int m_iIndex = -1;

    /**
     * プログラム開始時間
     */
    protected long m_lStartTime = -1;

    /**
     * 鍵位置
     */
    protected int m_iKeyPosition=-1;



    //------------------------------------------------------------------------------------------------
    /**
     * コンストラクター。<br>
     */
    //------------------------------------------------------------------------------------------------
    public StatisticsProperty()
    {
        // Fills m_objConvertMap first, because getAttributeKey unboxes its entries while the
        // definition files are parsed.
        setConvertList();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * プロパティーテーブルの削除
     */
    //------------------------------------------------------------------------------------------------
    public void deleteConvertList()
    {
        // Both maps and all three lookup tables become null here, so any later lookup or a new
        // readStatisticsProperties needs setConvertList and a fresh load first.
        clearConvertList();
        clearPropertyTable();

        // 配列を削除
        int max_earray = m_objItemProperty.length;
        // The array keeps its length; only its slots are set to null.
        for(int i=0;i<max_earray;i++){
            if ( m_objItemProperty[i] != null ) {
                m_objItemProperty[i] = null;
            }
        }
    }

    //------------------------------------------------------------------------------------------------
    /**
     * プロパティーテーブルの作成
     * @param categories カテゴリーコレクション
     * @param deviceInstnaceName デバイス識別名称
     * @exception JposException JposExceptionが発生
     */
    //------------------------------------------------------------------------------------------------
    public void readStatisticsProperties(String[] categories, String deviceInstnaceName)
        throws JposException
    {
        // Keeps the caller's array reference; editProperties and getCommonPlusCategories read it
        // later, so the caller must not change it afterwards.
        m_strCategories = categories;

        // Same resource path that getPropFileName returns and that writeSaveData reopens.
        String propertyFile = "/thermalprinter/xml/stat/statistics.xml";
        // Reset to -1 so the pre-increment in editCommonProperties gives the first item index 0
        // and the numbering restarts on each load.
        m_iIndex = -1;

        // プロパティーファイルを読込
        StatisticsParser parser = new StatisticsParser(DVS_RESOURCE_JAR);
        // commonProperties holds every defined item keyed "category.name"; properties later holds
        // the same objects for items that the device file also names.
        Hashtable commonProperties = new Hashtable();
        Hashtable properties = new Hashtable();
        // The parser must be positioned on the root element before moveChildNode can step into
        // category sections.
        parser.parseFile(propertyFile);
        parser.readRootNode("Statistics");

        // "Common" is read before the device categories, so common items receive the lowest
        // indexes.
        editCommonProperties(commonProperties, parser, "Common");
        for (int i=0; i<m_strCategories.length; i++) {
            editCommonProperties(commonProperties, parser, m_strCategories[i]);
        }

        // デバイスプロパティーファイルを読込
        String deviceFile = "/thermalprinter/xml/stat/"+deviceInstnaceName + ".xml";
        parser.parseFile(deviceFile);
        parser.readRootNode("Device");

        // Device sections may only refine items already defined in the common file; any other name
        // makes editDeviceProperties throw.
        editDeviceProperties(commonProperties, properties, parser, "Common");
        for (int i=0; i<m_strCategories.length; i++) {
            editDeviceProperties(commonProperties, properties, parser, m_strCategories[i]);
        }

        // プロパティ作成
        editProperties(commonProperties, properties);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 共通プロパティーの調整
     * @param commonProperties
     * @param parser
     * @param category カテゴリ名
     * @exception JposException JposExceptionが発生
     */
    //------------------------------------------------------------------------------------------------
    protected void editCommonProperties(Hashtable commonProperties, StatisticsParser parser, String category)
        throws JposException
    {
        // Steps into this category's section; the backParentNode at the end returns to the root so
        // the next category can be found.
        parser.moveChildNode(category);
        while (parser.hasMoreNodes())
        {
            ItemProperty ip = null;
            // The "Value" attribute holds the system name, and an empty one falls back to the user
            // name, so Name="A", Value="" gives system name "A".
            String name = parser.getCurrentAttributeValue("Name");
            String systemName = parser.getCurrentAttributeValue("Value");
            if (systemName.equals("")) {
                systemName = name;
            }

            // The pre-increment numbers items contiguously across all categories, so after loading
            // m_iIndex + 1 equals the number of indexes handed out.
            ip = new ItemProperty(++m_iIndex, name, systemName, category);

            String key = null;
            // Each child element sets one attribute slot; a Name absent from m_objConvertMap makes
            // getAttributeKey throw NullPointerException while unboxing.
            while (parser.hasMoreNodeElements()) {

                key = parser.getCurrentAttributeValue("Name");
                int point = getAttributeKey(key);
                String value = parser.getCurrentAttributeValue("Value");
                ip.setProperties(point, value);
            }
            // Items are keyed by category and user name, for example "Common.A".
            key = editKey(category, name);
            // Every item must carry a non-empty constant ID, because editProperties and all
            // lookups index by it.
            if (ip.getConstID().equals("")) {
                throw new JposException(JposConst.JPOS_E_FAILURE, "ID isn't defined by a properties file.(" + key + ")");
            }
            // A repeated name within one category replaces the earlier entry in the map.
            commonProperties.put(key, ip);
        }
        parser.backParentNode();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * デバイスプロパティー調整
     * @param commonProperties
     * @param properties
     * @param parser
     * @param category カテゴリ名
     * @exception JposException JposExceptionが発生
     */
    //------------------------------------------------------------------------------------------------
    protected void editDeviceProperties(Hashtable commonProperties, Hashtable properties, StatisticsParser parser, String category)
        throws JposException
    {
        // Same enter-then-leave pattern as editCommonProperties, ending with backParentNode.
        parser.moveChildNode(category);
        ItemProperty ip = null;
        String key = null;
        while (parser.hasMoreNodes())
        {
            String name = parser.getCurrentAttributeValue("Name");
            key = editKey(category, name);
            // Retrieves the object built from the common file, so the overrides below change that
            // shared object in place.
            ip = (ItemProperty)commonProperties.get(key);
            if (ip == null) {
                // Fails the whole load with JPOS_E_FAILURE when the device file names an item the
                // common file lacks.
                throw new JposException(JposConst.JPOS_E_FAILURE, "This key isn't defined by common properties. .(" + key + ")");
            }

            // Each child element overwrites one attribute of the common definition, using the same
            // name-to-slot mapping.
            while (parser.hasMoreNodeElements()) {

                String uname = parser.getCurrentAttributeValue("Name");
                int point = getAttributeKey(uname);
                String sname = parser.getCurrentAttributeValue("Value");
                ip.setProperties(point, sname);
            }
            // Records that this item was overridden; the value is the same object as in
            // commonProperties.
            properties.put(key, ip);
        }
        parser.backParentNode();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * プロパティー作成
     * @param commonProperties
     * @param properties
     */
    //------------------------------------------------------------------------------------------------
    protected void editProperties(Hashtable commonProperties, Hashtable properties)
    {
        // テーブル作成
        m_objProperties = new Hashtable();
        // Both tables are rebuilt from scratch on every load, discarding earlier mappings.
        m_objItemUserID = new Hashtable ();
        m_objItemSystemID = new Hashtable ();

        // Sized from the last index handed out, for example indexes 0 to 4 give length 5.
        m_objItemProperty = new ItemProperty[m_iIndex + 1];

        // Every item from the common map is placed, whether or not the device file touched it.
        for (Enumeration enu = commonProperties.keys(); enu.hasMoreElements();)
        {
            String key = (String) enu.nextElement();
            // Prefers the device entry, which is the same object editDeviceProperties took from
            // commonProperties.
            ItemProperty ip = (ItemProperty) properties.get(key);
            if (ip == null) {
                ip = (ItemProperty) commonProperties.get(key);
            }

            int idx = ip.getIndex();
            Integer iidx = new Integer(idx);

            //保存項目1件登録
            m_objItemProperty[idx] = ip;

            // Constant ID maps to the array index; a second item with the same ID replaces the
            // first mapping.
            m_objProperties.put(ip.getConstID(), iidx);

            // ユーザー名と短縮名を登録
            String skey = null;
            String ukey = null;
            String category = ip.getCategory();
            skey = new String();
            ukey = new String();

            // Builds the two-step chain, for example category "Common", user name "A", system name
            // "B" and ID "7" give "Common.A" to "Common.B" to "7".
            ukey = editKey(category, ip.getUserName());
            skey = editKey(category, ip.getSystemName());
            // 共通分
            m_objItemUserID.put(ukey, skey);
            m_objItemSystemID.put(skey, ip.getConstID());

            // 共通項目はDevice別にも
            if (category.equals("Common")) {
                // Common items are also registered under each device category, so a lookup such as
                // "X.B" finds the common item B for a category X.
                for (int i=0; i<m_strCategories.length; i++) {
                    ukey = editKey(m_strCategories[i], ip.getUserName());
                    skey = editKey(m_strCategories[i], ip.getSystemName());
                    // 共通分
                    m_objItemUserID.put(ukey, skey);
                    m_objItemSystemID.put(skey, ip.getConstID());
                }
            }
        }
    }


    //------------------------------------------------------------------------------------------------
    /**
     * 保存情報を取得
     *
     * @param category カテゴリ名
     * @param idx ID
     * @return String dataValue
     */
    //------------------------------------------------------------------------------------------------
    public String getStatisticsData (final String category, final String idx) {
        String dataValue = null;
        // getIndex and getDataType both resolve through the system-name table, so idx must be a
        // system name.
        final int index = getIndex(category, idx);
        switch (this.getDataType(category, idx)){
        case DVS_TYPE_STRING:
        {
            // For string items the live count value wins, then the saved value, then the
            // configured default.
            dataValue = this.m_objItemProperty[index].convertString(DVS_DATA_KIND_COUNT);
            if (dataValue.length() <= 0) {
                dataValue = this.m_objItemProperty[index].convertString(DVS_DATA_KIND_SAVE);
                if (dataValue.length() <= 0) {
                    dataValue = getDefaultValue(category, idx);
                }
            }
            break;
        }
        case DVS_TYPE_NUMERIC:
        {
            // For numeric items the reported value is count plus saved minus reset, for example 5
            // + 100 - 20 gives "85"; the long result is then clamped into the int range.
            long sumValue = this.m_objItemProperty[index].convertInteger(DVS_DATA_KIND_COUNT)
                          + this.m_objItemProperty[index].convertInteger(DVS_DATA_KIND_SAVE)
                          - this.m_objItemProperty[index].convertInteger(DVS_DATA_KIND_RESET);
            final long MAX_INTEGER_VALUE = Integer.MAX_VALUE;
            final long MIN_INTEGER_VALUE = Integer.MIN_VALUE;
            if (sumValue > MAX_INTEGER_VALUE){
                sumValue = MAX_INTEGER_VALUE;
            } else if (sumValue < MIN_INTEGER_VALUE) {
                sumValue = MIN_INTEGER_VALUE;
            }
            dataValue = String.valueOf(sumValue);
            break;
        }
        case DVS_TYPE_HOURS:
        {
            // Hours items use the fixed bounds MAX_VALUE and MIN_VALUE instead of the int range.
            final long MAX_VALUE = 128849018820L;
            final long MIN_VALUE = -128849018880L;
            // Same count plus saved minus reset formula, taken through the long conversions.
            long sumValue = this.m_objItemProperty[index].convertLong(DVS_DATA_KIND_COUNT)
                          + this.m_objItemProperty[index].convertLong(DVS_DATA_KIND_SAVE)
                          - this.m_objItemProperty[index].convertLong(DVS_DATA_KIND_RESET);
            // 範囲外の値は上下限に丸めて返す
            long limitedValue = sumValue;
            if (sumValue > MAX_VALUE){
                limitedValue = MAX_VALUE;
            } else if (sumValue < MIN_VALUE) {
                limitedValue = MIN_VALUE;
            }
            dataValue = String.valueOf(limitedValue);
            break;
        }
        }

        // Types other than the three handled cases leave dataValue null.
        return dataValue;
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 保存ファイルを読み出し
     * @param fileName ファイル名
     * @exception JposException JposException発生
     */
    //------------------------------------------------------------------------------------------------
    public void readSaveData(String fileName)
        throws JposException
    {
        // Uses the save-file resource mode, unlike the JAR mode used for the definition files.
        StatisticsParser parser = new StatisticsParser(DVS_RESOURCE_SAVE);
        parser.parseFile(fileName);
        parser.readRootNode("SaveData");

        // Walks "Common" first and then each device category, in the same order writeSaveData
        // writes them.
        String[] categories = getCommonPlusCategories();
        for (int i=0; i < categories.length; i++) {
            parser.moveChildNode(categories[i]);
            while (parser.hasMoreNodes())
            {
                String name = parser.getCurrentAttributeValue("Name");
                int index = getIndex(categories[i], name);
                // Items whose "category.name" key is absent from the system-name table are
                // skipped, so entries for items no longer defined are ignored.
                if (index == -1 || m_objItemSystemID.get(editKey(categories[i], name)) == null) {
                    continue;
                }

                // Only the Reset and Save values are restored; the live count is not read, and
                // other Data names are ignored.
                while (parser.hasMoreNodeElements()) {
                    String id = parser.getCurrentAttributeValue("Name");
                    String value = parser.getCurrentAttributeValue("Value");

                    // リセット値
                    if (id.equals(DVS_STR_ATTR_RESET)) {
                        m_objItemProperty[index].setData(DVS_DATA_KIND_RESET, value);
                    }
                    // 取得値
                    if (id.equals(DVS_STR_ATTR_SAVE)) {
                        m_objItemProperty[index].setData(DVS_DATA_KIND_SAVE, value);
                    }
                }
            }
            // Returns to the root so the next category section can be found.
            parser.backParentNode();
        }
    }


    //------------------------------------------------------------------------------------------------
    /**
     * 保存ファイルを作成
     * @param fileName ファイル名
     * @exception JposException JposException発生
     */
    //------------------------------------------------------------------------------------------------
    public void writeSaveData(String fileName)
        throws JposException
    {
        StatisticsParser parser = new StatisticsParser(DVS_RESOURCE_SAVE);
        // Levels 1 to 4 below hold SaveData, Category, Item and Data; each element is built and
        // filled, then appendNode attaches it, innermost first.
        parser.createEmptyDocument(4);
        parser.createElement(1, "SaveData");
        parser.setAttribute(1, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        parser.setAttribute(1, "xsi:noNamespaceSchemaLocation", "savedata.xsd");

        StatisticsParser propParser = new StatisticsParser(DVS_RESOURCE_JAR);
        // Item names and their order come from the common definition file, while getSaveXML reads
        // the in-memory object, so device overrides of that flag apply.
        propParser.parseFile(getPropFileName());
        propParser.readRootNode("Statistics");

        String[] categories = getCommonPlusCategories();
        for (int i=0; i < categories.length; i++) {
            // One Category element is written for every category, even one that ends up with no
            // items.
            parser.createElement(2, "Category");
            parser.setAttribute(2, "Name", categories[i]);
            propParser.moveChildNode(categories[i]);

            while (propParser.hasMoreNodes())
            {
                String name = propParser.getCurrentAttributeValue("Name");
                // Only items flagged for saving are written.
                if (!this.getSaveXML(categories[i], name)) {
                    continue;
                }

                int index = getIndex(categories[i], name);
                parser.createElement(3, "Item");
                parser.setAttribute(3, "Name", name);

                // リセット値
                parser.createElement(4, "Data");
                parser.setAttribute(4, "Name", "Reset");
                parser.setAttribute(4, "Type", "String");
                // The reset value is always written in string form.
                parser.setAttribute(4, "Value", m_objItemProperty[index].convertString(DVS_DATA_KIND_RESET));
                parser.appendNode(4);

                parser.createElement(4, "Data");
                parser.setAttribute(4, "Name", "Save");
                parser.setAttribute(4, "Type", "String");
                // Numeric and hours items write only the saved value, without adding the live
                // count.
                int datatype = getDataType(categories[i], name);
                if (datatype == DVS_TYPE_NUMERIC)
                {
                    parser.setAttribute(4, "Value", String.valueOf(m_objItemProperty[index].convertInteger(DVS_DATA_KIND_SAVE)));
                }
                else if (datatype == DVS_TYPE_HOURS)
                {
                    parser.setAttribute(4, "Value", String.valueOf(m_objItemProperty[index].convertLong(DVS_DATA_KIND_SAVE)));
                }
                else
                {
                    // String items write the saved value, or the live count value when nothing has
                    // been saved yet.
                    String tmpStr = m_objItemProperty[index].convertString(DVS_DATA_KIND_SAVE);
                    if (tmpStr.length() <= 0) {
                        tmpStr = m_objItemProperty[index].convertString(DVS_DATA_KIND_COUNT);
                    }
                    parser.setAttribute(4, "Value", tmpStr);
                }
                // Data is attached to its Item, then the Item to its Category, matching the build
                // order.
                parser.appendNode(4);
                parser.appendNode(3);
            }
            parser.appendNode(2);
            propParser.backParentNode();
        }
        parser.appendNode(1);
        // Writes the finished document as UTF-8 to the given file.
        parser.serialize("UTF-8", fileName);
    }






    //------------------------------------------------------------------------------------------------
    /**
     * カテゴリー配列を取得
     * @return categories
     */
    //------------------------------------------------------------------------------------------------
    public String[] getCategories()
    {
        // Returns the array passed to readStatisticsProperties, or the one-slot initial array
        // before any load.
        return m_strCategories;
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 短縮名を返す
     * @param id アイテムID
     * @return アイテムの短縮名
     */
    //------------------------------------------------------------------------------------------------
    public String getSystemName(int id)
    {
        // Constant IDs are stored as decimal text, so ID 12 is looked up as "12"; an unknown ID
        // gives the system name of a placeholder built with "UNKNOWN".
        String key = String.valueOf(id);
        return getPropertyObjectID(key).getSystemName();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * Propertiesファイルでの定義順番（インデックス）を取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return Propertiesファイルでの定義順番（インデックス）
     */
    //------------------------------------------------------------------------------------------------
    protected int getIndex(String category, String id)
    {
        // An unresolved item yields a newly built ItemProperty created with index argument 0.
        return getPropertyObject(category, id).getIndex();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムのデータタイプを取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return アイテムのデータタイプ
     */
    //------------------------------------------------------------------------------------------------
    public int getDataType(String category, String id)
    {
        // Like every accessor below, this resolves through getPropertyObject, so id is the system
        // name within the category.
        return getPropertyObject(category, id).getDataType();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * Propertiesファイルで使用されている定数定義を取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return Propertiesファイルで使用されている定数定義
     */
    //------------------------------------------------------------------------------------------------
    public String getDefine(String category, String id)
    {
        return getPropertyObject(category, id).getDefine();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムの定数IDを取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return アイテムの定数ID
     */
    //------------------------------------------------------------------------------------------------
    public String getConstID(String category, String id)
    {
        return getPropertyObject(category, id).getConstID();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムを保存ファイルに書き出すかどうかを取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return 保存ファイルに書き出す場合true
     */
    //------------------------------------------------------------------------------------------------
    protected boolean getSaveXML(String category, String id)
    {
        // Consulted by writeSaveData for each item listed in the common definition file.
        return getPropertyObject(category, id).getSaveXML();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムの読込コマンドを取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return アイテムの読込コマンド
     */
    //------------------------------------------------------------------------------------------------
    public String getReadCommand(String category, String id)
    {
        return getPropertyObject(category, id).getReadCommand();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムのGroup取得
     * @param category カテゴリー名
     * @param id アイテムID
     * @return Groupの識別子
     */
    //------------------------------------------------------------------------------------------------
    public String getGroup(String category, String id)
    {
        return getPropertyObject(category, id).getGroup();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムのRetrieveモード取得
     * @param category カテゴリー名
     * @param id アイテムID
     * @return Retreiveモード
     */
    //------------------------------------------------------------------------------------------------
    public boolean getCapRetrieve(String category, String id)
    {
        return getPropertyObject(category, id).getCapRetrieve();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムのUpdateモード取得
     * @param category カテゴリー名
     * @param id アイテムID
     * @return Updateモード
     */
    //------------------------------------------------------------------------------------------------
    public boolean getCapUpdate(String category, String id)
    {
        return getPropertyObject(category, id).getCapUpdate();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムのResetモード取得
     * @param category カテゴリー名
     * @param id アイテムID
     * @return Resetモード
     */
    //------------------------------------------------------------------------------------------------
    public boolean getCapReset(String category, String id)
    {
        return getPropertyObject(category, id).getCapReset();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムのデフォルト値を取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return アイテムのデフォルト値
     */
    //------------------------------------------------------------------------------------------------
    public String getDefaultValue(String category, String id)
    {
        // getStatisticsData falls back to this when a string item has neither a count nor a saved
        // value.
        return getPropertyObject(category, id).getDefaultValue();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 未取得データーの場合の値を取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return アイテムのFailedValue値
     */
    //------------------------------------------------------------------------------------------------
    public String getFailedValue(String category, String id)
    {
        return getPropertyObject(category, id).getFailedValue();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムのカウント単位を取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return アイテムのカウント単位
     */
    //------------------------------------------------------------------------------------------------
    public String getCountAt(String category, String id)
    {
        return getPropertyObject(category, id).getCountAt();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * データの確度を取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return データの確度
     */
    //------------------------------------------------------------------------------------------------
    public boolean getSurely(String category, String id)
    {
        return getPropertyObject(category, id).getSurely();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 保持用Objectにデータを設定
     * @param idx :int index
     * @param category :String category
     * @param id :String id
     * @param data :String data
     */
    //------------------------------------------------------------------------------------------------
    public void setData(int idx, String category, String id, String data)
    {
        // Writes to an unresolved item go to a newly built object that nothing keeps.
        getPropertyObject(category, id).setData(idx, data);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 保持用Objectにデータを設定
     * @param idx :int index
     * @param category :String category
     * @param id :String id
     * @param data :int data
     */
    //------------------------------------------------------------------------------------------------
    public void setData(int idx, String category, String id, int data) 
    {
        getPropertyObject(category, id).setData(idx, data);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 保持用Objectにデータを設定
     * @param idx :int index
     * @param category :String category
     * @param id :String id
     * @param data :long data
     */
    //------------------------------------------------------------------------------------------------
    public void setData(int idx, String category, String id, long data) 
    {
        getPropertyObject(category, id).setData(idx, data);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 保持用Objectのカウンタ機能を利用
     * @param idx :int index
     * @param category :String category
     * @param id :String id
     * @param data :int data
     */
    //------------------------------------------------------------------------------------------------
    public void countData(int idx, String category, String id, int data)
    {
        // Adds to the stored value in the given slot instead of replacing it.
        getPropertyObject(category, id).countData(idx, data);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 保持用Objectのカウンタ機能を利用
     * @param idx :int index
     * @param category :String category
     * @param id :String id
     * @param data :long data
     */
    //------------------------------------------------------------------------------------------------
    public void countData(int idx, String category, String id, long data)
    {
        getPropertyObject(category, id).countData(idx, data);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 保持用Objectのデータをクリア
     * @param idx :int index
     * @param category :String category
     * @param id :String id
     */
    //------------------------------------------------------------------------------------------------
    public void clear(int idx, String category, String id)
    {
        getPropertyObject(category, id).clear(idx);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * StatisticsBaseから特定ＩＤを持つアイテムにセットする。
     * @param category Device別カテゴリ名
     * @param sdsData StatisticsBaseからの吸い上げデータ
     */
    //------------------------------------------------------------------------------------------------
    public void setCommonProperties(String category, StatisticsDataStruct sdsData)
    {
        // Reused for the two items below whose system name is needed more than once.
        String id = null;

        // UPOS Version
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_UPOS_VERSION), sdsData.getUPOSVersion(false));

        // デバイスカテゴリー
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_DEVICE_CATEGORY), category);

        // 製造社名
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_MANUFACTURER_NAME), sdsData.getManufacturerName());

        // 物理デバイス名称
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_MODEL_NAME), sdsData.getPhysicalName());

        // シリアル番号
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_SERIAL_NUMBER), sdsData.getSerialNumber());

        // 製造年月日
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_MANUFACTURE_DATE), sdsData.getManufacturerDate());

        // ファームウェアバージョン
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_FIRMWARE_REVISION), sdsData.getFirmwareVersion());

        // デバイスリビジョン
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_MECHANICAL_REVISION), sdsData.getDeviceRivision());

        // 製造インターフェース名
        setData(DVS_DATA_KIND_COUNT, category, getSystemName(StatisticsConst.UPOS_DVS_COMMON_INTERFACE), sdsData.getInterfaceName());

        // インストール日時
        id = getSystemName(StatisticsConst.UPOS_DVS_COMMON_INSTALLATION_DATE);
        // Rewrites the count slot with getStatisticsData, so an existing count or saved
        // installation value is kept and re-stored as the count; with count empty and saved "X",
        // the count becomes "X".
        setData(DVS_DATA_KIND_COUNT, category, id, getStatisticsData(category, id));

        // 稼動時間
        id = getSystemName(StatisticsConst.UPOS_DVS_COMMON_HOURS_POWERED_COUNT);
        // Powered time is added here only when the item's CountAt setting is not "Device".
        if (!getCountAt(category, id).equals("Device")) {
            // Adds the whole minutes since m_lStartTime, then moves the start forward so those
            // minutes are not counted again on the next call.
            countData(DVS_DATA_KIND_COUNT, category, id, getHoursPoweredCount());
            resetStartTime();
        }
    }

    //------------------------------------------------------------------------------------------------
    /**
     * カテゴリーにある属性一覧取得
     * @param category カテゴリー名
     * @return Vector
     */
    //------------------------------------------------------------------------------------------------
    public Vector getCategoryUserNames(String category)
    {
        // カテゴリーから属性一覧取得
        Vector tmpVector = new Vector();
        String tmpString = null;
        // Results follow index order, and common items are included for any category.
        for (int i=0; i < m_objItemProperty.length; i++) {
            tmpString = m_objItemProperty[i].getCategory();
            if (tmpString.equals(category) || tmpString.equals("Common")) {
                tmpVector.addElement(m_objItemProperty[i].getUserName());
            }
        }
        return tmpVector;
    }

    //------------------------------------------------------------------------------------------------
    /**
     * Propertiesの全アイテム取得
     * @return Enumeration
     */
    //------------------------------------------------------------------------------------------------
    public Enumeration getPropElements()
    {
        // Returns every slot in index order.
        Vector tmpVector = new Vector();
        for (int i=0; i < m_objItemProperty.length; i++) {
            tmpVector.addElement(m_objItemProperty[i]);
        }
        return tmpVector.elements();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * プロパティーファイル名返却
     * @return propFile
     */
    //------------------------------------------------------------------------------------------------
    public String getPropFileName()
    {
        // Must match the common definition path used in readStatisticsProperties.
        return "/thermalprinter/xml/stat/statistics.xml";
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 稼動時間取得の基準時間設定
     */
    //------------------------------------------------------------------------------------------------
    public void setStartTime() {
        // Only the first call sets the start; -1 means powered-time counting has not begun.
        if (m_lStartTime >= 0) {
            return;
        }
        m_lStartTime = System.currentTimeMillis();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 稼動時間取得の基準時間リセット
     */
    //------------------------------------------------------------------------------------------------
    public void resetStartTime() {
        // Does nothing before setStartTime has been called.
        if (m_lStartTime < 0) {
            return;
        }
        long interval = 0;
        long tmpLong = System.currentTimeMillis();
        if (tmpLong > m_lStartTime) {
            interval = tmpLong - m_lStartTime;
        } else {
            interval = Long.MAX_VALUE - m_lStartTime + tmpLong;
        }
        final long NUM_OF_MILLIES_PER_MINUTE = 60000;
        // 1分未満の場合は基準時間を変えない
        long remainder = interval;
        // Only whole minutes move the start; for start 1000 and now 151000 the interval is 150000
        // ms, 2 minutes with remainder 30000, so the new start is 121000.
        interval = interval / NUM_OF_MILLIES_PER_MINUTE;
        // Under one minute the remainder stays the full interval, so now - remainder equals the
        // old start and it does not change.
        if (interval != 0) {
            remainder = remainder % NUM_OF_MILLIES_PER_MINUTE;
        }
        m_lStartTime = tmpLong - remainder;
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 稼動時間取得
     * @return 稼動開始からの経過時間(分)
     */
    //------------------------------------------------------------------------------------------------
    public int getHoursPoweredCount() {
        // Returns 0 before setStartTime has been called.
        if (m_lStartTime < 0) {
            return 0;
        }
        int interval = 0;
        long tmpLong = System.currentTimeMillis();
        if (tmpLong > m_lStartTime) {
            tmpLong = tmpLong - m_lStartTime;
        } else {
            tmpLong = Long.MAX_VALUE - m_lStartTime + tmpLong;
        }
        final int NUM_OF_MILLIES_PER_MINUTE = 60000;
        // Truncates to whole minutes, for example 179999 ms gives 2.
        tmpLong = tmpLong / NUM_OF_MILLIES_PER_MINUTE;
        interval = (int)tmpLong;

        return interval;
    }

    //------------------------------------------------------------------------------------------------
    /**
     * システム時間取得し、取得日時設定値変換
     * @return　2007-09-15 のような形のString
     */
    //------------------------------------------------------------------------------------------------
    public String getInstallDate() {

        // システム時間を取得し、インストール日時を設定
        Calendar clnd = Calendar.getInstance();
        String year  = new String("" + clnd.get(Calendar.YEAR)); // 年
        // Calendar.MONTH counts from 0, hence the +1.
        int monthint = clnd.get(Calendar.MONTH)+1;
        if (monthint > 12){
            monthint = 1;
            year = new String("" + (clnd.get(Calendar.YEAR)+1));
        }
        String month = new String("" + monthint) ; // 月
        String day   = new String("" + clnd.get(Calendar.DATE)) ; // 日
        // Single-digit months and days are zero-padded, so month 9 becomes "09".
        if (month.trim().length() == 1) {
            month = new StringBuffer().append("0").append(month.trim()).toString();
        }
        if (day.trim().length() == 1) {
            day = new StringBuffer().append("0").append(day.trim()).toString();
        }
        return new StringBuffer().append(year).append("-").append(month).append("-").append(day).toString();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * カテゴリーと"Common"のカテゴリー名配列を作成し、返却
     * @return String[] "Common"カテゴリー＋カテゴリー数の配列
     */
    //------------------------------------------------------------------------------------------------
    public String[] getCommonPlusCategories() {

        // Prepends "Common", so {"A","B"} becomes {"Common","A","B"}, the order used by the
        // save-file methods.
        String[] allCategories = new String[m_strCategories.length + 1];
        allCategories[0] = new String("Common");
        for (int i=0; i<m_strCategories.length; i++) {
            allCategories[i+1] = new String(m_strCategories[i]);
        }
        return allCategories;
    }

    //------------------------------------------------------------------------------------------------
    /**
     * ユーザー名のアイテムをSystemNameアイテムIDへ変換ます
     * @param category カテゴリー
     * @param userName ユーザー名
     * @return システムアイテムID
     */
    //------------------------------------------------------------------------------------------------
    public String convertSystemName(String category, String userName)
    {
        String key  = null;
        String skey = null;
        String bkey = null;

        // Follows "category.userName" to "category.systemName" to constant ID; if either step
        // fails, the input name is returned unchanged.
        key = editKey(category, userName);
        skey = (String)m_objItemUserID.get(key);
        bkey = (skey == null) ? null : (String)m_objItemSystemID.get(skey);
        if (bkey == null) {
            return userName;
        } else {
            return getPropertyObjectID(bkey).getSystemName();
        }
    }

    //------------------------------------------------------------------------------------------------
    /**
     * アイテムの属性値を設定する。（ファイルから読んだ後に設定する）
     *
     * @param category カテゴリ名
     * @param id アイテムID
     * @param key 設定するキー
     * @param value 設定する値
     */
    //------------------------------------------------------------------------------------------------
    public void updateItemProperty(String category, String id, String key, String value)
    {
        // The attribute name must be one registered in setConvertList, otherwise getAttributeKey
        // throws.
        int point = getAttributeKey(key);
        getPropertyObject(category, id).setProperties(point, value);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * ユーザー名またはアイテムIDから配列要素を取得
     * @param category カテゴリー
     * @param id アイテムID
     * @return アイテムプロパティー
     */
    //------------------------------------------------------------------------------------------------
    protected ItemProperty getPropertyObject(String category, String id)
    {
        // Keys use the system name, so "Common.B" resolves to constant ID "7" in the
        // editProperties example.
        String key = editKey(category, id);
        String idx = (String)m_objItemSystemID.get(key);
        // An unknown item yields a newly built object with index 0 that is not stored anywhere.
        if (idx == null) return new ItemProperty(0, id, id, category);
        return getPropertyObjectID(idx);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * 定数IDから配列要素を取得
     * @param constID アイテムID
     * @return アイテムプロパティー
     */
    //------------------------------------------------------------------------------------------------
    protected ItemProperty getPropertyObjectID(String constID)
    {
        Integer index = (Integer)m_objProperties.get(constID);
        // An unknown constant ID yields a newly built "UNKNOWN" placeholder rather than null.
        if (index == null) return new ItemProperty(0, "UNKNOWN", "UNKNOWN", "UNKNOWN");
        int idx = index.intValue();
        return m_objItemProperty[idx];
    }

    //------------------------------------------------------------------------------------------------
    /**
     * カテゴリーと属性からキー編集
     * @param category カテゴリー
     * @param id アイテムID
     * @return キー文字列
     */
    //------------------------------------------------------------------------------------------------
    protected String editKey(String category, String id)
    {
        // Joins with a dot, so ("Common", "A") gives "Common.A"; every table key is built this
        // way.
        return new StringBuffer().append(category).append(".").append(id).toString();
    }

    //------------------------------------------------------------------------------------------------
    /**
     * propertiesファイルのアイテムプロパティーから、対応する値を取得
     * @param key キー文字列
     * @return propertiesで設定された値
     */
    //------------------------------------------------------------------------------------------------
    protected int getAttributeKey(String key)
    {
        int point = 0;
        // An unregistered attribute name returns null from the map, and the unboxing throws
        // NullPointerException.
        point = ((Integer)m_objConvertMap.get(key)).intValue();
        return point;
    }

    //------------------------------------------------------------------------------------------------
    /**
     * propertiesファイルのアイテムプロパティーを設定
     */
    //------------------------------------------------------------------------------------------------
    protected void setConvertList ()
    {
        // Registers 15 attribute names with their numeric slots for ItemProperty.setProperties.
        addConvertList (DVS_ATTR_ID, DVS_STR_ATTR_ID);
        addConvertList (DVS_ATTR_GROUP, DVS_STR_ATTR_GROUP);
        addConvertList (DVS_ATTR_TYPE, DVS_STR_ATTR_TYPE);
        addConvertList (DVS_ATTR_DEFINE, DVS_STR_ATTR_DEFINE);
        addConvertList (DVS_ATTR_COUNT_MODE, DVS_STR_ATTR_COUNT_MODE);
        addConvertList (DVS_ATTR_RETRIEVE, DVS_STR_ATTR_RETRIEVE);
        addConvertList (DVS_ATTR_UPDATE, DVS_STR_ATTR_UPDATE);
        addConvertList (DVS_ATTR_RESET, DVS_STR_ATTR_RESET);
        addConvertList (DVS_ATTR_SAVE, DVS_STR_ATTR_SAVE);
        addConvertList (DVS_ATTR_DEFAULT_VALUE, DVS_STR_ATTR_DEFAULT_VALUE);
        addConvertList (DVS_ATTR_FAILED_VALUE, DVS_STR_ATTR_FAILED_VALUE);
        addConvertList (DVS_ATTR_READ_COMMAND, DVS_STR_ATTR_READ_COMMAND);
        addConvertList (DVS_ATTR_UPDATE_COMMAND, DVS_STR_ATTR_UPDATE_COMMAND);
        addConvertList (DVS_ATTR_RESET_COMMAND, DVS_STR_ATTR_RESET_COMMAND);
        addConvertList (DVS_ATTR_SURELY, DVS_STR_ATTR_SURELY);
    }

    //------------------------------------------------------------------------------------------------
    /**
     * Propertiesファイルの要素をMAPに追加する。
     * @param id アイテムID
     * @param key キー文字列
     */
    //------------------------------------------------------------------------------------------------
    protected void  addConvertList (int id, String key)
    {
        // Creates the map on the first call, so setConvertList also works after clearConvertList.
        if(m_objConvertMap == null) {
            m_objConvertMap = new HashMap(0);
        }
        // The first mapping for a name is kept, and later duplicates are ignored.
        if (!m_objConvertMap.containsKey(key)) {
            Integer value = new Integer(id);
            m_objConvertMap.put(key, value);
        }
    }

    //------------------------------------------------------------------------------------------------
    /**
     * Propertiesファイルで使われるアトリビュートのコンバートテーブルを削除します。
     */
    //------------------------------------------------------------------------------------------------
    protected void clearConvertList()
    {
        // After this, getAttributeKey fails until setConvertList runs again.
        if(m_objConvertMap != null) {
            m_objConvertMap.clear();
            m_objConvertMap = null;
        }
    }

    //------------------------------------------------------------------------------------------------
    /**
     * プロパティーテーブルを削除します。
     */
    //------------------------------------------------------------------------------------------------
    protected void clearPropertyTable()
    {
        // Each table is emptied and nulled, so lookups fail until readStatisticsProperties
        // rebuilds them.
        if(m_objItemUserID != null) {
            m_objItemUserID.clear();
            m_objItemUserID = null;
        }
        if(m_objItemSystemID != null) {
            m_objItemSystemID.clear();
            m_objItemSystemID = null;
        }
        if(m_objProperties != null) {
            m_objProperties.clear();
            m_objProperties = null;
        }
    }

    /**
     * 鍵位置取得
     */
    public int getKeyPosition()
    {
        // Holds -1 until setKeyPosition is called; nothing else in this class reads it.
        return  m_iKeyPosition;
    }

    /**
     * 鍵位置設定
     */
    public void setKeyPosition(int keyPosition)
    {
        m_iKeyPosition = keyPosition;
    }


}
