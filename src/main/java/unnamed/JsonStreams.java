/*
 * Shared JSON stream helpers: a default decoder, and an encoder that turns a JSON value's
 * toString() into a UTF-8 byte stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public final class JsonStreams {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static final JsonStreamDecoder defaultFactory = new DefaultJsonStreamDecoder();

    public static final JsonStreamEncoder jsonStreamFactory =
            json -> new ByteArrayInputStream(json.toString().getBytes(UTF8));

}
