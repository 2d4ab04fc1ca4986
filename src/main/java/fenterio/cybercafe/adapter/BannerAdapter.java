/*
 * Feeds a ViewPager that seems to loop over a fixed list of image views. getCount reports a large
 * page count, so the user can keep swiping, and instantiateItem maps each page back to an image by
 * taking the position modulo the list size. Because pages reuse the same few views, destroyItem
 * leaves views in place and instantiateItem moves a view from its old parent into the container.
 */
package fenterio.cybercafe.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * 无限轮播的图片：页数远多于图片数，第 position 页显示第 position % 图片数 张，同一张图片的
 * View 在各页之间移动
 */
public class BannerAdapter extends PagerAdapter {
    private static final int FAKE_BANNER_SIZE = 100000;
    private List<ImageView> images;

    public BannerAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A single image gives one page, so it cannot be swiped.
        return images.size() == 1 ? 1 : FAKE_BANNER_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, page 7 with 3 images shows image 1. The list must not be empty, since a
        // size of zero would divide by zero here.
        ImageView view = images.get(position % images.size());
        ViewParent parent = view.getParent();
        // ViewGroup.addView throws if the child still has a parent, so the view is first detached
        // from the page that last held it.
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }
}
