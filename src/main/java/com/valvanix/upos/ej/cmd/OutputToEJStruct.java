package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.stat.StatisticsPrintStruct;

/**
 * The command array is stored and returned as the same reference, so changes made through either
 * side are shared.
 */
public class OutputToEJStruct
{
	/** used for statistics */
	protected StatisticsPrintStruct m_StatStruct;
	/** used for sending Command to printer */
	protected byte[] m_abyCommand;
	/** Size of dummy data */
	protected int m_iDummyDataSize;
	/** 
	 * Construct the struct.
	 * @param i_StatStruct 	Statistics struct for this command
	 * @param i_abyCommand 	Command will be sent to printer
	 * @param i_iDummyDataSize 	Size of dummy data
	 */
	public OutputToEJStruct( StatisticsPrintStruct i_StatStruct, byte [] i_abyCommand, int i_iDummyDataSize )
	{
		m_StatStruct = i_StatStruct ;
		m_abyCommand = i_abyCommand ;
		m_iDummyDataSize = i_iDummyDataSize ;
	}
	
	/* return the Struct*/
	public StatisticsPrintStruct getStatisticsPrintStruct()
	{
		return m_StatStruct;
	}

	/* return the Command*/
	public byte[] getPrintCommand()
	{
		return m_abyCommand;
	}
	/* return the Dummy Data Size*/
	public int getDummyDataSize()
	{
		return m_iDummyDataSize;
	}
}
