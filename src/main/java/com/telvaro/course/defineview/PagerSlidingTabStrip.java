/*
 * Builds a row of text tabs inside a horizontal scroll view from a ViewPager's adapter and keeps
 * the row in step with the pager. setViewPager makes one tab per page, titled through the
 * adapter's IconTabProvider, and wires tab clicks to setCurrentItem and page changes back to
 * select. select recolours the tabs, scrolls the chosen one toward the centre and asks for a
 * redraw, and onDraw paints the underline under the tab at currentPosition.
 */
package com.telvaro.course.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvaro.course.utils.DensityUtil;

/**
 * 标签栏: one text tab per ViewPager page. The current tab has the selected colour and an
 * underline, and follows the pager's page changes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Implemented by the pager's adapter to give each tab its title. */
    public interface IconTabProvider {
        String getPageTitlestr(int index);
    }

    private static final int COLOR_SELECTED = 0xFF2BBCD9;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private boolean shouldExpand = false;
    private int currentPosition = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the tab row to at least the strip's width, which the equal-width
        // mode needs in order to spread the tabs across it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Lets onDraw run so the underline is painted.
        setWillNotDraw(false);
        indicatorHeight = DensityUtil.dp2px(context, 3);
        tabPadding = DensityUtil.dp2px(context, 20);
        indicatorPaint.setColor(COLOR_SELECTED);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** true: the tabs share the width equally; false: each tab wraps its title. */
    public void setShouldExpand(boolean shouldExpand) {
        // Read only while the tabs are built in setViewPager, so it must be set before that call
        // to take effect.
        this.shouldExpand = shouldExpand;
    }

    public void setViewPager(final ViewPager pager) {
        // Clearing first means a repeated call rebuilds the tabs rather than appending to them.
        tabsContainer.removeAllViews();
        // The adapter must already be set and must implement IconTabProvider, or this cast and the
        // count read below fail.
        IconTabProvider provider = (IconTabProvider) pager.getAdapter();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // The click lambda needs an effectively final copy of i, hence index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(provider.getPageTitlestr(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setSingleLine();
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            LinearLayout.LayoutParams lp;
            if (shouldExpand) {
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                tab.setPadding(tabPadding, 0, tabPadding, 0);
            }
            tabsContainer.addView(tab, lp);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the pager's current page at once, since the listener above only fires on later
        // page changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = tabsContainer.getChildAt(position);
        // getChildAt returns null for a position with no tab, for example when there are no tabs,
        // so the scroll is skipped.
        if (tab != null) {
            // Brings the tab's centre to the strip's centre: a tab at left 300 and width 100 in a
            // 400-wide strip gives 300 - (400 - 100) / 2 = 150; a tab at left 20 gives -130,
            // clamped to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        int bottom = getHeight();
        // The underline spans the selected tab from its left to its right edge across the bottom
        // indicatorHeight pixels; tab positions hold real values only after layout.
        canvas.drawRect(tab.getLeft(), bottom - indicatorHeight, tab.getRight(), bottom, indicatorPaint);
    }
}
