/*
 * Paces output of marquee and teletype data to a display on a background thread. Setters hand in
 * the window, port control and sources, and wake a suspended thread. threadProcess then alternates
 * one output step with waitProcess, which sleeps until the current mode's interval has passed
 * since m_lStartTime. Teletype sources queue in m_vTeletype and run one at a time, each passing
 * its text to the next. m_bReady gates each step: the output methods clear it after sending, and
 * waitProcess sets it once the interval is over. The window and port control must be set before
 * the loop runs, as they are used without null checks.
 */
package com.valvanix.upos.disp.win;

import com.valvanix.upos.disp.io.DisplayIOException;
import com.valvanix.upos.disp.io.DisplayPortControl;
import com.valvanix.uposcommon.IllegalParameterException;
import com.valvanix.uposcommon.core.v1_11_0003.util.CommonThread;

import java.util.Vector;

public class DisplayThread extends CommonThread
{
	protected BaseDisplayWindow m_objBaseDisplayWindow = null;
	protected BaseDisplayMarquee m_objBaseDisplayMarquee = null;
	protected BaseDisplayTeletype m_objBaseDisplayTeletype = null;
	protected DisplayPortControl m_objDisplayPortControl = null;

	/**
	 * Teletype sources in arrival order; the one being output stays here as the first element
	 * until it ends.
	 */
	protected Vector m_vTeletype = null;

	/**
	 * Set from the marquee's end flag, so the pause after a finished pass uses the repeat wait
	 * instead of the unit wait.
	 */
	protected boolean m_bMarqueeRepeat = false;
	/**
	 * While set, the pause is 50 ms and the same data is retried, because the source was not
	 * advanced.
	 */
	protected boolean m_bOutputError = false;
	protected boolean m_bReady = true;

	/**
	 * Time of the last output attempt, failed or not; every wait is measured from it.
	 */
	protected volatile long m_lStartTime = 0;

	protected volatile int m_iMinMarqueeWait = 0;
	protected volatile int m_iMinInterCharacterWait = 0;
	protected volatile int m_iInterCharacterWait = 0;
	protected volatile int m_iMarqueeRepeatWait = 0;
	protected volatile int m_iMarqueeUnitWait = 0;

	protected int m_iOutputID = 0;

	/**
	 * Marks the next output as the first for a new source, which makes it carry that source's
	 * attributes.
	 */
	protected boolean m_bFirst = true;


	/**
	 * Stops the base thread first, then drops the references and deletes the teletype sources.
	 */
	public void stopThread()
	{
		super.stopThread();

		m_objBaseDisplayWindow = null;
		m_objBaseDisplayMarquee = null;
		m_objDisplayPortControl = null;

		clearTeletypeData();
	}


	public void setOutputID(int i)
	{
		m_iOutputID = i;
	}


	public synchronized void setBaseDisplayWindow(BaseDisplayWindow baseDisplayWindow)
	{
		m_objBaseDisplayWindow = baseDisplayWindow;
	}


	public synchronized void setDisplayPortControl(DisplayPortControl displayPortControl)
	{
		m_objDisplayPortControl = displayPortControl;
	}


	/**
	 * A new marquee resets the repeat and ready flags so it outputs at once; null suspends the
	 * loop and marks the next source as first.
	 */
	public synchronized void setBaseDisplayMarquee(BaseDisplayMarquee baseDisplayMarquee)
	{
		m_objBaseDisplayMarquee = baseDisplayMarquee;

		m_bMarqueeRepeat = false;
		m_bReady = true;

		if (m_objBaseDisplayMarquee == null)
		{
			m_bSuspend = true;
			m_bFirst = true;
		}
		else if (isSuspend())
		{
			resumeThread();
		}
	}


	/**
	 * Only the first source becomes current and is primed; later ones have their text cleared and
	 * wait in the queue.
	 */
	public synchronized void setBaseDisplayTeletype(BaseDisplayTeletype baseDisplayTeletype)
	{
		if (m_objBaseDisplayTeletype == null)
		{
			m_objBaseDisplayTeletype = baseDisplayTeletype;
			m_objBaseDisplayTeletype.createNextOutputData();
			m_bFirst = true;
			m_bReady = true;
		}
		else
		{
			baseDisplayTeletype.setTextDisplayData(null);
		}

		if (m_vTeletype == null)
		{
			m_vTeletype = new Vector();
		}

		// The current source is queued too, so threadTeletypeProcess can remove it at its end and
		// take the next first element.
		m_vTeletype.addElement(baseDisplayTeletype);

		if (isSuspend())
		{
			resumeThread();
		}
	}


	/**
	 * Minimums never drop below 25 ms, the same floor waitProcess puts on a single wait.
	 */
	public synchronized void setMinInterCharacterWait(int i)
	{
		if (i < 25)
		{
			m_iMinInterCharacterWait = 25;
		}
		else
		{
			m_iMinInterCharacterWait = i;
		}
	}


	public synchronized void setMinMarqueeWait(int i)
	{
		if (i < 25)
		{
			m_iMinMarqueeWait = 25;
		}
		else
		{
			m_iMinMarqueeWait = i;
		}
	}


	/**
	 * Clamps to the current minimum, so set the minimum first; notify wakes waitProcess so the new
	 * value applies to the pause in progress.
	 */
	public synchronized void setInterCharacterWait(int i)
	{
		if (i < m_iMinInterCharacterWait)
		{
			m_iInterCharacterWait = m_iMinInterCharacterWait;
		}
		else
		{
			m_iInterCharacterWait = i;
		}

		notify();
	}


	public synchronized void setMarqueeRepeatWait(int i)
	{
		if (i < m_iMinMarqueeWait)
		{
			m_iMarqueeRepeatWait = m_iMinMarqueeWait;
		}
		else
		{
			m_iMarqueeRepeatWait = i;
		}

		notify();
	}


	public synchronized void setMarqueeUnitWait(int i)
	{
		if (i < m_iMinMarqueeWait)
		{
			m_iMarqueeUnitWait = m_iMinMarqueeWait;
		}
		else
		{
			m_iMarqueeUnitWait = i;
		}

		notify();
	}


	/**
	 * Returns the live queue, not a copy; null before the first teletype source and after
	 * clearTeletypeData.
	 */
	public synchronized java.util.Vector getTeletypeDataSet()
	{
		return m_vTeletype;
	}


	public synchronized void clearTeletypeData()
	{
		if (m_vTeletype != null)
		{
			BaseDisplayTeletype objBaseDisplayTeletype = null;
			int iCount = m_vTeletype.size();

			for (int i = 0; i < iCount; i++)
			{
				objBaseDisplayTeletype = (BaseDisplayTeletype)m_vTeletype.elementAt(i);
				objBaseDisplayTeletype.deleteInstance();
			}

			m_vTeletype.removeAllElements();
			m_vTeletype = null;
		}

		if (m_objBaseDisplayTeletype != null)
		{
			m_objBaseDisplayTeletype.deleteInstance();
			m_objBaseDisplayTeletype = null;
		}
	}


	/**
	 * Recomputes the remaining time after every wake-up. Example: a 100 ms wait with 30 ms elapsed
	 * waits 70 ms; if 100 ms have passed on waking, m_bReady becomes true and it returns.
	 */
	protected synchronized void waitProcess()
	{
		long lWaitTime = 0;
		long lInterval = 0;

		while ((m_bStop == false) && (m_bSuspend == false))
		{
			if (m_bOutputError == true)
			{
				lWaitTime = 50;
			}
			else
			{
				if (m_objBaseDisplayWindow.isMarqueeMode() == true)
				{
					if (m_bMarqueeRepeat == true)
					{
						lWaitTime = m_iMarqueeRepeatWait;
					}
					else
					{
						lWaitTime = m_iMarqueeUnitWait;
					}
				}
				else if (m_objBaseDisplayWindow.isTeletypeMode() == true)
				{
					lWaitTime = m_iInterCharacterWait;
				}
			}

			lInterval = lWaitTime - (System.currentTimeMillis() - m_lStartTime);

			if (lInterval <= 0)
			{
				m_bReady = true;
				return;
			}
			else
			{
				if (lInterval > lWaitTime)
				{
					lInterval = lWaitTime;
				}

				// A few milliseconds left still cost a 25 ms wait before the recheck.
				if (lInterval < 25)
				{
					lInterval = 25;
				}

				try
				{
					wait(lInterval);
				}
				catch (InterruptedException e)
				{
				}

				if ((System.currentTimeMillis() - m_lStartTime) >= lWaitTime)
				{
					m_bReady = true;
					return;
				}
			}
		}

		// Reached only through stop or suspend.
		m_bReady = false;
	}


	/**
	 * When the window is in neither mode or its source is missing, the thread suspends itself
	 * until a setter resumes it.
	 */
	protected void threadProcess()
	{
		boolean bMarqueeMode = false;
		boolean bTeletypeMode = false;

		while ((m_bStop == false) && (m_bSuspend == false))
		{
			synchronized (this)
			{
				// Marquee is tested first, so if both modes hold only the marquee runs.
				bMarqueeMode = m_objBaseDisplayWindow.isMarqueeMode() && (m_objBaseDisplayMarquee != null);
				bTeletypeMode = m_objBaseDisplayWindow.isTeletypeMode() && (m_objBaseDisplayTeletype != null);

				if ((bMarqueeMode == false) && (bTeletypeMode == false))
				{
					m_bSuspend = true;
					break;
				}
			}

			if (bMarqueeMode == true)
			{
				threadMarqueeProcess();
			}
			else if (bTeletypeMode == true)
			{
				threadTeletypeProcess();
			}

			waitProcess();
		}
	}


	protected void threadMarqueeProcess()
	{
		// Local copy, because setBaseDisplayMarquee can replace or clear the field from another
		// thread meanwhile.
		BaseDisplayMarquee obj = m_objBaseDisplayMarquee;
		byte[] commandData = null;
		int iAttribute = 0;
		int iAttributeNo = 0;

		if ((m_bReady == true) && (obj != null))
		{
			commandData = obj.getOutputCommand();

			try
			{
				m_bOutputError = false;

				iAttribute = 0;
				iAttributeNo = 0;

				// -1 from getAttribute selects the count 32768, any other value selects 3.
				if (m_bFirst == true)
				{
					iAttribute = obj.getAttribute();

					if (iAttribute == -1)
					{
						iAttributeNo = 32768;
					}
					else
					{
						iAttributeNo = 3;
					}
				}

				m_objDisplayPortControl.outputToDisplay(commandData, m_iOutputID, iAttribute, iAttributeNo);

				m_bFirst = false;

				// Later steps of this source then send no attribute.
				obj.setAttribute(-1);
			}
			catch (IllegalParameterException e)
			{
			}
			catch (DisplayIOException e)
			{
				// Leaves m_bReady true and the source unadvanced, so the same command is resent
				// after the 50 ms error wait.
				m_bOutputError = true;
				return;
			}
			finally
			{
				// Runs before the error return too, so the retry wait starts from this attempt.
				m_lStartTime = System.currentTimeMillis();
			}

			m_bMarqueeRepeat = obj.isEndFlag();

			obj.createNextOutputData();

			m_bReady = false;
		}
	}


	protected void threadTeletypeProcess()
	{
		if ((m_bReady == true) && (m_objBaseDisplayTeletype != null))
		{
			byte[] commandData = m_objBaseDisplayTeletype.getOutputCommand();

			try
			{
				m_bOutputError = false;

				int iAttribute = m_objBaseDisplayTeletype.getAttribute();
				int iAttributeNo = 0;
				int iTeletypeAttr = m_objBaseDisplayTeletype.getTeletypeAttribute();

				// Example: teletype attribute 2 on a later step sends attribute 2 with count 2;
				// teletype attribute -1 leaves the count 0, which becomes 32768.
				if (iTeletypeAttr != -1)
				{
					if (m_bFirst == true)
					{
						iAttribute |= iTeletypeAttr;
						iAttributeNo = 3;
					}
					else
					{
						if ((iTeletypeAttr & 1) != 0)
						{
							iAttributeNo |= 1;
						}
						if ((iTeletypeAttr & 2) != 0)
						{
							iAttributeNo |= 2;
						}
						if (((iTeletypeAttr & 1) == 0) && ((iTeletypeAttr & 2) == 0))
						{
							iAttributeNo = 3;
						}
						iAttribute = iTeletypeAttr;
					}
				}
				if (iAttributeNo == 0)
				{
					iAttributeNo = 32768;
				}

				m_objDisplayPortControl.outputToDisplay(commandData, m_iOutputID, iAttribute, iAttributeNo);

				m_bFirst = false;
			}
			catch (IllegalParameterException e)
			{
			}
			catch (DisplayIOException e)
			{
				m_bOutputError = true;
				return;
			}
			finally
			{
				m_lStartTime = System.currentTimeMillis();
			}

			m_objBaseDisplayTeletype.completeOutput();

			// Checked after completeOutput, so the last piece has been sent before the source is
			// replaced.
			if (m_objBaseDisplayTeletype.isEndFlag() == true)
			{
				BaseDisplayTeletype obj = m_objBaseDisplayTeletype;

				synchronized (this)
				{
					m_vTeletype.removeElement(m_objBaseDisplayTeletype);

					if (m_vTeletype.isEmpty() == false)
					{
						// the next queued teletype continues from the finished one's text
						m_objBaseDisplayTeletype = (BaseDisplayTeletype)m_vTeletype.firstElement();
						m_objBaseDisplayTeletype.setTextDisplayData(obj.getTextDisplayData());
						m_bFirst = true;
					}
					else
					{
						m_objBaseDisplayTeletype = null;
					}
				}

				obj.deleteInstance();
				obj = null;
			}

			// When the queue emptied, the next loop pass finds no teletype source and suspends
			// unless a marquee runs.
			if (m_objBaseDisplayTeletype != null)
			{
				m_objBaseDisplayTeletype.createNextOutputData();
			}

			m_bReady = false;
		}
	}
}
