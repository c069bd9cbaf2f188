package br.com.dramenex.detail.adapter;

import android.support.v4.a.i_2;
import android.support.v4.a.n;
import android.support.v4.a.r;
import android.view.ViewGroup;

import br.com.dramenex.detail.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages appear in insertion order. fragments and titles always stay the same length because
 * addFragment appends to both.
 */
public class DetailPagerAdapter extends r {

    private final List<i_2> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Starts at -1 so that the first call for position 0 counts as a change.
     */
    private int currentPosition = -1;

    public DetailPagerAdapter(n fragmentManager) {

        super(fragmentManager);
    }

    @Override
    public i_2 a(int position) {

        return fragments.get(position);
    }

    @Override
    public int b() {

        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }

    public void addFragment(i_2 fragment, String title){

        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {

        super.b(container, position, object);

        // Hands the newly shown page's view to the pager once per position change
        if(position != currentPosition){
            i_2 fragment = (i_2) object;
            // The container must be a CustomViewPager, or this cast throws ClassCastException.
            CustomViewPager pager = (CustomViewPager) container;
            if(fragment != null && fragment.x() != null) {
                currentPosition = position;
                pager.setCurrentView(fragment.x());
            }
        }
    }
}
