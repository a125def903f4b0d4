/*
 * Public base type for module lists returned by store searches.
 */
package au.gov.welberel.psi.crypto;

public abstract class ModuleListBase extends NativeList
{
	ModuleListBase(long handle)
	{
		super(handle);
	}
}
