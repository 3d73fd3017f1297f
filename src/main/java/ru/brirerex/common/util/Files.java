/*
 * Thin wrappers over Commons IO FileUtils that accept string paths, default to Charsets.UTF8 and
 * create target folders before copying.
 */
package ru.brirerex.common.util;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

public class Files {

    public static String readFileToString(String filePath, Charset charset) throws IOException {
        return readFileToString(new File(filePath), charset);
    }

    public static String readFileToString(String filePath) throws IOException {
        return readFileToString(new File(filePath), Charsets.UTF8);
    }

    public static String readFileToString(File file, Charset charset) throws IOException {
        return FileUtils.readFileToString(file, charset.name());
    }

    public static String readFileToString(File file) throws IOException {
        return readFileToString(file, Charsets.UTF8);
    }

    public static byte[] readFileToByteArray(File file) throws IOException {
        return FileUtils.readFileToByteArray(file);
    }

    public static byte[] readFileToByteArray(String filePath) throws IOException {
        return FileUtils.readFileToByteArray(new File(filePath));
    }

    public static void copyFile(File from, String to) throws IOException {
        copyFile(from, new File(to));
    }

    public static void copyFile(File from, File to) throws IOException {
        // Calling getAbsoluteFile() first makes sure a parent exists even for a bare name like
        // "a.txt", whose relative getParent() is null.
        makeDirectory(to.getAbsoluteFile().getParent());
        FileUtils.copyFile(from, to);
    }

    public static void makeDirectory(String folderPath) throws IOException {
        // forceMkdir creates the whole missing chain of folders and throws IOException if the path
        // is a file or cannot be created.
        FileUtils.forceMkdir(new File(folderPath));
    }

    //WARNING: use only for UTF8!
    public static void writeTextFile(File to, String what) throws IOException {
        FileUtils.writeStringToFile(to, what, Charsets.UTF8.displayName());
    }

    public static void copyURLToFile(String url, File file) throws IOException {
        // Only spaces are percent-encoded, because new URL does no encoding of its own. "a b.png"
        // becomes "a%20b.png", while other special characters pass through unchanged.
        url = url.trim().replaceAll(" ", "%20");
        FileUtils.copyURLToFile(new URL(url), file);
    }

}
