/*
 * Repository that also manages modules and tokens, exports PKCS#12 data and registers objects.
 * Each call is checked through checkResult.
 */
package au.gov.welberel.psi.crypto;

public final class Store extends Repository
{
	Store(long handle)
	{
		super(handle);
	}
	
	final public void addModule(String name, String fullPath)
	{
		PsiManager.getInstance().checkResult(getManager().addModule(handle, name, fullPath));
	}
	
	/**
	 * Searches with options 0 and wraps the token list from the call result.
	 */
	final public TokenListBase	findTokens()
	{
	    CallResult	r = PsiManager.getInstance().checkResult(getManager().findTokens(handle, 0));
	    TokenList list = new TokenList(r, r.getManager().getTokens(r.handle));
	    
	    return list;
	}
	
	/**
	 * Same pattern as findTokens, but reads the module list from the result.
	 */
	final public ModuleListBase	findModules()
	{
	    CallResult	r = PsiManager.getInstance().checkResult(getManager().findModules(handle, 0));
	    ModuleList list = new ModuleList(r, r.getManager().getModules(r.handle));
	    
	    return list;
	}
	
	/**
	 * The exported bytes are the value of the call result itself.
	 */
	final public byte[] exportP12(Certificate cert, String password)
	{
		CallResult	result = PsiManager.getInstance().checkResult(getManager().exportP12(handle, cert.handle, password));
		return result.getValue();
	}
	
	final public void register(NativeObject obj)
	{
		PsiManager.getInstance().checkResult(getManager().register(handle, obj.handle));
	}
	
}
