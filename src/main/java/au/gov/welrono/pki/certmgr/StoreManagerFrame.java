/*
 * Builds the main window, created once through getInstance. It stacks a view selector, a card
 * panel holding the certificate, module and token panes, and the shared status area, and places
 * the menu builder's sidebar on the right. Choosing a view clears the status text and disables
 * every selection-dependent action. It then shows the matching card and asks that pane to
 * re-enable actions from its own selection. Construction failures are shown in a message box
 * rather than thrown.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class StoreManagerFrame extends JFrame
{
    /**
     * The leading spaces are part of each name, and the selector listener matches against these
     * same strings, so editing one changes both the displayed and the matched text.
     */
    private static final String[] viewNames =
    {
        "  Certificates",
        "  Modules",
        "  Tokens"
    };
    /**
     * CardLayout keys, used when adding each pane and again when showing it.
     */
    private static final String CERTIFICATE_PANE = "Certificate_Pane";
    private static final String MODULE_PANE = "Module_Pane";
    private static final String TOKEN_PANE = "Token_Pane";
    /**
     * Loaded from the classpath when the class initialises; used for the window icon and the About
     * dialog.
     */
    public static final ImageIcon icon = 
    	new ImageIcon(StoreManagerFrame.class.getResource("/icons/Icon.gif"));
    /**
     * Built lazily by getInstance on first use.
     */
    private static StoreManagerFrame instance = null;

    private JPanel topPanel = null;
    JPanel cardPanel = null;
    JComboBox viewSelector = null;
    protected StatusArea statusArea = null;
    /**
     * The three panes are created by field initialisers, before the constructor body builds the
     * menu and layout.
     */
    CertificateTabbedPanel certificatePane = new CertificateTabbedPanel();
    ModuleTablePanel modulePane = new ModuleTablePanel();
    TokenListPanel tokenPane = new TokenListPanel();
    MenuBuilder menuBuilder = null;
    private StoreManagerFrame()
    {
        try
        {
            //------------------------------------
            // build the menu
            //------------------------------------
            setTitle("PSI Store Manager");
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            JMenuBar menuBar = new JMenuBar();
            // The menu builder must exist before the selector listener can fire, since every view
            // change calls its setters.
            menuBuilder = new MenuBuilder(menuBar);
            //------------------------------------
            // build the UI components
            //------------------------------------
            if (topPanel == null)
            {
                Border emptyBorder = BorderFactory.createEmptyBorder(12,5,12,5);
                Border lineBorder = BorderFactory.createLineBorder(Color.black);
                topPanel = new JPanel(new BorderLayout());
                topPanel.setBorder(lineBorder);
                if (viewSelector == null)
                {
                	viewSelector = new JComboBox(viewNames);
                	viewSelector.setSelectedIndex(0); 
                	viewSelector.setComponentOrientation(
                		ComponentOrientation.LEFT_TO_RIGHT);
                	viewSelector.setBorder(null);
                	viewSelector.setEnabled(true);
                	viewSelector.setEditable(false);
                	viewSelector.setVisible(true);
                	viewSelector.setFocusable(false);
                	viewSelector.addActionListener(
                        new ActionListener()
                        {
                            public final void actionPerformed(ActionEvent e)
                            {
                            	// Everything is disabled before the switch, so actions left
                            	// enabled for the previous view cannot act on the new one.
                            	String view = (String)viewSelector.getSelectedItem();
                            	CardLayout cl = (CardLayout)cardPanel.getLayout();
                            	// statusArea is assigned later in this constructor, but the
                            	// listener only fires on user changes after construction.
                            	statusArea.setText("");
                            	menuBuilder.setStoreActionsEnabled(false);
                            	menuBuilder.setRemoveModuleEnabled(false);
                            	menuBuilder.setCertificateSidebarEnabled(false);
                            	menuBuilder.setModuleSidebarEnabled(false);
                            	if (viewNames[0].equals(view))
                            	{
                            		cl.show(cardPanel, CERTIFICATE_PANE);
                            		// The certificate view restores its actions from whichever tab
                            		// is currently selected.
                            		certificatePane.selectedTab().updateActions();
                            	}
                            	else if (viewNames[1].equals(view))
                            	{
                            		cl.show(cardPanel, MODULE_PANE);
                            		modulePane.onSelectionChanged();
                            	}
                            	else if (viewNames[2].equals(view))
                            	{
                            		cl.show(cardPanel, TOKEN_PANE);
                            		tokenPane.onSelectionChanged();
                            	}
                            }
                        }
                    );
                }
                JPanel viewPanel = 
                	new JPanel(new BorderLayout());
                viewPanel.add(
                	new JLabel("View:  "), BorderLayout.BEFORE_LINE_BEGINS);
                viewPanel.add(
                	viewSelector, BorderLayout.CENTER);
                viewPanel.setBorder(emptyBorder);
                if (cardPanel == null)
                {
                	cardPanel = new JPanel(new CardLayout());
                	cardPanel.add(certificatePane, CERTIFICATE_PANE);
                	cardPanel.add(modulePane, MODULE_PANE);
                	cardPanel.add(tokenPane, TOKEN_PANE);
                }

                // The shared status area is reused, so messages written elsewhere through
                // StatusArea appear in this window.
                this.statusArea = StatusArea.getInstance();
                
                // BEFORE_FIRST_LINE puts the selector on top and AFTER_LAST_LINE puts the status
                // area at the bottom, with the cards filling the centre.
                topPanel.add(viewPanel, BorderLayout.BEFORE_FIRST_LINE);
                topPanel.add(cardPanel, BorderLayout.CENTER);
                topPanel.add(this.statusArea, BorderLayout.AFTER_LAST_LINE);
            }

            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(topPanel, BorderLayout.CENTER);
        	// LINE_END puts the sidebar on the right in left-to-right orientation.
        	this.getContentPane().add(
        			menuBuilder.getSidebar(), BorderLayout.LINE_END);

        	this.setIconImage(icon.getImage());
            this.setJMenuBar(menuBar);

            // Refreshes the certificate pane, which is the card shown first because index 0 is
            // selected.
            this.certificatePane.refreshAll();
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(null, ex);
        }
    }

    /**
     * The first call builds the frame; later calls return the same instance.
     */
    public static StoreManagerFrame getInstance()
    {
    	if (instance == null)
    	{
    		instance = new StoreManagerFrame();
    	}
    	return instance;
    }

    public final CertificateTabbedPanel getCertificatePane()
    {
    	return this.certificatePane;
    }

    public final ModuleTablePanel getModulePane()
    {
    	return this.modulePane;
    }

    public final TokenListPanel getTokenPane()
    {
    	return this.tokenPane;
    }
 }
