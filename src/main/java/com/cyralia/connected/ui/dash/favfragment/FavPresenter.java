/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyralia.connected.ui.dash.favfragment;

public class FavPresenter {

}
