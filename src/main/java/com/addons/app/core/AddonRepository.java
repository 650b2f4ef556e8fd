/*
 * Keeps the AddonDatabase it is given in a final public field and runs no queries itself.
 */
package com.addons.app.core;

import android.content.Context;

import com.sydezo.adesuboz.snokarut.database.AddonDatabase;

/**
 * The add-on cache over the app's database.
 */
public class AddonRepository {

    public final AddonDatabase database;

    public AddonRepository(Context context, AddonDatabase database) {
        this.database = database;
    }
}
