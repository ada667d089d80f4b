package com.cyralia.connected.data.local.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A job title from the bundled name list (AppNameDatabase only); OCR text that matches one is
 * taken as the designation.
 */
@Entity
public class Designation {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String designation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
