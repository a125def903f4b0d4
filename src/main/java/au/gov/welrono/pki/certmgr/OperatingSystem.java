package au.gov.welrono.pki.certmgr;

public final class OperatingSystem
{
    /**
     * Read once when the class loads and lowercased, so checks ignore case.
     */
    private final static String osName = System.getProperty("os.name").toLowerCase();

    /**
     * isWindows.
     *
     * @return a boolean value.
     */
    public static boolean isWindows()
    {
        // Substring match: any name containing "win", such as "windows 10", counts.
        return (osName.indexOf("win") >= 0);
    }

    /**
     * isMac.
     *
     * @return a boolean value.
     */
    public static boolean isMac()
    {
        return (osName.indexOf("mac") >= 0);
    }
}
