/*
 * Holds the main tabs' fragments and titles in two parallel lists, so a pager with its tab strip
 * shows the pages in the order they were added.
 */
package tr.edu.torrilio.ozetoku.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main tabs, in the order they are added; each page's title names its tab.
 */
public class ViewPagerOfMainAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> mFragmentList = new ArrayList<>();
    ArrayList<String> mTitleList = new ArrayList<>();

    public ViewPagerOfMainAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Adding to both lists together keeps each fragment and its title at the same index, which
     * getItem and getPageTitle both rely on; getCount counts fragments only.
     */
    public void AddFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
