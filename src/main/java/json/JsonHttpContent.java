package json;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Arrays;

import common.BaseCallback;
import generator.ObjectWriter;
import generator.WriterFactory;
import http.BaseHttpContent;
import stream.JsonStreamWriter;

/**
 * HTTP content that writes value as JSON, wrapped as a one-field object named wrapperName when
 * that is set.
 */
public final class JsonHttpContent extends BaseHttpContent {
    public String wrapperName;
    public final BaseCallback gson;
    public final Object value;

    public JsonHttpContent(BaseCallback factory, Object value) {
        super("application/json; charset=UTF-8");
        // getClass() throws on null, so a null factory or value fails here rather than while
        // writing.
        factory.getClass();
        this.gson = factory;
        value.getClass();
        this.value = value;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        Charset charset = getCharset();
        BaseCallback factory = this.gson;
        ((WriterFactory) factory).getClass();
        JsonStreamWriter writer = new JsonStreamWriter(new OutputStreamWriter(outputStream, charset));
        ObjectWriter generator = new ObjectWriter(writer);
        if (this.wrapperName != null) {
            // open the wrapping object: push an object scope and write '{'
            writer.writeDeferredName();
            writer.beforeValue();
            int stackSize = writer.stackSize;
            int[] stack = writer.stack;
            // A full scope stack doubles, so n entries grow to 2n before the push.
            if (stackSize == stack.length) {
                writer.stack = Arrays.copyOf(stack, stackSize * 2);
            }
            int[] grownStack = writer.stack;
            int index = writer.stackSize;
            writer.stackSize = index + 1;
            grownStack[index] = 3;
            writer.out.write(123);
            generator.writeFieldName(this.wrapperName);
        }
        generator.serialize(this.value, false);
        if (this.wrapperName != null) {
            // The wrapper is closed only if it was opened, and only after the value is written.
            writer.closeScope(3, 5, '}');
        }
        generator.flush();
    }
}
