/*
 * Attribute list taken from a call result; elements become AttributeValue objects.
 */
package au.gov.welberel.psi.crypto;

final class ResultAttributeList extends AttributeList
{
	ResultAttributeList(CallResult result, long handle)
	{
		super(handle);
	}
	
	public final NativeObject createElement(long handle)
	{
		return new AttributeValue(handle);
	}
}
