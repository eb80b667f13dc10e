/*
 * Encodes byte arrays to standard Base64 text and decodes such text back, using two lookup tables
 * that the static initializers fill once. The alphabet is A–Z, a–z, 0–9, '+' and '/', with '=' as
 * padding. Encoding walks the input three bytes at a time, emitting four characters per group,
 * then pads a one- or two-byte tail. Decoding first compacts whitespace out of a char copy and
 * requires the remaining count to be a multiple of four. It decodes every group but the last
 * directly, checks padding only in the final group, and returns null for most malformed input.
 */
package unnamed;

public final class Base642 {

    /**
     * Length of the decode table, covering ASCII; isValidChar checks c < 128 before indexing so
     * other characters cannot go past the table.
     */
    private static final int MAX_BYTE_VALUES = 128;

    /**
     * Used as the encode table length: one entry per 6-bit value 0..63.
     */
    private static final int PAD_BITS = 64;

    /**
     * Bits in one three-byte input group, which always yields four output characters.
     */
    private static final int BITS_PER_CHAR = 24;

    // 一个字节8位
    private static final int SHIFT_BYTE = 8;

    // 两个字节长度
    private static final int SHIFT_HALF = 16;

    // 一个字节的半长度
    private static final int SHIFT_NIBBLE = 4;

    // 符号
    private static final int SIGN_MASK = -128;

    private static char PAD_CHAR = '=';

    /**
     * Maps an ASCII code to its 6-bit value, or -1 for any character outside the alphabet, '='
     * included.
     */
    private static byte[] DECODE_TABLE = new byte[MAX_BYTE_VALUES];

    private static char[] ENCODE_TABLE = new char[PAD_BITS];

    // 解码表填充
    static {
        // 初始化
        for (int i = 0; i < MAX_BYTE_VALUES; i++) {
            // The -1 default is what makes isValidChar reject every character not set by the loops
            // below.
            DECODE_TABLE[i] = -1;
        }

        // A~Z
        for (int i = 'Z'; i >= 'A'; i--) {
            // 减去A，基准从A开始，得出顺序值
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // a~z
        for (int i = 'z'; i >= 'a'; i--) {
            // 减去a，基准从a开始，得出顺序值，然后补上之前的值
            DECODE_TABLE[i] = (byte) ((i - 'a') + 26);
        }
        // 1234567890
        for (int i = '9'; i >= '0'; i--) {
            // 减去0，基准从0开始，得出顺序值，然后补上之前的值
            DECODE_TABLE[i] = (byte) ((i - '0') + 52);
        }
        // base64有用字符
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    // 编码表填充
    static {
        // A~Z
        /**
         * 将0~25 对应 A~Z 即 ABCDEF...XYZ
         */
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // a~z
        /**
         * 将26~51 对应 a~z 即 abcdef...xyz
         */
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        // 1234567890
        /**
         * 将52~61 对应 0~9 即 0123456789
         */
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        // base64有用字符
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 是否是空白字符
     * 
     * @param c 内容
     * @return 是否空白字符
     */
    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    /**
     * 是否是填充字符 "="
     * 
     * @param c 内容
     * @return 是否是填充字符 "="
     */
    private static boolean isPadChar(char c) {
        // =
        return c == PAD_CHAR;
    }

    /**
     * 是否是有效的base64
     * 
     * @param c 内容
     * @return 是否是有效的base64
     */
    private static boolean isValidChar(char c) {
        return ((c < MAX_BYTE_VALUES) && (DECODE_TABLE[c] != -1));
    }

    /**
     * Returns null for null input and "" for an empty array; otherwise the output has 4 ×
     * ceil(n/3) characters, e.g. 2 bytes give 4 characters ending in one '='.
     */
    public static String encode(byte[] bytes) {
        // 如果为空返回
        if (bytes == null) {
            return null;
        }
        // 转换为位
        int bitCount = bytes.length * 8;
        if (bitCount == 0) {
            return "";
        }

        // --------以下为正式的Base64编码入口--------------
        // 总位的个数 / 6bit = 需要的字符数
        boolean partialBlock = bitCount % BITS_PER_CHAR != 0;

        // 不足的分为一组
        int firmBlocks = (bitCount / BITS_PER_CHAR) + (partialBlock ? 1 : 0);
        // One four-character slot per full group plus one for a partial tail.
        char[] chars = new char[firmBlocks * 4];

        byte resid = 0;
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;

        byte n1 = 0;
        byte n2 = 0;
        byte n3 = 0;
        byte n4 = 0;

        int charOffset = 0;
        int bytesOffset = 0;
        // 每次处理3个字节(3*8bit=24bit),每次取出6位
        for (int i = 0; i < (bitCount / BITS_PER_CHAR); i++) {
            b1 = bytes[bytesOffset++];
            b2 = bytes[bytesOffset++];
            b3 = bytes[bytesOffset++];

            // 取出第二个字节的后4位
            n2 = (byte) (b2 & 0x0f);
            // 取出第一个字节的后2位
            n1 = (byte) (b1 & 0x03);

            // 处理符号问题
            n3 = (b3 & SIGN_MASK) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xfc);

            // Java's >> keeps the sign, so a negative byte fills the high bits with ones; XOR with
            // 0xf0 clears the ones inside the low byte and the byte cast drops the rest, matching
            // an unsigned shift. For b2 = 0x9A, 0xFFFFFFF9 ^ 0xf0 gives 0x09. The n3 and resid
            // lines do the same with 0xfc and 0xc0.
            n4 = (b2 & SIGN_MASK) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);

            // Example: b1 = 0xFF (-1) gives -1 >> 2 = -1, XOR 0xc0 then byte cast gives 63, i.e.
            // '/'.
            resid = (b1 & SIGN_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);

            // Trace for "Man" (0x4D, 0x61, 0x6E): resid 19, (1 << 4) | 6 = 22, (1 << 2) | 1 = 5,
            // 0x2E = 46, giving "TWFu".
            chars[charOffset++] = ENCODE_TABLE[resid];
            chars[charOffset++] = ENCODE_TABLE[(byte) (n1 << 4) | n4];// n1左移4位
            chars[charOffset++] = ENCODE_TABLE[(byte) (n2 << 2) | n3]; // n2移2位
            // Masking with 0x3f keeps the low 6 bits regardless of sign, so no correction is
            // needed here.
            chars[charOffset++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // 如果位数不够。则尝试补足(补=)
        if (bitCount % BITS_PER_CHAR == SHIFT_BYTE) {
            // One leftover byte: its top 6 bits form the first character and its low 2 bits become
            // the top of the second. Example: 0x4D gives 19 and 16, i.e. "TQ==".
            b1 = bytes[bytesOffset];
            n1 = (byte) (b1 & 0x03); // 获取末尾2位
            b2 = (b1 & SIGN_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);

            chars[charOffset++] = ENCODE_TABLE[b2];
            chars[charOffset++] = ENCODE_TABLE[(byte) (n1 << 4)]; // 左移4位
            chars[charOffset++] = PAD_CHAR;
            chars[charOffset++] = PAD_CHAR;
        } else if (bitCount % BITS_PER_CHAR == SHIFT_HALF) {
            // Two leftover bytes: 16 bits fill three characters, the last holding b2's low 4 bits
            // shifted up by 2, followed by one '='.
            b1 = bytes[bytesOffset];
            b2 = bytes[bytesOffset + 1];
            n1 = (byte) (b2 & 0x0f); // 获取末尾4位
            n2 = (byte) (b1 & 0x03); // 获取末尾2位
            n3 = (b2 & SIGN_MASK) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);
            n4 = (b1 & SIGN_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);

            chars[charOffset++] = ENCODE_TABLE[n4];
            chars[charOffset++] = ENCODE_TABLE[(byte) (n2 << 4) | n3]; // 左移4位
            chars[charOffset++] = ENCODE_TABLE[(byte) (n1 << 2)]; // 左移2位
            chars[charOffset++] = PAD_CHAR;

        }

        return new String(chars);
    }

    /**
     * 解码
     * 
     * @param base64String 字符串
     * @return byte 字节数组
     */
    public static byte[] decode(String base64String) {
        // Strip white space from message
        if (base64String == null) {
            return null;
        }
        // toCharArray returns a copy, so stripping whitespace in place does not touch the caller's
        // String.
        char[] dataValue = base64String.toCharArray();

        // tempLen counts the non-whitespace characters, which stripWhitespace has moved to the
        // front of dataValue.
        int tempLen = stripWhitespace(dataValue);

        // Unpadded input is rejected, e.g. "TQ" (2 characters) returns null.
        if (tempLen % 4 != 0) {
            return null;
        }

        int len = tempLen / 4;
        // An empty or whitespace-only string decodes to an empty array.
        if (len == 0) {
            return new byte[0];
        }
        byte[] resultValues = null;

        // Character codes of the current group of 4 characters.
        char c1 = 0;
        char c2 = 0;
        char c3 = 0;
        char c4 = 0;

        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte b4 = 0;

        int dataOffset = 0;
        int byteOffset = 0;
        boolean errors = false;
        int successfulChar = 0;

        // Sized for full groups; if the last group is padded, the array is trimmed below.
        resultValues = new byte[len * 3];
        // Every group but the last is decoded here; '=' is not a valid char, so padding anywhere
        // before the final group sets errors.
        for (int i = 0; i < len - 1; i++) {
            if (!(isValidChar((c1 = dataValue[dataOffset++])) && isValidChar((c2 = dataValue[dataOffset++]))
                    && isValidChar((c3 = dataValue[dataOffset++])) && isValidChar((c4 = dataValue[dataOffset++])))) {
                errors = true;
                break;
            }

            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];

            // Table values are 0..63, so these shifts never meet a sign bit; the byte cast keeps
            // only the low 8 bits.
            resultValues[byteOffset++] = (byte) (((b1 << 2) | (b2 >> 4)));
            resultValues[byteOffset++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
            resultValues[byteOffset++] = (byte) ((b3 << 6) | b4);
        }

        // Decode last group
        if (!((isValidChar((c1 = dataValue[dataOffset++])) && isValidChar((c2 = dataValue[dataOffset++]))))) {
            errors = true;
        }
        if (!errors) {
            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];

            // c3 and c4 are read without validation because either may be '='.
            c3 = dataValue[dataOffset++];
            c4 = dataValue[dataOffset++];

            // If c3, c4 are both valid chars, then we should have 3 bytes of output
            if (isValidChar(c3) && isValidChar(c4)) {
                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];

                resultValues[byteOffset++] = (byte) (((b1 << 2) | (b2 >> 4)));
                resultValues[byteOffset++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
                resultValues[byteOffset++] = (byte) ((b3 << 6) | b4);
            } else if (isPadChar(c3) && isPadChar(c4)) {
                // With "==" only one byte is encoded, so the low 4 bits of b2 must be zero;
                // otherwise returns null. Example "TQ==": 16 & 0xf = 0 and (19 << 2) | (16 >> 4) =
                // 77.
                if ((b2 & 0xf) != 0) {
                    return null;
                }
                // Here byteOffset equals (len - 1) * 3, so the single byte lands at the end of the
                // trimmed array.
                byte[] t = new byte[(len - 1) * 3 + 1];
                System.arraycopy(resultValues, 0, t, 0, (len - 1) * 3);
                t[byteOffset] = (byte) (((b1 << 2) | (b2 >> 4)));
                resultValues = t;
            } else if (!isPadChar(c3) && isPadChar(c4)) {
                b3 = DECODE_TABLE[c3];
                // With one '=', two bytes are encoded and the low 2 bits of the third character
                // must be zero.
                if ((b3 & 0x3) != 0) {
                    return null;
                }
                byte[] t = new byte[(len - 1) * 3 + 2];
                System.arraycopy(resultValues, 0, t, 0, (len - 1) * 3);
                t[byteOffset++] = (byte) (((b1 << 2) | (b2 >> 4)));
                t[byteOffset] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));

                resultValues = t;
            } else {
                // Any other mix, such as '=' followed by a non-pad character, returns null.
                return null;
            }
        } else {
            return null;
        }
        return resultValues;
    }

    /**
     * 去除空格
     * 
     * @param data char[] 数据
     * @return 返回新的数组len
     */
    private static int stripWhitespace(char[] data) {
        // Null input counts as zero characters.
        if (data == null) {
            return 0;
        }

        int newSize = 0;
        int len = data.length;
        // Compacts in place, keeping order; entries at or after newSize are left as they were and
        // must be ignored.
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

}
