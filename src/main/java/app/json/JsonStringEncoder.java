package app.json;

import com.fasterxml.jackson.core.util.TextBuffer;

import java.util.Arrays;

/**
 * Escapes text for use inside JSON string values.
 */
public final class JsonStringEncoder
{

    private final static char[] hexChars = JsonCharTypes.copyHexChars();
    private final static byte[] hexBytes = JsonCharTypes.copyHexBytes();

    private final static JsonStringEncoder instance = new JsonStringEncoder();

    /*
    /**********************************************************************
    /* Factory
    /**********************************************************************
     */

    public static JsonStringEncoder getInstance() {
        return instance;
    }

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    
    /**
     * Escapes the given String so that it can be used as JSON string content;
     * no enclosing quotes are added.
     *
     * @param input Textual String to quote.
     * @return Character array that contains the escaped text.
     */
    public char[] quoteAsString(String input)
    {
        // Output of up to 120 chars comes back as a trimmed copy of outBuf; longer output goes
        // through tb.
        char[] outBuf = new char[120];
        int[] escCodes = JsonCharTypes.getShortEscapes();
        int escCodeCount = escCodes.length;
        int inPtr = 0;
        int inputLen = input.length();
        TextBuffer tb = null;
        int outPtr = 0;
        char[] qbuf = null;
        
        // An empty input skips the loop and returns an empty array.
        outer:
        while (inPtr < inputLen) {
            tight_loop:
            while (true) {
                char c = input.charAt(inPtr);
                // Chars of 128 and above are never escaped, since the table has only 128 entries.
                if (c < escCodeCount && escCodes[c] != 0) {
                    break tight_loop;
                }             
                if (outPtr >= outBuf.length) {
                    if (tb == null) {
                        tb = TextBuffer.fromInitial(outBuf);
                    }
                    outBuf = tb.finishCurrentSegment();
                    outPtr = 0;
                }
                outBuf[outPtr++] = c;
                if (++inPtr >= inputLen) {
                    break outer;
                }
            }
            // something to escape; 2 or 6-char variant?
            if (qbuf == null) {
                // Created once and reused; slots 0, 2 and 3 never change, and only 1, 4 and 5 are
                // rewritten.
                qbuf = newEscapeBuffer();
            }
            int escLen;
            char d = input.charAt(inPtr++);
            int escCode = escCodes[d];
            if (escCode < 0) { // generic quoting (hex value)
                // We know that it has to fit in just 2 hex chars
                escLen = escapeUnicode(d, qbuf);
            } else {
                escLen = escapeShort(escCode, qbuf);
            }
            int next = outPtr + escLen;
            if (next > outBuf.length) { // won't fit, flush
                // Split across buffers: with outPtr 118 and a 6-char escape, 2 chars end this
                // buffer and 4 start the next.
                int firstPartLen = outBuf.length - outPtr;
                if (firstPartLen > 0) {
                    System.arraycopy(qbuf, 0, outBuf, outPtr, firstPartLen);
                }
                if (tb == null) {
                    tb = TextBuffer.fromInitial(outBuf);
                }
                outBuf = tb.finishCurrentSegment(); // sets outPtr, below
                outPtr = escLen - firstPartLen;
                System.arraycopy(qbuf, firstPartLen, outBuf, 0, outPtr);
            } else { // fits in, just arraycopy:
                System.arraycopy(qbuf, 0, outBuf, outPtr, escLen);
                outPtr = next;
            }
        }
        if (tb == null) {
            return Arrays.copyOfRange(outBuf, 0, outPtr);
        }
        tb.setCurrentLength(outPtr);
        return tb.contentsAsArray();
    }

    private int escapeShort(int escCode, char[] qbuf)
    {
        // Only qbuf[0] and qbuf[1] are copied for this escape, so stale hex digits after them do
        // no harm.
        qbuf[1] = (char) escCode;
        return 2;
    }

    private int escapeUnicode(int value, char[] qbuf)
    {
        qbuf[1] = 'u';
        // We know it's a control char, so only the last 2 chars are non-0
        qbuf[4] = hexChars[value >> 4];
        qbuf[5] = hexChars[value & 0xF];
        return 6;
    }

    private char[] newEscapeBuffer() {
        char[] qbuf = new char[6];
        qbuf[0] = '\\';
        qbuf[2] = '0';
        qbuf[3] = '0';
        return qbuf;
    }

}
