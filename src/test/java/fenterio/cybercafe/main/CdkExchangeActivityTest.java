/*
 * Tests redeeming CDK codes on CdkExchangeActivity against the stub server. redeem clears toasts,
 * types the code and taps btn_get. A redeemed code adds points to the user's accumulatePoints and
 * appears in CdkExchangeRecordActivity, opened from ll_right. A blank or already used code is
 * refused and adds no points. A code that gives experience moves the level shown by
 * MallMyLevelActivity.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Screens.row;
import static fenterio.cybercafe.main.Screens.text;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.tap;
import static fenterio.cybercafe.main.TestSession.toast;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;
import stub.server.StubServer;

/** CDK codes, opened from the me tab (no extras), and the level they can raise. */
@RunWith(RobolectricTestRunner.class)
public class CdkExchangeActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    private static Store store() {
        return StubServer.running().store();
    }

    private static void redeem(CdkExchangeActivity screen, String code) {
        // Clearing toasts keeps each check on the message of this redemption alone.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_cdk)).setText(code);
        tap(screen.findViewById(R.id.btn_get));
    }

    @Test
    public void redeemsACodeAndListsItInTheRecords() {
        signIn("10001");
        CdkExchangeActivity screen = open(CdkExchangeActivity.class, new Intent());
        redeem(screen, "WELCOME2018");
        assertEquals("获得2张订座券100积分", toast());
        // WELCOME2018 raises 10001's points from 500 to 600, the 100 named in the toast.
        assertEquals(600, Store.number(store().user("10001"), "accumulatePoints"));

        tap(screen.findViewById(R.id.ll_right));
        Intent toRecords = shadowOf(screen).getNextStartedActivity();
        RecyclerView records = open(CdkExchangeRecordActivity.class, toRecords)
                .findViewById(R.id.rc_cdk_record);
        waitFor(() -> records.getAdapter() != null);
        assertEquals("2张订座券100积分", text(row(records, 0, R.id.tv_title)));
    }

    @Test
    public void anEmptyOrUsedCodeIsRefused() {
        signIn("10001");
        CdkExchangeActivity screen = open(CdkExchangeActivity.class, new Intent());
        // For a blank code the toast is read straight after the tap, with no wait.
        redeem(screen, "  ");
        assertEquals("CDK不能为空", ShadowToast.getTextOfLatestToast());

        // Marking the code as used by 10002 in the store makes the same code fail, and 10001's
        // points stay at 500.
        store().find("cdks", "cdk", "WELCOME2018").addProperty("usedBy", "10002");
        redeem(screen, "WELCOME2018");
        assertEquals("CDK已被使用", toast());
        assertEquals(500, Store.number(store().user("10001"), "accumulatePoints"));
    }

    @Test
    public void myLevelShowsTheLevelAndTheNextAfterACodeRaisedIt() {
        signIn("10001");
        redeem(open(CdkExchangeActivity.class, new Intent()), "LEVELUP");
        assertEquals("获得1张应急券350经验", toast());

        // headUrl is passed empty.
        MallMyLevelActivity level = open(MallMyLevelActivity.class, new Intent().putExtra("headUrl", ""));
        // After LEVELUP's 350 experience, the screen shows LV4 as the current level and LV5 as the
        // next.
        waitFor(() -> text(level.findViewById(R.id.tv_levelnow1)).equals("LV4"));
        assertEquals("LV5", text(level.findViewById(R.id.tv_levelnext)));
    }
}
