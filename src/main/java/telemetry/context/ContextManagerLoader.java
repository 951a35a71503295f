/*
 * Picks the process-wide ContextManager once, at class load, and wraps the current trace context
 * for callers. The static block loads the OpenTelemetry shim class through ContextManager's class
 * loader and builds it with base.Helpers.newProvider. If that class is absent, it logs at FINE and
 * falls back to a plain ContextManager. currentHolder reads ContextStorage.localContext and
 * substitutes TraceContext.root when that holds nothing.
 */
package telemetry.context;

import java.util.logging.Level;
import java.util.logging.Logger;

import tracing.ContextStorage;
import tracing.TraceContext;

public abstract class ContextManagerLoader{
	public static final Logger logger = Logger.getLogger(ContextManagerLoader.class.getName());
	public static final ContextManager manager;

	static{
		ContextManager loaded;

		ClassLoader classLoader = ContextManager.class.getClassLoader();

		try{
			// Prefer the OpenTelemetry shim when it is on the class path
			loaded = (ContextManager)base.Helpers.newProvider(Class.forName("io.opentelemetry.opencensusshim.OpenTelemetryContextManager" ,true ,classLoader),ContextManager.class);
		}
		catch(ClassNotFoundException e){
			logger.log(Level.FINE, "Couldn't load full implementation for OpenTelemetry context manager, now loading original implementation." , e);
			loaded = new ContextManager();
		}
		manager = loaded;
	}

	public static ContextHolder currentHolder(){
		TraceContext current = ContextStorage.localContext.get();
		if(current==null)
			current = TraceContext.root;

		return new ContextHolder(current);
	}
}
