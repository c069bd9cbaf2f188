/*
 * Keeps the pager's fragments and tab titles in two parallel lists that addFragment fills.
 * getItem, getCount and getPageTitle read those lists by index. setPrimaryItem tells a
 * CustomViewPager which page's view is currently shown, so the container must be a CustomViewPager
 * or the cast throws ClassCastException.
 */
package br.com.dramenex.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import br.com.dramenex.detail.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Starts at -1 so the first primary item always counts as a change.
     */
    private int currentPosition = -1;

    public DetailPagerAdapter(FragmentManager fragmentManager) {

        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The fragment and its title share the same index. DetailActivity adds both tabs before
     * setAdapter, so the count is fixed when the pager first reads it.
     */
    public void addFragment(Fragment fragment, String title){

        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);

        // Hands the newly shown page's view to the pager once per position change
        if(position != currentPosition){
            Fragment fragment = (Fragment) object;
            CustomViewPager pager = (CustomViewPager) container;
            // If the fragment's view is not created yet, currentPosition stays unchanged, so a
            // later call for the same position tries again.
            if(fragment != null && fragment.getView() != null) {
                currentPosition = position;
                pager.setCurrentView(fragment.getView());
            }
        }
    }
}
