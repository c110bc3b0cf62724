package app.json;

import java.util.Arrays;

/**
 * JSON-specific character classification lookup tables
 */
public final class JsonCharTypes
{
    private final static char[] hexChars = "0123456789ABCDEF".toCharArray();
    private final static byte[] hexBytes;
    static {
        int len = hexChars.length;
        hexBytes = new byte[len];
        for (int i = 0; i < len; ++i) {
            hexBytes[i] = (byte) hexChars[i];
        }
    }

    /**
     * '0'-'9' map to 0-9, 'a'-'f' and 'A'-'F' to 10-15; every other byte stays -1.
     */
    private final static int[] hexValues = new int[256];
    static {
        Arrays.fill(hexValues, -1);
        for (int i = 0; i < 10; ++i) {
            hexValues[i + '0'] = i;
        }
        for (int i = 0; i < 6; ++i) {
            hexValues[i + 'a'] = 10 + i;
            hexValues[i + 'A'] = 10 + i;
        }
    }

    /*
     * Flags the characters that need escaping: control codes, the double
     * quote and the backslash. Entries are indexed by byte value.
     */
    private final static int[] asciiEscapes;
    static {
        int[] buf = new int[256];
        // Control chars need generic escape sequence
        for (int i = 0; i < 32; ++i) {
            buf[i] = -1;
        }
        buf['"'] = 1;
        buf['\\'] = 1;
        asciiEscapes = buf;
    }

    /**
     * Same as the ASCII escape flags; bytes 128-255 hold the length of the
     * UTF-8 sequence they start, or -1 if they cannot start one.
     */
    private final static int[] utf8EscapeCodes = new int[asciiEscapes.length];
    static {
        final int[] table = utf8EscapeCodes;
        System.arraycopy(asciiEscapes, 0, table, 0, table.length);
        // Continuation bytes 0x80-0xBF and 0xF8-0xFF get -1; e.g. 0xE2 & 0xF0 is 0xE0, so it
        // starts a 3-byte sequence.
        for (int i = 128; i < 256; ++i) {
            int value;
            if ((i & 0xE0) == 0xC0) { // 2-byte UTF-8
                value = 2;
            } else if ((i & 0xF0) == 0xE0) { // 3-byte UTF-8
                value = 3;
            } else if ((i & 0xF8) == 0xF0) { // 4-byte UTF-8
                value = 4;
            } else { //NOTE: 5- and 6-byte UTF-8 not accepted
                value = -1;
            }
            table[i] = value;
        }
    }

    /**
     * Characters allowed in unquoted property names are 0, all others -1.
     */
    private final static int[] nameCodes = new int[256];
    static {
        final int[] table = nameCodes;
        Arrays.fill(table, -1);
        // Starting at 0x21 keeps space and all control codes below it at -1.
        for (int i = 0x21; i < 256; ++i) {
            if (Character.isJavaIdentifierPart((char) i)) {
                table[i] = 0;
            }
        }
        // also allowed, though not identifier characters
        table['@'] = 0;
        table['#'] = 0;
        table['*'] = 0;
        table['-'] = 0;
        table['+'] = 0;
    }

    private final static int[] nameCodesCopy = new int[nameCodes.length];
    static {
        System.arraycopy(nameCodes, 0, nameCodesCopy, 0, nameCodesCopy.length);
        Arrays.fill(nameCodesCopy, 128, 128, 0);
    }

    /**
     * Control characters other than tab are -1; line breaks and '*' map to
     * themselves; bytes 128-255 as in the UTF-8 table.
     */
    private final static int[] whitespaceCodes = new int[256];
    static {
        final int[] table = whitespaceCodes;
        // Only 128-255 are copied; printable ASCII other than the entries set below stays 0.
        int i =  128;
        System.arraycopy(utf8EscapeCodes, i, table, i, table.length-i);
        // The explicit entries below must follow this fill, or it would reset them to -1.
        Arrays.fill(table, 0, 32, -1);
        table['\t'] = 0;
        table['\n'] = '\n';
        table['\r'] = '\r';
        table['*'] = '*';
    }

    // Space and tab are 1; line breaks, '/' and '#' map to themselves; other control characters -1
    private final static int[] whitespaceSlashCodes = new int[256];
    static {
        final int[] table = whitespaceSlashCodes;
        int i =  128;
        System.arraycopy(utf8EscapeCodes, i, table, i, table.length-i);
        Arrays.fill(table, 0, 32, -1);
        table[' '] = 1;
        table['\t'] = 1;
        table['\n'] = '\n';
        table['\r'] = '\r';
        table['/'] = '/';
        table['#'] = '#';
    }

    private final static int[] shortEscapes;
    static {
        // Only 128 entries, so callers must treat chars of 128 and above as needing no escape.
        int[] buf = new int[128];
        // Control chars need generic escape sequence
        for (int i = 0; i < 32; ++i) {
            buf[i] = -1;
        }
        // Others (and some within that range too) have explicit shorter sequences
        buf['"'] = '"';
        buf['\\'] = '\\';
        buf['\b'] = 'b';
        buf['\t'] = 't';
        buf['\f'] = 'f';
        buf['\n'] = 'n';
        buf['\r'] = 'r';
        shortEscapes = buf;
    }

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    public static void appendQuoted(StringBuilder sb, String content)
    {
        // No enclosing quotes are added; chars of 128 and above are appended as they are.
        final int[] escCodes = JsonCharTypes.getShortEscapes();
        final int escLen = escCodes.length;
        for (int i = 0, len = content.length(); i < len; ++i) {
            char c = content.charAt(i);
            if (c >= escLen || escCodes[c] == 0) {
                sb.append(c);
                continue;
            }
            sb.append('\\');
            int escCode = escCodes[c];
            if (escCode < 0) { // generic quoting (hex value)
                // We know that it has to fit in just 2 hex chars
                sb.append('u');
                sb.append('0');
                sb.append('0');
                int value = c;
                sb.append(hexChars[value >> 4]);
                sb.append(hexChars[value & 0xF]);
            } else { // "named", i.e. prepend with slash
                sb.append((char) escCode);
            }
        }
    }

    /**
     * @param ch Character to decode
     * @return -1 if not a hex digit; value 0 - 15 (incl.) otherwise
     */
    public static int hexValue(int ch) {
        return (ch < 0 || ch > 0xFF) ? -1 : hexValues[ch];
    }

    public static byte[] copyHexBytes() {
        return hexBytes.clone();
    }
    public static char[] copyHexChars() {
        return hexChars.clone();
    }
    
    public static int[] getShortEscapes() {
        // Returns the shared array, not a copy; writing to it changes escaping for every caller.
        return shortEscapes;
    }

    
    public static int[] getEscapesFor(int i) {
        // Any other i must be 0-127, or the table lookup throws ArrayIndexOutOfBoundsException.
        if(i == '"'){
            return shortEscapes;
        }
        return EscapeTable.INSTANCE.get(i);
    }

    
    private static class EscapeTable
    {
        public static final EscapeTable INSTANCE = new EscapeTable();

        private int[][] table;

        private EscapeTable() {
            table = new int[128][];
        }

        /**
         * Built once per char code and kept; a code already escaped, such as '\n', keeps its short
         * form.
         */
        public int[] get(int charCode) {
            int[] result = table[charCode];
            if (result == null) {
                result = Arrays.copyOf(JsonCharTypes.getShortEscapes(), 128);
                if (result[charCode] == 0) {
                    result[charCode] = -1;
                }
                table[charCode] = result;
            }
            return result;
        }
    }

    public static int[] getAsciiEscapes() {
        return asciiEscapes;
    }
    
    public static int[] getNameEscapes() {
        return nameCodes;
    }
}
