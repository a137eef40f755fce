package startfilter;

import java.io.UnsupportedEncodingException;

/**
 * Base64 encoding/decoding class.
 */

public class Base64 {

    /**
     * Default values for encoder/decoder flags
     */
    private static int NO_OPTIONS = 0x00000000; //默认设置

    private static int ENCODE = 0x00000001;

    /**
     * Flag to indicate the text should not be wrapped
     */
    static int NO_WRAP = 0x00000002; //编码后不包含换行符

    /**
     * Flag to indicate the text should be encoded with a CR/LF line ending
     */
    static int CRLF = 0x00000004; //是否插入回车

    /**
     * Flag to indicate a URL-safe encoding/decoding should be done
     */
    static int URL_SAFE = 0x00000008; //编码中使用 URL和文件名安全的Base64字符表

    private static int NO_CLOSE = 0x00000010;

    private Base64() {}

    /**
     * @param str String to decode.
     * @return An array containing the decoded data bytes.
     */
    public static byte[] decode(String str,int flags) {
        // getBytes() uses the platform default charset. This is fine for Base64 text, which is
        // pure ASCII.
        byte[] input = str.getBytes();
        byte[] output = null;
            int len = input.length;

            // the flags argument is not applied; decoding always uses the default options
            Base64Decoder decoder = new Base64Decoder(NO_OPTIONS,
                    new byte[len * 3 / 4]);
            if (!decoder.process(input, 0, len, true)) {
                throw new IllegalArgumentException("bad base-64");
            }
            // be sure to return the right size array
            if (decoder.op == decoder.output.length) {
                output = decoder.output;
            } else {
                output = new byte[decoder.op];
                System.arraycopy(decoder.output, 0, output, 0, decoder.op);
            }
        return output;
    }

    private static byte[] decode(byte[] str, int flags) {
        byte[] output = null;
        int len = str.length;

        Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
        if (!decoder.process(str, 0, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        // be sure to return the right size array
        if (decoder.op == decoder.output.length) {
            output = decoder.output;
        } else {
            output = new byte[decoder.op];
            System.arraycopy(decoder.output, 0, output, 0, decoder.op);
        }
        return output;
    }

    // the offset argument is not applied; decoding always starts at index 0
    private static byte[] decode(byte[] str, int offset, int length, int flags) {
        byte[] output = null;

        Base64Decoder decoder = new Base64Decoder(flags, new byte[length * 3 / 4]);
        if (!decoder.process(str, 0, length, true)) {
            throw new IllegalArgumentException("bad base-64");
        }
        // be sure to return the right size array
        if (decoder.op == decoder.output.length) {
            output = decoder.output;
        } else {
            output = new byte[decoder.op];
            System.arraycopy(decoder.output, 0, output, 0, decoder.op);
        }
        return output;
    }

    private static String encodeToString( byte[] input, int flags){
        String output = null;
        try {
            // Encoded output is always ASCII, and US-ASCII is a charset every JVM must support.
            // The AssertionError therefore marks an impossible case.
            output = new String(encode(input, 0, input.length, flags), "US-ASCII");
        }catch (UnsupportedEncodingException uue) {
            throw new AssertionError(uue);
        }
        return output;
    }

    private static String encodeToString( byte[] input,int offest,int length, int flags){
        String output = null;
        try {
            output = new String(encode(input, offest, length, flags), "US-ASCII");
        }catch (UnsupportedEncodingException uue) {
            throw new AssertionError(uue);
        }
        return output;
    }

    private static byte[] encode(byte[] input, int flags) {
        return encode(input,0,input.length,flags);
    }

    private static byte[] encode(byte[] input,int offest,int length, int flags) {
        // The output buffer starts as null and is allocated below, once its exact length is known.
        Base64Encoder encoder = new Base64Encoder(flags, null);

        // 需要输出的编码后的字节数组长度
        int output_len = length / 3 * 4;

        // check if we need to set padding output bytes 是否需要在填充字节
        if (encoder.doPadding) {
            if (length % 3 > 0) {
                // With padding, any leftover bytes take one more full 4-character group (10 bytes
                // -> 16).
                output_len += 4;
            }
        } else {
            // Without padding, 1 leftover byte adds 2 characters and 2 leftover bytes add 3 (10
            // bytes -> 14).
            switch (length % 3) {
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
            }
        }
        // 每76个字符（57个输入字节）换行
        if (encoder.doNewline && length > 0) {
            // One line ending for each started 57-byte line. For example, 100 bytes -> 2 line
            // endings, which is 4 bytes when CR is included.
            output_len += (((length - 1) / 57) + 1)
                    * (encoder.doCr ? 2 : 1);
        }
        encoder.output = new byte[output_len];
        encoder.process(input,offest, length, true);
        // This check only runs when assertions are enabled.
        assert encoder.op == output_len;
        return encoder.output;
    }

}
