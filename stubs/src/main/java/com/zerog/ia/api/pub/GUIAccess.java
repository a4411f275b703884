package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer builder's GUIAccess service: the wizard's Previous and Next
 * buttons. The host (installer.example.ExampleHost) implements it.
 */
public interface GUIAccess
{
	void setPreviousButtonEnabled(boolean bEnabled);

	void setNextButtonEnabled(boolean bEnabled);

	/** Leaves the current panel as if Next had been pressed. */
	void goNext();
}
