package au.gov.welrono.pki.certmgr;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * Interface used to notify the parent module list that it has submitted
 * new data.
 *
 */
public interface ModuleListener {
	/**
	 * Submit the new module.
	 *
	 * @param	name	The name to give the new module.
	 * @param	library	The path to the library to use for the module.
	 * @exception       InstallException If the module can't be added.
	 */
	void submit(String name, String library) throws InstallException,IOException,NoSuchAlgorithmException;
}
