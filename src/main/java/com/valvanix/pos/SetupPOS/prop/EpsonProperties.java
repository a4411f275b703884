package com.valvanix.pos.SetupPOS.prop;

import java.util.Properties;

/**
 * The property list every PropertyHandler keeps its values in.
 */
public class EpsonProperties extends Properties
{
	private static final long serialVersionUID = 1L;
}
