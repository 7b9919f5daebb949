// Stand-in for Firebase JobDispatcher, which is not served: the driver that runs jobs in this app.
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }
}
