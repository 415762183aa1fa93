/*
 * Finds the End of Central Directory record at the end of a ZIP file and reads the central
 * directory size and offset from it. locateEocd first reads only the last 22 bytes, which is
 * enough for a record with no comment, and if that fails it rescans up to the largest possible
 * comment. It returns a little-endian slice starting at the record together with the record's
 * absolute file offset. The two getters read fields from that slice, and hasZip64Locator uses the
 * offset to check the 20 bytes just before the record.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import android.util.Pair;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ZipEocdReader {

    // Zip64 EOCD locator 的长度，单位字节
    private static final int ZIP64_LOCATOR_SIZE = 20;

    // 最小的 EOCD 长度，单位字节
    private static final int EOCD_MIN_SIZE = 22;

    // EOCD Signature 标识
    private static final int EOCD_SIGNATURE = 0x06054b50;

    // 在 EOCD 记录中，集中数据结构的大小偏移量
    private static final int CD_SIZE_OFFSET = 12;

    // 在 EOCD 记录中，集中数据结构的偏移量（位置）
    private static final int CD_OFFSET_OFFSET = 16;

    // 在 EOCD 记录中，注释长度偏移量
    private static final int COMMENT_LENGTH_OFFSET = 20;

    // 最大的注释长度，单位字节
    private static final int MAX_COMMENT_LENGTH = 0xffff;

    // Zip64 EOCD locator 头的签名标识（按大端序读取）
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;


    /**
     * Returns null when the file is shorter than 22 bytes or neither search finds a record.
     */
    public static Pair<ByteBuffer, Long> locateEocd(RandomAccessFile file) throws IOException {
        if (file.length() < EOCD_MIN_SIZE) {
            return null;
        }
        Pair<ByteBuffer, Long> result = searchEocd(file, 0);
        if (result != null) {
            return result;
        }
        return searchEocd(file, MAX_COMMENT_LENGTH);
    }

    /**
     * RandomAccessFile.readInt reads big-endian, which is why the signature constant is written
     * byte-reversed; this call also moves the file pointer.
     */
    public static final boolean hasZip64Locator(RandomAccessFile file, long eocdOffset) throws IOException {
        final long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        int sig = file.readInt();
        return sig == ZIP64_LOCATOR_SIGNATURE;
    }

    /**
     * The value is unsigned 32-bit, so bytes FF FF FF FF give 4294967295 rather than -1.
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CD_OFFSET_OFFSET);
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CD_SIZE_OFFSET);
    }

    private static Pair<ByteBuffer, Long> searchEocd(RandomAccessFile file, int maxCommentLeng) throws IOException {
        if ((maxCommentLeng < 0) || (maxCommentLeng > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 213)
                    + maxCommentLeng);
        }

        final long fileSize = file.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }

        // EOCD 记录的最大字节长度
        final int maxEocdSize = EOCD_MIN_SIZE + (int) Math.min(maxCommentLeng, fileSize - EOCD_MIN_SIZE);

        final ByteBuffer buffer = ByteBuffer.allocate(maxEocdSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        // Places the buffer over the tail of the file, so buffer index i corresponds to file
        // offset bufferFileStartOffset + i.
        final long bufferFileStartOffset = fileSize - buffer.capacity();

        file.seek(bufferFileStartOffset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        final int eocdOffsetInBuffer = findEocdOffset(buffer);
        if (eocdOffsetInBuffer == -1) {
            return null;
        }

        ((Buffer) buffer).position(eocdOffsetInBuffer);
        ByteBuffer eocd = buffer.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);

        final long eocdOffsetInFile = bufferFileStartOffset + eocdOffsetInBuffer;
        return Pair.create(eocd, eocdOffsetInFile);
    }

    private static int findEocdOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int capacity = buffer.capacity();

        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }

        final int eocdHeadOffset = capacity - EOCD_MIN_SIZE;
        final int maxCommentSize = Math.min(eocdHeadOffset, MAX_COMMENT_LENGTH);
        // Tries start positions from the end backward and accepts one only when its comment-length
        // field equals the bytes left after the 22-byte record, which skips signature bytes that
        // happen to sit inside a comment. With capacity 30 the head offset is 8, so commentSize 3
        // tests position 5 and needs a stored length of 3.
        for (int commentSize = 0; commentSize <= maxCommentSize; ++commentSize) {
            final int eocdStartPos = eocdHeadOffset - commentSize;
            // getInt uses the buffer's little-endian order, so the constant matches the bytes 50
            // 4B 05 06 as they appear in the file.
            int signature = buffer.getInt(eocdStartPos);
            if (signature == EOCD_SIGNATURE) {
                final int expectedCommentLength = readUnsignedShort(buffer, eocdStartPos + COMMENT_LENGTH_OFFSET);
                if (expectedCommentLength == commentSize) {
                    return eocdStartPos;
                }
            }
        }

        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 147));
        }
    }

    private static int readUnsignedShort(ByteBuffer buffer, int pos) {
        // The mask undoes sign extension, so a stored 0xFFFF comment length reads as 65535 rather
        // than -1.
        return buffer.getShort(pos) & 0xffff;
    }

    private static long readUnsignedInt(ByteBuffer buffer, int pos) {
        return buffer.getInt(pos) & 0xffffffffL;
    }
}
