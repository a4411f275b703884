/*
 * Adds a command-creator lookup that also takes a BaseCommandSetter.
 */
package com.valvanix.upos.core.v1_11_0003.pntr.io;

import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;

public interface BaseAccessToServiceEJ extends BaseAccessToService{
	public BaseCommandCreator getCommandCreator(int type, BaseCommandSetter setter);
}
