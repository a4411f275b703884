package com.valvanix.upos.pntr.cmd;

import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

public class CommonCharacterCode_191 extends CommonCharacterCode 
{
  //---------------------------------------------------------------------
  // Creates code page selection commands
  //---------------------------------------------------------------------
  @Override
  public byte[] getCommandCodepage(int nCodepage, boolean bSetStandard, boolean bDisusedCode) 
  {
    byte[] byArray = new byte[0];
    ByteArray baCommand = new ByteArray();

    if(m_strCodePage.equals("\u001b"+"t"))
    { 
      String strSJIS = "\u001c" + "C" + "\u0001";         // Sets standard mode (Kanji)
      String strDBCS = "\u001c" + "&";                    // Sets standard mode (multibyte)
      String strSBCS = "\u001c" + "C" + "\u0000"+"\u001c." ;   // Sets standard mode (single byte)
      
      
      int nCodepageSetting = 0;     // Code table number
      int nKanji_Setting = 0;       // International character set
      int nDisusedCode = 0;         // International character set when discontinued codes are used
      
      String strCodeTable = "";     // Standard mode command
      
      
      switch (nCodepage) 
      {
          case 254: 
            nCodepageSetting = 0xfe; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 255: 
            nCodepageSetting = 0xff; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 437: 
            nCodepageSetting   = 0x00;
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 850: 
            nCodepageSetting = 0x02; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 852: 
            nCodepageSetting = 0x12; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 998: 
            nCodepageSetting = 0x00; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 999: 
            nCodepageSetting = 0x10; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 858: 
            nCodepageSetting = 0x13; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 932: 
            nCodepageSetting   = 0x01;
            nKanji_Setting     = 0x08;
            nDisusedCode       = 0x08;
            strCodeTable = strSJIS;
            break;
          case 936:
          case 18030:
            nCodepageSetting = 0x00; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x0f;
            strCodeTable = strDBCS;
            break;
          case 949: 
            nCodepageSetting = 0x00; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x0d;
            strCodeTable = strDBCS;
            break;
          case 950: 
            nCodepageSetting = 0x00; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strDBCS;
            break;
          case 1252: 
            nCodepageSetting = 0x10; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 866: 
            nCodepageSetting = 0x11; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 874: 
            // Selected with all settings left at their defaults
            break;
          case 860:
            nCodepageSetting = 0x03; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x00;
            strCodeTable = strSBCS;
            break;
          case 863:
            nCodepageSetting = 0x04; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x01;
            strCodeTable = strSBCS;
            break;
          case 865:
            nCodepageSetting = 0x05; 
            nKanji_Setting     = 0x00;
            nDisusedCode       = 0x09;
            strCodeTable = strSBCS;
            break;
          default: 
            return byArray;     // Unsupported code page
      } 

      // Creating a command
      baCommand.append("\u001b"+"t");
      baCommand.append((byte)nCodepageSetting);
      baCommand.append(getCommandInternationalChar(bDisusedCode ? nDisusedCode : nKanji_Setting)); 
      if (bSetStandard) baCommand.append(strCodeTable);
      byArray = baCommand.getBytes();
    } 
    return byArray;
  }

}
