package com.cyralia.connected.data.local.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A company name from the bundled name list; OCR text that matches one is taken as the
 * company.
 */
@Entity
public class CompanyName {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String companyName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
