package com.cyralia.connected.ui.carddetail;

import android.content.Context;

/**
 * Presenter of the card detail screen. It only keeps the context it is built with.
 */
public class CardDetailPresenter {
    Context context;

    public CardDetailPresenter(Context context) {
        this.context = context;
    }
}
