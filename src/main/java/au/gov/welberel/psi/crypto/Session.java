/*
 * Process-wide native session that opens or creates stores. It is created lazily by getInstance,
 * and each store call is checked with checkResult. Errors, including those from null arguments,
 * are rethrown unchecked.
 */
package au.gov.welberel.psi.crypto;

import au.gov.welberel.psi.manager.Manager;

public final class Session extends NativeObject
{
	/**
	 * Remains null until a session is created successfully.
	 */
	private static Session session = null;
	
	Session(long handle)
	{
		super(handle);
	}
	
	/**
	 * If creation fails, the exception propagates, session stays null, and the next call tries
	 * again.
	 */
	public synchronized static Session getInstance()
	{
	    PsiManager	psiManager = PsiManager.getInstance();
    	Manager		manager = Manager.getInstance();
    	long		sHandle;
    	
		if (session == null)
		{
		    CallResult r = psiManager.checkResult(manager.createSession());
			// Takes the session handle out of the successful call result.
			sHandle = r.getManager().getSession(r.handle);
			session = new Session(sHandle);
		}
		
		return session;
	}
	
	/**
	 * A null fileName fails with a plain Exception before any native call.
	 */
	public final Store openStore(String fileName)
	{
		try
		{
		    CallResult	r;
	    	
	    	if (fileName == null) throw new Exception("file cannot be NULL");
	    	
		    r = PsiManager.getInstance().checkResult(getManager().openStore(handle, fileName));
		    
		    return r.getStore();
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Both arguments are checked for null first, so a null password fails without touching the
	 * native side.
	 */
	public final Store createStore(String fileName, String password)
	{
		try
		{
		    CallResult	r;
	    	
	    	if (fileName == null) throw new Exception("file cannot be NULL");
	    	if (password == null) throw new Exception("password cannot be NULL");
	    	
		    r = PsiManager.getInstance().checkResult(getManager().createStore(handle, fileName, password));
		    
		    return r.getStore();
		}
		catch (Throwable e)
		{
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
