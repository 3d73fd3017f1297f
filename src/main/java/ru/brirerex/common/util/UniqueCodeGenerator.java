/*
 * Generates random codes by drawing from a fixed 22-symbol alphabet with SecureRandom. Its main
 * method collects 20,000 distinct 11-symbol codes, sorts them, and writes them as twenty files of
 * 1000 codes each under materials/invite_codes/.
 */
package ru.brirerex.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class UniqueCodeGenerator {
  private static final String CHARS = "DFGJLNQRSUVWYZ23456789";

  public static String generateInviteCode(int length) {
    final Random random = new SecureRandom();
    final StringBuilder buffer = new StringBuilder();
    for (int i = 0; i < length; i++) {
      // Each symbol is drawn uniformly from the alphabet; a length of 0 gives an empty string.
      final int index = random.nextInt(CHARS.length());
      buffer.append(CHARS.charAt(index));
    }

    return buffer.toString();
  }

  public static void main(String[] args) throws IOException {
    final Set<String> codes = new HashSet<String>(20000);
    // The set discards duplicates, so generation repeats until 20,000 distinct codes exist.
    while (codes.size() < 20000) {
      codes.add(generateInviteCode(11));
    }

    final ArrayList<String> list = new ArrayList<String>(codes);
    // Sorting before batching makes each file a contiguous range, whose first and last codes are
    // printed; batch b holds list indices b*1000 to b*1000+999.
    Collections.sort(list);
    final String folderPath = "materials/invite_codes/";
    Files.makeDirectory(folderPath);
    PrintWriter writer = null;
    System.out.println("20 batches (1000 invite 11 letter codes each) created:");
    for (int batch = 0; batch < 20; batch ++) {
      try {
        final String fileName = MessageFormat.format("batch_{0}.txt", Numbers.toString(batch, 2));
        writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(folderPath + fileName), Charsets.ASCII));
        for (int item = 0; item < 1000; item++) {
          writer.println(list.get(batch * 1000 + item));
        }
        System.out.println(MessageFormat.format("  {0} – from {1} to {2}", fileName, list.get(batch * 1000), list.get((batch + 1) * 1000 - 1)));
      } finally {
        // Closes each batch's writer before the next file is opened.
        Streams.close(writer);
      }
    }
  }
}
