/*
 * Checks that the training record list shows paid orders with trainer, game, price and pay
 * details, and shows the empty text when there are none.
 */
package fenterio.cybercafe.main.training;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.main.CircleTests;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.TestSession;

/** My training records (RecordActivity, from the me tab and my homepage): the paid orders. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    private RecordActivity open(String partyId) {
        TestSession.signIn(partyId);
        final RecordActivity screen = TestSession.open(RecordActivity.class, null);
        // Waits for either outcome, rows or the visible empty view, so one helper serves both
        // tests.
        TestSession.waitFor(() -> screen.rvRecord.getAdapter().getItemCount() > 0 || screen.tvEmptyView.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void paidOrdersAreListed() {
        RecordActivity screen = open("10001");
        View row = CircleTests.row(screen.rvRecord, 0);
        // The trainer line prefixes the trainer's nickname with "代练：".
        assertEquals("代练：电竞阿丽", ((TextView) row.findViewById(R.id.tv_trainer)).getText().toString());
        assertEquals("王者荣耀代练", ((TextView) row.findViewById(R.id.tv_game_name)).getText().toString());
        // Prices show two decimals after ¥.
        assertEquals("¥30.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // The time is followed by the pay type's name, here Alipay (支付宝).
        assertEquals("2026-02-20 21:05:00 支付宝", ((TextView) row.findViewById(R.id.tv_time_type)).getText().toString());
        assertEquals(View.GONE, screen.tvEmptyView.getVisibility());
    }

    @Test
    public void withoutPaidOrdersTheEmptyTextShows() {
        // 10002 has no paid orders.
        RecordActivity screen = open("10002");
        assertEquals(View.VISIBLE, screen.tvEmptyView.getVisibility());
    }
}
