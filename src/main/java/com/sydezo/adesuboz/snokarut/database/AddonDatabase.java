/*
 * Room database holding only the Addon table at schema version 1, with no exported schema.
 */
package com.sydezo.adesuboz.snokarut.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {Addon.class}, version = 1, exportSchema = false)
public abstract class AddonDatabase extends RoomDatabase {
}
