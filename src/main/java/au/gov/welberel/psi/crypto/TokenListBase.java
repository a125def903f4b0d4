/*
 * Public base type for token lists returned by store searches.
 */
package au.gov.welberel.psi.crypto;

public abstract class TokenListBase extends NativeList
{
	TokenListBase(long handle)
	{
		super(handle);
	}
}
