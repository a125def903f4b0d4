/*
 * Repository backed by a native token handle.
 */
package au.gov.welberel.psi.crypto;

public final class Token extends Repository
{
	Token(long handle)
	{
		super(handle);
	}
}
