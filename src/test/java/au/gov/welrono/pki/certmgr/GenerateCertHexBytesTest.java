/*
 * Runs GenerateCertHexBytes.main with console output captured and checks what it prints. With no
 * arguments it must print its usage line. With a missing file followed by a real one, it must
 * report the missing file, go on to the next, and print the real file as a Java string constant
 * named after the file, whose Base64 body decodes back to the file's bytes.
 */
package au.gov.welrono.pki.certmgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class GenerateCertHexBytesTest
{
    static String out;
    static String err;

    static void run(String... args)
    {
        PrintStream oldOut = System.out, oldErr = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        // The old streams are restored in finally, so a main that throws does not leave later
        // tests writing into these buffers.
        try
        {
            GenerateCertHexBytes.main(args);
        }
        finally
        {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        out = o.toString();
        err = e.toString();
    }

    @Test
    public void printsEachFileAsAConstantAfterReportingAMissingOne() throws Exception
    {
        run();
        assertTrue(err.contains("Usage:  GenerateCertHexBytes <1 or more Certificates>"));

        byte[] bytes = new byte[200];
        // The values i * 7 wrap when cast to byte, so the file holds many byte values, not just
        // printable text.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        Path dir = Dialogs.tempDir();
        Path file = Files.write(dir.resolve("agencyCert"), bytes);
        run(dir.resolve("missing.der").toString(), file.toString());
        assertTrue(err.contains("Error processing missing.der"));
        assertTrue(err.contains("Trying next file in list"));
        assertTrue(out.startsWith("\nprivate static final String agencyCert = \n\""));
        // The regex removes the quotes, the " + " line joins and all whitespace between '=' and
        // the last ';', leaving only the Base64 text.
        String base64 = out.substring(out.indexOf('=') + 1, out.lastIndexOf(';')).replaceAll("\"( \\+ \n\")?|\\s", "");
        assertArrayEquals(bytes, Base64Decoder.decode(base64.getBytes()));
    }
}
