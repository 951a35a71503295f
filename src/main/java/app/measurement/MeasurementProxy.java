/*
 * Adapts MeasurementInterface to a MeasurementService. Setters and logEvent wrap their arguments
 * in task objects and pass them to service.queue, returning nothing to the caller. The string
 * getters wait in StringQuery.await with a new StringResultReceiver, an integer selector and a
 * wait time in milliseconds. The other queries call the service directly and return its result.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.StringQuery;

import com.google.android.gms.internal.measurement.UserPropertyTask;
import com.google.android.gms.internal.measurement.StringResultReceiver;
import com.google.android.gms.internal.measurement.MeasurementService;
import com.google.android.gms.internal.measurement.DefaultEventParametersTask;
import com.google.android.gms.internal.measurement.LogEventTask;
import com.google.android.gms.internal.measurement.UserIdTask;

import analytics.MeasurementInterface;

import java.util.List;
import java.util.Map;

public final class MeasurementProxy implements MeasurementInterface {

    public final MeasurementService service;

    public MeasurementProxy(MeasurementService service) {
        this.service = service;
    }

    @Override
    public final void setUserId(String id) {
        // The same UserIdTask type serves both set and clear; its last argument, 0 here and 1 in
        // clearUserId, is the only difference between them.
        service.queue(new UserIdTask(service, id, 0));
    }

    @Override
    public final int getMaxUserProperties(String packageName) {
        return service.getMaxUserProperties(packageName);
    }

    @Override
    public final long getTimestamp() {
        return service.getTimestamp();
    }

    @Override
    public final String getCachedAppId() {
        // Waits 50 ms, one tenth of the 500 ms used by the other string getters.
        return StringQuery.await(service, new StringResultReceiver(), 1, 50L);
    }

    @Override
    public final void clearUserId(String id) {
        service.queue(new UserIdTask(service, id, 1));
    }

    @Override
    public final String getGmpAppId() {
        return StringQuery.await(service, new StringResultReceiver(), 4, 500L);
    }

    @Override
    public final void logEvent(String event, String origin, Bundle params) {
        // Queued through service.queue like the other setters, so nothing comes back to the caller.
        service.queue(new LogEventTask(service, event, origin, params, 0));
    }

    @Override
    public final String getAppIdOrigin() {
        return StringQuery.await(service, new StringResultReceiver(), 3, 500L);
    }

    @Override
    public final String getAppInstanceId() {
        return StringQuery.await(service, new StringResultReceiver(), 0, 500L);
    }

    @Override
    public final List getConditionalUserProperties(String packageName, String origin) {
        return service.getConditionalUserProperties(packageName, origin);
    }

    @Override
    public final void setDefaultEventParameters(Bundle params) {
        service.queue(new DefaultEventParametersTask(service, params, 0));
    }

    @Override
    public final Map getUserProperties(String packageName, String origin, boolean includeInternal) {
        return service.getUserProperties(packageName, origin, includeInternal);
    }

    @Override
    public final void setUserPropertyInternal(String packageName, String origin, Bundle value) {
        // Unlike the other queued tasks, this one is built with a final boolean true.
        service.queue(new UserPropertyTask(service, packageName, origin, value, true));
    }
}
