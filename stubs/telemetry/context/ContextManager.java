// Stand-in for OpenCensus ContextManagerImpl (not served here).
package telemetry.context;

public class ContextManager {
}
