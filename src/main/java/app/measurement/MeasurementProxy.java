package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.i_2;

import com.google.android.gms.internal.measurement.a1_2;
import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.s0_2;
import com.google.android.gms.internal.measurement.t0_2;
import com.google.android.gms.internal.measurement.v0_2;

import analytics.MeasurementInterface;

import java.util.List;
import java.util.Map;

/**
 * Forwards each MeasurementInterface call to the wrapped service and keeps no state of its own
 * apart from that reference.
 */
public final class MeasurementProxy implements MeasurementInterface {

    public final f1_2 service;

    public MeasurementProxy(f1_2 service) {
        this.service = service;
    }

    @Override
    public final void setUserId(String id) {
        // Uses the same task type as clearUserId. The only difference is the last constructor
        // argument, 0 here and 1 there.
        service.b(new v0_2(service, id, 0));
    }

    @Override
    public final int getMaxUserProperties(String packageName) {
        return service.c(packageName);
    }

    @Override
    public final long getTimestamp() {
        return service.d();
    }

    @Override
    public final String getCachedAppId() {
        // The four string getters share one helper call. They differ only in the integer selector
        // and the last argument, which is 50 here and 500 in the others.
        return i_2.u(service, new f0_2(), 1, 50L);
    }

    @Override
    public final void clearUserId(String id) {
        service.b(new v0_2(service, id, 1));
    }

    @Override
    public final String getGmpAppId() {
        return i_2.u(service, new f0_2(), 4, 500L);
    }

    @Override
    public final void logEvent(String event, String origin, Bundle params) {
        // Queued through service.b like the other setters, so nothing comes back to the caller.
        service.b(new t0_2(service, event, origin, params, 0));
    }

    @Override
    public final String getAppIdOrigin() {
        return i_2.u(service, new f0_2(), 3, 500L);
    }

    @Override
    public final String getAppInstanceId() {
        return i_2.u(service, new f0_2(), 0, 500L);
    }

    @Override
    public final List getConditionalUserProperties(String packageName, String origin) {
        return service.f(packageName, origin);
    }

    @Override
    public final void setDefaultEventParameters(Bundle params) {
        service.b(new s0_2(service, params, 0));
    }

    @Override
    public final Map getUserProperties(String packageName, String origin, boolean includeInternal) {
        return service.g(packageName, origin, includeInternal);
    }

    @Override
    public final void setUserPropertyInternal(String packageName, String origin, Bundle value) {
        service.b(new a1_2(service, packageName, origin, value, true));
    }
}
