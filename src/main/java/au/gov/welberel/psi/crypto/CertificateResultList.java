/*
 * Certificate list built from the certificate handle of a successful search call.
 */
package au.gov.welberel.psi.crypto;

final class CertificateResultList extends CertificateList
{
	CertificateResultList(CallResult result, long handle)
	{
		super(handle);
	}
	
	public final NativeObject createElement(long handle)
	{
		return new Certificate(handle);
	}
}
