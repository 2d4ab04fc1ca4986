/*
 * Main add-friend screen with four ways to find people. They are a keyword search shown in a paged
 * list, matching the device's contact phone numbers on the server, sharing the user's invitation
 * code to WeChat, and opening the nearby-users screen. initData binds the views and the unfollow
 * dialog. The RecyclerView and adapter are created only when the first search result arrives.
 * Scrolling to the last row while more pages remain fetches the next page, which is appended
 * because isLoad is set. Follow and unfollow on a row share the friendId and clickPosition fields,
 * and their response callbacks read these fields to update that row's status.
 */
package fenterio.cybercafe.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.RecycleAddFriendAdapter;
import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomDialog;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.PartyIdLists;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.model.ToAdd;
import fenterio.cybercafe.model.UserList;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.CollectionUtils;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;

// 加好友
public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {

    //分页
    private int pageSize = 20;
    /**
     * 1-based page that getSearchToAdd requests; the search button resets it to 1 and the scroll
     * listener advances it.
     */
    private int pageNumber = 1;
    //搜索框
    private EditText et_search;
    //返回键
    private LinearLayout ll_back;
    //搜索
    private LinearLayout ll_right;
    //微信
    private LinearLayout ll_wechat;
    //通讯录
    private LinearLayout ll_book;
    //附近
    private LinearLayout ll_around;
    //通讯录的数据
    private List<String> phonelist;
    /**
     * Contact-match response, passed to AddFriendsTwoActivity as a Serializable extra.
     */
    private PartyIdLists partyIdLists;
    //搜索的数据
    private ToAdd toAdd;
    //无结果
    private TextView tv_no;
    //通过邀请码
    private QueryUserById queryUserById;

    private RecyclerView mRecyclerView;
    private RecycleAddFriendAdapter bookAdapter;
    /**
     * Last visible adapter position, updated in onScrolled and compared with the item count to
     * detect the end of the list.
     */
    private int lastVisibleItem = 1;
    /**
     * Set before fetching a further page so the response is appended; getSearchToAdd clears items
     * when it is false and resets it after each response.
     */
    private boolean isLoad = false;
    /**
     * Search results backing the adapter; new searches refill it in place, and later pages are
     * added to its end.
     */
    private List<UserList> items = new ArrayList<>();

    private CustomDialog concernDialog;
    /**
     * Set true after a successful follow and false after a successful unfollow.
     */
    private boolean doType = false;
    /**
     * Target partyId of the pending follow or unfollow, set by a row tap.
     */
    private String friendId;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_addfriends_one;
    }

    @Override
    protected void initData() {
        mRecyclerView = findViewById(R.id.id_Recyclerview);
        et_search = findViewById(R.id.et_search);
        ll_right = findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        ll_wechat = findViewById(R.id.ll_wechat);
        ll_book = findViewById(R.id.ll_book);
        ll_wechat.setOnClickListener(this);
        ll_book.setOnClickListener(this);
        tv_no = findViewById(R.id.tv_no);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_around = findViewById(R.id.ll_around);
        ll_around.setOnClickListener(this);

        concernDialog = new CustomDialog(this,
                "您确定要取消关注吗?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        concernDialog.dismiss();
                        postCancelConcern();
                    }
                });
    }

    /**
     * Called once, from the first search response while bookAdapter is null, so toAdd is already
     * set whenever the scroll listener runs.
     */
    private void recyclerView() {
        final LinearLayoutManager lo = new LinearLayoutManager(this);
        lo.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lo);
        //设置固定大小
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        bookAdapter = new RecycleAddFriendAdapter(this, items);
        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_friends:
                        startActivity(new Intent(AddFriendsActivity.this, HomepageActivity.class).putExtra("personId", items.get(position).getPartyId()));
                        break;
                    case R.id.ll_item_right:
                        friendId = items.get(position).getPartyId();
                        // A row for the current user is ignored, so no request targets oneself.
                        if (!friendId.equals(partyId)) {
                            // Remembered so the follow and unfollow responses know which row to
                            // update.
                            clickPosition = position;
                            if (Relation.PersonRelation.isConcerned(items.get(position).getStatus()))
                                concernDialog.show();
                            else
                                postConcernFriend();
                        }
                        break;
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 20 rows the last visible position is 19, and 20 == 19 + 1 holds.
                // If totalPages is 3 and pageNumber is 1, the listener asks for page 2. At the
                // last page the condition fails and nothing more is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && bookAdapter.getItemCount() == lastVisibleItem + 1
                        && toAdd.getPages().getTotalPages() > pageNumber) {
                    isLoad = true;
                    pageNumber++;
                    getSearchToAdd();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = lo.findLastVisibleItemPosition();
            }
        });
        mRecyclerView.setAdapter(bookAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_around:
                startActivity(AddFriendAroundActivity.class);
                break;
            case R.id.ll_right:
                // A new search from the button starts at page 1, and since isLoad is false the
                // response replaces the current list.
                pageNumber = 1;
                getSearchToAdd();
                break;
            case R.id.ll_book:
                // bookPhone throws SecurityException when contacts permission is missing. The
                // permission is then requested with request code 1, and no match request is sent
                // on this tap.
                try {
                    phonelist = comFunction.bookPhone(this);
                    postMatchFriendList();
                } catch (SecurityException e) {
                    comFunction.toastMsg("缺少读取联系人权限。", this);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    e.printStackTrace();
                }
                break;
            case R.id.ll_wechat:
                getQueryUserById();
                break;
        }
    }

    // 匹配联系人手机号
    private void postMatchFriendList() {
        // Each phone number is wrapped in a MobilePhone, so the body carries a list of objects
        // each holding one number. openAccountList is sent empty and type is "1".
        Map<String, Object> map = new HashMap<>();
        List<MobilePhone> list = new ArrayList<>();
        for (int i = 0; i < phonelist.size(); i++) {
            MobilePhone m = new MobilePhone();
            m.setMobilePhone(phonelist.get(i));
            list.add(m);
        }
        map.put("mobilePhoneList", list);
        map.put("openAccountList", new ArrayList<>());
        map.put("partyId", partyId);
        map.put("type", "1");
        LogUtils.i(map.toString());
        addDisposable(apiStores().postMatchFriendList(ConvertUtils.ApiBody(map)), new ApiCallback<PartyIdLists>() {
            @Override
            public void onSuccess(PartyIdLists model) {
                partyIdLists = model;
                // The next screen opens only when at least one match comes back; an empty result
                // leaves this screen unchanged and shows no message.
                if (!CollectionUtils.isEmpty(model.getPartyIdList())) {
                    LogUtils.i(model.getPartyIdList().get(0).getStatus() + "!!" + (model.getPartyIdList().get(0).getNickname()));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ser_partyIdLists", partyIdLists);
                    // The cast requires bookPhone to have returned an ArrayList.
                    bundle.putStringArrayList("ser_phonelist", (ArrayList<String>) phonelist);
                    startActivity(AddFriendsTwoActivity.class, bundle);
                }
            }
        });
    }

    // 搜索好友
    private void getSearchToAdd() {
        // The keyword is trimmed before sending, and pageNumber and pageSize pick the slice of
        // results.
        addDisposable(apiStores().getSearchToAdd(partyId, et_search.getText().toString().trim(), pageNumber, pageSize), new ApiCallback<ToAdd>() {
            @Override
            public void onSuccess(ToAdd model) {
                toAdd = model;
                // A new search replaces the list; a further page keeps the existing rows and
                // appends.
                if (!isLoad) items.clear();
                isLoad = false;
                items.addAll(toAdd.getUserList());
                // The "no result" text shows only when the combined list is empty.
                if (items.size() == 0) tv_no.setVisibility(View.VISIBLE);
                else tv_no.setVisibility(View.GONE);
                if (bookAdapter == null)
                    recyclerView();
                else
                    bookAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Reports the outcome of the invitation share; start and cancel are ignored.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            comFunction.toastMsg("分享成功", AddFriendsActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {

            // Only the text after the last full-width colon is shown, e.g. "a：b：c" shows "c"; the
            // raw message is used when split yields no parts.
            String[] strPart = throwable.getMessage().split("：");

            if (strPart.length > 0) {
                comFunction.toastMsg(strPart[strPart.length - 1], AddFriendsActivity.this);
            } else {
                comFunction.toastMsg(throwable.getMessage(), AddFriendsActivity.this);
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {

        }
    };

    // 邀请好友
    private void getQueryUserById() {
        // partyId is passed as both arguments, so the lookup returns the current user's own
        // record. Its invitation code is appended to the share URL and to the text, and the share
        // offers only WeChat and WeChat Moments.
        addDisposable(apiStores().getQueryUserById(partyId, partyId), new ApiCallback<QueryUserById>() {
            @Override
            public void onSuccess(QueryUserById model) {
                queryUserById = model;
                comFunction.openShare(AddFriendsActivity.this,comFunction.shareUrlCode+queryUserById.getInvitationCode(), "这是我的邀请码" +  queryUserById.getInvitationCode()
                        + " 快来和我一起加入云帆网咖，免费上网吧~ 点击下方链接，下载云帆网咖app，记得在注册的时候填写我的邀请码，获取免费上网奖券哦～http://www.cafe-app.example/", umShareListener, new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}
                );
            }
        });
    }

    /**
     * Row of the pending follow or unfollow, read by both response callbacks when they run.
     */
    private int clickPosition;

    // 添加好友
    private void postConcernFriend() {
        // Sends the follow request; on success the tapped row is marked "Y" and redrawn.
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("friendId", friendId);
        addDisposable(apiStores().postConcernFriend(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                doType = true;
                items.get(clickPosition).setStatus("Y");
                bookAdapter.notifyDataSetChanged();
                // After a follow, the user's Rong IM blacklist status is read, and when getValue()
                // is 0 the user is removed from the blacklist; errors from both calls are ignored.
                RongIMClient.getInstance().getBlacklistStatus(friendId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                    @Override
                    public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                        if (blacklistStatus.getValue() == 0) {
                            RongIMClient.getInstance().removeFromBlacklist(friendId, new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });
    }

    // 取消关注
    private void postCancelConcern() {
        // Sent only from the confirmation dialog; on success the tapped row is marked "N" and
        // redrawn.
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("friendId", friendId);
        addDisposable(apiStores().postCancelConcern(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                doType = false;
                items.get(clickPosition).setStatus("N");
                bookAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Holder for one phone number in the contact-match request body.
     */
    private class MobilePhone {
        String mobilePhone;

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }
    }

}
