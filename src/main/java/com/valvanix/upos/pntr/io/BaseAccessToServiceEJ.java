/*
 * Adds a getCommandCreator overload taking a station and a BaseCommandSetter.
 */
package com.valvanix.upos.pntr.io;

import com.valvanix.upos.pntr.cmd.BaseCommandCreator;
import com.valvanix.upos.pntr.cmd.BaseCommandSetter;

public interface BaseAccessToServiceEJ 
    extends BaseAccessToService{
    public BaseCommandCreator getCommandCreator(int station, BaseCommandSetter command);
}
