/*
 * Builds the Room database named "database" when the application is created, and hands it to the
 * single AddonRepository that getCache creates on first use. MultiDex is installed as soon as the
 * base context is attached.
 */
package com.sydezo.adesuboz.snokarut;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.room.Room;

import com.addons.app.core.AddonRepository;
import com.sydezo.adesuboz.snokarut.database.AddonDatabase;

public class BaseApplication
        extends Application {

    public AddonRepository cache;
    public AddonDatabase addonDatabase;

    /**
     * Creates the repository once and returns the same instance afterwards. Call it only after
     * onCreate: an earlier call would build the repository with a null database and keep that
     * instance.
     */
    public AddonRepository getCache() {
        if (cache == null) {
            cache = new AddonRepository(this, addonDatabase);
        }
        return cache;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addonDatabase = Room.databaseBuilder(this, AddonDatabase.class, "database").build();
    }
}
