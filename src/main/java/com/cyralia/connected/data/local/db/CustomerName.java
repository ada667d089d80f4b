package com.cyralia.connected.data.local.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A person's name from the bundled name list (AppNameDatabase); OCR text that matches one is
 * taken as the card holder's name.
 */
@Entity
public class CustomerName {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
