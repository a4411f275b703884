package com.valvanix.upos.pntr.cmd;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

/**
 * Builds label counter commands. Each command is enabled by setting its exact prefix and disabled
 * by setting null or an empty string. Any other string throws. The getters return an empty array
 * when their command is disabled or an argument is out of range.
 */
public class CommonLabelCounter
{
  //-------------------------------------------------------------
  // Property
  //-------------------------------------------------------------
  protected String m_strCounterFormat;       // CounterFormat setting command
  protected String m_strCounterMode;         // CounterMode setting command
  protected String m_strCounterPrint;        // CounterPrint execution command
  protected String m_strCounterValue;        // CounterValue setting command

  //-------------------------------------------------------------
  // Initialize
  //-------------------------------------------------------------
  public CommonLabelCounter()
  {
    m_strCounterFormat = "";
    m_strCounterMode   = "";
    m_strCounterPrint  = "";
    m_strCounterValue  = "";

  }

  //-------------------------------------------------------------
  // Set the printer's CounterFormat or CounterMode or CounterPrint or CounterValue specific command
  //-------------------------------------------------------------
  public void setCommandCounterFormat( String strCommand ) throws IllegalParameterException
  {
    // Notice
    // When changing the command to cope with other models, it is necessary to change property definition of this class.

    // check the setting value
    if( strCommand == null ) strCommand = "";

    // Cleared before validation, so a rejected value leaves CounterFormat disabled instead of
    // keeping the earlier command.
    m_strCounterFormat = "";

    if( ! strCommand.equals( "" ) )
    {
      if( ! strCommand.equals( "\u001d" + "C" + "0" ) )
      {
        throw new IllegalParameterException(-1, "Illegal value was set in setCommandCounterFormat.");
      }
    }

    m_strCounterFormat = strCommand;
  }

  public byte[] getCommandCounterFormat( int nCounterNo, int nCounterFormat )
  {
    byte byteCounter[] = {};


    // Is CounterFormat supported?
    if( ! m_strCounterFormat.equals( "\u001d" + "C" + "0" ) ) return byteCounter;


    // Counter numbers outside 0 to 5 yield an empty array.
    int nCounterNo_Startindex       = 0;
    int nCounterNo_Endindex         = 5;


    // Check parameter
    if( nCounterNo < nCounterNo_Startindex || nCounterNo > nCounterNo_Endindex ) return byteCounter;


    int nFormatParam;           // Counter format parameter


    // Check parameter
    switch( nCounterFormat )
    {
      // The switch only limits the format to 0, 1 or 2. The value is sent unchanged.
      case 0:
        nFormatParam   = 0;
        break;
      case 1:
        nFormatParam   = 1;
        break;
      case 2:
        nFormatParam   = 2;
        break;
      default:
        return byteCounter;
    }

    // Create a command byte string
    ByteArray baCommand = new ByteArray();

    baCommand.append( m_strCounterFormat );
    baCommand.append( nCounterNo );                        // [param01]Counter number（0 to 5）
    baCommand.append( (byte)nFormatParam );                // [param02]Counter format（0 to 2）

    byteCounter = baCommand.getBytes();
    return byteCounter;
  }

  public void setCommandCounterMode( String strCommand ) throws IllegalParameterException
  {
    // Notice
    // When changing the command to cope with other models, it is necessary to change property definition of this class.

    // check the setting value
    if( strCommand == null ) strCommand = "";

    // Cleared before validation, so a rejected value leaves CounterMode disabled.
    m_strCounterMode = "";

    if( ! strCommand.equals( "" ) )
    {
      if( ! strCommand.equals( "\u001d" + "C" + ";" ) )
      {
        throw new IllegalParameterException(-1, "Illegal value was set in setCommandCounterMode.");
      }
    }

    m_strCounterMode = strCommand;
  }

  public byte[] getCommandCounterMode(
            int nCounterNo,
            int nFromNum,
            int nStepNum,
            int nPrints,
            int nOffset )
  {
    byte byteCounter[] = {};


    // Is CounterMode supported?
    if( ! m_strCounterMode.equals("\u001d" + "C" + ";") ) return byteCounter;


    // Check parameter
    if( nCounterNo < 0 || nCounterNo > 65535 ) return byteCounter;
    // Each limit matches the range of its field. Any value outside it yields an empty array
    // instead of a partial command.
    if( nFromNum   < 0 || nFromNum   > 65535 ) return byteCounter;
    if( nStepNum   < 0 || nStepNum   > 255   ) return byteCounter;
    if( nPrints    < 0 || nPrints    > 255   ) return byteCounter;
    if( nOffset    < 0 || nOffset    > 65535 ) return byteCounter;


    // Create a command byte string
    ByteArray baCommand = new ByteArray();

    // Parameters go out as decimal text, each ended by ';'. For example, counter 1, from 1, step
    // 1, prints 2 and offset 0 give the prefix followed by "1;1;1;2;0;".
    baCommand.append( m_strCounterMode );
    baCommand.append( Integer.toString(nCounterNo) );  // [param01]（0 to 65535）
    baCommand.append( ";" );
    baCommand.append( Integer.toString(nFromNum) );    // [param02]（0 to 65535）
    baCommand.append( ";" );
    baCommand.append( Integer.toString(nStepNum) );    // [param03]（0 to 255）
    baCommand.append( ";" );
    baCommand.append( Integer.toString(nPrints) );     // [param04]（0 to 255）
    baCommand.append( ";" );
    baCommand.append( Integer.toString(nOffset) );     // [param05]（0 to 65535）
    baCommand.append( ";" );

    byteCounter = baCommand.getBytes();
    return byteCounter;
  }

  public void setCommandCounterPrint( String strCommand ) throws IllegalParameterException
  {
    // Notice
    // When changing the command to cope with other models, it is necessary to change property definition of this class.

    // check the setting value
    if( strCommand == null ) strCommand = "";

    // Cleared before validation, so a rejected value leaves CounterPrint disabled.
    m_strCounterPrint = "";

    if( ! strCommand.equals( "" ) )
    {
      if( ! strCommand.equals( "\u001d" + "c" ) )
      {
        throw new IllegalParameterException(-1, "Illegal value was set in setCommandCounterPrint.");
      }
    }

    m_strCounterPrint = strCommand;
  }

  public byte[] getCommandCounterPrint()
  {
    byte byteCounter[] = {};


    // Is CounterPrint supported?
    if( ! m_strCounterPrint.equals( "\u001d" + "c" ) ) return byteCounter;


    // Create a command byte string
    ByteArray baCommand = new ByteArray();

    // This command has no parameters, so it is only the stored prefix.
    baCommand.append( m_strCounterPrint );

    byteCounter = baCommand.getBytes();
    return byteCounter;
  }

  public void setCommandCounterValue( String strCommand ) throws IllegalParameterException
  {
    // Notice
    // When changing the command to cope with other models, it is necessary to change property definition of this class.

    // check the setting value
    if( strCommand == null ) strCommand = "";

    // Cleared before validation, so a rejected value leaves CounterValue disabled.
    m_strCounterValue = "";

    if( ! strCommand.equals( "" ) )
    {
      if( ! strCommand.equals( "\u001d" + "C" + "2" ) )
      {
        throw new IllegalParameterException(-1, "Illegal value was set in setCommandCounterValue.");
      }
    }

    m_strCounterValue = strCommand;
  }

  public byte[] getCommandCounterValue( int nCounterValue )
  {
    byte byteCounter[] = {};


    // Is CounterValue supported?
    if( ! m_strCounterValue.equals("\u001d" + "C" + "2") ) return byteCounter;


    // Check parameter
    int nArg_Startindex      = 0;
    int nArg_Endindex        = 65535;

    // The range 0 to 65535 keeps both split bytes within 0x00 to 0xff.
    if( nCounterValue < nArg_Startindex || nCounterValue > nArg_Endindex ) return byteCounter;


    // Create a command byte string
    ByteArray baCommand = new ByteArray();


    int nLowNib;
    int nHiNib;


    // Split into two bytes, low byte first. For example, 300 gives low 44 (0x2C) and high 1.
    nLowNib = nCounterValue % 0x100;
    nHiNib  = nCounterValue / 0x100;


    baCommand.append( m_strCounterValue );
    baCommand.append( nLowNib );          // [param01]Low-order byte counter value（0x00 to 0xff）
    baCommand.append( nHiNib );           // [param02]High-order byte counter value（0x00 to 0xff）

    byteCounter = baCommand.getBytes();
    return byteCounter;
  }

}
