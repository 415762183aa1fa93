/*
 * Converts between byte arrays and standard Base64 text using the alphabet A–Z, a–z, 0–9, '+', '/'
 * with '=' padding. A static initializer fills two lookup tables once: decodeTable maps an ASCII
 * code to its 6-bit value or -1, and encodeTable maps a 6-bit value back to its character. encode
 * reads the input three bytes at a time, writes four characters per group and pads the final
 * partial group. decode first compacts whitespace out of the input with removeWhitespace, then
 * checks groups of four with isBase64Char and isPadding, returning null on any malformed input.
 */
package app.util;

/**
 * Base64编解码
 */
public final class Base64Util {

    // 解码表
    public static final byte[] decodeTable = new byte[128];

    // 编码表
    public static final char[] encodeTable = new char[64];

    static {
        // 将所有字符初始化为 -1
        for (int i = 0; i < 128; i++) {
            // Every ASCII code starts as 0xFF, which reads back as -1 from a signed byte;
            // isBase64Char relies on that marker to reject characters outside the alphabet.
            decodeTable[i] = (byte) 0xFF;
        }

        // 将大写字母'A'到'Z'设置为0-25
        for (int i = 'Z'; i >= 'A'; i--) {
            // For example 'C' (67) minus 'A' (65) gives 2.
            decodeTable[i] = (byte) (i - 'A');
        }

        // 将小写字母'a'到'z'设置为26-51
        for (int i = 'z'; i >= 'a'; i--) {
            // 'a' maps to 26, so 'c' (99) gives 99 - 97 + 26 = 28.
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        // 将数字'0'到'9'设置为52-61
        for (int i = '9'; i >= '0'; i--) {
            // '0' maps to 52, so '7' gives 59.
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        // 将特殊字符设置为62-63
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // 填充编码表
        // 字符'A'到'Z'，从0开始
        for (int i = 0; i <= 25; i++) {
            // Each entry is the inverse of the decodeTable entry set above, so
            // decodeTable[encodeTable[v]] equals v for every v from 0 to 63.
            encodeTable[i] = (char) ('A' + i);
        }

        // 字符'a'到'z'，从26开始
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }

        // 字符'0'到'9'，从52开始
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }

        // 特殊字符
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    // 删除空白字符，返回新的有效长度
    public static int removeWhitespace(char[] data) {
        // Null input counts as length zero. The array is compacted in place, so characters past
        // the returned length are leftovers that the caller must ignore.
        if (data == null) {
            return 0;
        }

        // 目标指针
        int p = 0;
        // 从头到尾遍历每个字符
        for (char c : data) {
            // 判断是否是空白字符
            if (!isWhitespace(c)) {
                // p never passes the read position, so writing back over slots already read loses
                // nothing; for example "A B" becomes "AB" with length 2.
                data[p++] = c;
            }
        }

        // 返回新的有效长度
        return p;
    }

    // 编码Base64
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // 总位数
        int dataBit = data.length * 8;
        // 长度为0，返回空字符串
        if (dataBit == 0) {
            return "";
        }
        // 不足24位的剩余位数
        int fewerThan24bits = dataBit % 24;
        // 完整的24位组数
        int numTriplets = dataBit / 24;
        // The output length rounds the group count up: 4 bytes are 32 bits, one full group plus 8
        // bits left, so 2 × 4 = 8 characters.
        char[] encodedData = null;

        // 每组3个字节编码为4个字符，剩余不足一组的也占4个字符
        encodedData = new char[4 * (fewerThan24bits != 0 ? (numTriplets + 1) : numTriplets)];

        // 数据有效索引
        int encodedIndex = 0;
        int dataIndex = 0;

        for (int i = 0; i < numTriplets; i++) {

            // dataIndex is recomputed for each group and, after the loop, points at the first
            // leftover byte, which the tail branches below read.
            dataIndex = i * 3;

            // 字节1-3
            byte byte1 = data[dataIndex++];
            byte byte2 = data[dataIndex++];
            byte byte3 = data[dataIndex++];

            // pads 拼接的字节
            byte pad1 = (byte) (byte2 & (byte) 0x0f); // 取byte2的低四位
            byte pad2 = (byte) (byte1 & (byte) 0x03); // 取byte1的低2位
            // Java's >> copies the sign bit, so for a negative byte the XOR with 0xc0 clears the
            // copied bits; for example 0xF0 (-16) >> 2 gives -4, and XOR 0xc0 leaves 60, the top
            // six bits.
            byte pad3 = 0;

            // byte1最高位为0，无符号位，取带符号的前6位
            if ((byte1 & (byte) 0x80) == 0)
                pad3 = (byte) (byte1 >> 2);
            else
                pad3 = (byte) ((byte1 >> 2) ^ 0xc0);

            // byte2最高位为0，无符号位，取带符号的前6位
            byte tmp2 = 0;
            byte tmp4 = 0;
            // The same sign correction with 0xf0 keeps the top four bits of byte2 in the range
            // 0–15.
            if ((byte2 & (byte) 0x80) == 0)
                tmp2 = (byte) (byte2 >> 4);
            else
                tmp2 = (byte) ((byte2 >> 4) ^ 0xf0);
            // The second character is the low two bits of byte1 followed by the high four bits of
            // byte2.
            pad2 = (byte) (tmp2 | (pad2 << 4));

            // byte3最高位为0，无符号位，取带符号的前6位
            if ((byte3 & (byte) 0x80) == 0)
                tmp4 = (byte) (byte3 >> 6);
            else
                tmp4 = (byte) ((byte3 >> 6) ^ 0xfc);
            // The third character is the low four bits of byte2 followed by the high two bits of
            // byte3.
            pad1 = (byte) (tmp4 | (pad1 << 2));

            // 取byte3的低6位
            byte zd = (byte) (byte3 & (byte) 0x3f);

            // Example: bytes "Man" (0x4D 0x61 0x6E) give the values 19, 22, 5 and 46, which is
            // "TWFu".
            encodedData[encodedIndex++] = encodeTable[pad3];
            encodedData[encodedIndex++] = encodeTable[pad2];
            encodedData[encodedIndex++] = encodeTable[pad1];
            encodedData[encodedIndex++] = encodeTable[zd];
        }

        // One leftover byte fills one character and two bits of the next, whose lower bits are
        // zero, then two '='; for example 'M' (0x4D) gives 19 and 1 << 4 = 16, which is "TQ==".
        if (fewerThan24bits == 8) {
            // 剩余一个字节
            byte byte1 = data[dataIndex];
            // 取低2位
            byte pad1 = (byte) (byte1 & (byte) 0x03);
            // 取前6位
            byte pad2 = 0;
            if ((byte1 & (byte) 0x80) == 0)
                pad2 = (byte) (byte1 >> 2);
            else
                pad2 = (byte) ((byte1 >> 2) ^ 0xc0);

            encodedData[encodedIndex++] = encodeTable[pad2];
            encodedData[encodedIndex++] = encodeTable[pad1 << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {
            // 剩余两个字节
            byte byte1 = data[dataIndex++];
            // Two leftover bytes fill two characters and four bits of a third, then one '='; for
            // example "Ma" gives "TWE=".
            byte byte2 = data[dataIndex];

            // 取字节2低4位
            byte pad1 = (byte) (byte2 & (byte) 0x0f);
            // 取字节1低2位
            byte pad2 = (byte) (byte1 & (byte) 0x03);

            // 字节1最高位为0，无符号位，取带符号的前6位
            byte pad3 = 0;
            if ((byte1 & (byte) 0x80) == 0)
                pad3 = (byte) (byte1 >> 2);
            else
                pad3 = (byte) ((byte1 >> 2) ^ 0xc0);

            // 字节2最高位为0，无符号位，取带符号的前6位
            byte tmp2 = 0;
            byte tmp4 = 0;
            if ((byte2 & (byte) 0x80) == 0)
                tmp2 = (byte) (byte2 >> 4);
            else
                tmp2 = (byte) ((byte2 >> 4) ^ 0xf0);
            tmp4 = (byte) (tmp2 | (pad2 << 4));
            pad2 = tmp4;
            // Shifting left by two leaves the low bits of the third character at zero.
            pad1 = (byte) (pad1 << 2);

            encodedData[encodedIndex++] = encodeTable[pad3];
            encodedData[encodedIndex++] = encodeTable[pad2];
            encodedData[encodedIndex++] = encodeTable[pad1];
            encodedData[encodedIndex++] = '=';
        }

        // 返回Base64编码结果
        return new String(encodedData);
    }

    // Base64解码，输入非法时返回null
    public static byte[] decode(String encodedString) {

        if (encodedString == null) {
            return null;
        }

        char[] iArray = encodedString.toCharArray();

        // Whitespace is removed in place first, so only the first length characters of iArray are
        // read below; for example "TW Fu" has length 4 and passes the check.
        int length = Base64Util.removeWhitespace(iArray);

        // 确保有完整的base64编码
        if (length % 4 != 0) {
            return null; // 字节数不是4的倍数
        }

        // 当前base64编码有效长度
        int l = length;
        char c1;
        char c2;
        char c3;
        char c4;
        byte b1;
        byte b2;
        byte b3;
        byte b4;
        int tmp1;
        int tmp2;

        // 4个字符为一组，解码后为3个字节
        int numTriplets = l / 4;

        // Empty or all-whitespace input decodes to an empty array rather than null.
        if (numTriplets == 0) {
            return new byte[0];
        }

        // 缓存字节数组
        int bufferLength = numTriplets * 3;

        // 所有Base64字节编码，包括padding位
        byte[] decodedArr = new byte[bufferLength];
        // x indexes the characters read and tmp the bytes written. Both keep their values after
        // the loop, so the final group carries on where the full groups stop.
        int x = 0;
        int i = 0;
        int tmp = 0;
        // The loop stops one group short so that the last group, which may carry padding, gets its
        // own checks. '=' is not in the decode table, so padding in any earlier group fails
        // isBase64Char and returns null.
        for (i = 0; i < numTriplets - 1; i++) {
            // 只取4位base64编码能译码的字符
            if (!isBase64Char(c1 = iArray[x++])
                    || !isBase64Char(c2 = iArray[x++])
                    || !isBase64Char(c3 = iArray[x++])
                    || !isBase64Char(c4 = iArray[x++])) {
                return null; // 非法字符
            } else {
                // 获取字符对应字节的索引位置
                b1 = decodeTable[c1];
                b2 = decodeTable[c2];
                b3 = decodeTable[c3];
                b4 = decodeTable[c4];

                // 4个index字节，转译为3个原始字节
                decodedArr[tmp++] = (byte) ((b1 << 2) | (b2 >> 4));
                decodedArr[tmp++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedArr[tmp++] = (byte) ((b3 << 6) | b4);
            }
        }

        // 最后一组的前两个字符必须是base64编码字符
        if (!isBase64Char(c1 = iArray[x++]) || !isBase64Char(c2 = iArray[x++])) {
            return null;
        }

        // 获取字符对应字节的索引位置
        b1 = decodeTable[c1];
        b2 = decodeTable[c2];

        // 获取最后一组的后两个字符
        c3 = iArray[x++];
        c4 = iArray[x++];

        // 判断是否是base64编码字符
        if (isBase64Char(c3) && isBase64Char(c4)) {
            // 获取字符对应字节的索引位置
            b3 = decodeTable[c3];
            b4 = decodeTable[c4];

            // 4个index字节，转译为3个原始字节
            decodedArr[tmp++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedArr[tmp++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedArr[tmp++] = (byte) ((b3 << 6) | b4);

            // With no padding the buffer is filled exactly.
            return decodedArr;

            // 最后一组有两个padding，只有一个原始字节
        } else if (isPadding(c3) && isPadding(c4)) {
            // 第二个字符的低4位应为0
            if ((b2 & 0xf) != 0) {
                return null;
            }

            // 新数组大小：前面完整组的字节数 + 1
            tmp1 = i * 3;
            // After the loop i equals numTriplets - 1 and tmp equals i * 3, so sArr[tmp] is the
            // slot right after the copied full groups.
            byte[] sArr = new byte[tmp1 + 1];
            // 复制到新数组
            System.arraycopy(decodedArr, 0, sArr, 0, tmp1);
            // 赋值最后一位
            sArr[tmp] = (byte) ((b1 << 2) | (b2 >> 4));
            return sArr;

        } else if (!isPadding(c3) && isPadding(c4)) {
            // 最后一组有一个padding，只有两个原始字节

            // 获取字节3
            b3 = decodeTable[c3];
            // 第三个字符的低2位应为0
            if ((b3 & 0x3) != 0) {
                // The third character's low two bits lie beyond the second byte, so they must be
                // zero.
                return null;
            }

            // 新数组大小：前面完整组的字节数 + 2
            tmp2 = i * 3;
            byte[] sArr = new byte[tmp2 + 2]; // output array
            // 复制到新数组
            System.arraycopy(decodedArr, 0, sArr, 0, tmp2);
            // 赋值倒数第二位
            sArr[tmp] = (byte) ((b1 << 2) | (b2 >> 4));
            // 赋值最后一位
            sArr[tmp + 1] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            return sArr;
        } else {
            // Any other pattern, such as '=' followed by a data character or an illegal character
            // in the last two places, yields null.
            return null;
        }
    }

    public static boolean isBase64Char(char c) {
        // The c < 128 check keeps the table index in range, and every ASCII code outside the
        // alphabet holds -1.
        return c < 128 && decodeTable[c] != -1;
    }

    public static boolean isWhitespace(char c) {
        // Only space, CR, LF and tab count as whitespace.
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    public static boolean isPadding(char c) {
        return c == '=';
    }
}
