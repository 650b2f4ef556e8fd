/*
 * Room entity for one add-on row, keyed by a caller-set id, with a name.
 */
package com.sydezo.adesuboz.snokarut.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Addon {

    @PrimaryKey
    public long id;
    public String name;
}
