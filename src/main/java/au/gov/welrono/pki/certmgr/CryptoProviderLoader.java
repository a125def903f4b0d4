/*
 * Lazily creates one shared loader. Its loadDrivers installs certificates first, then registers
 * the SafeSign library with CertificateStore using the path for the current platform.
 */
package au.gov.welrono.pki.certmgr;

public final class CryptoProviderLoader {
    private static CryptoProviderLoader instance = null;

    /**
     * Being synchronized means two threads calling at once cannot each create an instance.
     */
    public static synchronized CryptoProviderLoader getInstance() {
        if (instance == null) {
            instance = new CryptoProviderLoader();
        }
        return instance;
    }

    public final void loadDrivers() {
        CertificateInstaller.installCertificates();
        // The SafeSign library path depends on the platform
        if (OperatingSystem.isWindows()) {
            CertificateStore.getInstance().addModule("AET SafeSign", "aetpkss1.dll");
        } else if (OperatingSystem.isMac()) {
            CertificateStore.getInstance().addModule("AET SafeSign", "/usr/local/lib/libaetpkss.dylib");
        }
    }
}
