package com.prinorix.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. Its dispatcher threads start once and serve every screen, instead of
 * each request starting threads of its own that are never stopped.
 */
final class AppRequestQueue {

    private static RequestQueue queue;

    private AppRequestQueue() {
    }

    static synchronized RequestQueue get(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
