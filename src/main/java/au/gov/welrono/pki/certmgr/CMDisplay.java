/*
 * Starts the program by setting the system look and feel, then sizing, centring and showing the
 * frame returned by StoreManagerFrame.getInstance. Any exception during start-up is shown in a
 * message dialog.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class CMDisplay {
    private CMDisplay() {
        StoreManagerFrame frame = StoreManagerFrame.getInstance();
        if (OperatingSystem.isMac()) {
            // Mac gets a larger starting size, 720x480 against 600x400. The 350x250 minimum and
            // 800x600 maximum below apply on every platform.
            frame.setSize(720, 480);
        } else {
            frame.setSize(600, 400);
        }
        frame.setMinimumSize(new Dimension(350, 250));
        frame.setMaximumSize(new Dimension(800, 600));
        WindowPositioner.centerOnScreen(frame);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            new CMDisplay();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }
}
