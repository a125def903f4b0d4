/*
 * Base wrapper for a native object handle. Every operation goes through the process-wide Manager,
 * passing this handle. Attribute lookups fetch a fresh attribute list on each call and scan it by
 * name. A handle of 0 means no native object, and release resets it to 0 so the object is freed
 * only once.
 */
package au.gov.welberel.psi.crypto;

import au.gov.welberel.psi.manager.Manager;

public class NativeObject
{
	/**
	 * Zero marks an object that is empty or already released.
	 */
	long	handle;
	
	NativeObject()
	{
		handle = 0;
	}
	
	NativeObject(long handle)
	{
		this.handle = handle;
	}
		
	final synchronized Manager getManager()
	{
		return Manager.getInstance();
	}
	
	/**
	 * If the native call fails, checkResult throws the PsiException unchecked, so this method may
	 * fail without declaring it.
	 */
	public AttributeList getAttributeList()
	{
		long	attributes;
		
		attributes = getManager().listAttributes(handle);
		CallResult result = PsiManager.getInstance().checkResult(attributes);
		return result.getAttributeList();
	}
	
	/**
	 * Linear scan that takes the first attribute whose name matches exactly; returns null when no
	 * attribute matches.
	 */
	public final String getAttribute(String str)
	{
		AttributeValue	attr = null;
		
		java.util.Iterator<NativeObject> iter = getAttributeList().iterator();
		
		while (iter.hasNext())
		{
			AttributeValue	test = (AttributeValue)(iter.next());
			
			if (test.getName().equals(str))
			{
				attr = test;
				break;
			}
		}
		
		if (attr == null)
		{
			return null;
		}

		return new String(attr.getValue());
	}
	
	/**
	 * A missing attribute gives false, and values are compared case-sensitively.
	 */
	public final boolean	hasAttributeValue(String atname, String atval)
	{
		String	thatval = getAttribute(atname);
		
		if (thatval == null) return false;
		
		return thatval.equals(atval);
	}
	
	public final 	String		getName()
	{
		return getManager().getName(handle);
	}

	public final 	byte[]		getValue()
	{
		return getManager().getValue(handle);
	}
	
    /**
     * Falls back to the default Object text when the native name is null, and gives an empty
     * string if the native lookup throws.
     */
    public String toString()
    {
    	try
    	{
        	if (getName() == null)
        	{
        		return super.toString();
        	}
        	else
        	{
        		return getName();
        	}
    	}
    	catch (Exception e)
    	{
    		return "";
    	}
    }
	
	/**
	 * Zeroing the handle makes a later call, including the one from finalize, do nothing.
	 */
	public final void release()
	{
		if (handle != 0)
		{
			getManager().release(handle);
			handle = 0;
		}
	}
	
	protected void finalize()
	{
		release();
	}
}
