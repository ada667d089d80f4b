/*
 * Callback through which the adapter reports a tapped row's position.
 */
package com.cyralia.connected.ui.selectadmin;

public interface SelectAdminClick {
    void selectAdminReyClick(int position);
}
