package com.valvanix.upos.pntr.barcode;

/**
 * Maps a symbology number to a barcode class. Subclasses override create to swap only the 1D class
 * and keep the same 2D classes.
 */
public class CodeFactory
{
	/**
	 * constructor
	 */
	public	CodeFactory()
	{
	}

	/**
	 * This method creates bar code object.
	 * @param		iSymbologyType				barcode type
	 * @return		object instance of barcode
	 */
	@SuppressWarnings("all")
	public	BaseCode create(int iSymbologyType)
	{
		// Returns null for an unlisted type, and also when the class cannot be loaded or
		// instantiated. Callers must check for null.
		BaseCode 	baseCode = null;
		String		strClassName = null;

		// Create correct object for barcode type
		switch(iSymbologyType) {
		// 1D code
		case	101:
		case	102:
		case	103:
		case	104:
		case	106:
		case	107:
		case	108:
		case	109:
		case	110:
		case	123:
			strClassName = "com.valvanix.upos.pntr.barcode.Normal1DCodeCreator";
			break;
		// 2D code
		case	504:
			strClassName = "com.valvanix.upos.pntr.barcode.QR1Creator";
			break;
		case	505:
			strClassName = "com.valvanix.upos.pntr.barcode.QR2Creator";
			break;
		case	201:
			strClassName = "com.valvanix.upos.pntr.barcode.PDF417Creator";
			break;
		case	202:
			strClassName = "com.valvanix.upos.pntr.barcode.Maxi2Creator";
			break;
		case	501:
			strClassName = "com.valvanix.upos.pntr.barcode.Maxi3Creator";
			break;
		case	502:
			strClassName = "com.valvanix.upos.pntr.barcode.Maxi4_5Creator";
			break;
		case	503:
			strClassName = "com.valvanix.upos.pntr.barcode.Maxi6Creator";
			break;
		default:
			break;
		}
		if (null != strClassName) {
			// Instantiate the selected class
			try {
				// The class is looked up by name, so renaming or moving it still compiles but
				// makes create return null.
				Class<?>	barCodeClass = Class.forName(strClassName);
				// The class needs a public no-argument constructor and must implement BaseCode; a
				// failing cast is caught below.
				baseCode = (BaseCode)barCodeClass.newInstance();
			} catch (Exception e) {
				baseCode = null;
			}
	    }
		return baseCode;
	}
}
