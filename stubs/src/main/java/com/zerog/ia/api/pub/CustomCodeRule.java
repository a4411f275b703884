package com.zerog.ia.api.pub;

/**
 * Stand-in for the installer builder's CustomCodeRule: a condition the installer evaluates to
 * decide whether an action or panel runs. ruleProxy gives the rule the installer variables; the
 * host sets it before evaluateRule.
 */
public abstract class CustomCodeRule
{
	protected InstallerProxy ruleProxy;

	public abstract boolean evaluateRule();

	public void setRuleProxy(InstallerProxy objRuleProxy)
	{
		ruleProxy = objRuleProxy;
	}
}
