/*
 * Turns a metadata buffer into a single IcyMetadata. It decodes the bytes to text with one decoder
 * and falls back to a second, then scans the text for key='value'; pairs and keeps the streamtitle
 * and streamurl values. The raw bytes are copied into the result even when neither decoder can
 * read them. Both decoders are instance fields, so they are reset after every use to be ready for
 * the next call.
 */
package app.icy;

import g1.w_2;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ma.e_2;

public final class IcyMetadataParser extends x2.c_2 {

    /**
     * The key is the shortest run before =' and the value the shortest run ending at ';, so
     * StreamTitle='It's'; still yields It's, because its inner quote is not followed by a
     * semicolon. DOTALL lets keys and values span line breaks.
     */
    private static final Pattern METADATA_PATTERN = Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);
    private final CharsetDecoder latin1Decoder = e_2.b.newDecoder();
    private final CharsetDecoder utf8Decoder = e_2.c.newDecoder();

    /**
     * Returns null only when both decoders reject the bytes. Every path rewinds the buffer, so the
     * caller can copy it from position zero afterwards.
     */
    private String decodeText(ByteBuffer byteBuffer) {
        try {
            try {
                return this.utf8Decoder.decode(byteBuffer).toString();
            } catch (CharacterCodingException e) {
                this.utf8Decoder.reset();
                byteBuffer.rewind();
                try {
                    return this.latin1Decoder.decode(byteBuffer).toString();
                } catch (CharacterCodingException e1) {
                    return null;
                } finally {
                    this.latin1Decoder.reset();
                    byteBuffer.rewind();
                }
            }
        } finally {
            this.utf8Decoder.reset();
            byteBuffer.rewind();
        }
    }

    @Override
    protected w_2 b(x2.b_2 metadataOutput, ByteBuffer byteBuffer) {
        String text = decodeText(byteBuffer);

        // The copy starts at position zero because decodeText rewound the buffer, so it takes
        // every byte up to the limit.
        byte[] rawMetadata = new byte[byteBuffer.limit()];
        byteBuffer.get(rawMetadata);
        if (text == null) {
            return new w_2(new w_2.b_2[]{new IcyMetadata(rawMetadata, null, null)});
        }
        String streamUrl = null;
        String streamTitle = null;
        int index = 0;
        // find(index) resumes after the previous match. A key needs at least one character, so
        // each match moves forward and the loop ends. Other keys are skipped, and a key that
        // appears twice keeps its last value.
        for (Matcher matcher = METADATA_PATTERN.matcher(text); matcher.find(index); index = matcher.end()) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (key != null) {
                String normalizedKey = ma.c_2.e(key);
                if (!normalizedKey.equals("streamurl")) {
                    if (normalizedKey.equals("streamtitle")) {
                        streamTitle = value;
                    }
                } else {
                    streamUrl = value;
                }
            }
        }
        return new w_2(new w_2.b_2[]{new IcyMetadata(rawMetadata, streamTitle, streamUrl)});
    }
}
