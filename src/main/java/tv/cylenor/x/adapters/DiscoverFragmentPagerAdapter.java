/*
 * Supplies a ViewPager with a fixed list of fragments, one page per list entry. Returning
 * POSITION_NONE from getItemPosition makes the pager treat every page as changed after
 * notifyDataSetChanged and instantiate it again. FragmentPagerAdapter then reattaches any fragment
 * it still finds by tag instead of calling getItem again.
 */
package tv.cylenor.x.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class DiscoverFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public DiscoverFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Only delegates to FragmentPagerAdapter, which detaches the fragment rather than removing it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
