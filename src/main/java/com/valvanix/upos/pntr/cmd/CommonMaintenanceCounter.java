package com.valvanix.upos.pntr.cmd;

import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.ByteArray;

/**
 * Builds the GetMaintenance and ResetMaintenance commands. Null or an empty string disables a
 * command, and any string but its exact prefix throws.
 */
public class CommonMaintenanceCounter
{
  //-------------------------------------------------------------
  // Property
  //-------------------------------------------------------------
  protected String m_strGetMaintenanceCommand; // Printer GetMaintenance command
  protected String m_strResetMaintenanceCommand; // Printer ResetMaintenance command

  //-------------------------------------------------------------
  // Initialize
  //-------------------------------------------------------------
  public CommonMaintenanceCounter()
  {
    m_strGetMaintenanceCommand    = "";
    m_strResetMaintenanceCommand  = "";
  }

  //-------------------------------------------------------------
  // Set the printer's GetMaintenance specific command
  //-------------------------------------------------------------
  public void setCommandGetMaintenance( String strCommand ) throws IllegalParameterException
  {
    // Notice
    // When changing the command to cope with other models, it is necessary to change property definition of this class.

    // check the setting value
    if( strCommand == null ) strCommand = "";

    // Cleared before validation, so a rejected value leaves GetMaintenance disabled.
    m_strGetMaintenanceCommand = "";

    if( ! strCommand.equals( "" ) )
    {
      if( ! strCommand.equals( "\u001d" + "g" + "2"  ) )
      {
        throw new IllegalParameterException( -1, "Illegal value was set in setCommandGetMaintenance.");
      }
    }

    m_strGetMaintenanceCommand = strCommand;
  }

  public byte[] getCommandGetMaintenance( int nCounterValue )
  {
    byte byteCounter[] = {};


    // Is GetMaintenance supported?
    if( ! m_strGetMaintenanceCommand.equals("\u001d" + "g" + "2") ) return byteCounter;


    // Parameter check
    int nArg_Startindex         = 10;
    int nArg_Endindex           = 0xc6;

    // Only counter numbers 10 to 0xc6 (198) are accepted. Any other value yields an empty array.
    if( nCounterValue < nArg_Startindex || nCounterValue > nArg_Endindex ) return byteCounter;


    int nLowNib;
    int nHiNib;


    // The upper limit is below 0x100, so the high byte is always 0. For example, 0x46 gives low
    // 0x46 and high 0.
    nLowNib         = nCounterValue % 0x100;
    nHiNib          = nCounterValue / 0x100;


    // Create a command byte string
    ByteArray baCommand = new ByteArray();


    baCommand.append( m_strGetMaintenanceCommand );
    baCommand.append( 0 );                  // [param01] Fixed value 0
    baCommand.append( nLowNib );            // [param02] Counter number (low byte)
    baCommand.append( nHiNib );             // [param03] Counter number (high byte)

    byteCounter = baCommand.getBytes();
    return byteCounter;
  }

  //-------------------------------------------------------------
  // Set the printer's ResetMaintenance specific command
  //-------------------------------------------------------------
  public void setCommandResetMaintenance( String strCommand ) throws IllegalParameterException
  {
    // Notice
    // When changing the command to cope with other models, it is necessary to change property definition of this class.

    // check the setting value
    if( strCommand == null ) strCommand = "";

    // Cleared before validation, so a rejected value leaves ResetMaintenance disabled.
    m_strResetMaintenanceCommand = "";

    if( ! strCommand.equals( "" ) )
    {
      if( ! strCommand.equals( "\u001d" + "g" + "0"  ) )
      {
        throw new IllegalParameterException( -1, "Illegal value was set in setCommandResetMaintenance.");
      }
    }

    m_strResetMaintenanceCommand = strCommand;
  }

  public byte[] getCommandResetMaintenance( int nMaintenanceType )
  {
    byte byteCounter[] = {};


    // Is ResetMaintenance supported?
    if( ! m_strResetMaintenanceCommand.equals("\u001d" + "g" + "0") ) return byteCounter;


    // Parameter check
    int nArg_Startindex         = 10;
    int nArg_Endindex           = 0x46;

    // Only 10 to 0x46 (70) are accepted. Unlike GetMaintenance, the number is sent as one
    // parameter placed between two fixed zeros.
    if( nMaintenanceType < nArg_Startindex || nMaintenanceType > nArg_Endindex ) return byteCounter;


    // Create a command byte string
    ByteArray baCommand = new ByteArray();

    baCommand.append( m_strResetMaintenanceCommand );
    baCommand.append( 0 );                  // [param01] Fixed value 0
    baCommand.append( nMaintenanceType );   // [param02] Counter number
    baCommand.append( 0x00 );               // [param03] Fixed value 0

    byteCounter = baCommand.getBytes();
    return byteCounter;
  }

}
