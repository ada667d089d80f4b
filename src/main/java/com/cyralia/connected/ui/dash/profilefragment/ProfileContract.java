/*
 * Declares an empty view interface and a presenter interface whose one method saves a user data
 * string.
 */
package com.cyralia.connected.ui.dash.profilefragment;

public interface ProfileContract {

    interface profileView{
    }

    interface profilePresenter{

        boolean saveUserDatatoPref(String data);
    }

}
