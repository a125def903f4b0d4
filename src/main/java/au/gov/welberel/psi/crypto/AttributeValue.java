/*
 * One attribute from a native attribute list; getText decodes its value bytes with the platform
 * default charset.
 */
package au.gov.welberel.psi.crypto;

public final class AttributeValue extends NativeObject
{
	public AttributeValue(long handle) { super(handle); }
	
	public final String getText()
	{
		return new String(getValue());
	}
}
