package com.valvanix.pos.SetupPOS.prop;

import com.valvanix.pos.SetupPOS.util.Log;
import com.valvanix.pos.SetupPOS.util.SetupPOSException;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of SetupPOS, a reference-counted singleton like SetupPOSProps. An image is asked for
 * by its file name ("pos.png") and read from the SetupRES archive (Location.SetupRES), folder
 * SetupRES/images/small/ or SetupRES/images/large/ after Config.SmallIcons. Images are made on
 * first use (after the Display exists) and disposed when the last reference is released.
 */
public class ImageHelper extends PropertyHandler
{
	static final String FOLDER = "SetupRES/images/";

	private static ImageHelper m_objSingleton = null;

	private final SetupPOSProps m_objSetupPOSProps = SetupPOSProps.getInstance();
	private String[] m_astrNames = new String[0];

	private ImageHelper()
	{
		try
		{
			m_objJarHelper = m_objSetupPOSProps.getJarHelper(SetupPOSProps.RESOURCE);
			String strSmall = FOLDER + "small/";
			String[] astrEntries = m_objJarHelper.getEntryNames(strSmall);
			List objNames = new ArrayList();
			for (int i = 0; i < astrEntries.length; i++)
			{
				if (astrEntries[i].length() > strSmall.length())
				{
					objNames.add(astrEntries[i].substring(strSmall.length()));
				}
			}
			m_astrNames = (String[])objNames.toArray(new String[0]);
			setSmallIcons(m_objSetupPOSProps.getBoolean(SetupPOSProps.SMALLICON));
		}
		catch (SetupPOSException e)
		{
			Log.error(e.getMessage());
			setDefaults("small/");
		}
	}

	public static ImageHelper getInstance()
	{
		if (m_objSingleton == null)
		{
			m_objSingleton = new ImageHelper();
		}
		m_objSingleton.m_iReferenceCount++;
		return m_objSingleton;
	}

	public void release()
	{
		if (m_iReferenceCount > 0)
		{
			m_iReferenceCount--;
		}
		if (m_iReferenceCount == 0)
		{
			try
			{
				freeAll();
			}
			catch (SetupPOSException e)
			{
				Log.warn(e.getMessage());
			}
			if (m_objJarHelper != null)
			{
				m_objSetupPOSProps.free(m_objJarHelper);
				m_objJarHelper = null;
			}
			m_objSetupPOSProps.release();
			m_objSingleton = null;
		}
	}

	/** Switches between the small and the large images; images already handed out stay valid. */
	public void setSmallIcons(boolean bSmallIcons)
	{
		setDefaults(bSmallIcons ? "small/" : "large/");
	}

	private void setDefaults(String strSize)
	{
		PropertyInfo[] aobjDefaults = new PropertyInfo[Math.max(1, m_astrNames.length)];
		aobjDefaults[0] = new PropertyInfo("", "", IMAGE);
		for (int i = 0; i < m_astrNames.length; i++)
		{
			aobjDefaults[i] = new PropertyInfo(m_astrNames[i], FOLDER + strSize + m_astrNames[i], IMAGE);
		}
		m_aobjDefaults = aobjDefaults;
	}

	/** Nothing to reload: the images come from the archive. */
	public void refresh()
	{
	}

	/** Nothing to store. */
	public void save()
	{
	}
}
