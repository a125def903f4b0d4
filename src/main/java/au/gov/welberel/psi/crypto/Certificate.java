package au.gov.welberel.psi.crypto;

public final class Certificate extends NativeObject
{
	public Certificate(long handle) { super(handle); }
	
	public final boolean isCa()
	{
		return hasAttributeValue("Is CA Cert", "Yes");
	}
	
	public final int getKeyUsageFlags()
	{
		if (isCa())
		{
			// CA certificate
			return 0;
		}
		
		int		usage;
		String	keyUsage = getAttribute("Key Usage");
		
		// A certificate without the key usage extension has no such attribute.
		if (keyUsage == null)
		{
			keyUsage = "";
		}
		
		// Digital signature gives 1, otherwise key encipherment gives 3, otherwise -2
		int		encipherment = (keyUsage.indexOf("Key Encipherment") != -1 ? 3 : -2);
		
		usage = (keyUsage.indexOf("Digital Signature") != -1 ? 1 : encipherment);
		
		// A present private key adds one, so a signing certificate with its key gives 2 and one
		// with neither usage gives -1.
		if (hasAttributeValue("Private Key Present", "Yes"))
		{
			usage += 0x1;
		}

		return usage;
	}
	
	public final 	String		getEmail()
	{
		return getAttribute("E-mail Address");
	}
	
	/**
	 * The certificate's DER value as Base64 text in lines.
	 */
	public final	byte[]		getValBase64()
	{
		return java.util.Base64.getMimeEncoder().encode(getValue());
	}
}
