/*
 * Stand-in for the native PSI library (libPsiJni), which can't be had. PsiJni.c forwards each native
 * method of au.gov.welberel.psi.manager.Manager to the static method of the same name here, which
 * does the work with the JDK's security classes. A store is a file holding its modules, its
 * registered tokens and a PKCS#12 keystore protected by the store password. Tokens are reached
 * through the PKCS#11 calls in PsiJni.c.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

public final class PsiJniStandIn
{
    private static final byte[] MAGIC = "PSI-STORE-1\n".getBytes();
    private static final String EMAIL_OID = "1.2.840.113549.1.9.1";
    private static final String[] KEY_USAGES = {"Digital Signature", "Non Repudiation", "Key Encipherment",
        "Data Encipherment", "Key Agreement", "Certificate Signing", "CRL Signing", "Encipher Only", "Decipher Only"};

    private static final Map<Long, Object> handles = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong(0x1000);

    /** The outcome of a call: its payload, or the message of its failure. */
    private record Result(Object payload, String message) {}
    private record Attribute(String name, String text) {}
    private record Module(String name, String library) {}
    private record Token(String library, long slot, String serial, String label, String model, String vendor) {}
    /** keyPresent is null for a certificate in the store, "Yes" or "No" for one on a token. */
    private record Cert(X509Certificate x509, String location, String keyPresent) {}
    private static final class Iterator { List<?> items; int next; }

    private interface Work { Object run() throws Exception; }

    // ---------------------------------------------------------------- PKCS#11, in PsiJni.c

    /** Five strings a present token (slot, serial, label, model, vendor), or null if the library can't be loaded. */
    private static native String[] p11Tokens(String library);
    /** Logs in to the token as user; null on success, else why not. */
    private static native String p11Login(String library, long slot, String pin);
    /** Two arrays a certificate: its DER value, then one byte, 1 when the session sees its private key. */
    private static native byte[][] p11Certificates(String library, long slot);

    // ---------------------------------------------------------------- handles and call results

    private static long put(Object o)
    {
        long h = lastHandle.incrementAndGet();
        handles.put(h, o);
        return h;
    }

    private static Object get(long h)
    {
        Object o = handles.get(h);
        if (o == null) throw new IllegalArgumentException("Invalid handle " + h);
        return o;
    }

    private static long call(Work work)
    {
        try
        {
            return put(new Result(work.run(), null));
        }
        catch (Exception e)
        {
            return put(new Result(null, e.getMessage() != null ? e.getMessage() : e.toString()));
        }
    }

    private static Object payload(long call)
    {
        return ((Result) get(call)).payload;
    }

    private static long handleOf(Object o)
    {
        return o == null ? 0 : put(o);
    }

    public static void release(long h) { handles.remove(h); }
    public static int isCallSuccessful(long call) { return ((Result) get(call)).message == null ? 1 : 0; }
    public static int getMessageCode(long call) { return isCallSuccessful(call) == 1 ? 0 : 1; }
    public static String getMessageText(long call) { String m = ((Result) get(call)).message; return m == null ? "" : m; }
    public static long getSession(long call) { return handleOf(payload(call)); }
    public static long getStore(long call) { return handleOf(payload(call)); }
    public static long getAttributes(long call) { return handleOf(payload(call)); }
    public static long getCertificates(long call) { return handleOf(payload(call)); }
    public static long getTokens(long call) { return handleOf(payload(call)); }
    public static long getModules(long call) { return handleOf(payload(call)); }
    public static long newList() { return put(new ArrayList<Object>()); }

    public static long getIterator(long list)
    {
        Iterator it = new Iterator();
        it.items = (List<?>) get(list);
        return put(it);
    }

    public static int hasNext(long iter)
    {
        Iterator it = (Iterator) get(iter);
        return it.next < it.items.size() ? 1 : 0;
    }

    /** Each element gets a handle of its own, which its wrapper releases. */
    public static long next(long iter)
    {
        Iterator it = (Iterator) get(iter);
        return put(it.items.get(it.next++));
    }

    public static String getName(long h)
    {
        Object o = get(h);
        if (o instanceof Store s) return s.path;
        if (o instanceof Cert c) return c.x509.getSubjectX500Principal().getName(X500Principal.RFC1779);
        if (o instanceof Module m) return m.name;
        if (o instanceof Token t) return t.serial;
        if (o instanceof Attribute a) return a.name;
        return null;
    }

    public static byte[] getValue(long h)
    {
        try
        {
            Object o = get(h);
            if (o instanceof Result r) o = r.payload;
            if (o instanceof byte[] b) return b;
            if (o instanceof Cert c) return c.x509.getEncoded();
            if (o instanceof Module m) return m.library.getBytes();
            if (o instanceof Attribute a) return a.text.getBytes();
            return null;
        }
        catch (CertificateException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static long listAttributes(long h)
    {
        return call(() -> {
            Object o = get(h);
            List<Attribute> list = new ArrayList<>();
            if (o instanceof Cert c) return certificateAttributes(c);
            if (o instanceof Token t)
            {
                list.add(new Attribute("Label", t.label));
                list.add(new Attribute("Model", t.model));
                list.add(new Attribute("Vendor", t.vendor));
            }
            if (o instanceof Module m)
            {
                list.add(new Attribute("Name", m.name));
                list.add(new Attribute("Library", m.library));
            }
            return list;
        });
    }

    // ---------------------------------------------------------------- sessions and stores

    public static long createSession()
    {
        return call(() -> "session");
    }

    public static long openStore(long session, String file)
    {
        return call(() -> Store.read(file));
    }

    public static long createStore(long session, String file, String password)
    {
        return call(() -> {
            Store s = new Store(file);
            s.password = password.toCharArray();
            s.keys = KeyStore.getInstance("PKCS12");
            s.keys.load(null, null);
            s.save();
            return s;
        });
    }

    public static long connect(long h, String password)
    {
        return call(() -> {
            Object o = get(h);
            if (o instanceof Token t)
            {
                String error = p11Login(t.library, t.slot, password);
                if (error != null) throw new IOException(error);
                return null;
            }
            Store s = (Store) o;
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try
            {
                keys.load(new ByteArrayInputStream(s.sealed), password.toCharArray());
            }
            catch (IOException e)
            {
                throw new IOException("The store password is incorrect");
            }
            s.keys = keys;
            s.password = password.toCharArray();
            return null;
        });
    }

    public static long changePassword(long h, String oldPassword, String newPassword)
    {
        return call(() -> {
            Store s = store(h);
            if (!Arrays.equals(s.password, oldPassword.toCharArray()))
                throw new IOException("The old store password is incorrect");
            char[] next = newPassword.toCharArray();
            for (String alias : Collections.list(s.keys.aliases()))
            {
                if (s.keys.isKeyEntry(alias))
                    s.keys.setKeyEntry(alias, s.keys.getKey(alias, s.password), next, s.keys.getCertificateChain(alias));
            }
            s.password = next;
            s.save();
            return null;
        });
    }

    public static long importCertificate(long h, byte[] data, int len)
    {
        return call(() -> {
            Store s = store(h);
            byte[] bytes = Arrays.copyOf(data, len);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate cert;
            try
            {
                cert = factory.generateCertificate(new ByteArrayInputStream(bytes));
            }
            catch (CertificateException e)
            {
                // Base64 text without the PEM header lines, as Export writes it.
                cert = factory.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(bytes)));
            }
            s.addCertificate(cert);
            s.save();
            return null;
        });
    }

    public static long importP12(long h, byte[] data, int len, String password)
    {
        return call(() -> {
            Store s = store(h);
            KeyStore p12 = KeyStore.getInstance("PKCS12");
            p12.load(new ByteArrayInputStream(data, 0, len), password.toCharArray());
            for (String alias : Collections.list(p12.aliases()))
            {
                if (p12.isKeyEntry(alias))
                {
                    Certificate[] chain = p12.getCertificateChain(alias);
                    Key key = p12.getKey(alias, password.toCharArray());
                    s.keys.setKeyEntry(alias(chain[0]), key, s.password, chain);
                    for (int i = 1; i < chain.length; i++) s.addCertificate(chain[i]);
                }
                else if (p12.isCertificateEntry(alias))
                {
                    s.addCertificate(p12.getCertificate(alias));
                }
            }
            s.save();
            return null;
        });
    }

    public static long exportP12(long h, long certHandle, String password)
    {
        return call(() -> {
            Store s = store(h);
            String alias = alias(((Cert) get(certHandle)).x509);
            if (!s.keys.isKeyEntry(alias)) throw new IOException("The store holds no private key for this certificate");
            KeyStore p12 = KeyStore.getInstance("PKCS12");
            p12.load(null, null);
            p12.setKeyEntry(alias, s.keys.getKey(alias, s.password), password.toCharArray(), s.keys.getCertificateChain(alias));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            p12.store(out, password.toCharArray());
            return out.toByteArray();
        });
    }

    public static int isPrivateKeyAvailable(long h, long certHandle)
    {
        try
        {
            Cert c = (Cert) get(certHandle);
            return c.keyPresent == null && store(h).keys.isKeyEntry(alias(c.x509)) ? 1 : 0;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    public static long remove(long h, long objHandle)
    {
        return call(() -> {
            Store s = store(h);
            Object o = get(objHandle);
            if (o instanceof Module m)
            {
                s.modules.remove(m);
            }
            else if (o instanceof Cert c && c.keyPresent == null)
            {
                s.keys.deleteEntry(alias(c.x509));
            }
            else
            {
                throw new IOException("Only certificates and modules of the store can be removed");
            }
            s.save();
            return null;
        });
    }

    public static long addModule(long h, String name, String library)
    {
        return call(() -> {
            Store s = store(h);
            Module m = new Module(name, library);
            if (!s.modules.contains(m)) s.modules.add(m);
            s.save();
            return null;
        });
    }

    public static long findModules(long h, long options)
    {
        return call(() -> new ArrayList<Object>(store(h).modules));
    }

    public static long findTokens(long h, long options)
    {
        return call(() -> {
            List<Object> tokens = new ArrayList<>();
            for (Module m : store(h).modules) tokens.addAll(tokens(m.library));
            return tokens;
        });
    }

    public static long register(long h, long tokenHandle)
    {
        return call(() -> {
            Store s = store(h);
            Token t = (Token) get(tokenHandle);
            List<String> entry = List.of(t.library, t.serial);
            if (!s.tokens.contains(entry)) s.tokens.add(entry);
            s.save();
            return null;
        });
    }

    /** The store's own certificates, then those of each registered token that is present. */
    public static long findCertificates(long h, long options)
    {
        return call(() -> {
            Store s = store(h);
            List<Object> certs = new ArrayList<>();
            for (String alias : Collections.list(s.keys.aliases()))
                certs.add(new Cert((X509Certificate) s.keys.getCertificate(alias), "Store", null));
            for (List<String> registered : s.tokens)
            {
                List<Token> present;
                try
                {
                    present = tokens(registered.get(0));
                }
                catch (IOException e)
                {
                    continue;
                }
                for (Token t : present)
                {
                    if (!t.serial.equals(registered.get(1))) continue;
                    byte[][] found = p11Certificates(t.library, t.slot);
                    for (int i = 0; found != null && i < found.length; i += 2)
                    {
                        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(found[i]));
                        certs.add(new Cert(x509, t.label, found[i + 1][0] == 1 ? "Yes" : "No"));
                    }
                }
            }
            return certs;
        });
    }

    // ---------------------------------------------------------------- helpers

    private static Store store(long h)
    {
        Store s = (Store) get(h);
        if (s.keys == null) throw new IllegalStateException("The store is locked: connect with its password first");
        return s;
    }

    private static List<Token> tokens(String library) throws IOException
    {
        String[] found = p11Tokens(library);
        if (found == null) throw new IOException("Cannot load the PKCS#11 module library " + library);
        List<Token> tokens = new ArrayList<>();
        for (int i = 0; i < found.length; i += 5)
            tokens.add(new Token(library, Long.parseLong(found[i]), found[i + 1], found[i + 2], found[i + 3], found[i + 4]));
        return tokens;
    }

    /** A certificate is held under its SHA-1 fingerprint, so importing it again keeps one copy. */
    private static String alias(Certificate cert) throws Exception
    {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(cert.getEncoded()));
    }

    private static List<Attribute> certificateAttributes(Cert c) throws Exception
    {
        X509Certificate x = c.x509;
        SimpleDateFormat date = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.ENGLISH);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        String email = "";
        if (x.getSubjectAlternativeNames() != null)
        {
            for (List<?> name : x.getSubjectAlternativeNames())
                if (((Integer) name.get(0)) == 1) email = (String) name.get(1);
        }
        String commonName = "";
        for (Rdn rdn : new LdapName(x.getSubjectX500Principal().getName(X500Principal.RFC2253, Map.of(EMAIL_OID, "EMAILADDRESS"))).getRdns())
        {
            if (rdn.getType().equalsIgnoreCase("CN")) commonName = rdn.getValue().toString();
            if (rdn.getType().equalsIgnoreCase("EMAILADDRESS") && email.isEmpty()) email = rdn.getValue().toString();
        }
        List<String> usages = new ArrayList<>();
        boolean[] keyUsage = x.getKeyUsage();
        for (int i = 0; keyUsage != null && i < keyUsage.length && i < KEY_USAGES.length; i++)
            if (keyUsage[i]) usages.add(KEY_USAGES[i]);

        List<Attribute> list = new ArrayList<>();
        list.add(new Attribute("Subject", x.getSubjectX500Principal().getName(X500Principal.RFC1779)));
        list.add(new Attribute("Issuer", x.getIssuerX500Principal().getName(X500Principal.RFC1779)));
        list.add(new Attribute("Common Name", commonName));
        list.add(new Attribute("E-mail Address", email));
        list.add(new Attribute("Serial Number (HEX)", x.getSerialNumber().toString(16).toUpperCase()));
        list.add(new Attribute("Not Before", date.format(x.getNotBefore())));
        list.add(new Attribute("Not After", date.format(x.getNotAfter())));
        if (keyUsage != null) list.add(new Attribute("Key Usage", String.join(", ", usages)));
        list.add(new Attribute("Is CA Cert", x.getBasicConstraints() >= 0 ? "Yes" : "No"));
        list.add(new Attribute("Location", c.location));
        if (c.keyPresent != null) list.add(new Attribute("Private Key Present", c.keyPresent));
        return list;
    }

    /** A store file: its modules and registered tokens, then the PKCS#12 keystore sealed with the password. */
    private static final class Store
    {
        final String path;
        final List<Module> modules = new ArrayList<>();
        final List<List<String>> tokens = new ArrayList<>();
        byte[] sealed;
        /** Null until the store is unlocked with its password. */
        KeyStore keys;
        char[] password;

        Store(String path)
        {
            this.path = path;
        }

        static Store read(String path) throws Exception
        {
            if (!new File(path).isFile()) throw new FileNotFoundException("The store file " + path + " does not exist");
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            if (bytes.length < MAGIC.length || !Arrays.equals(Arrays.copyOf(bytes, MAGIC.length), MAGIC))
                throw new IOException("unknown file format: " + path + " is not a PSI store");
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes, MAGIC.length, bytes.length));
            Store s = new Store(path);
            for (int n = in.readInt(); n > 0; n--) s.modules.add(new Module(in.readUTF(), in.readUTF()));
            for (int n = in.readInt(); n > 0; n--) s.tokens.add(List.of(in.readUTF(), in.readUTF()));
            s.sealed = in.readAllBytes();
            return s;
        }

        void addCertificate(Certificate cert) throws Exception
        {
            if (!keys.containsAlias(alias(cert))) keys.setCertificateEntry(alias(cert), cert);
        }

        /** Every change is written at once. */
        void save() throws Exception
        {
            ByteArrayOutputStream p12 = new ByteArrayOutputStream();
            keys.store(p12, password);
            sealed = p12.toByteArray();
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path)))
            {
                out.write(MAGIC);
                out.writeInt(modules.size());
                for (Module m : modules)
                {
                    out.writeUTF(m.name);
                    out.writeUTF(m.library);
                }
                out.writeInt(tokens.size());
                for (List<String> t : tokens)
                {
                    out.writeUTF(t.get(0));
                    out.writeUTF(t.get(1));
                }
                out.write(sealed);
            }
        }
    }
}
