/*
 * Pages a ViewPager over a list of ready-made MyGridView views: instantiateItem adds the page's
 * view to the pager and returns that same view as the page key, and destroyItem removes it again.
 * Because the key is the view itself, isViewFromObject is a plain identity check.
 */
package com.velralio.customer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velralio.customer.ui.MyGridView;

import java.util.List;

public class OnlineChatBuslineViewPagerAdapter extends PagerAdapter {
    private List<MyGridView> mLists;

    public OnlineChatBuslineViewPagerAdapter(Context context,
            List<MyGridView> lists) {
        // Keeps the caller's list without copying it; getCount reads its size on each call.
        mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) mLists.get(position));
        return mLists.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
