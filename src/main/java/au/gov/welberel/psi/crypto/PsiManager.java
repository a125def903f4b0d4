/*
 * Checks the status of native call handles. checkResult returns a CallResult when the call
 * succeeded; otherwise it reads the error code and text, releases the handle and throws a
 * PsiException. That exception is rethrown without a throws clause, so callers receive a checked
 * exception they never declared.
 */
package au.gov.welberel.psi.crypto;

import au.gov.welberel.psi.manager.Manager;

final class PsiManager
{
    /**
     * Created on first use by getInstance and shared afterwards.
     */
    private static	PsiManager	instance = null;
    /**
     * A Manager made by this class's constructor, separate from the Manager.getInstance singleton.
     */
    private			Manager		manager = null;
    
    private PsiManager()
    {
    	manager = new Manager();
    }
    
    public synchronized static PsiManager getInstance()
    {
    	if (instance == null)
    	{
    		instance = new PsiManager();
    	}
    	
    	return instance;
    }
    
    /**
     * A non-zero status means success. On success the handle now belongs to the returned
     * CallResult.
     */
    final CallResult checkResult(long handle) 
    {
    	try
    	{
	        boolean	success = (manager.isCallSuccessful(handle) != 0);
	        
	        if (!success)
	        {
	            int		code = manager.getMessageCode(handle);
	            // The message text must be read before the release below makes the handle invalid.
	            String	text = new String(manager.getMessageText(handle));
	            PsiException	e = new PsiException(code, text);
	            
	            new AttributeList(manager.getAttributes(handle));
	            
	            manager.release(handle);
	            throw e;
	        }
	        
	        return new CallResult(handle);
    	}
    	catch (Throwable e)
    	{
    		// The catch also takes the PsiException thrown above and passes it on unchanged.
    		throw sneakyThrow(e);
    	}
    }
    
    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
    	throw (T) thrown;
    }
}
