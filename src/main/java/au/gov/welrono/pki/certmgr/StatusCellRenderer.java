package au.gov.welrono.pki.certmgr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;

import javax.swing.table.DefaultTableCellRenderer;

import au.gov.welberel.psi.crypto.Certificate;

/**
 * Shows the subject with an icon chosen from the key usage flags, private key availability and
 * expiry.
 */
final class StatusCellRenderer extends DefaultTableCellRenderer
{
	static int baseRowHeight ()
	{
		return CertIcons.iconHeight;
	}

	public final void setValue(Object value)
	{
		try
		{
			CertificateInfo info = (CertificateInfo)value;
			Certificate     cert = info.certificate;

			int status = 0;

			int flags = cert.getKeyUsageFlags();

			status = flags;

			// Only certificates whose Location is "Store" get +1 when their private key is
			// available, so status is flags plus 0 or 1. A missing Location counts as not in the
			// store.
			if( "Store".equalsIgnoreCase( cert.getAttribute( "Location" ) ) )
			{
				status = status + ( ( CertificateStore.getInstance().isPrivateKeyAvailable( cert ) ) ? 1 : 0 );
			}

			setText( info.toString() );

			String expDate = info.notAfter();

			// The notAfter text must parse as month, day, time, year and zone, with English month
			// names whatever the default locale, read against a GMT calendar.
			SimpleDateFormat sdf = new SimpleDateFormat( "MMM dd HH:mm:ss yyyy z", Locale.ENGLISH );
			sdf.setCalendar( new GregorianCalendar( new SimpleTimeZone( 0, "GMT" ) ) );

         Date  now    = new Date();
         Date  expiry = sdf.parse( expDate );
         boolean expired = expiry.before( now );

         // Status 0 to 3 each select their own icon, and any other value gets the encrypt-key
         // icon. Every icon has an expired variant.
         setIcon( ( status == 0 )
				? ( expired ? CertIcons.certRootExpiredIcon : CertIcons.certRootIcon )
				: ( status == 1 )
					? ( expired ? CertIcons.certSignExpiredIcon : CertIcons.certSignIcon )
					: ( status == 2 )
						? ( expired ? CertIcons.certSignKeyExpiredIcon : CertIcons.certSignKeyIcon )
						: ( status == 3 )
							? ( expired ? CertIcons.certEncryptExpiredIcon : CertIcons.certEncryptIcon )
							: ( expired ? CertIcons.certEncryptKeyExpiredIcon : CertIcons.certEncryptKeyIcon )
			);
		}
		catch ( Exception e )
		{
			// Shown in the cell, not in a dialog: a modal dialog here would open on every repaint.
			// The icon is cleared so the previous row's icon is not kept.
			setIcon( null );
			setText( e.toString() );
		}
	}
}
