/*
 * Hosts two tabbed pages, a singer grid and a category grid, in a ViewPager linked to a TabLayout,
 * and restyles the tab text as the selection changes. initView fills the fragments and titles
 * lists at matching indexes, so getItem and getPageTitle return a page and its label from the same
 * position. Each tab gets a custom text view whose appearance the tab listener switches between a
 * selected style and an unselected style.
 */
package com.bralerix.phonering.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bralerix.phonering.R;
import com.bralerix.phonering.base.BaseFragment;
import com.bralerix.phonering.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class ClassesFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Parallel lists: the page at index i of fragments is labelled by index i of titles, and
     * getCount uses only fragments.size, so both lists must grow together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classes, container, false);
        StatusBarCompat.setStatusTextColor(true,getActivity());
        setStatusBarColor(view, R.id.tv_status_bar, Color.TRANSPARENT);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tabLayout = view.findViewById(R.id.tl_tabs);
        viewPager = view.findViewById(R.id.vp_content);
        // These lists are fields that outlive the view, so they are cleared first; without this a
        // second onCreateView would append a second pair of pages and titles.
        fragments.clear();
        titles.clear();
        fragments.add(new ClassesBySinger());
        fragments.add(new ClassesByTypeFragment());
        titles.add("歌手");
        titles.add("类别");
        // The pages are nested in this fragment, so the child fragment manager is used; getItem
        // returns the instances held in the list rather than creating new ones.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Linking creates one tab per page, labelled with the adapter's titles. Tab 0 is then
        // given the custom layout and the selected style by hand, because the listener is added
        // afterwards and only reacts to later changes.
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tabLayout.getTabAt(0).getCustomView() == null) {
            tab.setCustomView(R.layout.tab_text_layout);
        }
        // The custom layout must contain a TextView with id android.R.id.text1; otherwise
        // findViewById returns null and setTextAppearance throws.
        TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
        textView.setTextAppearance(getContext(), R.style.TabLayoutTextSelected);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab can reach the listener without a custom view, so one is created on demand
                // before styling.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                TextView text = tab.getCustomView().findViewById(android.R.id.text1);
                text.setTextAppearance(getContext(), R.style.TabLayoutTextSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_text_layout);
                }
                TextView text = tab.getCustomView().findViewById(android.R.id.text1);
                text.setTextAppearance(getContext(), R.style.TabLayoutTextUnSelected);
            }

            // Reselecting keeps the current style, so nothing is done.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
