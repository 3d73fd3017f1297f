/*
 * Command-line tool that gathers invite codes from the classpath files batch_00.txt to
 * batch_19.txt and prints, for each batch, its first non-blank line and its last line, then the
 * total count. It then writes one SQL insert per code to a text file. Lines are trimmed and blank
 * ones are not collected.
 */
package ru.brirerex.common.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class InviteCodeSQLGenerator {

    public static void main(String[] args) throws IOException {
        List<String> invites = new ArrayList<String>();
        for (int i = 0; i < 20; i++) {
            String first = null;
            String last = null;
            BufferedReader reader = null;
            try {
                // Numbers.toString pads the index to two digits. A missing batch makes getStream
                // throw IOException, which ends the run.
                reader = new BufferedReader(new InputStreamReader(Classes.getStream(
                        MessageFormat.format("/ru/kinokrug/resources/invite_codes/batch_{0}.txt", Numbers.toString(i, 2)))));
                String line;
                while((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!Strings.isEmpty(line)) {
                        invites.add(line);
                        if (first == null) {
                            first = line;
                        }
                    }
                    last = line;
                }
            } finally {
                // Streams.close skips a null reader, so this also runs when opening failed.
                Streams.close(reader);
            }
            System.out.println(MessageFormat.format("Batch {0} invites: from {1} to {2}", i, first, last));
        }


        System.out.println();
        System.out.println(MessageFormat.format("{0} invites total", invites.size()));

        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream("materials/invite_codes/all_invites.txt"), Charsets.ASCII));
            for (String invite: invites) {
                // single quotes are doubled so the code stays inside the SQL string literal
                writer.println(
                        MessageFormat.format(
                                "insert into invite(date_issued,invite_code,priviledged) values (CURRENT_TIMESTAMP,''{0}'',0);",
                                invite.replace("'", "''")));
            }
        } finally {
            Streams.close(writer);
        }


    }


}
