/*
 * Opens the points mall with no extras against the stub server and checks its two lists: a strip
 * of types and a grid whose first item is a header spanning the columns, followed by the goods of
 * the chosen type. The first test goes from the points and goods to a good's detail and to the
 * records screen. The second empties the store's point types and catches any uncaught exception to
 * show the mall still opens.
 */
package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.Screens.row;
import static fenterio.cybercafe.main.Screens.text;
import static fenterio.cybercafe.main.TestSession.open;
import static fenterio.cybercafe.main.TestSession.signIn;
import static fenterio.cybercafe.main.TestSession.tap;
import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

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
        // The header has the grid's full width, and the first good starts at the left edge, which
        // shows the header takes a whole row.
        assertEquals(1080, CircleTests.row(grid, 0).getWidth());// the types span the grid, the goods below
        assertEquals(0, CircleTests.row(grid, 1).getLeft());
        assertEquals("定制鼠标垫", text(row(grid, 1, R.id.tv_title)));
        assertEquals("8折", text(row(grid, 1, R.id.tv_discount)));

        // Tapping type index 2 reloads the grid; a count of 2 is the header plus that type's
        // single good.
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
        // Query type "2" is the extra the records screen reads to list exchanges.
        assertEquals("2", records.getStringExtra("fenterio_queryType"));
    }

    @Test
    public void withNoTypesTheMallOpensWithTheLotteryTabAlone() {
        signIn("10001");
        JsonArray pointTypes = StubServer.running().store().list("pointTypes");
        // The array is emptied in place because the server reads this same array object, and a new
        // one would not be seen.
        while (pointTypes.size() > 0) {
            pointTypes.remove(0);
        }
        // an exception no code catches would close the app
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // A replaced handler keeps any uncaught exception from the load so it can be checked after
        // the wait; the finally restores the previous handler for later tests.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            MallMainNewActivity mall = open(MallMainNewActivity.class, new Intent());
            RecyclerView types = mall.findViewById(R.id.rv_type);
            // With no types, the type strip still has one item and the grid only its header.
            waitFor(() -> text(mall.findViewById(R.id.tv_point)).equals("500") && types.getAdapter().getItemCount() == 1);
            assertEquals(1, mall.<RecyclerView>findViewById(R.id.rv_exchange).getAdapter().getItemCount());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertNull(crash[0]);
    }
}
