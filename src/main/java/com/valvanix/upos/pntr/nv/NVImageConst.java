/*
 * Constants shared by the NV image code: slot and key code limits, registry levels, and the
 * property names used in javapos_nv.cfg.
 */
package com.valvanix.upos.pntr.nv;

public interface NVImageConst {
	// Max General Registry.
       public static final int NV_REGISTORY_MAX = 9;
       //Max KeyCode settings per Byte.
       public static final int NV_MAX_KEYCODE_PER_BYTE = 95;
       //Max KeyCode.
       public static final int NV_MAX_KEYCODE = NV_MAX_KEYCODE_PER_BYTE * 95;
       //Printer Registry
       public static final int NV_REGISTORY_LEVEL1 = 1;
       /**
        * CheckNVImage treats level 1 specially when deleting, and NVImage.getInstance treats level
        * 3 specially; level 2 takes the default path in both.
        */
       public static final int NV_REGISTORY_LEVEL2 = 2;
       public static final int NV_REGISTORY_LEVEL3 = 3;
       /**
        * A logicalName with this value marks the master record that holds UpdateTime, not a
        * device.
        */
       static final String NV_MASTAR_NAME = "NVInfo";
       static final String NV_UPDATE_TIME = "UpdateTime";
       static final String NV_KEY_DEVICE_NAME = "logicalName";
       /**
        * Keys inside each FileN value, written as key=value pairs separated by commas.
        */
       static final String NV_KEY_FILE_NAME = "FileName";
       static final String NV_KEY_FILE_SIZE = "FileSize";
       static final String NV_KEY_TIME_STAMP = "TimeStamp";
       static final String NV_KEY_IMAGE_WIDTH = "ImageWidth";
       static final String NV_KEY_IMAGE_HEIGHT = "ImageHeight";
       static final String NV_KEY_PRINTING_DPI = "PrintingDPI";
       static final String NV_KEY_USED_COLOR = "UsedColor";
       static final String NV_KEY_REDUCING_COLOR_TYPE = "ReducingColorType";
       static final String NV_KEY_ALIGNMENT = "Alignment";
       static final String NV_KEY_CHECK_SUM = "CheckSum";
       public static final String NV_KEY_KEYCODE = "KeyCode";
}
