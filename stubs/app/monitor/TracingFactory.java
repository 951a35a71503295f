// Stand-in for Firebase components tracing component factory (firebase-components is on Maven Central, but not on this
// project's class path, and the shrunk pieces use other names and signatures).
package app.monitor;

import app.components.ComponentSpec;

public class TracingFactory {
    public final int kind;
    public final ComponentSpec component;
    public final String name;

    public TracingFactory(int kind, ComponentSpec component, String name) {
        this.kind = kind;
        this.component = component;
        this.name = name;
    }
}
