// Stand-in for a Firebase Analytics (measurement) internal: its frontend and service-side upload engine.
package app.measure;

import androidx.recyclerview.widget.r_2;
import com.android.billingclient.api.w_2;
import java.util.ArrayList;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.measurement.internal.zzo;

public class MeasurementService extends MeasurementDelegate {
    public ClientCallback clientCallback;
    public ServiceWrapper serviceWrapper;
    public ConfigLoader config;
    public QueueHelper queue;
    public Uploader uploader;
    public ReceiverSetup receiver;
    public w_2 connection;
    public ListItem context;
    public int initializedComponents;
    public int expectedComponents;
    public boolean isReady;
    public MeasurementServiceApi service;
    public ConsentRunnable consentRunnable;
    public PreferenceListener prefListener;
    public HostHolder installReferrer;
    public r_2 interceptor;
    public final WorkQueue workQueue = new WorkQueue();
    public final Analytics analytics = new Analytics();
    public final ServiceStarter taskScheduler = new ServiceStarter(null);
    public final ArrayList pendingTriggers = new ArrayList();
    public final Clock clock = DefaultClock.getInstance();
    public ConsentSettings consent = ConsentSettings.DEFAULT;

    public static void bindWrapper(ServiceWrapper wrapper) {
        if (wrapper == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public void startUploads() {
    }

    public ServiceStarter getTaskScheduler() {
        return taskScheduler;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public Clock getClock() {
        return clock;
    }

    public void checkThread() {
    }

    public void checkInitialized() {
    }

    public void checkReady() {
    }

    public void ensureOn() {
    }

    public BundleSender getBundleSender() {
        return new BundleSender(impl);
    }

    public void enqueue(Runnable task) {
        workQueue.post(task);
    }

    public zzo createRequestInfo(boolean forUpload) {
        return null;
    }

    public zzo buildAppInfo(boolean forUpload) {
        return createRequestInfo(forUpload);
    }

    public void onServiceCallCompleted() {
    }

    public void applyConsent(ConsentSettings settings, long time) {
        consent = settings;
    }

    public void storeConsent(ConsentSettings settings) {
        consent = settings;
    }

    public WorkQueue queue() {
        return workQueue;
    }

    public void refreshTcf() {
    }

    public void resumeCollection() {
    }

    public ArrayList pendingTriggers() {
        return pendingTriggers;
    }

    public void processTriggers() {
        pendingTriggers.clear();
    }

    public EventHolder events() {
        return this;
    }

    public void setEnabled(Boolean enabled, boolean fromApp) {
    }

    public void submit(ServiceRequest request) {
        workQueue.post(request);
    }

    public void setUserProperty(String origin, String name, Object value, boolean fromApp, long time) {
    }

    public void restoreValue(String value) {
    }
}
