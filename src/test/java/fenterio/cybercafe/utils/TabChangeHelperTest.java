/*
 * Checks that TabChangeHelper adds each tab's fragment once, on first use, and switches by hiding
 * and showing the same instances.
 */
package fenterio.cybercafe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tabs switched by hide/show: one instance per tab, only the chosen one shown. */
@RunWith(RobolectricTestRunner.class)
public class TabChangeHelperTest {

    public static class TabA extends Fragment {
    }

    public static class TabB extends Fragment {
    }

    @Test
    public void keepsOneInstancePerTabAndShowsOnlyTheChosenOne() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        List<Class> tabs = new ArrayList<Class>(Arrays.asList(TabA.class, TabB.class));
        // android.R.id.content is used as the activity's container view.
        TabChangeHelper helper = new TabChangeHelper(activity, fm, android.R.id.content, tabs);

        helper.switchTabs(0);
        Fragment a = fm.getFragments().get(0);
        assertTrue(a instanceof TabA);
        // Only the chosen tab is created; TabB does not exist yet.
        assertEquals(1, fm.getFragments().size());

        helper.switchTabs(1);
        helper.switchTabs(0);
        helper.switchTabs(1);
        // Switching back and forth still leaves two fragments, so instances are reused.
        assertEquals(2, fm.getFragments().size());
        Fragment b = fm.getFragments().get(1);
        assertTrue(b instanceof TabB);
        assertTrue(a.isHidden());
        assertFalse(b.isHidden());

        helper.switchTabs(0);
        // The same TabA instance comes back, shown, while TabB is hidden.
        assertSame(a, fm.getFragments().get(0));
        assertFalse(a.isHidden());
        assertTrue(b.isHidden());
    }
}
