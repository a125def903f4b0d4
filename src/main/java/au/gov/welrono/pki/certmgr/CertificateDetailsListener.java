package au.gov.welrono.pki.certmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import au.gov.welberel.psi.crypto.Certificate;

/**
 * Opens the details dialog for the store's selected key. A failed cast to Certificate, or any
 * error from the dialog's constructor, is shown in a message box.
 */
final class CertificateDetailsListener implements ActionListener
{
	/**
     * Constructor for the CertificateDetailsListener.
     * @param buttons The <code>TokenButtonPanel</code> that invoked this function.
	 */
	CertificateDetailsListener(TokenButtonPanel buttons)
	{
		this.buttons = buttons;
	}
	
	/**
	 * Processes Action Events.
	 * @param actionEvent The action used to invoke this function.
	 */
	public final void actionPerformed(ActionEvent actionEvent)
	{

		try
		{
						
			Certificate selectedCert = (Certificate) CertificateStore.getInstance().getSelectedKey();
			new CertificateDetailsDialog(selectedCert);
			
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, e);
		}
	}

	private TokenButtonPanel buttons;
}
