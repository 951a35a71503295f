// Stand-in for Firebase components Component (firebase-components is on Maven Central, but not on this project's class
// path, and the shrunk pieces use other names and signatures).
package app.components;

import java.util.Set;

public class ComponentSpec {
    public final String name;
    public final Set provided;
    public final Set dependencies;
    public final int instantiation;
    public final int type;
    public final Object factory;
    public final Set events;

    public ComponentSpec(String name, Set provided, Set dependencies, int instantiation, int type, Object factory, Set events) {
        this.name = name;
        this.provided = provided;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.events = events;
    }
}
