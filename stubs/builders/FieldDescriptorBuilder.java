// Stand-in for firebase-encoders FieldDescriptor.Builder (firebase-encoders is on Maven Central, but not on this
// project's class path, and the shrunk pieces use another constructor).
package builders;

public class FieldDescriptorBuilder {
    public final String name;
    public final int kind;

    public FieldDescriptorBuilder(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }
}
