/*
 * Reacts to a tab switch in the certificate tabbed pane by telling the newly selected certificate
 * panel to update its actions.
 */
package au.gov.welrono.pki.certmgr;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *	Changes GUI elements when a tab is selected.
 */
final class TabChangeListener implements ChangeListener {
    TabChangeListener( final CertificateTabbedPanel panel ){
        this.tabs = panel;
    }
    private CertificateTabbedPanel tabs;
    @Override
    public final void stateChanged(ChangeEvent changeEvent) {
		CertificatePanel selectedTab;
	    // The cast relies on every tab being a CertificatePanel.
	    selectedTab = (CertificatePanel) tabs.tabbedPane.getSelectedComponent();
         selectedTab.updateActions();
    }
    
}
