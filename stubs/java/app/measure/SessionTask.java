// Stand-in for a Firebase Analytics (measurement) internal: a backgrounding task holder.
package app.measure;

import androidx.recyclerview.widget.r_2;

public class SessionTask {
    public r_2 holder;
    public long startTime;
    public long timeMillis;
}
