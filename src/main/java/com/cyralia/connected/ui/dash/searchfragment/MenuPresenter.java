/*
 * Declares MenuPresenter with no members; MenuFragment does not reference it.
 */
package com.cyralia.connected.ui.dash.searchfragment;

public class MenuPresenter {
}
