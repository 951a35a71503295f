/*
 * Immutable wrapper carrying one TraceContext in a final field.
 */
package telemetry.context;

import tracing.TraceContext;

public final class ContextHolder{
	public final TraceContext context;

	public ContextHolder(TraceContext context){
		this.context = context;
	}
}
