/*
 * Holds shared UI constants, built once when the class is first used. The default label font and
 * panel background are read from fresh Swing components. The certificate icons are loaded from
 * /icons on the classpath. The icons come in pairs, a normal and an expired variant, for encrypt,
 * sign and root certificates, with Key variants for encrypt and sign.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class CertIcons {
    public static final Font labelFont = new JLabel().getFont();
    public static final Color panelBackground = new JPanel().getBackground();
    /**
     * Stays 0 until the static block below runs. It is taken from the encrypt icon only.
     */
    public static int iconHeight = 0;
    /**
     * The leading slash makes the path absolute from the classpath root. The resource is looked up
     * through StoreManagerFrame's class loader.
     */
    public static final ImageIcon certEncryptIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertEncrypt.gif"));
    public static final ImageIcon certEncryptExpiredIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertEncrypt-Expired.gif"));
    public static final ImageIcon certEncryptKeyIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertEncryptKey.gif"));
    public static final ImageIcon certEncryptKeyExpiredIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertEncryptKey-Expired.gif"));
    public static final ImageIcon certRootIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertRoot.gif"));
    public static final ImageIcon certRootExpiredIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertRoot-Expired.gif"));
    public static final ImageIcon certSignIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertSign.gif"));
    public static final ImageIcon certSignExpiredIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertSign-Expired.gif"));
    public static final ImageIcon certSignKeyIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertSignKey.gif"));
    public static final ImageIcon certSignKeyExpiredIcon = new ImageIcon(StoreManagerFrame.class.getResource("/icons/CertSignKey-Expired.gif"));

    static {
        // Static initialisers run in textual order, so every icon field above is already loaded
        // when this runs.
        iconHeight = certEncryptIcon.getIconHeight();
    }
}
