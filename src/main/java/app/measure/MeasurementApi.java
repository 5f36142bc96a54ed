/*
 * Declares a measurement surface with no behaviour of its own: current screen queries, session
 * begin and end, event logging keyed by session name, conditional and plain user property
 * operations, and lookups of current time and the app instance id.
 */
package app.measure;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    String getCurrentScreenClass();

    String getCurrentScreenName();

    String getGmpAppId();

    void beginSession(String sessionName);
    void endSession(String sessionName);
    void logEvent(String sessionName, String eventName, Bundle params);

    void setConditionalUserProperty(Bundle properties);
    void clearConditionalUserProperty(String name, String origin, Bundle properties);
    List getConditionalUserProperties(String origin, String prefix);

    Map getUserProperties(String origin, String name, boolean includeSystem);
    int getMaxUserProperties(String name);
    long getCurrentTime();
    String getAppInstanceId();
}
