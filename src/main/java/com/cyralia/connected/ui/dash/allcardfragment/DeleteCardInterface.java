/*
 * Callback for deleting the card at a given list position.
 */
package com.cyralia.connected.ui.dash.allcardfragment;

public interface  DeleteCardInterface {

    void deleteCard(int pos);
}
