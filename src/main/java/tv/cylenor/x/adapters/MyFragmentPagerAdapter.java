/*
 * Pages a list of fragments in a ViewPager and lets the whole list be swapped out. getItemPosition
 * always returns POSITION_NONE, so after setFragments calls notifyDataSetChanged the pager drops
 * every page and asks getItem again.
 */
package tv.cylenor.x.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    private FragmentManager fragmentManager;

    /**
     * This constructor leaves the list null, so setFragments must supply one before the pager
     * calls getCount.
     */
    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        fragmentManager = fm;
        this.fragments = fragments;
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
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * 给数据源重新赋值
     */
    public void setFragments(ArrayList<Fragment> fragmentList) {
        // The old fragments are removed and the removal is executed at once. Otherwise
        // FragmentPagerAdapter would find the old fragment tagged for the same position and
        // reattach it instead of the new one.
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        fragments = fragmentList;
        notifyDataSetChanged();
    }
}
