/*
 * Job target for the dispatcher: onStartJob returning false reports the work finished at once, and
 * onStopJob returning false asks for no retry.
 */
package com.norvefen.dots.games.connect.dots.Networking;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class JobServices extends JobService {
    private static final String TAG = "JobServices";

    @Override
    public boolean onStartJob(JobParameters job) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
