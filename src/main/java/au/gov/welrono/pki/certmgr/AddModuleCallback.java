package au.gov.welrono.pki.certmgr;

import javax.swing.JOptionPane;

/**
 * Handles the Add Module request.
 */
final class AddModuleCallback implements ModuleListener
{	
	/**
	 * Constructor for the Add Module callback.
	 * @param owner The <code>MenuBuilder</code> that invoked this function.
	 */
	AddModuleCallback(MenuBuilder owner)
	{
	}

	/**
	 * Adds the module and reports the result to the user.
	 * @param moduleName The module name.
	 * @param libraryPath The path of the module library.
	 */
	public final void submit(String moduleName, String libraryPath)
	{
		try
		{
			// The success message appears only if addModule returns normally. Any exception is
			// shown to the user instead of propagating.
			CertificateStore.getInstance().addModule(moduleName, libraryPath);
			JOptionPane.showMessageDialog(null, "Add Module Successful.");
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, e);
		}
	}	
}
