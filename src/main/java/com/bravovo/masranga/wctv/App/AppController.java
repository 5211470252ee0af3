package com.bravovo.masranga.wctv.App;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * instance is set only in onCreate, so getInstance returns null until the application has been
 * created.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class.getSimpleName();
    private RequestQueue requestQueue;
    private static AppController instance;

    /**
     * 1. This method is used to get the instance of the application
     * @return return an instance
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * 2. This method is called to add requests in the queue
     * @param req request to add
     * @param <T> response type of the request
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // Set the tag on the request
        req.setTag(TAG);
        // Every request gets the same TAG, so one cancelAll(TAG) on this queue stops all of them.
        getRequestQueue().add(req);
    }

    /**
     * 3. This method is used to create a request queue
     * @return requestQueue object
     */
    public RequestQueue getRequestQueue() {
        // If there is no request queue, create one
        if (requestQueue == null) {
            // The queue is created on first use and reused after that. It is built from the
            // application context, so it holds no activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * 4. This method is triggered when the application is launched
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
