package com.cyralia.connected.data.wrapper;

/**
 * One co-admin of the FetchCoAdmin reply. The entries carry the same keys as an admin of
 * FetchAdmins (Empname, Empid, ...), so they are read as AdminsItem.
 */
public class FecthCoAdmin extends AdminsItem {
}
