/*
 * Builds one equal-width text tab per adapter page and keeps tabs and pager in step both ways. A
 * tab tap sets the current item, and the pager's page-selected callback restyles the tabs. The
 * tabs match the adapter as it was when setViewPager ran.
 */
package com.q1.sdk.widget.slidingtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.q1.sdk.R;

/**
 * One tab per page title of a ViewPager; the selected tab is marked, and a tap selects its page.
 */
public class SlidingTabLayout extends LinearLayout {

    private ViewPager viewPager;
    /**
     * There is only one listener instance, so setViewPager can remove it before adding it and
     * never registers it twice.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mark(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        // The pager must already have its adapter.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly, so three tabs get a third each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // The current page is marked right away, since onPageSelected fires only on later changes.
        mark(pager.getCurrentItem());
    }

    private void mark(int position) {
        // Every child is cast to TextView, which holds because setViewPager removes all views
        // before adding tabs.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? ContextCompat.getColor(getContext(), R.color.color_ed4) : Color.DKGRAY);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
