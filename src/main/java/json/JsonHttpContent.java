/*
 * Streams a value as the JSON body of an HTTP request through the factory's generator. When
 * wrapperName is set, the value is nested under that one field, so wrapperName "data" gives
 * {"data": ...}.
 */
package json;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import com.google.api.client.http.AbstractHttpContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonGenerator;

public final class JsonHttpContent extends AbstractHttpContent {
    public String wrapperName;
    public final JsonFactory factory;
    public final Object value;

    public JsonHttpContent(JsonFactory factory, Object value) {
        super("application/json; charset=UTF-8");
        // Calling getClass throws NullPointerException at once for a null factory, and the same
        // holds for value below.
        factory.getClass();
        this.factory = factory;
        value.getClass();
        this.value = value;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        // The charset comes from the media type passed to super, so it is UTF-8.
        Charset charset = getCharset();
        JsonGenerator generator = this.factory.createJsonGenerator(new OutputStreamWriter(outputStream, charset));
        if (this.wrapperName != null) {
            generator.writeStartObject();
            generator.writeFieldName(this.wrapperName);
        }
        generator.serialize(this.value);
        if (this.wrapperName != null) {
            generator.writeEndObject();
        }
        // The generator is flushed but not closed, so the caller keeps ownership of outputStream.
        generator.flush();
    }
}
