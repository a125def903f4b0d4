/*
 * Carries the text of a failed install and formats it under a fixed heading. The constructor's
 * handler argument is ignored.
 */
package au.gov.welrono.pki.certmgr;

final class InstallException extends Exception
{
    private final String _details;

    /**
     * @param installCertificatesHandler
     * @param details
     */
    InstallException(InstallCertificatesHandler installCertificatesHandler, String details)
    {
    	_details = details;
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        // For details "x", gives the heading, then "Details:", then "  x", each on its own line.
        return "Failed to Install new Certs and Keys."
                + "\nDetails: " + "\n" + "  " + _details;
    }
}
