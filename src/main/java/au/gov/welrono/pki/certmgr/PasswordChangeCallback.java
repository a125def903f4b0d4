package au.gov.welrono.pki.certmgr;

/**
 * Receives the old, new and retyped store passwords from ChangePasswordDialog when OK is pressed.
 */
public interface PasswordChangeCallback {
    void changePassword(String oldPassword, String newPassword, String retypedPassword) throws Exception;
}
