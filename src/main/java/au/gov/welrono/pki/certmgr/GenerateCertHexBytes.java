/*
 * Command-line tool that reads each file named in the arguments and Base64-encodes it. For each
 * file it prints a Java string constant declaration named after the file, with the encoded text
 * split into quoted lines joined by +. A file that fails is reported on stderr with its stack
 * trace, and processing continues with the next argument.
 */
package au.gov.welrono.pki.certmgr;

import java.io.File;

public class GenerateCertHexBytes {
    public static void main(String[] args) {
        String name = null;
        if (args == null || args.length == 0) {
            System.err.println("Usage:  GenerateCertHexBytes <1 or more Certificates>");
            return;
        }
        for (int i = 0; i < args.length; i++) {
            try {
                String fName = args[i];
                name = new File(fName).getName();
                byte[] fileBytes = MenuBuilder.readFile(fName);
                String fileText = new String(Base64Encoder.encode(fileBytes));
                fileText = formatLines(fileText);
                System.out.println("\nprivate static final String " + name + " = \n" + fileText + "\n");
            } catch (Exception e) {
                System.err.println("Error processing " + name);
                e.printStackTrace();
                // The "trying next file" note is skipped after the last argument.
                if (i != args.length - 1) {
                    System.err.println();
                    System.err.println("Trying next file in list");
                }
            }
        }
    }

    private static String formatLines(String string) {
        StringBuilder buffer = new StringBuilder();
        // Only CRLF breaks split the text, and encoded text with none becomes a single quoted
        // line. Example: "A\r\nB" gives "A" + on one line and "B"; on the next.
        String[] lines = string.split("\r\n");
        for (int i = 0; i < lines.length; i++) {
            boolean lastLine = i == lines.length - 1;
            buffer.append("\"" + lines[i] + "\"" + (lastLine ? ";" : " + \n"));
        }
        return buffer.toString();
    }
}
