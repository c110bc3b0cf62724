/*
 * Turns a buffer into a one-entry w_2 result. The buffer's backing array, up to its limit, is read
 * through an a0_2 reader, and readEntry takes two strings, two longs and a byte range from it, in
 * that order, to build an a_2 entry.
 */
package app.fenvotro;

import g1.w_2;

import j1.a0_2;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.fenvotro.a_2;

public final class BufferDecoder extends x2.c_2 {

    @Override
    protected w_2 b(x2.b_2 request, ByteBuffer buffer) {
        // array() throws for a read-only buffer or for one with no backing array.
        a0_2 reader = new a0_2(buffer.array(), buffer.limit());
        w_2.b_2 entry = readEntry(reader);
        return new w_2(new w_2.b_2[]{entry});
    }

    public a_2 readEntry(a0_2 reader) {
        String path = j1.a_2.e(reader.B());
        String content = j1.a_2.e(reader.B());
        long remainingLimit = reader.A();
        long contentLength = reader.A();
        // The rest of the buffer is the entry's payload
        byte[] contentDecoded = Arrays.copyOfRange(
            reader.e(),
            reader.f(),
            reader.g()
        );
        return new a_2(
            path,
            content,
            remainingLimit,
            contentLength,
            contentDecoded
        );
    }

}
