/*
 * One shared, read-only text area for status messages, created eagerly by the static field and
 * reached through getInstance. It wraps at word boundaries and uses the application's label font
 * and panel background.
 */
package au.gov.welrono.pki.certmgr;

import java.awt.Insets;

import javax.swing.JTextArea;

final class StatusArea extends JTextArea
{
	private static StatusArea instance = new StatusArea();

	public static StatusArea getInstance()
	{
		return instance;
	}
	
	private StatusArea()
	{
		super("");
		this.setFont(CertIcons.labelFont);
		this.setBackground(CertIcons.panelBackground);
		//---------------------------
		// top, left, bottom, right
		//---------------------------
		this.setMargin(new Insets(2, 2, 2, 2));
		//----------------
		// wrap at words
		//----------------
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		//----------------
		// read-only
		//----------------
		this.setEditable(false);
		// Stays focusable although not editable, so its text can still be selected and copied.
		this.setFocusable(true);	
	}
}
