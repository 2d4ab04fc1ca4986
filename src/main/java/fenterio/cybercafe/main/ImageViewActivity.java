/*
 * Shows full-screen images in a ViewPager built from the comma-separated "img_urls" extra. Each
 * page loads its picture with Glide from a fixed base address plus the image name. A "n/total"
 * counter follows the current page. Pages are created on demand and removed when the pager
 * discards them, and tapping any image closes the screen.
 */
package fenterio.cybercafe.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 全屏看图：extra "img_urls" 为逗号分隔的图片名，"img_position" 为先显示的一张；左右滑动换图，点图关闭
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void initData() {
        // The extra must be set, as split is called on it directly; e.g. "a.jpg,b.jpg" gives two
        // pages.
        final String[] images = getIntent().getStringExtra("img_urls").split(",");
        final TextView tvIndex = (TextView) findViewById(R.id.tv_index);
        ViewPager vpImage = (ViewPager) findViewById(R.id.vp_image);
        vpImage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so an identity check matches a page to
                // its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageViewActivity.this);
                Glide.with(ImageViewActivity.this).load("http://media-bucket.example/" + images[position]).into(imageView);
                // Every page uses the activity's onClick, which finishes whatever view was tapped.
                imageView.setOnClickListener(ImageViewActivity.this);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view so pages the pager no longer keeps are dropped from the
                // container.
                container.removeView((View) object);
            }
        });
        vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is 0-based, so the second of five images reads "2/5".
                tvIndex.setText((position + 1) + "/" + images.length);
            }
        });
        int position = getIntent().getIntExtra("img_position", 0);
        // onPageSelected fires only when the position changes, so opening at 0 never triggers it;
        // the counter is set directly below for that reason.
        vpImage.setCurrentItem(position);
        tvIndex.setText((position + 1) + "/" + images.length);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
