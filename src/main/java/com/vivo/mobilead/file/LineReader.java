package com.vivo.mobilead.file;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffers input from an {@link InputStream} for reading lines.
 *
 * <p>A line ends with "\n" or "\r\n". End of input is reported by throwing {@code EOFException}.
 * After catching it, the caller may use {@code isEof()} to detect whether an unterminated line
 * was being read.
 */
public class LineReader implements Closeable {

    /**
     * The input buffer, {@code null} once this reader is closed.
     */
    private byte[] buffer;
    /**
     * Position after the last valid byte in {@code buffer}.
     */
    private int bufferLimit;
    /**
     * Position of the next byte to read from {@code buffer}.
     */
    private int bufferPos;
    /**
     * Stream being buffered.
     */
    private final InputStream source;
    /**
     * The charset used for decoding bytes.
     */
    private final Charset charset;

    /**
     * Constructs a new {@code LineReader} with the specified capacity of {@code 8192} bytes.
     *
     * @param in         The {@code InputStream} to buffer.
     * @param charset    The charset to decode bytes.
     * @throws NullPointerException If the {@code in} or {@code charset} is {@code null}.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity.
     *
     * @param in            the {@code InputStream} to buffer.
     * @param capacity      the capacity of the buffer.
     * @param charset       The charset to decode bytes.
     * @throws NullPointerException If the {@code in} or {@code charset} is {@code null}.
     * @throws IllegalArgumentException If {@code capacity < 0} or the specified charset is not
     *             {@link IoUtils#charset}.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(
                    HexDecryptUtils.decrypt(new byte[]{}, 100));
        }
        if (!(charset.equals(IoUtils.charset))) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 27));
        }

        this.source = in;
        this.charset = charset;
        buffer = new byte[capacity];
    }

    /**
     * Closes this reader. This implementation closes the buffered source stream and releases the
     * buffer. Nothing is done if this reader has already been closed.
     *
     * @throws IOException If an error occurs attempting to close this reader.
     */
    @Override
    public void close() throws IOException {
        synchronized (source) {
            if (buffer != null) {
                buffer = null;
                source.close();
            }
        }
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"}, this end of line marker
     * is not included in the result.
     *
     * @return the string containing the contents of the line.
     * @throws IOException If an I/O error occurs.
     */
    public String readLine() throws IOException {
        synchronized (source) {
            if (buffer == null) {
                throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 32));
            }

            if (bufferPos >= bufferLimit) {
                fillBuffer();
            }

            // Try to find LF in the buffer
            for (int lineEnd = bufferPos; lineEnd != bufferLimit; lineEnd++) {
                if (buffer[lineEnd] == '\n') {
                    int lineLength = ((lineEnd != bufferPos) && (buffer[lineEnd - 1] == '\r')) ?
                        lineEnd - bufferPos - 1 : lineEnd - bufferPos;
                    String res = new String(buffer, bufferPos, lineLength,charset.name());
                    bufferPos = lineEnd + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read
            ByteArrayOutputStream out = new ByteArrayOutputStream(bufferLimit - bufferPos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        // Shouldn't happen.
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                out.write(buffer, bufferPos, bufferLimit - bufferPos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                bufferLimit = -1;
                fillBuffer();

                // Try to find LF in the buffer
                for (int lineEnd = bufferPos; lineEnd != bufferLimit; lineEnd++) {
                    if (buffer[lineEnd] == '\n') {
                        if (lineEnd != bufferPos) {
                            out.write(buffer, bufferPos, lineEnd - bufferPos);
                        }
                        bufferPos = lineEnd + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Reads new input data into the buffer. Call only with synchronized {@code source}.
     */
    private void fillBuffer() throws IOException {
        int result = source.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        bufferPos = 0;
        bufferLimit = result;
    }

    public boolean isEof() {
        return bufferLimit == -1;
    }

    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }

}
