// Stand-in for OpenCensus ContextManagerImpl: opencensus-api is on the class path (through google-http-client), but
// that class's constructor is protected, and ContextManagerLoader creates one.
package telemetry.context;

public class ContextManager {
}
