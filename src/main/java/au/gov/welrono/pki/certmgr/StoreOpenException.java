/*
 * Signals that a file could not be opened as a PSI store, and shows a fixed two-line message from
 * toString.
 */
package au.gov.welrono.pki.certmgr;

final class StoreOpenException extends Exception
{
    StoreOpenException(CertificateStore certificateStore) {
    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString()
    {
        return " Error Opening Store." + "\n" +
                " Check if it is a valid PSI Store.";

    }
}
