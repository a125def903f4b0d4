package au.gov.welrono.pki.certmgr;

/**
 * Installs the default agency certificates into the open store.
 */
final class CertificateInstaller
{
    /** The agency root CA certificate, as GenerateCertHexBytes prints it. */
private static final String northwindAgencyRootCA = 
"MIIBzzCCAXWgAwIBAgIJALdmAxSFTraIMAoGCCqGSM49BAMCMEsxCzAJBgNVBAYTAkFVMRkw" + 
"FwYDVQQKExBOb3J0aHdpbmQgQWdlbmN5MSEwHwYDVQQDExhOb3J0aHdpbmQgQWdlbmN5IFJv" + 
"b3QgQ0EwHhcNMjYxMjE3MTg0MzIwWhcNNDYxMjE3MTg0MzIwWjBLMQswCQYDVQQGEwJBVTEZ" + 
"MBcGA1UEChMQTm9ydGh3aW5kIEFnZW5jeTEhMB8GA1UEAxMYTm9ydGh3aW5kIEFnZW5jeSBS" + 
"b290IENBMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEImN1WjMqRW7qDahR/T5vqEaFM5XM" + 
"dFMRGBZwhNpUbN7izZTRJSL2jUkWAm7MpKIiY01i04IkMPsjB0tLcOGZGqNCMEAwHQYDVR0O" + 
"BBYEFLQzOiMDjL/hu6n1wwketg3SMrlGMA4GA1UdDwEB/wQEAwIBBjAPBgNVHRMBAf8EBTAD" + 
"AQH/MAoGCCqGSM49BAMCA0gAMEUCIBn6VVsQZtfF4T+gvwqVkCQ0MJOjxhSXOq+4waNyLLsy" + 
"AiEA9L5e36HmvRFcAiWVpOPtFG6ASteUYvPAc+eUOkoHLs8=";

    /**
     * Imports each agency certificate into the store that is open now.
     */
    static void installCertificates()
    {
        CertificateStore.getInstance().importBytes(Base64Decoder.decode(northwindAgencyRootCA.getBytes()));
    }
}
