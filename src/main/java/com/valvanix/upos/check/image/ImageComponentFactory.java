/*
 * Lazily creates and caches one instance of each image component, passing itself to each so a
 * component can reach the others; ConvertImage, for example, gets its codec here. Every config
 * argument is ignored except in createTrim.
 */
package com.valvanix.upos.check.image;

/**
 * The class is to help create the components for all image relating function.
 */
public class ImageComponentFactory
{
	protected BaseSharpnessImage m_objSharpness = null;
	protected BaseTrimImage m_objTrim = null;
	protected BaseConvertImage m_objConvert = null;
	protected ImageCodec m_objCodec = null;
	protected BaseContrastImage m_objContrast = null;

	public ImageComponentFactory()
	{
	}

	/**
	 * Returns the cached instance, whatever config is given.
	 */
	public BaseSharpnessImage createSharpness(SharpnessConfigStruct objConfig)
	{
		if (m_objSharpness == null)
		{
			m_objSharpness = new SharpnessImage(this);
		}

		return m_objSharpness;
	}

	/**
	 * Trim type 0 or 1 replaces the cached component only when its class differs. Any other type
	 * returns the current one, which may be null. A null config throws NullPointerException.
	 */
	public BaseTrimImage createTrim(TrimConfigStruct objConfig)
	{
   		if (objConfig.getTrimType()==0
   		    &&!(m_objTrim instanceof SimpleTrimImage))
   		    {
   			  m_objTrim=new SimpleTrimImage(this);
   		    }
   		else   if (objConfig.getTrimType()==1
   		          &&!(m_objTrim instanceof IntersectionTrimImage))
   		          {
   			        m_objTrim=new IntersectionTrimImage(this);
   		          }
		return m_objTrim;
	}

	public BaseConvertImage createConvert(ImageConfigStruct objConfig)
	{
		if (m_objConvert == null)
		{
			m_objConvert = new ConvertImage(this);
		}

		return m_objConvert;
	}

	public BaseContrastImage createContrast(ContrastConfigStruct objConfig)
	{
		if (m_objContrast == null)
		{
			m_objContrast = new ContrastImage(this);
		}

		return m_objContrast;
	}

	public ImageCodec createImageCodec()
	{
		if (m_objCodec == null)
		{
			m_objCodec = new ImageCodec(this);
		}

		return m_objCodec;
	}

	/**
	 * Clears the cached sharpness, trim, convert and codec components so the next calls build new
	 * ones. The cached contrast component is kept.
	 */
	public void reset()
	{
		m_objSharpness = null;
		m_objTrim = null;
		m_objConvert = null;
		m_objCodec = null;
	}
}
