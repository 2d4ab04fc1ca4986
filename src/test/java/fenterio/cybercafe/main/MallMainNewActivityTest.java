package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Screens.row;
import static fenterio.cybercafe.main.Screens.text;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.tap;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The points mall, opened from the home and me tabs (no extras). */
@RunWith(RobolectricTestRunner.class)
public class MallMainNewActivityTest {

    @After
    public void close() {
        TestSession.close();
    }

    @Test
    public void showsThePointsAndTheGoodsOfATypeAndOpensOne() {
        signIn("10001");
        MallMainNewActivity mall = open(MallMainNewActivity.class, new Intent());
        RecyclerView grid = mall.findViewById(R.id.rv_exchange);
        // the first type's three goods below the header of types
        waitFor(() -> text(mall.findViewById(R.id.tv_point)).equals("500") && grid.getAdapter().getItemCount() == 4);
        assertEquals(1080, CircleTests.row(grid, 0).getWidth());// the types span the grid, the goods below
        assertEquals(0, CircleTests.row(grid, 1).getLeft());
        assertEquals("定制鼠标垫", text(row(grid, 1, R.id.tv_title)));
        assertEquals("8折", text(row(grid, 1, R.id.tv_discount)));

        tap(row(mall.findViewById(R.id.rv_type), 2, R.id.ll_item));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("订座券", text(row(grid, 1, R.id.tv_title)));

        tap(row(grid, 1, R.id.ll_item));
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20003", detail.getStringExtra("dataId"));

        tap(mall.findViewById(R.id.ll_right));
        Intent records = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallExchangeRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("2", records.getStringExtra("fenterio_queryType"));
    }
}
