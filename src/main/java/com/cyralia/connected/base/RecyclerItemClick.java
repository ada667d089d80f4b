/*
 * Callback through which list items report a click, passing an int id.
 */
package com.cyralia.connected.base;

public interface RecyclerItemClick {
    void onItemClick(int id);
}
