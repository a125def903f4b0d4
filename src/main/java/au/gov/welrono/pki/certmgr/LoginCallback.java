package au.gov.welrono.pki.certmgr;

import au.gov.welberel.psi.crypto.Token;

/**
 * Specifies a method for receiving callbacks from a PasswordDialog. 
 * @see PasswordDialog
 */
public interface LoginCallback
{
    /**
     * Callback for when the user confirms a PasswordDialog with OK.
     * @param token The token to log in to
     * @param password The password entered by the user
     */
	void login(Token token, String password);
}
