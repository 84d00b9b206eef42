/*
 * Pager adapter over a caller-supplied list of fragments with optional titles: count and items
 * come straight from the list, and titles come from the array by position.
 */
package tv.cylenor.x.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapterEx extends FragmentPagerAdapter {

    /**
     * 管理的Fragment
     */
    private List<Fragment> fragments;

    /**
     * When non-null and non-empty, it needs an entry for every page position, since getPageTitle
     * indexes it directly; null or empty gives "" for every page.
     */
    private String[] titles;

    public FragmentPagerAdapterEx(FragmentManager fm) {
        super(fm);
        // The fragment-less constructor starts with an empty list, so getCount returns 0.
        this.fragments = new ArrayList<>();
    }

    public FragmentPagerAdapterEx(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentPagerAdapterEx(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (titles != null && titles.length > 0) ? titles[position] : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every page has changed, so notifyDataSetChanged makes
        // it run instantiateItem again for each page.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
