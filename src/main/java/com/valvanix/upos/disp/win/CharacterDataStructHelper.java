/*
 * Copies CharacterDataStruct values through their getters and setters, either into a given target
 * or into a newly made one, for single structs and for arrays.
 */
package com.valvanix.upos.disp.win;

public class CharacterDataStructHelper {

	/**
	 * Writes into Dest in place and returns it, or makes a new struct when Dest is null. A null
	 * Src returns null whatever Dest is.
	 */
	public static CharacterDataStruct clone(CharacterDataStruct Dest, CharacterDataStruct Src)
	{
	    CharacterDataStruct result;
	    if(Dest == null && Src != null)
	        result = new CharacterDataStruct();
	    else
	        result = Dest;
	    if(Src == null)
	    	result = null;
	    else {
	    	//DisplayDataStruct
	        result.setDataType(Src.getDataType());
	        
	        //CharacterDataStruct
	        result.setCharData(Src.getCharData());
	        result.setLineSpacing(Src.getLineSpacing());
	        result.setCharHeight(Src.getCharHeight());
	        result.setCharWidth(Src.getCharWidth());
	        result.setHeightRate(Src.getHeightRate());
	        result.setWidthRate(Src.getWidthRate());
	        result.setCharLength(Src.getCharLength());
	        result.setMultiBytePosition(Src.getMultiBytePosition());
	        result.setCharacterSet(Src.getCharacterSet());
	        result.setFontType(Src.getFontType());
	        result.setBlinkAttribute(Src.getBlinkAttribute());
	        result.setBoldAttribute(Src.getBoldAttribute());
	        result.setReverseAttribute(Src.getReverseAttribute());
	    }
	    return result;
	}

	/**
	 * If Dest is given and its length differs from Src, it returns null and copies nothing. For
	 * example, Dest of length 2 and Src of length 3 gives null.
	 */
	public static CharacterDataStruct[] cloneArray(CharacterDataStruct[] Dest, CharacterDataStruct[] Src) {
		CharacterDataStruct[] result;
		if(Dest == null && Src != null)
			result = new CharacterDataStruct[Src.length];
		else
			result = Dest;
		
		if(Src == null) {
			result = null;
		}else {
			if(result.length != Src.length) {
				return null;
			}else {
				int i=0;
				for(i=0;i<Src.length;i++) {
					// Reuses each existing Dest element as the target. A null Src element writes
					// null into that slot.
					result[i]=clone(result[i], Src[i]);
				}
			}
		}
		return result;
	}
	
}
