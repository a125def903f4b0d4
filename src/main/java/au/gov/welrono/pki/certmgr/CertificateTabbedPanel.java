package au.gov.welrono.pki.certmgr;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *	The main certificate tabbed pane class.
 */

public final class CertificateTabbedPanel extends JPanel {
	/**
	 * Package-visible so TabChangeListener can query the selected tab.
	 */
	JTabbedPane tabbedPane = new JTabbedPane();
	/** Panel of personal certificates */
	private CertificatePanel personalTab = null;
	/** Panel of certificates of other people */
	private CertificatePanel otherPeopleTab = null;
        /** Panel of Token Residents */
        private CertificatePanel tokenResidentTab = null;
        /** Panel of Root CA Certificates */
        private CertificatePanel rootCATab = null;
	/**
	 * Create a new CertificateTabbedPanel for use.
	 */
	public CertificateTabbedPanel() {
		try {
		// The tab constructors shown pass only the resource name on and do not keep the parent
		// argument.
		personalTab = new PersonalTab(this,"personalTab");
		otherPeopleTab = new OtherPeopleTab(this,"otherPeopleTab");
                tokenResidentTab = new TokenResidentTab(this,"tokenResidentTab");
                rootCATab = new RootCATab(this,"rootCATab");
		tabbedPane.addTab("Personal", personalTab);
		tabbedPane.addTab("Other People", otherPeopleTab);
                tabbedPane.addTab("Token Resident", tokenResidentTab);
                tabbedPane.addTab("Root Certification Authorities", rootCATab);
                setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);

		// Registered after all tabs are added, so selecting the first tab during setup does not
		// call updateActions.
		TabChangeListener listener = new TabChangeListener(this);
		tabbedPane.addChangeListener(listener);
		setVisible(true);
	        } catch( Exception e ) {
		        	JOptionPane.showMessageDialog( null, e );
        	}
	}

	/**
	 * Return the currently selected tab.
	 *
	 * @return	the tab that is currently selected.
	 */
	public final CertificatePanel selectedTab()
	{
		// The cast holds because every tab added is a CertificatePanel.
		return (CertificatePanel) tabbedPane.getSelectedComponent();
	}

	/**
	 * Refresh all tabs
	 */
	public final void refreshAll() {
		// Reloads every tab, not only the visible one, since the same certificate can appear in
		// more than one tab.
		personalTab.reload();
		otherPeopleTab.reload();
		tokenResidentTab.reload();
		rootCATab.reload();
	}
}
