/*
 * Process-wide Application subclass that records itself in a static field, installs MultiDex,
 * starts the Mobile Ads SDK and creates one AppOpenManager in onCreate. It also offers a Volley
 * request queue created on first use, with tag-based adding and cancelling, plus a connectivity
 * check. Its two ad entry points forward to AppOpenManager, so they need onCreate to have run
 * first. The static boolean flags are shared through the class rather than through an instance.
 */
package com.rentevan.meditation.music.gayatrimantra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {
    public static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Set in onCreate; getInstance returns null for any caller that runs before that.
     */
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;
    public static boolean isAdsSplash = true;
    public static boolean isShowingAppOpen = true;
    public static boolean isAdsLastShow = false;
    private static AppOpenManager appOpenManager;

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate runs on platforms without native multidex.
        MultiDex.install(this);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use with the application context, so the queue outlives and never
            // holds any single activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String str) {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to TAG; the tag is what
        // cancelPendingRequests matches.
        req.setTag(TextUtils.isEmpty(str) ? TAG : str);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object obj) {
        // Does nothing if no request was ever queued; cancelPendingRequests(TAG) cancels every
        // request added through the one-argument overload.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(obj);
        }
    }

    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean available = false;
        try {
            // On API 23+ the network must be validated, meaning internet access was confirmed,
            // while older versions accept any connected or connecting network; any exception is
            // printed and the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (nc == null) {
                    available = false;
                } else {
                    if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        available = true;
                    }
                }
            } else {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                    available = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The empty listener means nothing here waits for SDK initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
    }


    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * This forwards to showAdIfSplashAvailable, while showAdIfHomeAvailable below forwards to
     * showAdIfAvailable.
     */
    public void showAdIfAvailable(
            @NonNull final Activity activity,
            @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenManager.showAdIfSplashAvailable(activity, onShowAdCompleteListener);
    }

    public void showAdIfHomeAvailable(
            @NonNull final Activity activity,
            @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

}
