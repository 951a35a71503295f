// Stand-in for Firebase components ComponentRegistrar (firebase-components is on Maven Central, but not on this
// project's class path, and the shrunk pieces use other names and signatures).
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
