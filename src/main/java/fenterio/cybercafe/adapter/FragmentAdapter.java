/*
 * Backs a ViewPager with a fixed list of fragments, keeping each created fragment in the
 * FragmentManager. It can also supply tab titles by position.
 */
package fenterio.cybercafe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager from a list of fragments, with optional page titles (for a TabLayout).
 */
public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> fragments;
    private final String[] titles;

    public FragmentAdapter(FragmentManager fm, List<T> fragments) {
        // No titles, so getPageTitle always returns null.
        this(fm, fragments, null);
    }

    public FragmentAdapter(FragmentManager fm, List<T> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of titles get no title; with 3 titles, position 3 returns null.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
