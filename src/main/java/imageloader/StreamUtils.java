package imageloader;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Generic utility class for stream operations.
 *<br><br>
 * 流操作
 */
public abstract class StreamUtils {

    /**
     * Generic callback interface for being notified of the progress of stream operations.
     * <br><br>
     * 通知流操作进度的回调
     */
    public interface ProgressCallback {
        /**
         * Notification callback for receiving progress information of the current stream operation.
         * <br><br>
         * 通知进度
         * @param amountCompleted the number of bytes that have been operated on
         * @param amountTotal     the total number of bytes that we are expecting to operate on
         * @return <code>true</code> to continue with the stream operation, <code>false</code> to stop
         */
        boolean shouldContinue(int amountCompleted, int amountTotal);
    }

    /**
     * 将 InputStream 里面的内容写入 OutputStream
     * @param stream          the input stream to copy from
     * @param out             the output stream to copy to
     * @param progressCallback optional ProgressCallback to monitor the operation
     * @param bufferSize      the buffer size to allocate
     * @return <code>true</code> if the complete stream was copied successfully, otherwise <code>false</code>
     * @throws IOException if there's an error reading or writing to the stream
     */
    public static boolean copyStream(InputStream stream, OutputStream out, ProgressCallback progressCallback, int bufferSize) throws IOException {
        byte[] chunk;
        int bytesRead;

        // available() is only an estimate, so current may pass the total. The 500KB fallback keeps
        // the total above zero for the percentage in shouldAbortCopy.
        int totalLength = stream.available();
        totalLength = totalLength > 0 ? totalLength : 500 * 1024; //500KB

        chunk = new byte[bufferSize];

        if (shouldAbortCopy(progressCallback, 0, totalLength)) {
            return false;
        }

        int current = 0;
        while ((bytesRead = stream.read(chunk, 0, chunk.length)) != -1) {
            out.write(chunk, 0, bytesRead);
            current += bytesRead;

            if (shouldAbortCopy(progressCallback, current, totalLength)) {
                return false;
            }
        }

        // The flush happens only on a full copy, not on abort.
        out.flush();

        return true;
    }

    /**
     * A stop request is honoured only below 75% of max. From there on the copy always finishes. A
     * null callback never aborts.
     */
    public static boolean shouldAbortCopy(ProgressCallback progressCallback, int current, int max) {
        if (progressCallback != null) {
            return !progressCallback.shouldContinue(current, max) && current * 100L / max < 75;
        }
        return false;
    }

    /**
     * Reads to the end and discards the data. Read errors are ignored, and the stream is always
     * closed.
     */
    public static void drainStream(InputStream stream) {
        try {
            byte[] data = new byte[32 * 1024];

            int read;
            do {
                read = stream.read(data, 0, data.length);
            } while (read != -1);
        } catch (IOException e) {
            // ignore
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * 关闭流
     * @param closeable Closing the stream 流
     *
     * Make sure no exception is thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is a no-op. Any Exception from close is dropped, but an Error still
        // propagates.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            // ignore
        }
    }

}
