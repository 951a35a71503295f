/*
 * Describes a field as a name plus a raw map of properties, compared by value. Two descriptors are
 * equal only when both the name and the map are equal, and hashCode combines the same two parts. A
 * null name makes equals and hashCode throw.
 */
package app.descriptor;

import builders.FieldDescriptorBuilder;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public static FieldDescriptorBuilder builder(String name) {
        return new FieldDescriptorBuilder(name, 1);
    }

    public static FieldDescriptor withName(String name) {
        // The map from Collections.emptyMap is immutable and equals any other empty map.
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public final String name;
    public final Map properties;

    /**
     * The map is stored as passed, so later changes to it change equality and hash.
     */
    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;

        FieldDescriptor that = (FieldDescriptor) o;

        if (!name.equals(that.name)) return false;
        if (!properties.equals(that.properties)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode();
        result = 31 * result + properties.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Only the property values are printed; keys are left out.
        return "FieldDescriptor{" +
                "name=" + name +
                ", properties=" + properties.values() +
                '}';
    }

}
