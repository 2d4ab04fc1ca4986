/*
 * A ViewPager whose height follows per-page heights registered with addHeight. Selecting a page
 * sets the layout height, and onMeasure forces that exact height. Pages with no registered height
 * are measured as a normal ViewPager.
 */
package fenterio.cybercafe.interfacetool;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class ChildViewPager extends ViewPager {
    /**
     * Page position to height in pixels; only addHeight fills it.
     */
    private Map<Integer, Integer> map = new HashMap<>();
    private int currentPage;

    /**
     * This constructor adds no page listener, so heights change only when resetHeight is called
     * directly.
     */
    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (map.size() > 0 && map.containsKey(currentPage)) {
            height = map.get(currentPage);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // EXACTLY overrides the parent's height constraint: if page 2 has 600 registered, the
        // pager measures 600 high.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 重新设置viewPager高度
     *
     * @param position
     */
    public void resetHeight(int position) {
        // currentPage is updated even when the page has no height, so onMeasure then falls back to
        // normal measurement.
        currentPage = position;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        if (map.size() > 0) {
            if (map.containsKey(currentPage)) {
                if (layoutParams == null) {
                    // Without existing params, new ones are made with MATCH_PARENT width.
                    // setLayoutParams then asks for a new layout, which runs onMeasure.
                    layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, map.get(position));
                } else {
                    layoutParams.height = map.get(position);
                }

                setLayoutParams(layoutParams);
            }
        }
    }

    public void addHeight(int position, int height) {
        // Replaces any earlier height for the same position and does not relayout; call
        // resetHeight afterwards to apply it to the current page.
        map.put(position, height);
    }
}
