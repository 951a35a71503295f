// Stand-in for Firebase components ComponentRegistrarProcessor (firebase-components is on Maven Central, but not on
// this project's class path, and the shrunk pieces use other names and signatures).
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface RegistrarProcessor {
    List wrapComponents(ComponentRegistrar registrar);
}
