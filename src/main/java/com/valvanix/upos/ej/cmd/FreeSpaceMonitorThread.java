/*
 * Polls the medium free space from the service properties each time threadProcess runs and fires
 * status update events when it crosses thresholds. The near-full flag lives in the shared state
 * struct, while the full flag is kept in this thread, so each event is fired once until the free
 * space recovers. Any exception is swallowed.
 */
package com.valvanix.upos.ej.cmd;

import com.valvanix.upos.core.v1_11_0003.ej.AccessToEJService;
import com.valvanix.upos.core.v1_11_0003.ej.state.EJState;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.events.StatusUpdateEvent;

public class FreeSpaceMonitorThread extends CommonThread
{
	protected AccessToEJService m_EJService;
	protected float m_lNearFullSize;
	protected boolean m_bMediumFull;

	/** Constructor of the thread. Needs a reference to the Service and the near full size.
	 */
	public FreeSpaceMonitorThread(AccessToEJService i_EJService, float i_lNearFullSize)
	{
		m_EJService = i_EJService;
		m_lNearFullSize = i_lNearFullSize;
	}


	/** Checks the medium free space and fires the near full and full status updates. */
	protected void threadProcess()
	{
		ElectronicJournal jposEJService;

		// Read before the try, so a failure here is not caught by it.
		float lMediumFreeSpace = m_EJService.getEJProperties().getMediumFreeSpace();
		EJState stateStruct = m_EJService.getEJProperties().getStateStruct();

		try
		{
			jposEJService = (ElectronicJournal)m_EJService.getEJEventSource();

			// Near full needs free space strictly between 0 and the threshold. For example, with a
			// threshold of 100, a free space of 50 sets the flag and fires one event.
			if( !stateStruct.getIsMediumNearFull() && ( lMediumFreeSpace < m_lNearFullSize ) && ( lMediumFreeSpace > 0 ))
			{
				stateStruct.setIsMediumNearFull( true );
				// 1: medium near full
				StatusUpdateEvent e = new StatusUpdateEvent(jposEJService, ElectronicJournalConst.EJ_SUE_MEDIUM_NEAR_FULL);
				m_EJService.fireJposEvent(e, this);
			}
			else if( stateStruct.getIsMediumNearFull() & ( lMediumFreeSpace > m_lNearFullSize ))
				stateStruct.setIsMediumNearFull( false );
			else if( ( lMediumFreeSpace < 1 ) && !m_bMediumFull )
			{
				// 2: medium full
				StatusUpdateEvent e = new StatusUpdateEvent(jposEJService, ElectronicJournalConst.EJ_SUE_MEDIUM_FULL);
				m_EJService.fireJposEvent(e, this);
				// Blocks repeat full events; it is cleared only when free space exceeds 1, so
				// exactly 1 keeps the previous state.
				m_bMediumFull = true;
			}
			else if ( lMediumFreeSpace > 1 )
				m_bMediumFull = false;
		}
		catch( Exception ex ) {}
	}

}
