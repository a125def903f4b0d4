package au.gov.welrono.pki.certmgr;

import javax.swing.JOptionPane;

/**
 * Applies the password change entered in the <code>ChangePasswordDialog</code>.
 */
final class ChangePasswordCallback implements PasswordChangeCallback
{	
	/**
	 * Constructor for the Change Store Password callback.
	 * @param owner The <code>MenuBuilder</code> that invoked this function.
	 */
	ChangePasswordCallback(MenuBuilder owner)
	{
	}

	/**
	 * Handles the Change Password event. 
	 * @param oldPassword The current Token password.
	 * @param newPassword The first entry for the new Token password.
	 * @param repeatPassword The second entry for the new Token password.
	 */
	public final void changePassword(String oldPassword, String newPassword, String repeatPassword) throws Exception
	{
		// A mismatch fails before the store is touched. A null newPassword throws
		// NullPointerException here.
		if (!newPassword.equals(repeatPassword))
		{
			throw new Exception("New Passwords do not match");
		}
		// Exceptions are propagated so the caller reports them. The success message appears only
		// if the store accepts the change.
		CertificateStore.getInstance().changePassword(oldPassword, newPassword);
		JOptionPane.showMessageDialog(null, "Password Successfully Changed");
	}	
}
