/*
 * Declares Room queries on AppNameDatabase's name tables: list, count, insert and LIKE lookups for
 * customers and companies, plus one lookup for designations.
 */
package com.cyralia.connected.data.local.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface NameDataDao {

    @Query("SELECT * FROM CustomerName")
    List<CustomerName> getAllCustomerName();

    /**
     * Returns only the first matching row, or null when none matches; the argument is a LIKE
     * pattern, so without % it matches the whole name, ignoring ASCII letter case.
     */
    @Query("SELECT * FROM CustomerName WHERE name LIKE :name")
    CustomerName getName(String name);

    /**
     * Rows whose id already exists are skipped instead of replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllCustomerName(CustomerName... customerName);

    /**
     * Counts every row, returning 0 for an empty table.
     */
    @Query("SELECT COUNT(*) from CustomerName")
    int getCustomerCount();

    @Query("SELECT * FROM CompanyName")
    List<CompanyName> getAllCompanyName();

    @Query("SELECT * FROM CompanyName WHERE companyName LIKE :companyName")
    CompanyName getCompanyName(String companyName);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAllCompanyName(CompanyName... companyNames);

    @Query("SELECT COUNT(*) from CompanyName")
    int getCompanyCount();
    
    /**
     * Like getName, returns the first designation matching the pattern, or null.
     */
    @Query("SELECT * FROM Designation WHERE designation LIKE :designation")
    Designation getDesignation(String designation);
}
