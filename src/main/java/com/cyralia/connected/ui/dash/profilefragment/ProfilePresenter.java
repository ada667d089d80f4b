/*
 * Saves a user data string to preferences through the repository and reports whether it saved.
 */
package com.cyralia.connected.ui.dash.profilefragment;

import com.cyralia.connected.data.Injection;

public class ProfilePresenter implements ProfileContract.profilePresenter{


    @Override
    public boolean saveUserDatatoPref(String data) {

        // Empty text returns false without touching preferences; null would throw here.
        if(!data.equalsIgnoreCase("")){

            Injection.repo().prefDataSource().setUserData(data);
            return true;


        }else{
            return false;
        }


    }

}
