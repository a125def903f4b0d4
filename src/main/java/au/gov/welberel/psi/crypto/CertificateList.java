/*
 * Native list whose element handles are wrapped as Certificate objects.
 */
package au.gov.welberel.psi.crypto;

public class CertificateList extends NativeList
{
	CertificateList(long handle)
	{
		super(handle);
	}
	
	public NativeObject createElement(long handle)
	{
		return new Certificate(handle);
	}
}
