package com.zerog.ia.api.pub;

import javax.swing.JPanel;

/**
 * Stand-in for the installer builder's CustomCodePanel: a Swing container the installer shows as
 * one step of its wizard. setupUI builds it (false skips it), getTitle names the step,
 * panelIsDisplayed runs each time it is shown and okToContinue decides whether Next may leave it.
 */
public abstract class CustomCodePanel extends JPanel
{
	public abstract boolean setupUI(CustomCodePanelProxy customCodePanelProxy);

	public String getTitle()
	{
		return "";
	}

	public void panelIsDisplayed()
	{
	}

	public boolean okToContinue()
	{
		return true;
	}
}
