/**
 * Entry point in the default package; forwards its arguments unchanged to the packaged CMDisplay
 * main.
 */
public class CMDisplay
{
	public static void main(String argv[])
	{
		au.gov.welrono.pki.certmgr.CMDisplay.main(argv);
	}
}
