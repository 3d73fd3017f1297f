/*
 * Runs two command-line programs through their main methods and checks both their console output
 * and the files they write under materials/invite_codes. The @BeforeClass step runs the code
 * generator once, and both tests read the batch files it leaves behind, so the SQL test depends on
 * that run. The output helper swaps System.out for a UTF-8 buffer and restores it in a finally
 * block, so a program that throws still leaves stdout as it was.
 */
package ru.brirerex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the programs through their main in the tests' working folder, target/test-work.
 */
public class ProgramsTest {
    public interface Program {
        void run() throws Exception;
    }

    public static String output(Program program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The buffer is encoded as UTF-8 here and decoded as UTF-8 below, so Cyrillic output and
        // the dash in messages survive the capture.
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            program.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString("UTF-8");
    }

    private static String generatorOutput;

    @BeforeClass
    public static void generateBatches() throws Exception {
        generatorOutput = output(() -> UniqueCodeGenerator.main(new String[0]));
    }

    /**
     * Batch files are named with a two-digit index from batch_00 to batch_19, and each holds one
     * code per line.
     */
    private static List<String> batch(int i) throws Exception {
        String name = "materials/invite_codes/batch_" + Numbers.toString(i, 2) + ".txt";
        return Arrays.asList(Files.readFileToString(name).split("\n"));
    }

    @Test
    public void uniqueCodeGeneratorWritesTwentySortedBatchesOfDistinctCodes() throws Exception {
        Set<String> all = new HashSet<String>();
        for (int i = 0; i < 20; i++) {
            List<String> codes = batch(i);
            assertEquals(1000, codes.size());
            List<String> sorted = new ArrayList<String>(codes);
            java.util.Collections.sort(sorted);
            assertEquals(sorted, codes);
            for (String code : codes) {
                // Each code is exactly 11 characters long, and every character must come from the
                // listed letters and the digits 2 to 9.
                assertTrue(code, code.matches("[DFGJLNQRSUVWYZ2-9]{11}"));
            }
            all.addAll(codes);
            // Because each file is sorted, its first and last lines are the range that the
            // generator must report for that batch.
            assertTrue(generatorOutput.contains("batch_" + Numbers.toString(i, 2) + ".txt – from " + codes.get(0) + " to " + codes.get(999)));
        }
        // Twenty batches of 1000 codes must yield 20000 distinct codes, so no code may repeat
        // within a batch or across batches.
        assertEquals(20000, all.size());
    }

    @Test
    public void inviteCodeSqlGeneratorReadsTheBatchesFromTheClasspath() throws Exception {
        // The SQL generator looks for the batches on the classpath, so they are copied under the
        // test-classes root before it runs.
        File classpathRoot = new File(ProgramsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File resources = new File(classpathRoot, "ru/kinokrug/resources/invite_codes");
        Files.makeDirectory(resources.getPath());
        for (File batch : new File("materials/invite_codes").listFiles()) {
            java.nio.file.Files.copy(batch.toPath(), new File(resources, batch.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        String printed = output(() -> InviteCodeSQLGenerator.main(new String[0]));

        assertTrue(printed.contains("Batch 19 invites: from " + batch(19).get(0) + " to " + batch(19).get(999)));
        assertTrue(printed.contains("invites total"));
        String[] inserts = Files.readFileToString("materials/invite_codes/all_invites.txt").split("\n");
        assertEquals(20000, inserts.length);
        // Insert lines follow batch order, and each one stores CURRENT_TIMESTAMP as the issue time
        // and 0 as the privilege flag.
        assertEquals("insert into invite(date_issued,invite_code,priviledged) values (CURRENT_TIMESTAMP,'" + batch(0).get(0) + "',0);", inserts[0]);
    }
}
