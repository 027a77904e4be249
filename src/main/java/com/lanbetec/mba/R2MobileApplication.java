/*
 * Application subclass that stores the running instance in a static field, returned by
 * getInstance, and at process start calls the getInstance accessors of DepotUtil and ClassifyUtil.
 */
package com.lanbetec.mba;

import android.app.Application;

import com.lanbetec.mba.util.ClassifyUtil;
import com.lanbetec.mba.util.DepotUtil;

public class R2MobileApplication extends Application {
    private static R2MobileApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DepotUtil.getInstance();
        ClassifyUtil.getInstance();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static R2MobileApplication getInstance() {
        return instance;
    }
}
