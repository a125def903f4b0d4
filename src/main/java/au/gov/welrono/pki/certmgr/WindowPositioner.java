package au.gov.welrono.pki.certmgr;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;

import java.awt.Window;
import javax.swing.JWindow;

/**
    Static helpers for positioning items on the screen, 
    either by centering in the parent base, or centering on the screen.
*/
public final class WindowPositioner extends JWindow
{
	/**
	    <B>centerOnParent</B> method forces centering itself in its parent base.
	    @param c The item that will centered in its parent base.
	*/
	public static void centerOnParent(Container c)
	{
		try
		{
			// getLocationOnScreen throws IllegalComponentStateException when the parent is not
			// showing, which selects the screen-centring fallback below.
			Container parent  	= c.getParent();	// Get the parent object
			// What we want is the absolute screen coordinates rather than the 
			// local coordinates the data returned by the getBounds() method represents
			Point upperLeftPoint = parent.getLocationOnScreen();
			Dimension parentDim  = parent.getSize();
	
			Dimension windowDim  = c.getSize();
		
			int xLoc, yLoc;
		
			// Example: a parent 800 wide and a window 300 wide give an offset of 250. A window
			// wider than its parent is aligned to the parent's left edge.
			if (parentDim.width > windowDim.width)
				xLoc = upperLeftPoint.x += (parentDim.width-windowDim.width)/2;
			else
				xLoc = upperLeftPoint.x;
		
			if (parentDim.height > windowDim.height)
				yLoc = upperLeftPoint.y += (parentDim.height-windowDim.height)/2;
			else
				yLoc = upperLeftPoint.y;
	
			
			c.setLocation(xLoc, yLoc);
		}
		
		catch (IllegalComponentStateException e)
		{
			// if the parent is not showing on the screen then
			// center on the screen
			Dimension cd = c.getSize();	// The Container dimensions
		
			java.awt.Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension screen = tk.getScreenSize();
		
			// Example: a 1920x1080 screen and a 400x200 window give the location (760, 440).
			c.setLocation((int)((screen.getWidth()/2.0)-(cd.getWidth()/2.0)),
							 (int)((screen.getHeight()/2.0)-(cd.getHeight()/2.0)));
		}
	}

	/**
	    <B>centerOnScreen</B> method forces centering itself on the screen.
	    @param c The item that will centered on the screen.
	*/
	public static void centerOnScreen(Window c)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension windowDimensions = c.getSize();

		// make sure not too wide/tall
		if (windowDimensions.height > screen.height)
			windowDimensions.height = screen.height;
	
		// Clamping keeps both offsets at zero or above. For example, a window 1400 wide on a 1280
		// screen gets x = 0.
		if (windowDimensions.width > screen.width)
			windowDimensions.width = screen.width;	 					

		int xLoc = (screen.width-windowDimensions.width)/2;
		int yLoc = (screen.height-windowDimensions.height)/2;

		c.setLocation(xLoc, yLoc);
	}
}
