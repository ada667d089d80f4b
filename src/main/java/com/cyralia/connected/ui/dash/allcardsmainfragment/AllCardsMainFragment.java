/*
 * Hosts the card section's tab strip and swipeable pages by wiring a ViewPager to
 * AllCardViewPagerAdapter and linking a TabLayout to that pager.
 */
package com.cyralia.connected.ui.dash.allcardsmainfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyralia.connected.R;

public class AllCardsMainFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;
    AllCardViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_cards_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.allCard_viewPager);
        // The child fragment manager ties the page fragments to this fragment. The context is set
        // before setAdapter so that the first pages receive it when they are built.
        adapter = new AllCardViewPagerAdapter(getChildFragmentManager());
        adapter.setContext(getContext());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        // Passing true asks the pager to draw pages from last to first, while
        // ZoomOutPageTransformer changes each page as it scrolls.
        viewPager.setPageTransformer(true, new
                ZoomOutPageTransformer());
        tabLayout = view.findViewById(R.id.allCardTabs);
        // setupWithViewPager builds one tab per page from getPageTitle and keeps tab and page
        // selection in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#f46e00"));
        // The indicator height is 5 dp turned into pixels: at density 2.0 it is 10 px, and at 1.5
        // it is 7.5, truncated to 7 px.
        tabLayout.setSelectedTabIndicatorHeight((int) (5 * getResources().getDisplayMetrics().density));
    }
}
