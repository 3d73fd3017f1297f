/*
 * Reads whole input streams into bytes or strings and closes streams while ignoring close
 * failures. The string forms go through toByteArray, so they also close their input.
 */
package ru.brirerex.common.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class Streams {

    private static final int BUFFER_LENGTH = 4096;

    public static byte[] toByteArray(InputStream stream) throws IOException {
        try {
            // available() is only a size hint. The loop reads until -1 and skips zero-length
            // reads, and the finally block closes the stream even when reading fails.
            ByteArrayOutputStream output = new ByteArrayOutputStream(stream.available());
            byte[] buffer = new byte[BUFFER_LENGTH];
            int read;
            do {
                read = stream.read(buffer);
                if (read > 0) {
                    output.write(buffer, 0, read);
                }
            } while (read >= 0);
            return output.toByteArray();
        } finally {
            close(stream);
        }
    }

    public static String toString(InputStream stream) throws IOException {
        return Strings.newString(Streams.toByteArray(stream));
    }

    public static String toString(InputStream stream, Charset charset) throws IOException {
        return Strings.newString(Streams.toByteArray(stream), charset);
    }


    public static void close(Closeable stream) {
        try {
            if (stream != null) {
                // Any exception from close is dropped, runtime exceptions included.
                stream.close();
            }
        } catch (Exception e) {
            // close failures are ignored
        }
    }
}
