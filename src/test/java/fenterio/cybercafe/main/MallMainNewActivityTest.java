package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Rows.row;
import static fenterio.cybercafe.main.Rows.text;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The points mall, opened from the home and me tabs (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MallMainNewActivityTest {

    @Test
    public void showsThePointsAndTheGoodsOfATypeAndOpensOne() {
        signIn("10001");
        MallMainNewActivity mall = Robolectric.setupActivity(MallMainNewActivity.class);
        RecyclerView grid = mall.findViewById(R.id.rv_exchange);
        // the first type's three goods below the header of types
        waitFor(() -> text(mall.findViewById(R.id.tv_point)).equals("500") && grid.getAdapter().getItemCount() == 4);
        assertEquals("战客定制鼠标垫", text(row(grid, 1, R.id.tv_title)));
        assertEquals("8折", text(row(grid, 1, R.id.tv_discount)));

        row(mall.findViewById(R.id.rv_type), 2, R.id.ll_item).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("订座券", text(row(grid, 1, R.id.tv_title)));

        row(grid, 1, R.id.ll_item).performClick();
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20003", detail.getStringExtra("dataId"));

        mall.findViewById(R.id.ll_right).performClick();
        Intent records = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallExchangeRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("2", records.getStringExtra("fenterio_queryType"));
    }
}
