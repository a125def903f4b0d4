package au.gov.welrono.pki.certmgr;

import java.util.Iterator;

import javax.swing.JOptionPane;

import au.gov.welberel.psi.crypto.Token;
import au.gov.welberel.psi.crypto.TokenListBase;

/**
 * Lists the available tokens with their serial number, label, model and vendor.
 */
public final class TokenListPanel extends CertificateTablePanel
{
	/**
	 * The column order must match the TOKEN, LABEL, MODEL and VENDOR indices below.
	 */
	private static final String[] COLUMN_NAMES = 
	{
		"Serial#",
        "Label",
        "Model",
        "Vendor"
	};
    
	/**
	 * Constructs the panel for the column names and assigns the cell
	 * renderer to every column.
	 */
	public TokenListPanel() 
	{
		super(COLUMN_NAMES);
		
		for (int i = 0; i < COLUMN_NAMES.length; ++i) 
		{
			// Columns are looked up by header text, so the names must be unique.
			table.getColumn(COLUMN_NAMES[i]).setCellRenderer(cellRenderer);
		}
	}
	
    /**
     * Reloads the tokens of the current store into this panel.
     */
    public final void loadTokens() 
    {
        try
        {		
			// The table is emptied first, so a missing store or a failure leaves it empty rather
			// than stale.
			clearRows();
			
			if(CertificateStore.getInstance().getStore() == null)
				return;
				
			TokenListBase tokenList = CertificateStore.getInstance().getStore().findTokens();
			Iterator tokens = tokenList.iterator();
						
			while(tokens.hasNext()) 
			{
				Token token = (Token) tokens.next();
				
				// The first column, under "Serial#", holds the Token object itself.
				rowData[TOKEN] 				= token;
				rowData[LABEL] 				= token.getAttribute("Label");
				rowData[MODEL] 				= token.getAttribute("Model");
				rowData[VENDOR] 			= token.getAttribute("Vendor");
				tableModel.addRow(rowData);
			}
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, e);
		} finally {
			// Runs on every path, including the early return, so the sidebar matches the reloaded
			// table.
			onSelectionChanged();
		}
    }

	public final Token getSelectedToken()
	{
		return (Token) selectedValue;
	}

    /**
     * Updates the enabled status of the sidebar depending on the current selection.
     */
    @Override
    public final void onSelectionChanged()
    {
		// The certificate sidebar is always enabled. The module sidebar is enabled only while a
		// row is selected.
		StoreManagerFrame.getInstance().menuBuilder.setCertificateSidebarEnabled(true);
		
		StoreManagerFrame.getInstance().menuBuilder.setModuleSidebarEnabled(hasSelection());
    }

    private EmptyBorderCellRenderer cellRenderer = new EmptyBorderCellRenderer();
	
    private Object[] rowData = new Object[4];

	private static final int TOKEN       		= 0;
	private static final int LABEL      		= 1;
    private static final int MODEL      		= 2;
    private static final int VENDOR      		= 3;
}
