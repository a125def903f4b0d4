/*
 * List of tokens from a store search; elements become Token objects.
 */
package au.gov.welberel.psi.crypto;

final class TokenList extends TokenListBase
{
	TokenList(CallResult result, long handle)
	{
		super(handle);
	}
	
	public final NativeObject createElement(long handle)
	{
		return new Token(handle);
	}
}
