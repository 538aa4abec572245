package com.evravan.jewelflowpro.helper;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * POSTs form parameters to the API on one app-wide Volley queue.
 */
public class JfServer {

    public interface onJfSResponse {
        void onRequestStart();

        void onSuccess(String response);

        void onError(VolleyError error);
    }

    private static RequestQueue queue;
    private static Context queueContext;

    /** As the form below, with the "Please wait" loader shown while the request runs. */
    public static void request(Context context, String url, HashMap<String, String> params, String tag, String apiName, onJfSResponse callback) {
        request(context, url, params, true, tag, apiName, callback);
    }

    /**
     * showLoader false leaves the screen free (or keeps a loader the caller shows itself). The
     * loader needs an Activity as context.
     */
    public static void request(Context context, String url, final HashMap<String, String> params, boolean showLoader, String tag, final String apiName, final onJfSResponse callback) {
        final Activity loaderActivity = showLoader && context instanceof Activity ? (Activity) context : null;
        callback.onRequestStart();
        if (loaderActivity != null) {
            JfLoader.getInstance().showLoader(loaderActivity);
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            Logger.d(apiName, response);
            if (loaderActivity != null) {
                JfLoader.getInstance().hideLoader(loaderActivity);
            }
            callback.onSuccess(response);
        }, error -> {
            Logger.d(apiName, String.valueOf(error));
            if (loaderActivity != null) {
                JfLoader.getInstance().hideLoader(loaderActivity);
            }
            callback.onError(error);
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(tag);
        // A POST reply depends on its parameters, which Volley's cache key leaves out.
        request.setShouldCache(false);
        getQueue(context).add(request);
    }

    private static synchronized RequestQueue getQueue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }
}
