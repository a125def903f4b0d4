package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Opens the "Import Certificates" dialog.
 * @see MenuBuilder
 */
final class ImportCertificateListener implements ActionListener
{
	/**
     * Constructor for the ImportCertificateListener.
     * @param menu The <code>MenuBuilder</code> that invoked this function.
	 */
	ImportCertificateListener(MenuBuilder menu)
	{
		owner = menu;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{
		// The dialog's owner is a new, never-shown frame.
		StoreDialog sd = new StoreDialog(new JFrame(), "Import Certificates", false, "Certificate File Details", false, false);
		// The handler is assigned before setVisible, so it is in place before the dialog can be
		// used.
		sd.handler     = new ImportCertificateHandler(owner);
		sd.setVisible(true);
	}

	private MenuBuilder owner = null;		
}
