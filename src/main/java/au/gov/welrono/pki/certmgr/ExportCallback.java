/*
 * Receives an export request from ExportDialog: the target file name, the password and the
 * private-key choice.
 */
package au.gov.welrono.pki.certmgr;

import java.io.IOException;

public interface ExportCallback {
    void export(String fileName, String password, boolean includePrivateKey) throws IOException;
}
