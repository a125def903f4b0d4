/*
 * List of modules from a store's module search; elements become Module objects.
 */
package au.gov.welberel.psi.crypto;

final class ModuleList extends ModuleListBase
{
	ModuleList(CallResult result, long handle)
	{
		super(handle);
	}
	
	public final NativeObject createElement(long handle)
	{
		return new Module(handle);
	}
}
