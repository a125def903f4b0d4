/*
 * Lists the certificates of the open store in a read-only, single-selection table (subject, email,
 * expiry) and accepts a dropped file as a store to open. Calling reload rebuilds the rows from the
 * store and reattaches the cell renderers. Selecting a row, double-clicking or pressing Enter is
 * handled by separate listeners that share the store's selected certificate. All panels built
 * without error go in the static list panels, so only one table at a time keeps a selection.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

import au.gov.welberel.psi.crypto.Certificate;
import au.gov.welberel.psi.crypto.NativeList;

public class CertificatePanel extends   JPanel
                                        implements DropTargetListener
{
   /**
    * Each panel adds itself here at the end of its constructor; SelectionListener walks this list
    * to clear the other tables.
    */
   static ArrayList panels = new ArrayList();


	JTable table = null;
	private JScrollPane scrollPane = null;

	private Vector columnNames = new Vector();
	private Vector rows = new Vector();

	private HeaderRenderer headerRenderer = null;
	private StatusCellRenderer statusRenderer = new StatusCellRenderer();
	private PaddedCellRenderer paddedRenderer = new PaddedCellRenderer();

	private static Color selectionColor = new Color ( 223, 240, 255 );

	private Border normalBorder = null;
	private static Border dropBorder = new BevelBorder(BevelBorder.LOWERED);

	public CertificatePanel ( String title )
	{


		super();

		// Taken before any drop feedback, so dragExit and drop can put back the panel's own
		// border.
		normalBorder = this.getBorder();

		table = new JTable ( new CertificateTableModel () );
		scrollPane = new JScrollPane( table );

		// These names must match the getColumn lookups in reload, or those lookups throw.
		columnNames.add ( "Subject" );
		columnNames.add ( "Email" );
		columnNames.add ( "Expiry Date" );

		table.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
		table.setRowSelectionAllowed ( true );
		table.setColumnSelectionAllowed ( false );
		table.setSelectionBackground( selectionColor );
		table.setSelectionForeground( Color.BLACK );
		table.addMouseListener( new DoubleClickListener () );
		table.addKeyListener( new EnterKeyListener () );

		// The panel itself is the drop listener, so dragging a file over the table or the panel
		// reaches dragEnter and drop.
		setDropTarget( new DropTarget( this, this ) );

		try
		{
			// The table's data is bound to the shared rows and columnNames vectors, which reload
			// refills.
			table.getSelectionModel().addListSelectionListener( new SelectionListener( this ) );
			( ( DefaultTableModel )table.getModel() ).setDataVector( rows, columnNames );




			headerRenderer = new HeaderRenderer ( table.getTableHeader() );
			table.getTableHeader().setDefaultRenderer( headerRenderer );

			this.setLayout( new java.awt.BorderLayout() );
			this.add( scrollPane, java.awt.BorderLayout.CENTER );

			this.setVisible( true );

         // Register panel so selections can be cleared across panels
         panels.add( this );
		}
		catch ( Exception e )
		{
			// If anything here throws, the error is shown in a dialog and the panel is never added
			// to panels.
			JOptionPane.showMessageDialog( null, e );
		}
	}

	/**
	 * Store actions are enabled only while a row is selected (getSelectedRow returns -1 when none
	 * is).
	 */
	final void updateActions ()
	{
		showDetails();

		StoreManagerFrame.getInstance().menuBuilder.setStoreActionsEnabled(
			table.getSelectedRow() >= 0
		);
	}

	final void showDetails ()
	{
		int rowNo = table.getSelectedRow();

		if ( rowNo < 0 )
		{
			StoreManagerFrame.getInstance().statusArea.setText( "" );

			return;
		}

		try
		{
			// Column 0 holds the CertificateInfo object that reload put there, not a string.
			CertificateInfo info = ( CertificateInfo )table.getModel().getValueAt ( rowNo, 0 );
			Certificate   cert   = info.certificate;

			StatusArea statusArea = StoreManagerFrame.getInstance().statusArea;

			statusArea.setText
			(
				  "Serial No (HEX): "
				+ info.serialNumber()
				+ "        Subject:  "
				+ cert.toString()
			);
		}
		catch ( Exception e )
		{
			// Any failure blanks the status area instead of showing stale text.
			StoreManagerFrame.getInstance().statusArea.setText( "" );
		}
	}

	final void reload ()
	{
		DefaultTableModel model = ( DefaultTableModel )table.getModel();

		// Emptying the model and then rows means that, when no store is open, the table is left
		// empty.
		model.setRowCount(0);
		rows.clear();

		if ( CertificateStore.getInstance().getStore() == null )
		{
			return;
		}

		try
		{
			CertificateStore manager = CertificateStore.getInstance();

			NativeList certificates = manager.getStore().findCertificates();

			Iterator it = certificates.iterator();

			while ( it.hasNext() )
			{
				Certificate   cert = ( Certificate )it.next();
				CertificateInfo info = new CertificateInfo ( cert );

				// accepts is the filter for each certificate; here it lets every one through.
				if ( accepts ( cert ) )
				{
					Vector row = new Vector ( 3 );

					row.add ( info );
					row.add ( cert.getEmail() );
					row.add ( info.notAfter() );

					rows.add ( row );
				}
			}

			// setDataVector rebuilds the table's columns, which drops the renderers set before it,
			// so they are set again on the next lines.
			model.setDataVector( rows, columnNames );

			table.getColumn( "Subject"     ).setCellRenderer( statusRenderer );
			table.getColumn( "Email"       ).setCellRenderer( paddedRenderer );
			table.getColumn( "Expiry Date" ).setCellRenderer( paddedRenderer );

			// Rows get 5 pixels more than the icon height so the status icon fits with a margin.
			table.setRowHeight ( statusRenderer.baseRowHeight() + 5 );
		}
		catch ( Exception e )
		{
			JOptionPane.showMessageDialog( null, e );
		}
	}

	boolean accepts ( Certificate cert )
	{
		return true;
	}

	public void dragEnter( DropTargetDragEvent evt )
	{
		// Only file lists are accepted, as a copy; the lowered bevel border shows that the panel
		// will take the drop.
		if ( evt.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) )
		{
			evt.acceptDrag( DnDConstants.ACTION_COPY );

			this.setBorder( dropBorder );
		}
	}

	public void dragExit( DropTargetEvent evt )
	{
		this.setBorder( normalBorder );
	}

	public void drop( DropTargetDropEvent evt )
	{
		// The border is restored first, so it comes back whether the drop is accepted, rejected or
		// fails.
		this.setBorder( normalBorder );

		Transferable tr = evt.getTransferable();

		if ( tr.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) )
		{
			evt.acceptDrop ( DnDConstants.ACTION_COPY );

			try
			{
				java.util.List fileList = ( java.util.List )tr.getTransferData( DataFlavor.javaFileListFlavor );

				// Only the first dropped file is used; an empty list throws here, which marks the
				// drop failed and shows the error.
				String path = ( ( File )fileList.get( 0 ) ).getAbsolutePath();


				// A throwaway frame owns the dialog and is disposed once setVisible returns.
				JFrame owner = new JFrame();
				StoreDialog dlg = new StoreDialog(
					owner,
					"Open Store",
					true,
					null,
					false,
					false
				);

				dlg.handler = new OpenStoreHandler( StoreManagerFrame.getInstance().menuBuilder );
				dlg.pathField.setText( path );
				dlg.passwordField.requestFocus();
				dlg.setVisible(true);
				owner.dispose();

				// The drop is reported complete only after the dialog has closed.
				evt.dropComplete( true );
			}
			catch ( Exception e )
			{
				evt.dropComplete( false );

				JOptionPane.showMessageDialog( null, e );
			}
		}
		else
		{
			evt.rejectDrop();
		}
	}

	public void dragOver        ( DropTargetDragEvent evt ) {}
	public void dropActionChanged ( DropTargetDragEvent evt ) {}
}
