package com.valvanix.upos.ej.cmd;

/**
 *  Runner asbstract class for various Output outputs. It derives from the abstract class
 *  CommonRunner.
 */
public abstract class OutputRunner extends CommonRunner
{

}
