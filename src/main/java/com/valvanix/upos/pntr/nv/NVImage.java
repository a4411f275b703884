/*
 * Keeps, for each logical device name, an array of up to NV_REGISTORY_MAX image records and
 * persists them as JavaPOS entries in javapos_nv.cfg under a service temporary directory. The
 * static block loads that file once, and getInstance then hands out one cached NVImageControl per
 * name. updateEntry stores changed records back. g_vStructs and g_astrLogicalName are parallel, so
 * index i of one belongs to index i of the other, and every save rewrites the whole file from
 * them. The load and save methods are synchronized on the class.
 */
package com.valvanix.upos.pntr.nv;

import com.valvanix.uposcommon.util.XML.XMLParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jpos.config.JposEntry;
import jpos.config.JposRegPopulator;
import jpos.config.simple.SimpleEntry;
import jpos.config.simple.SimpleRegPopulator;

public class NVImage {
	/**
	 * Ends with the file separator and is filled from the service temporary path on first load if
	 * still empty.
	 */
	public static String g_strSaveDirectory = "";
	protected static Vector g_vStructs = new Vector(0); //Vector of NVImageStruct[MAX]
	protected static String[] g_astrLogicalName = new String[0];
	protected static JposRegPopulator g_jrp = null;
	protected static long g_lUpdateTime = 0;
	protected static Vector g_vControl = new Vector(0);
	protected static String g_strFileName = "";
	/**
	 * Cleared when the file was last stamped on the current calendar day, so getInstance keeps
	 * stored level-3 records instead of resetting them.
	 */
	protected static boolean g_bUpdate = true;

	static {
		try {
			retrieveInformationFile();
			Calendar rightNow = Calendar.getInstance();
			Calendar oldTime = Calendar.getInstance();
			oldTime.setTime(new Date(g_lUpdateTime));

			// Compares both day of year and year. With no saved file, g_lUpdateTime stays 0, a day
			// in 1970, so g_bUpdate stays true. A stamp from earlier today makes it false.
			if(rightNow.get(Calendar.DAY_OF_YEAR) == oldTime.get(Calendar.DAY_OF_YEAR) &&
				   rightNow.get(Calendar.YEAR) == oldTime.get(Calendar.YEAR)){
				g_bUpdate = false;
			}
			// Stamps the current time and saves it, so a later start on the same day sees the
			// match.
			g_lUpdateTime = System.currentTimeMillis();
			updateInformationFile();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null for a null or empty name, or when the registry was never loaded. A name already
	 * requested gets its existing control back whatever iKind is, so iKind only matters on the
	 * first request for each name.
	 */
	public static synchronized NVImageControl getInstance(String strLogicalName, int iKind){
		if((strLogicalName == null) || strLogicalName.equals("")){
			return null;
		}

		if(g_jrp == null){
			return null;
		}
		
		NVImageStruct[] astNVImageStruct = null;
		int iPos = -1;

		//Confirm entered control exists in the Vector or not.
		int iSize = g_vControl.size();
		for(int i=0; i<iSize; i++){
			NVImageControl che = (NVImageControl)g_vControl.elementAt(i);
			if(strLogicalName.equals(che.getLogicalName())){
				return che;
			}
		}

		//Find entry loaded from CFG file
		iPos = findEntry(strLogicalName);
		astNVImageStruct = new NVImageStruct[NVImageConst.NV_REGISTORY_MAX];
		Arrays.fill(astNVImageStruct, null);

		if(iPos != -1){
			// Level 3 on the first run of the day replaces the stored records with the fresh
			// all-null array. The control starts empty, and the next save leaves this name out of
			// the file.
			if(iKind == NVImageConst.NV_REGISTORY_LEVEL3 && g_bUpdate){
				g_vStructs.setElementAt(astNVImageStruct, iPos);
			}
			else{
				astNVImageStruct = (NVImageStruct[])g_vStructs.elementAt(iPos);
			}
		}
		else{
			// For a new name, the records go to the end of g_vStructs and the name to the end of
			// g_astrLogicalName, keeping both at the same index. For example, ["A"] plus "B" gives
			// ["A","B"], with B's records at index 1 of g_vStructs.
			g_vStructs.add(astNVImageStruct);
			if(g_astrLogicalName.length == 0){
				g_astrLogicalName = new String[1];
				g_astrLogicalName[0] = strLogicalName;
			}
			else{
				String[] astrTempLogicalName = new String[g_astrLogicalName.length + 1];
				System.arraycopy(g_astrLogicalName, 0, astrTempLogicalName, 0, g_astrLogicalName.length);
				astrTempLogicalName[g_astrLogicalName.length] = strLogicalName;
				g_astrLogicalName = null;
				g_astrLogicalName = astrTempLogicalName;
			}
		}

		// In every branch, the array given to the control is the same object held in g_vStructs
		// for this name.
		NVImageControl ctrl = new NVImageControl(strLogicalName, astNVImageStruct, iKind, g_strSaveDirectory);
		g_vControl.add(ctrl);
		updateInformationFile();
		return ctrl;
	}

	/**
	 * Reads File1, File2 and so on up to NV_REGISTORY_MAX, stopping at the first missing or empty
	 * one. Returns null when File1 is absent, when a record has no file name, or when any numeric
	 * field is missing or not a number, since parseInt then throws.
	 */
	static NVImageStruct[] convertEntryToStructs(JposEntry jeEntry){
		NVImageStruct[] anis = new NVImageStruct[NVImageConst.NV_REGISTORY_MAX];
		Arrays.fill(anis, null);
		ByteArrayInputStream bais = null;
		Properties prop = null;
		String strProperty = null;
		String strTemp = null;

		for(int i=0; i<NVImageConst.NV_REGISTORY_MAX; i++){
			strProperty = (String)jeEntry.getPropertyValue("File" + Integer.toString(i + 1));
			if(strProperty == null || strProperty.length() == 0){
				break;
			}

			anis[i] = new NVImageStruct();
			// Each value is a list of key=value pairs separated by commas. Turning the commas into
			// newlines lets Properties parse them, so "FileName=a.bmp,FileSize=120" becomes two
			// properties.
			strTemp = strProperty.replace(',', '\n');
			bais = new ByteArrayInputStream(strTemp.getBytes());
			prop = new Properties();

			try{
				prop.load(bais);
				strProperty = prop.getProperty(NVImageConst.NV_KEY_FILE_NAME);

				if(strProperty == null || strProperty.length() == 0){
					return null;
				}
				anis[i].setFileName(strProperty);

			anis[i].setFileSize(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_FILE_SIZE)));
			anis[i].setTimeStamp(Long.parseLong(prop.getProperty(NVImageConst.NV_KEY_TIME_STAMP)));
			anis[i].setImageWidth(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_IMAGE_WIDTH)));
			anis[i].setImageHeight(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_IMAGE_HEIGHT)));
			anis[i].setPrintingDPI(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_PRINTING_DPI)));
			anis[i].setUsedColor(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_USED_COLOR)));
			anis[i].setReducingColorType(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_REDUCING_COLOR_TYPE)));
			anis[i].setAlignment(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_ALIGNMENT)));
			anis[i].setCheckSum(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_CHECK_SUM)));
			anis[i].setKeyCode(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_KEYCODE)));
			}
			catch(Exception e){
				return null;
			}
		}

		if(anis[0] == null){
			return null;
		}
		return anis;
	}

	/**
	 * Inverse of convertEntryToStructs: writes File1 onward in the same comma-separated form until
	 * the first null slot. Returns null for a null array or an empty first slot. The caller adds
	 * the logicalName property.
	 */
	static JposEntry convertStructsToEntry(NVImageStruct[] stNVRI){
		JposEntry je = null;
		if(stNVRI == null){
			return null;
		}

		je = new SimpleEntry();
		StringBuffer sbTemp = null;

		for(int i=0; i<NVImageConst.NV_REGISTORY_MAX; i++){
			if(stNVRI[i] == null){
				if(i == 0){
					return null;
				}
				break;
			}
			sbTemp = new StringBuffer();
			sbTemp.append(NVImageConst.NV_KEY_FILE_NAME + "=");
			sbTemp.append(stNVRI[i].getFileName() + ",");
			sbTemp.append(NVImageConst.NV_KEY_FILE_SIZE + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getFileSize()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_TIME_STAMP + "=");
			sbTemp.append(Long.toString(stNVRI[i].getTimeStamp()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_IMAGE_WIDTH + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getImageWidth()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_IMAGE_HEIGHT + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getImageHeight()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_PRINTING_DPI + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getPrintingDPI()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_USED_COLOR + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getUsedColor()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_REDUCING_COLOR_TYPE + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getReducingColorType()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_ALIGNMENT + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getAlignment()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_CHECK_SUM + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getCheckSum()) + ",");
			sbTemp.append(NVImageConst.NV_KEY_KEYCODE + "=");
			sbTemp.append(Integer.toString(stNVRI[i].getKeyCode()));
			je.addProperty("File" + Integer.toString(i + 1), sbTemp.toString());
		}
		return je;
	}

	/**
	 * Linear search returning the index shared by g_astrLogicalName and g_vStructs, or -1 when the
	 * name is not registered.
	 */
	static int findEntry(String strLogicalName){
		int iPos = -1;
		for(int i=0; i< g_astrLogicalName.length; i++){
			if(strLogicalName.equals(g_astrLogicalName[i])){
				iPos = i;
				break;
			}
		}
		return iPos;
	}

	/**
	 * The name must already be registered, as getInstance does; otherwise the index is -1 and
	 * setElementAt throws.
	 */
	public static void updateEntry(String strLogicalName, NVImageStruct[] astNVImageStruct){
		int iPos = findEntry(strLogicalName);
		g_vStructs.setElementAt(astNVImageStruct, iPos);
		g_lUpdateTime = System.currentTimeMillis();
		updateInformationFile();
	}

	/***========================================================================**
	||	retrieveInformationFile
		Loads the NV image information from the configuration file.
	**==========================================================================***/
	static synchronized void retrieveInformationFile(){
		if(g_strSaveDirectory.equals("")){
			String strServiceTemporaryPath = XMLParser.getServiceTemporaryPath("NVImage");
			g_strSaveDirectory = strServiceTemporaryPath + System.getProperty("file.separator");
		}

		try{
			File f = new File(g_strSaveDirectory);
			f.mkdir();
		}
		catch(Exception e){}

		// The file always sits directly in the save directory under this fixed name.
		g_strFileName = g_strSaveDirectory + "javapos_nv.cfg";
		g_jrp = new SimpleRegPopulator(g_strFileName);
		g_jrp.load(g_strFileName);

		Enumeration eimuration = g_jrp.getEntries();
		Vector vEntry = new Vector(0);
		while(eimuration.hasMoreElements()){
			vEntry.add(eimuration.nextElement());
		}

		if(vEntry.size() == 0){
			return;
		}

		JposEntry jeTemp = null;
		int iIndex = 0;
		// Sized one less than the entry count because one entry is expected to be the NVInfo
		// master record that holds the update time.
		g_astrLogicalName = new String[vEntry.size() - 1];
		int iSize = 0;
		
		iSize = vEntry.size();
		jeTemp = null;
		for(int i=0;i<iSize;i++){
			jeTemp = (JposEntry)vEntry.elementAt(i);
			// The master record only supplies the saved update time. Every other entry adds its
			// name and its records at the same index.
			if(((String)jeTemp.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME)).equals(NVImageConst.NV_MASTAR_NAME)){
				//NV Information
				g_lUpdateTime = Long.parseLong((String)jeTemp.getPropertyValue(NVImageConst.NV_UPDATE_TIME));
			}
			else{
				//Entry of NVImageStruct
				g_astrLogicalName[iIndex] = (String)jeTemp.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME);
				// A null result is stored as it is; convertStructsToEntry then returns null for
				// it, so the name is skipped on the next save.
				g_vStructs.add(convertEntryToStructs(jeTemp));
				iIndex++;
			}
		}
	}

	/***========================================================================**
	||	updateInformationFile
	Writes the NV image information held in the Vector to the configuration file.
	**==========================================================================***/
	static synchronized void updateInformationFile(){
		// Nothing is written until retrieveInformationFile has created the populator.
		if(g_jrp == null){
			return;
		}

		Vector vEntry = new Vector(0);
		JposEntry jeTemp = null;
		JposEntry je = null;
		NVImageStruct[] aNVImageStruct = null;
		je = new SimpleEntry();
		// The master record goes first and carries the update time that the static block compares
		// at the next start.
		je.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, NVImageConst.NV_MASTAR_NAME);
		je.addProperty(NVImageConst.NV_UPDATE_TIME, Long.toString(g_lUpdateTime));
		vEntry.add(je);

		int iSize = g_vStructs.size();
		jeTemp = null;

		for(int i=0; i<iSize; i++){
			aNVImageStruct = (NVImageStruct[])g_vStructs.elementAt(i);
			jeTemp = convertStructsToEntry(aNVImageStruct);
			// Names whose records are null or start with an empty slot are left out of the file,
			// so they are not restored on the next load.
			if(jeTemp != null){
				jeTemp.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, g_astrLogicalName[i]);
				vEntry.add(jeTemp);
			}
		}

		try{
			// The whole file is rewritten from these entries. A save exception is caught and
			// ignored, and the in-memory state is left unchanged.
			g_jrp.save(vEntry.elements(), g_strFileName);
		}
		catch(Exception e){}

		return;
	}
}
