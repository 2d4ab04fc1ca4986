package fenterio.cybercafe.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.main.circle.chat.StartChatActivity;
import fenterio.cybercafe.model.EventBusMessageNumber;
import fenterio.cybercafe.model.MessageCount;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.model.QueryMessage;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.LogUtils;

public class CircleMessageFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.conversationlist)
    FrameLayout conversationlist;
    @BindView(R.id.img_about_me)
    ImageView imgAboutMe;
    @BindView(R.id.img_about_me_red)
    ImageView imgAboutMeRed;
    @BindView(R.id.tv_about_me)
    TextView tvAboutMe;
    @BindView(R.id.ll_about_me)
    LinearLayout llAboutMe;
    @BindView(R.id.img_concern)
    ImageView imgConcern;
    @BindView(R.id.img_concern_red)
    ImageView imgConcernRed;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.ll_concern)
    LinearLayout llConcern;
    @BindView(R.id.ll_new_group)
    LinearLayout llNewGroup;

    private FragmentManager fragmentManager;
    private Fragment mConversationList;
    private Fragment mConversationFragment = null;

    private boolean redAboutMe;//与我相关消息，有消息显示红点
    private boolean redConcern;

    private MessageCount messageCount;

    private int aboutMessage;//与我相关消息
    private int conMessage;//好友消息

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_message;

    }

    @Override
    protected void initData() {
        if (isLoginned) {
            fragmentManager = getActivity().getSupportFragmentManager();
            mConversationList = initConversationList();

            //刷新用户缓存数据
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(partyId, spUtils.getString("my_nickname"),
                    Uri.parse("http://oss.example/" + spUtils.getString("my_headurl"))));
            //开始加载会话列表
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.conversationlist, mConversationList);
            transaction.commitAllowingStateLoss();
        }
    }

    private Fragment initConversationList() {
        if (mConversationFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            Uri uri = Uri.parse("rong://fenterio.cybercafe.main").buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话不聚合显示
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话不聚合显示
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话不聚合显示
                    .build();
            listFragment.setUri(uri);
            return listFragment;
        } else {
            return mConversationFragment;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isAdded()) {
                if (!isLoginned) {
                    showToast("请先登录");
                    startActivity(LoginActivity.class);
                } else {
                    getQueryMessageCount();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessageNumber model) {
        LogUtils.i("circlemessage：" + model.getName() + "!!" + model.getNumber() + "？？");
        switch (model.getName()) {
            case "朋友圈":
                getQueryMessageCount("1");
                break;
            case "融云消息":
                break;
            case "好友消息":
                getQueryMessageCount("5");
                break;

        }
    }

    @OnClick({R.id.ll_about_me, R.id.ll_concern, R.id.ll_new_group})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about_me:
                redAboutMe = false;
                imgAboutMeRed.setVisibility(View.GONE);
                tvAboutMe.setVisibility(View.GONE);
                startActivity(CircleMessageAboutMeActivity.class);
                break;
            case R.id.ll_concern:
                redConcern = false;
                imgConcernRed.setVisibility(View.GONE);
                tvConcern.setVisibility(View.GONE);
                getQueryMessage("5");
                startActivity(new Intent(getActivity(), CircleFansListActivity.class)
                        .putExtra("personId", partyId)
                        .putExtra("queryType", "f")
                        .putExtra("isFromMessage", true));

                break;
            case R.id.ll_new_group:
                startActivity(StartChatActivity.class);
                break;
        }
    }

    private void getQueryMessage(String messageType) {
        addDisposable(getApiStores().getQueryMessage(
                partyId,
                messageType,
                comFunction.timestamp("2015-06-20 10:12:18"),
                1,
                50
        ), new ApiCallback<QueryMessage>() {
            @Override
            public void onSuccess(QueryMessage model) {
            }
        });
    }


    private void getQueryMessageCount() {
        addDisposable(getApiStores().getQueryMessageCount(partyId), new ApiCallback<MessageCount>() {
            @Override
            public void onSuccess(MessageCount model) {
                messageCount = model;
                for (Messages m : messageCount.getMessages()) {
                    if (m.getMessageType().equals("1")) {//与我相关1 好友消息5
                        if (m.getMessageCount() > 0) {
                            redAboutMe = true;
                            imgAboutMeRed.setVisibility(View.VISIBLE);
                            if (!m.getLastMessage().equals("")) {
                                tvAboutMe.setText(m.getLastMessage());
                                tvAboutMe.setVisibility(View.VISIBLE);
                            } else {
                                tvAboutMe.setVisibility(View.GONE);
                            }
                            aboutMessage=1;
                        } else {
                            redAboutMe = false;
                            imgAboutMeRed.setVisibility(View.GONE);
                            tvAboutMe.setVisibility(View.GONE);
                            aboutMessage=0;
                        }
                    }
                    if (m.getMessageType().equals("5")) {
                        if (m.getMessageCount() > 0) {
                            redConcern = true;
                            imgConcernRed.setVisibility(View.VISIBLE);
                            if (!m.getLastMessage().equals("")) {
                                tvConcern.setText(m.getLastMessage());
                                tvConcern.setVisibility(View.VISIBLE);
                            } else {
                                tvConcern.setVisibility(View.GONE);
                            }
                            conMessage=1;
                        } else {
                            redConcern = false;
                            imgConcernRed.setVisibility(View.GONE);
                            tvConcern.setVisibility(View.GONE);
                            conMessage=0;
                        }
                    }
                    if (aboutMessage + conMessage > 0)
                        EventBus.getDefault().post(new EventBusMessageNumber("消息", 1));
                    else
                        EventBus.getDefault().post(new EventBusMessageNumber("消息", 0));

                }
            }
        });
    }
    private void getQueryMessageCount(String type) {
        addDisposable(getApiStores().getQueryMessageCount(partyId), new ApiCallback<MessageCount>() {
            @Override
            public void onSuccess(MessageCount model) {
                messageCount = model;
                for (Messages m : messageCount.getMessages()) {
                    if (m.getMessageType().equals("1")) {//与我相关1 好友消息5
                        if (m.getMessageCount() > 0) {
                            redAboutMe = true;
                            imgAboutMeRed.setVisibility(View.VISIBLE);
                            if (!m.getLastMessage().equals("")) {
                                tvAboutMe.setText(m.getLastMessage());
                                tvAboutMe.setVisibility(View.VISIBLE);
                            } else {
                                tvAboutMe.setVisibility(View.GONE);
                            }
                        } else {
                            redAboutMe = false;
                            imgAboutMeRed.setVisibility(View.GONE);
                            tvAboutMe.setVisibility(View.GONE);
                        }
                    }
                    if (m.getMessageType().equals("5")) {
                        if (m.getMessageCount() > 0) {
                            redConcern = true;
                            imgConcernRed.setVisibility(View.VISIBLE);
                            if (!m.getLastMessage().equals("")) {
                                tvConcern.setText(m.getLastMessage());
                                tvConcern.setVisibility(View.VISIBLE);
                            } else {
                                tvConcern.setVisibility(View.GONE);
                            }
                        } else {
                            redConcern = false;
                            imgConcernRed.setVisibility(View.GONE);
                            tvConcern.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

}
