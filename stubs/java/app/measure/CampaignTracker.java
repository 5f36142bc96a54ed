// Stand-in for a Firebase Analytics (measurement) internal: its campaign recorder.
package app.measure;

import android.os.Bundle;

public class CampaignTracker {
    public void record(String origin, Bundle params) {
    }
}
