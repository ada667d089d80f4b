/*
 * Supplies the three pages of the all-cards pager: own cards, groups and favourites. Each page is
 * created on demand and handed the context that was set beforehand. FragmentPagerAdapter calls
 * getItem only when it holds no fragment for a position yet, so setContext has to run before the
 * adapter is attached to a pager.
 */
package com.cyralia.connected.ui.dash.allcardsmainfragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyralia.connected.ui.dash.allcardfragment.AllCardsFragment;
import com.cyralia.connected.ui.dash.favfragment.FavFragment;
import com.cyralia.connected.ui.dash.groupfragment.GroupFragment;

public class AllCardViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the last fragment built; for a position outside 0 to 2 getItem returns whatever this
     * field holds, though getCount keeps positions inside that range.
     */
    Fragment fragment = null;
    private Context context;


    public AllCardViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setContext(Context context) {
        this.context = context;

    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {
            fragment = new AllCardsFragment();
            ((AllCardsFragment) fragment).setContext(context);
        } else if (position == 1) {
            fragment = new GroupFragment();
            ((GroupFragment) fragment).setContext(context);
        } else if (position == 2) {
            fragment = new FavFragment();
            ((FavFragment) fragment).setContext(context);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same 0, 1, 2 order as getItem, and a linked TabLayout shows them as
        // tab labels.
        return position == 0 ? "MY CARDS" : (position == 1 ? "MY GROUPS" : (position == 2 ? "MY FAVORITE" : null));
    }
}
