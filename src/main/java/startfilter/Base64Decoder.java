/*
 * Turns Base64 text into bytes: each alphabet character adds six bits, every fourth emits three
 * bytes, and a final group of two or three characters yields one or two bytes. The caller sizes
 * output, and op keeps counting across calls while the bit state is local to each call.
 */
package startfilter;

/**
 * Base64 解码器：跳过空白字符，'=' 只能出现在末尾
 */
final class Base64Decoder {

    byte[] output;
    // bytes written to output so far
    int op;
    private final String alphabet;

    Base64Decoder(int flags, byte[] output) {
        this.output = output;
        alphabet = Base64Encoder.alphabet(flags);
    }

    /**
     * Decodes the whole input in one call; Base64 always passes finish as true.
     * @return false when the input isn't Base64 text
     */
    boolean process(byte[] input, int offset, int len, boolean finish) {
        int value = 0;
        int count = 0;
        int padding = 0;
        for (int i = offset; i < offset + len; i++) {
            char c = (char) (input[i] & 0xff);
            if (Character.isWhitespace(c)) {
                continue;
            }
            if (c == '=') {
                padding++;
                continue;
            }
            // indexOf gives the six-bit value of c, or -1 for any byte outside the chosen
            // alphabet.
            int digit = alphabet.indexOf(c);
            if (digit < 0 || padding > 0) {
                return false;
            }
            value = value << 6 | digit;
            if (++count == 4) {
                output[op++] = (byte) (value >> 16);
                output[op++] = (byte) (value >> 8);
                output[op++] = (byte) value;
                value = 0;
                count = 0;
            }
        }
        // One leftover character holds six bits, too few for a byte; with '=' the group must total
        // four, so "SGVsb" fails.
        if (count == 1 || (padding > 0 && count + padding != 4)) {
            return false;
        }
        // Worked: "IQ" holds 8 and 16, value 528, and 528 >> 4 is 33, the byte '!'.
        if (count == 2) {
            output[op++] = (byte) (value >> 4);
        } else if (count == 3) {
            output[op++] = (byte) (value >> 10);
            output[op++] = (byte) (value >> 2);
        }
        return true;
    }
}
