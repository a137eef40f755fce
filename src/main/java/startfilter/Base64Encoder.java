/*
 * Turns bytes into Base64 text three at a time, writing a character for each six bits plus '=' to
 * fill the last group to four. Unless NO_WRAP is set, it ends each line of 19 groups, and the
 * final line, with '\n', or "\r\n" under CRLF. The caller sizes output, and op keeps counting
 * across calls.
 */
package startfilter;

/**
 * Base64 编码器：每3个字节编码为4个字符
 */
final class Base64Encoder {

    private static final String STANDARD =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    // 76 characters a line: 19 groups of 4
    private static final int LINE_GROUPS = 19;

    byte[] output;
    // bytes written to output so far
    int op;
    final boolean doPadding;
    final boolean doNewline;
    final boolean doCr;
    private final String alphabet;

    Base64Encoder(int flags, byte[] output) {
        this.output = output;
        doPadding = true;
        doNewline = (flags & Base64.NO_WRAP) == 0;
        doCr = (flags & Base64.CRLF) != 0;
        alphabet = alphabet(flags);
    }

    // URL_SAFE uses '-' and '_' for '+' and '/'
    static String alphabet(int flags) {
        return (flags & Base64.URL_SAFE) == 0 ? STANDARD : STANDARD.replace('+', '-').replace('/', '_');
    }

    /**
     * Encodes the whole input in one call; Base64 always passes finish as true.
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int end = offset + len;
        int groups = 0;
        for (int i = offset; i < end; i += 3) {
            int n = Math.min(3, end - i);
            int value = (input[i] & 0xff) << 16
                    | (n > 1 ? (input[i + 1] & 0xff) << 8 : 0)
                    | (n > 2 ? input[i + 2] & 0xff : 0);
            for (int k = 0; k < 4; k++) {
                // A group of n bytes needs n + 1 characters; the single byte 33 gives value
                // 0x210000, digits 8 and 16, so "IQ==".
                if (k <= n) {
                    output[op++] = (byte) alphabet.charAt(value >> (18 - 6 * k) & 0x3f);
                } else if (doPadding) {
                    output[op++] = '=';
                }
            }
            // groups counts the groups on the current line, and i + 3 >= end marks the last group,
            // so wrapped output ends in a newline unless the input is empty.
            if (doNewline && (++groups == LINE_GROUPS || i + 3 >= end)) {
                if (doCr) {
                    output[op++] = '\r';
                }
                output[op++] = '\n';
                groups = 0;
            }
        }
        return true;
    }
}
