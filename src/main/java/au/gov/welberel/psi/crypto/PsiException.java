/*
 * Checked exception carrying the text of a failed native call.
 */
package au.gov.welberel.psi.crypto;

public final class PsiException extends Exception
{
	private 	String		text;
	
	public PsiException(long code, String text)
	{
		super(text);
		this.text = text;
	}
	
	/**
	 * Gives only the message text, without the class name in front.
	 */
	public final String toString()
	{
		return text;
	}
}
