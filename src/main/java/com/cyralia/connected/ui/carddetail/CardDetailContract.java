package com.cyralia.connected.ui.carddetail;

/**
 * Contract of the card detail screen; the view side declares nothing.
 */
public interface CardDetailContract {

    interface CardDetailView {
    }
}
