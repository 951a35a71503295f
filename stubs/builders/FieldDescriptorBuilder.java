// Stand-in for firebase-encoders FieldDescriptor.Builder (not served here).
package builders;

public class FieldDescriptorBuilder {
    public final String name;
    public final int kind;

    public FieldDescriptorBuilder(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
