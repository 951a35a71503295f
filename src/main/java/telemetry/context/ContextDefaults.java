/*
 * Shared CarrierSource built once, at class load, from a null argument.
 */
package telemetry.context;

import carrier.CarrierSource;

public abstract class ContextDefaults{
	public static final CarrierSource empty;

	static{
		empty = new CarrierSource(null);
	}
}
