/*
 * Binds each FriendList entry to a swipeable row that shows a head photo and a nickname and has
 * three tappable areas. Rows report their swipe state through SwipeLayout callbacks into the
 * shared openItems list, so starting to open one row first closes any other open row. A tap writes
 * a code (1, 2 or 3) under "isFriendClick" in sPreferences and then passes the view and position
 * to the registered OnItemClickListener, which can read that key to learn which area was tapped.
 * The listener must be set before rows are bound, because click handlers are attached only when it
 * is non-null.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.function.SwipeLayout;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.FriendList;

/**
 * 圈子里好友列表的Adapter
 */
public class RecycleFriendsAdapter extends RecyclerView.Adapter<RecycleFriendsAdapter.MyViewHolder> {

    private List<FriendList> items;

    private Context context;

    private OnItemClickListener listener;

    /**
     * Rows that are open or opening. The swipe callbacks set in onBindViewHolder add and remove
     * rows here, and closeAllLayout empties it.
     */
    private List<SwipeLayout> openItems;

    /**
     * Becomes true the first time any row finishes opening; nothing in this class sets it back to
     * false.
     */
    boolean isOpen = false;

    /**
     * Assigned in onCreateViewHolder, so it stays null until the first holder is created.
     */
    private sPreferences isPreferences; //发送点击状态


    public RecycleFriendsAdapter(Context context, List<FriendList> items) {
        this.items = items;
        this.context = context;
        this.openItems = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A fresh instance replaces the field on every holder creation; click handlers read the
        // field when they run, so they use the latest instance.
        isPreferences = new sPreferences(context);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_friends_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Returns only a count; callers can compare it with zero before deciding to call
     * closeAllLayout.
     */
    public int getOpenItems() {
        return openItems.size();
    }

    /**
     * Calls close on every tracked row, then clears the list; does nothing when no row is tracked.
     */
    public void closeAllLayout() {
        if (openItems.size() != 0) {
            for (SwipeLayout l : openItems) {
                l.close();
            }
            openItems.clear();
        }
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The cast requires the root view of circle_friends_item to be a SwipeLayout.
        SwipeLayout swipeLayout = (SwipeLayout) holder.itemView;

        // The listener is replaced on every bind because a recycled holder must report for its
        // current position.
        swipeLayout.setSwipeLayoutListener(new SwipeLayout.OnSwipeLayoutListener() { //open,close的状态添加到list中，便于管理
            @Override
            public void onClose(SwipeLayout mSwipeLayout) {
                openItems.remove(mSwipeLayout);
            }

            @Override
            public void onOpen(SwipeLayout mSwipeLayout) {

                // onStartOpen has normally added the row already, so this check keeps it from
                // being listed twice.
                if (!openItems.contains(mSwipeLayout)) {
                    openItems.add(mSwipeLayout);
                }
                isOpen = true;

            }

            @Override
            public void onDraging(SwipeLayout mSwipeLayout) {

            }

            @Override
            public void onStartClose(SwipeLayout mSwipeLayout) {

            }

            @Override
            public void onStartOpen(SwipeLayout mSwipeLayout) {
                // Closing the others first keeps at most one row open. Adding the row now means
                // onOpen later finds it already listed.
                closeAllLayout();
                openItems.add(mSwipeLayout);
            }
        });

        final FriendList friendList = items.get(position);

        Glide.with(context).load("http://images.example/" + friendList.getHeadPhotoUrl()).into(holder.img_head);

        holder.tv_nickname.setText(friendList.getNickname());

        // With no listener set, no click handlers are attached in this bind.
        if (listener != null) {
            holder.ll_dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 将点击好友 发动态的动作存进sPreferences
                    isPreferences.updateSp("isFriendClick", 1);

                    // position is the value captured at bind time, not re-read when the tap
                    // happens.
                    listener.onItemClickListener(v, position);
                }
            });

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 将点击好友 删除好友的动作存进sPreferences
                    isPreferences.updateSp("isFriendClick", 2);

                    listener.onItemClickListener(v, position);
                }
            });

            holder.tvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 将点击好友 打电话的动作存进sPreferences
                    isPreferences.updateSp("isFriendClick", 3);

                    listener.onItemClickListener(v, position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCall, tvDelete;

        public LinearLayout ll_dynamic;

        public TextView tv_nickname;

        public ImageView img_head;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCall = (TextView) itemView.findViewById(R.id.tvCall);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            ll_dynamic = (LinearLayout) itemView.findViewById(R.id.ll_dynamic);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(View v, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
