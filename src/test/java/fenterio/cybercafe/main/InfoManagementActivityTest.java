package fenterio.cybercafe.main;

import static fenterio.cybercafe.main.TestSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenterio.cybercafe.model.EventInfo;
import stub.server.StubServer;

/** Choosing the shown news channels. */
@RunWith(RobolectricTestRunner.class)
public class InfoManagementActivityTest {

    private int announced;

    @Subscribe
    public void onEvent(EventInfo event) {
        announced++;
    }

    @After
    public void closeScreens() {
        TestSession.close();
    }

    @Before
    public void signIn() {
        TestSession.signIn("10001");
    }

    private static String names(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private static String chosenOnServer() {
        StringBuilder chosen = new StringBuilder();
        for (JsonObject row : StubServer.running().store().findAll("userGames", "partyId", "10001")) {
            chosen.append(row.get("typeId").getAsString());
        }
        return chosen.toString();
    }

    @Test
    public void addingAndRemovingAChannelIsKeptAndAnnounced() {
        final InfoManagementActivity activity = TestSession.open(InfoManagementActivity.class, null);
        waitFor(() -> activity.rvAdd.getAdapter().getItemCount() == 2 && activity.rvNoAdd.getAdapter().getItemCount() == 2);
        assertEquals("英雄联盟 王者荣耀", names(activity.rvAdd));
        assertEquals("绝地求生 守望先锋", names(activity.rvNoAdd));

        EventBus.getDefault().register(this);
        try {
            activity.rvNoAdd.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_add).performClick();
            waitFor(() -> activity.rvAdd.getAdapter().getItemCount() == 3 && activity.rvNoAdd.getAdapter().getItemCount() == 1);
            assertEquals("英雄联盟 王者荣耀 守望先锋", names(activity.rvAdd));
            assertEquals("124", chosenOnServer());

            activity.rvAdd.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_add).performClick();
            waitFor(() -> activity.rvAdd.getAdapter().getItemCount() == 2 && activity.rvNoAdd.getAdapter().getItemCount() == 2);
            assertEquals("王者荣耀 守望先锋", names(activity.rvAdd));
            assertEquals("英雄联盟 绝地求生", names(activity.rvNoAdd));
            assertEquals("24", chosenOnServer());
            assertEquals(2, announced);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
