package com.valvanix.upos.ej.cmd;

/**
 *  Runner asbstract class for Input outputs. It derives from the abstract class
 * 	CommonRunner.
 */
public abstract class InputRunner extends CommonRunner
{

	/**
	 * Every concrete input runner must supply undo.
	 */
	public abstract void undo();
}
