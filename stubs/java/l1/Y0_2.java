// Stand-in for a Firebase Analytics (measurement) internal: the job-service callback that finishes a job.
package l1;

import android.app.job.JobParameters;

public interface Y0_2 {
    void b(JobParameters params);
}
