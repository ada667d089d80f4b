/*
 * Declares AllCardsPresenter as an empty class with no fields or methods.
 */
package com.cyralia.connected.ui.dash.allcardfragment;

public class AllCardsPresenter {
}
