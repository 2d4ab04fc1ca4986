/*
 * Drives the screen where a user composes and publishes a post with text, topics, @-mentions, up
 * to nine photos, a location and an optional pin-to-top flag. Photos picked or previewed flow into
 * the adapter. resolvePhotoData then rebuilds three parallel lists from it: source paths, upload
 * names and file URIs. doPost turns the edited text and those lists into a request map and calls
 * uploadPic, which compresses each photo and uploads it under the name at the same index. It then
 * sends the article request and, on success, broadcasts an EventBus message and closes the screen.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import fenterio.cybercafe.adapter.circle.PostPhotoAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.TopicEditText;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EventArticleMessage;
import fenterio.cybercafe.model.TopicObject;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.FileUtils;
import fenterio.cybercafe.widget.ItemSpaceDecoration;

/**
 * 发布动态页面
 * 注意：再里面添加点击事件的时候记得修改注解的id
 */
public class CircleNewPostActivity extends BaseActivity {
    /**
     * A tag is a hash, ASCII or full-width, then one or more characters that are not a hash, @ or
     * space, then a closing hash. For example, "#coffee#" matches, while "# coffee#" and "#a@b#"
     * do not.
     */
    private static final Pattern PATTERN = Pattern.compile("[#＃][^#＃@ ]+[#＃]");
    @BindView(R.id.switch_top)
    Switch switchTop;
    @BindView(R.id.ll_group_top)
    LinearLayout llGroupTop;
    @BindView(R.id.et_text)
    TopicEditText etText;
    @BindView(R.id.ll_edittext)
    LinearLayout llEdittext;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.switch_address)
    Switch switchAddress;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_camera)
    LinearLayout llCamera;
    @BindView(R.id.tv_topic)
    TextView tvTopic;
    @BindView(R.id.tv_at)
    TextView tvAt;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    /**
     * The adapter's data list of local photo paths is the source of truth for the photo count. The
     * footer "add" tile and the nine-photo limit both depend on it.
     */
    private PostPhotoAdapter mPhotoAdapter;
    private View mFooterView;
    private CustomProgressDialog pd;
    /**
     * These three lists are index-aligned: entry i of each describes the same photo. They are
     * rebuilt together by resolvePhotoData and trimmed together on delete.
     */
    private List<String> items = new ArrayList<>();
    private List<String> photoRenamedItems = new ArrayList<>();
    private List<Uri> photoUriItems = new ArrayList<>();
    /**
     * Set only when the screen is opened from a group detail. Otherwise it stays null but is still
     * put into the request map.
     */
    private String group;
    /**
     * Start as the stored device coordinates and are replaced by the location picker's result.
     */
    private String latitude;
    private String longitude;

    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private final int CODE_TOPIC = 1;
    private final int CODE_PERSON = 2;
    private final int CODE_PHOTO = 3;
    private final int CODE_PREVIEW = 4;
    private final int CODE_LOCATION = 5;

    @Override
    protected int getLayoutRes() {
        return R.layout.circle_new_post;
    }

    @Override
    protected void initData() {
        // The stored coordinates are loaded before initView so a post made without choosing a
        // place still carries a position.
        longitude=spUtils.getString("fenterio_Longitude");
        latitude=spUtils.getString("fenterio_Latitude");
        initView();
    }

    private void initView() {
        tvHead.setText("发动态");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发布");
        tvAddress.setText("你在哪里?");
        // An empty stored address means no location was resolved, so the label shows the failure
        // text instead of the prompt.
        if(spUtils.getString("fenterio_post_address").equals("")){
            tvAddress.setText("定位失败!");
        }
        // Turning the switch on shows the stored address, or shows a toast and flips back off when
        // none is stored. Turning it off restores the prompt. doPost sends the address only while
        // the switch is on.
        switchAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(spUtils.getString("fenterio_post_address").equals("")){
                        comFunction.toastMsg("定位失败!",CircleNewPostActivity.this);
                        switchAddress.setChecked(false);
                    }else{
                        tvAddress.setText(spUtils.getString("fenterio_post_address"));
                    }
                }else {
                    tvAddress.setText("你在哪里?");
                }
            }
        });
        rvPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        initFooterView();
        mPhotoAdapter = new PostPhotoAdapter();
        // Lets the footer tile show even while the photo list is empty, so the first photo can be
        // added from it.
        mPhotoAdapter.setHeaderFooterEmpty(true, true);
        mPhotoAdapter.addFooterView(mFooterView);
        mPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        // Opens a preview over all current photos, starting at the tapped one. Its
                        // result comes back under CODE_PREVIEW and replaces the whole list.
                        ArrayList<String> photos = (ArrayList<String>) mPhotoAdapter.getData();
                        startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(CircleNewPostActivity.this,
                                9, photos, photos, position, false), CODE_PREVIEW);
                        break;
                    case R.id.ib_delete:
                        // The adapter row is removed first, and resolveFooterView then re-adds the
                        // add tile if the count falls below nine. The same index is then removed
                        // from each parallel list to keep them aligned.
                        mPhotoAdapter.remove(position);
                        resolveFooterView();
                        // Clamps the index to the last element, so a position past the end of a
                        // list removes its last entry.
                        items.remove(Math.min(position, items.size() - 1));
                        photoRenamedItems.remove(Math.min(position,photoRenamedItems.size()-1));
                        photoUriItems.remove(Math.min(position,photoUriItems.size()-1));
                        break;
                }
            }
        });
        // Makes the footer tile only as wide as its content in the horizontal list instead of
        // filling the row.
        mPhotoAdapter.getFooterLayout().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPhotoAdapter.getFooterLayout().requestLayout();
        rvPhoto.addItemDecoration(new ItemSpaceDecoration(8));
        rvPhoto.setAdapter(mPhotoAdapter);
        // A non-empty topicName extra pre-fills the editor with that topic wrapped in hashes.
        if (getIntent().getStringExtra("topicName") != null && !getIntent().getStringExtra("topicName").equals("")) {
            etText.insertTopic(new TopicObject("#", getIntent().getStringExtra("topicName"), "#"));
        }
        // The if without braces covers only the visibility call. The pin-to-top row appears only
        // for the group's leader, but group is taken from the extras for any group_detail launch.
        if(getIntent().getStringExtra("intentType")!=null&&getIntent().getStringExtra("intentType").equals("group_detail")) {
            if(getIntent().getStringExtra("leader").equals(partyId))
            llGroupTop.setVisibility(View.VISIBLE);
            group=getIntent().getStringExtra("group");
        }
        initProgressDialog();
    }

    private void initFooterView() {
        mFooterView = getLayoutInflater().inflate(R.layout.footer_post_photo, rvPhoto, false);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is limited to the slots left. For example, with 4 photos already
                // added it allows 9 - 4 = 5 more.
                startActivityForResult(BGAPhotoPickerActivity.newIntent(CircleNewPostActivity.this, FileUtils.getImageDownloadDir(), 9 - mPhotoAdapter.getData().size(), null, false), CODE_PHOTO);
            }
        });
    }

    private void resolveFooterView() {
        // The footer counts as attached when it has a parent. This keeps it from being added twice
        // or removed when absent.
        boolean hasFooter = (ViewGroup) mFooterView.getParent() != null;
        if (mPhotoAdapter.getData().size() == 9 && hasFooter) {
            mPhotoAdapter.removeAllFooterView();
        } else if (mPhotoAdapter.getData().size() < 9 && !hasFooter) {
            mPhotoAdapter.addFooterView(mFooterView);
        }
    }

    private void initProgressDialog() {
        pd = CustomProgressDialog.createDialog(this);
        // The dialog cannot be dismissed by back or by an outside tap, so it stays up until the
        // request's onFinish closes it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("努力上传中");
    }

    @OnClick({R.id.tv_address,R.id.ll_camera, R.id.tv_topic, R.id.tv_at,R.id.ll_back,R.id.ll_right})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                // Text that is empty after trimming blocks publishing, so whitespace-only posts
                // are rejected.
                if(etText.getText().toString().trim().length()==0){
                    comFunction.toastMsg("说点什么吧",this);
                }else{
                    doPost();
                }
                break;
            case R.id.tv_topic:
                startActivityForResult(new Intent(this, CircleTopicListActivity.class).putExtra("isGetTopic", true), CODE_TOPIC);
                break;
            case R.id.tv_address:
                startActivityForResult(new Intent(this, SearchLocationActivity.class), CODE_LOCATION);
                break;
            case R.id.ll_camera:
                // Same slot arithmetic as the footer tile. At nine photos a toast is shown instead
                // of the picker.
                if (mPhotoAdapter.getData().size() < 9) {
                    startActivityForResult(BGAPhotoPickerActivity.newIntent(this, FileUtils.getImageDownloadDir(), 9 - mPhotoAdapter.getData().size(), null, false), CODE_PHOTO);
                } else {
                    showToast("最多支持9张图片");
                }
                break;
            case R.id.tv_at:
                startActivityForResult(new Intent(this, CircleFansListActivity.class).putExtra("personId", partyId).putExtra("isAtPerson", true).putExtra("queryType", "c"), CODE_PERSON);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so data is only read when a picker reported
        // success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_TOPIC:
                    etText.insertTopic((TopicObject) data.getSerializableExtra("topic"));
                    break;
                case CODE_PERSON:
                    etText.insertTopic((TopicObject) data.getSerializableExtra("atPerson"));
                    break;
                case CODE_PHOTO:
                    // New picks are appended to the existing photos. The parallel lists are then
                    // rebuilt from the full adapter data.
                    mPhotoAdapter.addData(BGAPhotoPickerActivity.getSelectedImages(data));
                    resolveFooterView();
                    resolvePhotoData();
                    break;
                case CODE_PREVIEW:
                    // The preview returns the photos still selected, so this replaces the list and
                    // drops any the user deselected.
                    mPhotoAdapter.setNewData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
                    resolveFooterView();
                    resolvePhotoData();
                    break;
                case CODE_LOCATION:
                    latitude=data.getStringExtra("latitude");
                    longitude=data.getStringExtra("longitude");
                    tvAddress.setText(data.getStringExtra("address"));
                    // Checking the switch runs its listener when the state actually changes. The
                    // listener replaces the label with the stored address, or shows a toast and
                    // unchecks the switch if no address is stored.
                    switchAddress.setChecked(true);
                    break;
            }
        }
    }

    //解析图片
    private void resolvePhotoData() {
        ArrayList<String> photos = (ArrayList<String>) mPhotoAdapter.getData();
        photoUriItems.clear();
        items.clear();
        photoRenamedItems.clear();
        // Keeps at most the first nine paths before the lists are rebuilt.
        while (photos.size() > 9) {
            photos.remove(photos.size() - 1);
        }
        for (int i = 0; i < photos.size(); i++) {
            photoUriItems.add(Uri.fromFile(new File(photos.get(i))));
            // The name is photoTime(), then the index, then partyId, then "_", then the
            // width/height ratio, then ".jpg". For example, index 0 with a 1080x1920 image ends in
            // "0" + partyId + "_0.5625.jpg".
            photoRenamedItems.add(comFunction.photoTime()+(i)+partyId+"_"+getScale(photos.get(i))+".jpg");
            items.add(photos.get(i));
        }
    }
    /**
     * Reads only the image header (inJustDecodeBounds), so no pixels are loaded. Multiplying by
     * 1.000 forces floating-point division: 1080 wide by 1920 high gives 0.5625.
     */
    private double getScale(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outWidth*1.000/options.outHeight;
    }

    private void doPost() {
        pd.show();
        StringBuilder sbTopic = new StringBuilder();
        StringBuilder sbRole = new StringBuilder();
        StringBuilder sbPhoto = new StringBuilder();

        // Topics inserted through the editor are "#…#" objects and go into sbTopic as text.
        // Mentions are "@… " objects and contribute their partyId to sbRole.
        if (etText.getTopicList().size() > 0) {
            for (TopicObject object : etText.getTopicList()) {
                if (object.getPreRule().equals("#") && object.getSufRule().equals("#")) {
                    sbTopic.append(object.getPreRule()).append(object.getContent()).append(object.getSufRule()).append(",");
                } else if (object.getPreRule().equals("@") && object.getSufRule().equals(" ")) {
                    sbRole.append(object.getPartyId()).append(",");
                }
            }
        }
        // Also collects hash tags typed by hand. A match is skipped when it already appears as a
        // substring of the collected topics or mentions, so a picked topic is not sent twice.
        Matcher matcher = PATTERN.matcher(etText.getText().toString());
        while (matcher.find()) {
            if (!sbTopic.toString().contains(matcher.group()) && !sbRole.toString().contains(matcher.group())) {
                sbTopic.append(matcher.group()).append(",");
            }
        }
        for (String photoName : photoRenamedItems) {
            sbPhoto.append(photoName).append(",");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("partyId", partyId);
        map.put("content", comFunction.string2Unicode(etText.getText().toString()));
        if (sbTopic.toString().length() > 0) {
            // Each builder ends with a trailing comma, which is cut off. For example, "#a#,#b#,"
            // becomes "#a#,#b#".
            map.put("topic", sbTopic.substring(0, sbTopic.length() - 1));
        }
        if (sbRole.toString().length() > 0) {
            map.put("linkman", sbRole.substring(0, sbRole.length() - 1));
        }
        if (sbPhoto.toString().length() > 0) {
            // The image list is the upload names, in the same order as the photos, joined by
            // commas.
            map.put("articleImageList", sbPhoto.substring(0, sbPhoto.length() - 1));
        }
        // The address is sent only while the address switch is on. placeDescribe, group and both
        // coordinates are always put into the map, even when null.
        if(switchAddress.isChecked()){
            map.put("address",tvAddress.getText());
        }
        map.put("placeDescribe",spUtils.getString("fenterio_add"));
        map.put("group",group);
        // isTop is sent as 1 or 0 only when the switch itself is visible. Otherwise the key is
        // left out.
        if(switchTop.getVisibility()==View.VISIBLE){
            map.put("isTop",switchTop.isChecked()?1:0);
        }
        map.put("longitude",longitude);
        map.put("latitude",latitude);
        // uploadPic only starts the compression. The article request below is sent right after,
        // without waiting for the uploads to finish.
        uploadPic();
        addDisposable(apiStores().postArticle(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Other screens listening on the default EventBus receive a post event before this
                // screen closes.
                EventBus.getDefault().post(new EventArticleMessage("","post",true));
                CircleNewPostActivity.this.finish();
            }

            @Override
            public void onFinish() {
                // Dismisses the progress dialog that doPost showed, after the callback's own
                // finish handling.
                super.onFinish();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }
        });
    }

    //上传图片
    private void uploadPic() {
        // Compression runs only when there are photos. paths is built by walking photoUriItems'
        // length while reading items, which relies on the lists staying aligned.
        if (photoRenamedItems.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (int j = 0; j < photoUriItems.size(); j++) {
                paths.add(new File(items.get(j)).getAbsolutePath());
            }
            Luban.with(this)
                    .load(paths)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        // Pairs each compressed file with the name at the same position. This
                        // relies on onSuccess or onError being called once per file, in load order.
                        // A file that fails also advances the counter.
                        int index=0;
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onSuccess(File file) {
                            comFunction.OSSBendiPhoto(file.getAbsolutePath(), CircleNewPostActivity.this, photoRenamedItems.get(index));
                            index++; }
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            index++;
                        }

                    }).launch();
        }
    }
}
