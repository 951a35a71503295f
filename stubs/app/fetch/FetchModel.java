// Stand-in for the model a Firebase fetch callback is told about (Firebase is on Maven Central, but not on this
// project's class path, and the shrunk pieces use other names and signatures).
package app.fetch;

public class FetchModel {
}
