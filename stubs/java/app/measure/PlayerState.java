// Stand-in for a Firebase Analytics (measurement) internal: IMeasurementService as the client names it (current screen).
package app.measure;

import android.os.RemoteException;

public interface PlayerState extends MeasurementServiceApi {
    void setCurrentScreen(long time, String name, String referrer, String packageName) throws RemoteException;
}
