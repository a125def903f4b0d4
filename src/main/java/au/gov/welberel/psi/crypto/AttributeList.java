/*
 * Native list whose elements are wrapped as AttributeValue objects; it either wraps an existing
 * list handle or asks the manager for a new empty one.
 */
package au.gov.welberel.psi.crypto;

public class AttributeList extends NativeList
{
	public AttributeList(long handle)
	{
		super(handle);
	}
	
	public AttributeList()
	{
		this.handle = getManager().newList();
	}
	
	public NativeObject createElement(long handle)
	{
		return new AttributeValue(handle);
	}
}
