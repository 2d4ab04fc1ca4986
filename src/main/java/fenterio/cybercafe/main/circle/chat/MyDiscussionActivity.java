package fenterio.cybercafe.main.circle.chat;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

import fenterio.cybercafe.main.BaseActivity;
import fenterio.cybercafe.main.R;

/**
 * 我的讨论组
 */

public class MyDiscussionActivity extends BaseActivity {
    @BindView(R.id.tv_head)
    TextView tvHead;

    /**
     * Cached fragment. Nothing here assigns it, so while it stays null initConversationList builds
     * a new ConversationListFragment on every call.
     */
    private Fragment mConversationFragment = null;

    @Override
    protected void initData() {
        super.initData();
        tvHead.setText("我加入的群聊");

        Fragment fragment = initConversationList();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each call replaces any fragment already in the conversationlist container.
        transaction.replace(R.id.conversationlist, fragment);
        // Commits even if the activity state was already saved. The cost is that this transaction
        // is lost if the activity is later restored from that saved state.
        transaction.commitAllowingStateLoss();
    }

    private Fragment initConversationList() {
        Fragment fragment;
        if (mConversationFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            fragment = listFragment;
            // The URI has the path conversationlist and one query parameter, keyed by the
            // discussion type's name and set to false.
            Uri uri = Uri.parse("rong://fenterio.cybercafe.main").buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false") //设置讨论组会话非聚合显示
                    .build();
            listFragment.setUri(uri);
        } else {
            fragment = mConversationFragment;
        }
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_circle_my_discussion;
    }
}
