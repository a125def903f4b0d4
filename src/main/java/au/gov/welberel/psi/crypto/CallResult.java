/*
 * Holds the handle of a completed native call that has passed the success check, and extracts the
 * attribute list or store that the call produced.
 */
package au.gov.welberel.psi.crypto;

public final class CallResult extends NativeObject
{
	CallResult(long handle)
	{
		super(handle);
	}
	
	public final	AttributeList	getAttributeList()
	{
		// Each call asks the native side for the list again and returns a new wrapper.
		long	aList = getManager().getAttributes(handle);
		
		return new ResultAttributeList(this, aList);
	}
	
	final Store	getStore()
	{
	    long	sHandle = getManager().getStore(handle);
	    
	    return new Store(sHandle);
	}
}
