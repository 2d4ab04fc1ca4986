package fenterio.cybercafe.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fenterio.cybercafe.adapter.FragmentAdapter;

/**
 * Test support: the circle tab's pages, and a list's row as the user sees it (on any screen).
 */
public final class CircleTests {

    private CircleTests() {
    }

    /**
     * Opens the app's main screen, taps the circle tab and turns its pager to the page (0 square,
     * 1 followed, 2 groups, 3 messages) as the user does; gives that page.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(int index) {
        MainActivity main = TestSession.open(MainActivity.class, null);
        TestSession.tap(main.findViewById(R.id.rl_tab_circle));
        Fragment circle = main.getSupportFragmentManager().findFragmentByTag("tab2");
        ViewPager pager = circle.getView().findViewById(R.id.vp_circle);
        for (int i = 1; i <= index; i++) {// swiped page by page, so the next page is ready when shown
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (T) ((FragmentAdapter<?>) pager.getAdapter()).getItem(index);
    }

    /** Lays the list out on a phone-sized screen and gives the row at the adapter position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
