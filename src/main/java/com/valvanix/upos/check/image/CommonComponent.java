package com.valvanix.upos.check.image;

/**
 * The class is base component for all other component to hold other component.
 */
public abstract class CommonComponent 
{
	/**
	 * The factory that created this component, used to obtain shared codecs.
	 */
	protected ImageComponentFactory m_objFactory = null;

	public CommonComponent(ImageComponentFactory objFactory)
	{
		m_objFactory = objFactory;
	}
}
