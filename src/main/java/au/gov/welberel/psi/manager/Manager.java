/*
 * JNI bridge to the PsiJni native library, which is loaded when the class is initialised. Every
 * native object is identified by a long handle. Operation methods return a call handle that the
 * Java wrappers pass to checkResult, and accessors such as getAttributes or getStore read the
 * results. Lists are read through getIterator, hasNext and next, and every handle must eventually
 * be given to release.
 */
package au.gov.welberel.psi.manager;

public class Manager
{
    /**
     * Loads the library once, when the class is first used; if it cannot be found, that first use
     * fails with UnsatisfiedLinkError.
     */
    static
    {
    	System.loadLibrary("PsiJni");
    }
    
    private static Manager instance = null;
    
    /**
     * Lazy shared instance, although the public constructor still allows other instances to be
     * made.
     */
    public synchronized static Manager getInstance()
    {
    	if (instance == null)
    	{
    		instance = new Manager();
    	}
    	
    	return instance;
    }

	/**
	 * Frees the native object behind the handle; callers zero their copy of the handle afterwards
	 * so it is not freed twice.
	 */
	public native 	void			release(long handle);
	
	public native 	long			createSession();
	
	public native 	long			openStore(long sHandle, String file);
	
	public native 	long			createStore(long sHandle, String file, String password);
    
	private native 	long			importP12(long sHandle, byte[] certData, int len, String password);
	/**
	 * certData must not be null; its length is passed along because the native side takes the byte
	 * count separately.
	 */
	public final 	long			importPkcs12Data(long sHandle, byte[] certData, String password)
	{
		return importP12(sHandle, certData, certData.length, password);
	}
    
	private native 	long			importCertificate(long sHandle, byte[] certData, int len);
	/**
	 * certData must not be null, because its length is read before the native call.
	 */
	public final 	long			importCertificateData(long sHandle, byte[] certData)
	{
		return importCertificate(sHandle, certData, certData.length);
	}

	public native 	long			exportP12(long repHandle, long certHandle, String password);

    public native 	long			register(long rHandle, long oHandle);

    public native	long			changePassword(long sHandle, String oldPassword, String newPassword);

    public native	long			remove(long sHandle, long oHandle);

    /**
     * Reads the session handle from a successful createSession call handle.
     */
    public native 	long			getSession(long callHandle);
    
    public native 	long			getStore(long callHandle);
	
	//CallResult - AttributeList
	public native 	long			getAttributes(long callHandle);
	
	//CallResult - CertificateList
	public native 	long			getCertificates(long callHandle);
	
	//CallResult - TokenList
	public native 	long			getTokens(long callHandle);
	
	//CallResult - ModuleList
	public native 	long			getModules(long callHandle);
	
	//CallResult - int
	public native 	int				isCallSuccessful(long callHandle);
	
	//CallResult - int
	public native 	int				getMessageCode(long callHandle);
	
	/**
	 * Returns a call handle whose attributes are read with getAttributes once the call is known to
	 * have succeeded.
	 */
	public native 	long			listAttributes(long objHandle);
	
	//Repository - CallResult
	public native 	long			findCertificates(long repHandle, long options);
	
	//Store - CallResult
	public native 	long			findModules(long storeHandle, long options);
	
	//Store - CallResult
	public native 	long			findTokens(long storeHandle, long options);

	/**
	 * Returns the handle of a new, empty native list.
	 */
	public native 	long			newList();
	
	/**
	 * Each call gives a new iterator handle, which has to be released separately.
	 */
	public native 	long			getIterator(long listHandle);
	
	//Iterator
	public native 	int				hasNext(long iterHandle);
	
	//Iterator - Obj
	public native 	long			next(long iterHandle);
	
	/**
	 * The result can be null, which toString in NativeObject handles.
	 */
	public native 	String			getName(long handle);
	
	public native 	byte[]			getValue(long handle);
	
	/**
	 * Returns a call handle to be checked like the other operations.
	 */
	public native 	long			connect(long objHandle, String password);
	
	//Repository - int
	public native 	int				isPrivateKeyAvailable(long repHandle, long certHandle);

	/**
	 * Registers a module under a name with its full path and returns a call handle.
	 */
	public native 	long			addModule(long objHandle, String name, String fullPath);

    //Result - Text
    public native	String			getMessageText(long callHandle);
}
