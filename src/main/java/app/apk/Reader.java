/*
 * Reads the channel string from an APK in two ways. read returns the ZIP archive comment that
 * follows the end-of-central-directory record. readV2ChannelInfo walks the ID-value pairs of the
 * APK signing block, just before the central directory, and returns the value under
 * CHANNEL_BLOCK_ID as UTF-8. Both find the record with findEocd and read through readAt, and both
 * return null when the structure is missing or malformed.
 */
package app.apk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 从 APK 文件读取打包时写入的渠道号.
 */
public class Reader {
    // ZIP 中央目录结束记录 (End Of Central Directory) 的签名与最小长度
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * Fixed size of the record with an empty comment; the comment length sits at offset 20.
     */
    private static final int EOCD_SIZE = 22;
    // APK 签名块 (v2) 的魔数与渠道号所在的 ID
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";
    public static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * v1: 渠道号写在 ZIP 注释中; 没有注释时返回 null.
     */
    public static String read(File file) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            long eocd = findEocd(apk);
            if (eocd < 0) {
                return null;
            }
            ByteBuffer record = readAt(apk, eocd, EOCD_SIZE);
            // & 0xffff turns the signed short into an unsigned length from 0 to 65535.
            int commentLength = record.getShort(20) & 0xffff;
            if (commentLength == 0) {
                return null;
            }
            return new String(readAt(apk, eocd + EOCD_SIZE, commentLength).array(), StandardCharsets.UTF_8);
        }
    }

    /**
     * v2: 渠道号写在 APK 签名块中 CHANNEL_BLOCK_ID 的 ID-value 对里; 没有时返回 null.
     */
    public static String readV2ChannelInfo(File file) throws IOException {
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            long eocd = findEocd(apk);
            if (eocd < 0) {
                return null;
            }
            // Offset 16 holds the central directory's start offset as an unsigned 32-bit value.
            long centralDir = readAt(apk, eocd, EOCD_SIZE).getInt(16) & 0xffffffffL;
            if (centralDir < 24) {
                return null;
            }
            // The 24 bytes right before the central directory are the block's trailing 8-byte size
            // and its 16-byte magic.
            ByteBuffer footer = readAt(apk, centralDir - 24, 24);
            if (!SIG_BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // 签名块: 长度(8) + ID-value 对 + 长度(8) + 魔数(16); 长度不含开头的 8 字节
            long pairsStart = centralDir - blockSize;
            long pairsEnd = centralDir - 24;
            // Example: centralDir 10000 and blockSize 200 give pairs from 9800 to 9976, with the
            // leading size field at 9792. If pairsStart is below 8, that field would start before
            // the file does.
            if (blockSize < 24 || pairsStart < 8) {
                return null;
            }
            ByteBuffer pairs = readAt(apk, pairsStart, (int) (pairsEnd - pairsStart));
            while (pairs.remaining() >= 12) {
                // Each pair is an 8-byte length, then a 4-byte id counted in that length, then
                // length - 4 value bytes; 12 bytes is the smallest pair header.
                long length = pairs.getLong();
                int id = pairs.getInt();
                // A length shorter than the id, or longer than what is left, ends the search with
                // null instead of reading past the block.
                if (length < 4 || length - 4 > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[(int) (length - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(value, StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    // 从文件末尾向前查找 EOCD 记录 (其后最多 65535 字节的注释)
    private static long findEocd(RandomAccessFile apk) throws IOException {
        long length = apk.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        // The comment is at most 65535 bytes, so the record lies within the last 22 + 65535 bytes,
        // or within the whole file if it is shorter.
        int window = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer tail = readAt(apk, length - window, window);
        for (int i = window - EOCD_SIZE; i >= 0; i--) {
            // The scan runs backward from the end. A signature counts only if its comment length
            // reaches exactly to the end of the file, which rejects signature bytes inside a
            // comment. For example, a record 30 bytes from the end needs a comment length of 8.
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xffff) == window - EOCD_SIZE - i) {
                return length - window + i;
            }
        }
        return -1;
    }

    private static ByteBuffer readAt(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        // Little-endian, because ZIP records and the signing block store their integers that way.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
