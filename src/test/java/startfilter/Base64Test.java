/*
 * Checks that Base64.decode reads wrapped, padded text and that invalid text raises
 * IllegalArgumentException with the message "bad base-64".
 */
package startfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Base64Test {

    @Test
    public void decodesPaddedTextWrappedOverLines() {
        assertArrayEquals("Hello, world!".getBytes(StandardCharsets.US_ASCII),
                Base64.decode("SGVsbG8sIHdv\r\ncmxkIQ==\n", 0));
    }

    @Test
    public void rejectsWhatIsNotBase64() {
        // In order: a character outside the alphabet, a letter after '=', and five characters,
        // which leave one in the last group.
        for (String text : new String[] {"SGV*bG8=", "SG=sbG8=", "SGVsb"}) {
            IllegalArgumentException e = assertThrows(text, IllegalArgumentException.class,
                    () -> Base64.decode(text, 0));
            assertEquals("bad base-64", e.getMessage());
        }
    }
}
