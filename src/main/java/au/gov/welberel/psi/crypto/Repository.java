/*
 * Wraps a native repository handle. Each operation calls the manager with this handle and passes
 * the returned call handle to checkResult, so any failure surfaces as an undeclared PsiException.
 */
package au.gov.welberel.psi.crypto;

public class Repository extends NativeObject
{
	Repository(long handle)
	{
		super(handle);
	}
	
	/**
	 * Imports PKCS#12 data that is unlocked with the given password.
	 */
	final public void importCertificateData(byte[] certData, String password)
	{
		PsiManager.getInstance().checkResult(getManager().importPkcs12Data(handle, certData, password));
	}
	
	/**
	 * certData must not be null, because the manager reads its length.
	 */
	final public void importCertificateData(byte[] certData)
	{
		PsiManager.getInstance().checkResult(getManager().importCertificateData(handle, certData));
	}
	
	/**
	 * The string is passed to the native connect call as its password argument.
	 */
	final public void connect(String name)
	{
		PsiManager.getInstance().checkResult(getManager().connect(handle, name));
	}
	
	/**
	 * Returns true only when the native call returns exactly 1.
	 */
	final public boolean isPrivateKeyAvailable(Certificate cert)
	{
		if (getManager().isPrivateKeyAvailable(handle, cert.handle) == 1)
		{
			return true;
		}
		
		return false;
	}
	
	final public void changePassword(String oldPw, String newPw)
	{
		PsiManager.getInstance().checkResult(getManager().changePassword(handle, oldPw, newPw));
	}
	
	final public void remove(NativeObject obj)
	{
		PsiManager.getInstance().checkResult(getManager().remove(handle, obj.handle));
	}
	
	/**
	 * Searches with options 0, then wraps the certificate list held by the successful call result.
	 */
	final public CertificateList	findCertificates()
	{
	    CallResult	r = PsiManager.getInstance().checkResult(getManager().findCertificates(handle, 0));
	    CertificateList list = new CertificateResultList(r, r.getManager().getCertificates(r.handle));
	    
	    return list;
	}
}
