/*
 * Builds the bitmap printing and bitmap setting objects by reflection, using class names that come
 * either from device XML settings or from a ready-made ImageClassNameStruct. Each XML overload
 * copies four named entries into a new struct and hands it to the matching struct overload. That
 * overload instantiates one class, loads two more and gives the new object the struct. Failures
 * are absorbed, so callers get null or a partly set up object instead of an exception.
 */
package com.valvanix.upos.pntr.image;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BasePrintBitmap;
import com.valvanix.upos.core.v1_11_0003.pntr.image.BaseSetBitmap;

import com.valvanix.uposcommon.util.XML.BaseXMLDeviceInfo;
import com.valvanix.uposcommon.util.XML.XMLParserException;

public class ImageControlFactory {
	public BasePrintBitmap createPrintBitmap(BaseXMLDeviceInfo xmlDeviceInfo) {
        if (xmlDeviceInfo == null) {
            return null;
        }
        ImageClassNameStruct stImageClassName = new ImageClassNameStruct();
        // The four keys are read in order; if getValue throws, the remaining setters are skipped
        // and the partly filled struct is still passed on.
        try {
            stImageClassName.setCheckImageFileClassName(xmlDeviceInfo.getValue("CheckImageFile"));
            stImageClassName.setCommandFactoryClassName(xmlDeviceInfo.getValue("ImageCommandFactory"));
            stImageClassName.setPrintBitmapClassName(xmlDeviceInfo.getValue("PrintBitmap"));
            stImageClassName.setSetBitmapClassName(xmlDeviceInfo.getValue("SetBitmap"));
        } catch (XMLParserException e) {
        }
        return createPrintBitmap(stImageClassName);
    }

    public BasePrintBitmap createPrintBitmap(ImageClassNameStruct stImageClassName) {
        if (stImageClassName == null) {
            return null;
        }
        BasePrintBitmap basePrintBitmap = null;
        try {
            // The class needs a public no-argument constructor; a missing class, a failing
            // constructor or a class that is not a BasePrintBitmap ends in the catch, and null is
            // returned.
            basePrintBitmap = (BasePrintBitmap) Class.forName(stImageClassName.getPrintBitmapClassName()).newInstance();
            // Class.forName also initializes these classes; if either load fails, the new instance
            // is returned without setClassNameStruct having run.
            Class.forName(stImageClassName.getCheckImageFileClassName());
            Class.forName(stImageClassName.getCommandFactoryClassName());
            basePrintBitmap.setClassNameStruct(stImageClassName);
        } catch (Exception e) {
        }
        return basePrintBitmap;
    }

    public BaseSetBitmap createSetBitmap(BaseXMLDeviceInfo xmlDeviceInfo) {
        if (xmlDeviceInfo == null) {
            return null;
        }
        ImageClassNameStruct stImageClassName = new ImageClassNameStruct();
        try {
            stImageClassName.setCheckImageFileClassName(xmlDeviceInfo.getValue("CheckImageFile"));
            stImageClassName.setCommandFactoryClassName(xmlDeviceInfo.getValue("ImageCommandFactory"));
            stImageClassName.setPrintBitmapClassName(xmlDeviceInfo.getValue("PrintBitmap"));
            stImageClassName.setSetBitmapClassName(xmlDeviceInfo.getValue("SetBitmap"));
        } catch (XMLParserException e) {
        }
        return createSetBitmap(stImageClassName);
    }

    public BaseSetBitmap createSetBitmap(ImageClassNameStruct stImageClassName) {
        if (stImageClassName == null) {
            return null;
        }
        BaseSetBitmap baseSetBitmap = null;
        try {
            // Same steps as createPrintBitmap but with the SetBitmap class name; the PrintBitmap
            // name is not loaded here.
            baseSetBitmap = (BaseSetBitmap) Class.forName(stImageClassName.getSetBitmapClassName()).newInstance();
            Class.forName(stImageClassName.getCheckImageFileClassName());
            Class.forName(stImageClassName.getCommandFactoryClassName());
            baseSetBitmap.setClassNameStruct(stImageClassName);
        } catch (Exception e) {
        }
        return baseSetBitmap;
    }
}
