// Stand-in for a Firebase Analytics (measurement) internal: its frontend (events and user properties).
package app.measure;

import android.os.Bundle;

public class EventRecorder {
    public MeasurementHost host;
    public CampaignTracker campaignTracker;
    public final MeasurementUtils utils = new MeasurementUtils();

    public void checkOnWorker() {
    }

    public HostActivity log() {
        return utils.logger();
    }

    public MeasurementUtils utils() {
        return utils;
    }

    public void recordEvent(String origin, String name, Bundle params) {
    }

    public void recordProperty(String origin, String name, Object value, boolean fromApp, long time) {
    }
}
