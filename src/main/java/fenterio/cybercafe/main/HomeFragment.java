/*
 * Drives the home tab: a looping banner carousel, a card for the user's current reservation with a
 * countdown, a paged list of nearby bars, a daily sign-in calendar and coupon actions. initData
 * fixes today's date and starts the banner, sign-in, bars and orders requests. Each ApiCallback
 * stores its model in a field and then updates views, and EventBus events for a city change or a
 * booked seat re-run the matching queries. The first order in orders drives the card, and
 * orderStatus (0 or 1, copied from that order's status) picks the dialog text and the request
 * behind each card action. Carousel paging shares currentItem and isTouched between the pager
 * listener, mHandler and a background ViewPageTask that only posts messages.
 */
package fenterio.cybercafe.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import fenterio.cybercafe.R;
import fenterio.cybercafe.adapter.RecycleCybercafeAdapter;
import fenterio.cybercafe.function.DisplayUtil;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.interfacetool.MyRecyclerView;
import fenterio.cybercafe.interfacetool.MyScrollView;
import fenterio.cybercafe.interfacetool.SignCalendar;
import fenterio.cybercafe.model.Banner;
import fenterio.cybercafe.model.Banners;
import fenterio.cybercafe.model.Bar;
import fenterio.cybercafe.model.BarsList;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.Coupon;
import fenterio.cybercafe.model.EventBookSeat;
import fenterio.cybercafe.model.EventCity;
import fenterio.cybercafe.model.Gps;
import fenterio.cybercafe.model.MonthSignData;
import fenterio.cybercafe.model.MyProps;
import fenterio.cybercafe.model.Order;
import fenterio.cybercafe.model.Orders;
import fenterio.cybercafe.model.SearchArticle;
import fenterio.cybercafe.model.SignDay;
import fenterio.cybercafe.model.SignInInfo;
import fenterio.cybercafe.model.SignOnResult;
import fenterio.cybercafe.retrofit.ApiCallback;
import fenterio.cybercafe.utils.ConvertUtils;
import fenterio.cybercafe.utils.LogUtils;

public class HomeFragment extends BaseFragment {
    /**
     * Latest banner response; the click listeners built in getQueryBanner read it by index when
     * tapped, not when built.
     */
    private Banners banners;
    /**
     * 0 while the current order has status 0 (countdown running) and 1 for status 1. Set in
     * getQueryOrders, read by showhave, showcancel, show and getQueryMyProps to pick texts and
     * requests. Stays 0 until an order arrives.
     */
    private int orderStatus=0;
    private SearchArticle searchArticle;
    private Orders orders;
    /**
     * Page size and 1-based page number sent by getQueryBarsList. The bottom-scroll listener
     * increments pageNumber; postQuitBook and postUserQuit reset it to 1.
     */
    private int pageSize=50;
    private int pageNumber=1;
    /**
     * Last bars page received. The scroll listener reads its page totals, and that listener is
     * only registered after the first response has set this field.
     */
    private BarsList barsList;
    @BindView(R.id.id_Recyclerview) MyRecyclerView mRecyclerView;
    private int lastVisibleItem = 0;
    private boolean checkHeader = true;
    /**
     * Set to "2" or "4" just before getSearchArticle; "2" opens the activity list with the whole
     * result, anything else opens the first article.
     */
    private String articletype;
    /**
     * Posts the delayed scroll reset in scrollToTop.
     */
    private Handler handler=new Handler();
    /**
     * orderBarId is the current order's bar, sent by postBookSeat to renew the seat; barId holds
     * the target of the last tapped banner with redirect type "1".
     */
    private String orderBarId,barId;
    private SignInInfo signInInfo;
    /**
     * Zero-padded parts of today's date and their joined form "yyyy-MM-dd 00:00:00", built once in
     * initData.
     */
    private String year,month,day,today;
    /**
     * Captured once in initData; today and signData both read it, so they keep the day the
     * fragment started on.
     */
    private Calendar now;
    private String message;
    /**
     * Record for today. postSignedOn appends it locally after a successful sign-in, and
     * getSignInInfo compares it with the newest server record.
     */
    private SignDay signDay;
    private MyProps myProps;
    private RecycleCybercafeAdapter cybercafeAdapter;
    private CustomProgressDialog pd=null;
    /**
     * Countdown for a status-0 order. Each refresh cancels the old timer before starting a new one
     * so two never tick at once; onDestroy cancels it.
     */
    private TimeCount time;
    @BindView(R.id.point_group)LinearLayout group;
    /**
     * One indicator dot per banner. The dot of the visible banner is disabled and all others
     * enabled, so the drawable can tell them apart.
     */
    private ImageView[] imageDots;
    /**
     * Banner ImageViews built once per banner response and reused by ViewPagerAdapter for every
     * fake page.
     */
    private List<ImageView> images;
    @BindView(R.id.img_top)ImageView imgTop;
    @BindView(R.id.ll_search)LinearLayout llSearch;
    @BindView(R.id.imageView)ImageView imageView;
    /**
     * Page count reported to the ViewPager when there is more than one banner, so the carousel can
     * keep moving forward; page modulo banner count gives the banner.
     */
    private final int FAKE_BANNER_SIZE = 100000;
    @BindView(R.id.et_search)TextView etSearch;
    @BindView(R.id.tv_city)TextView tvCity;
    @BindView(R.id.ll_juan)LinearLayout llJuan;
    @BindView(R.id.tv_juan)TextView tvJuan;
    @BindView(R.id.ll_my_orders)LinearLayout llMyOrders;
    @BindView(R.id.tv_txt_time)TextView tvTxtTime;
    @BindView(R.id.tv_time)TextView tvTime;
    @BindView(R.id.ll_cancel_order)LinearLayout llCancelOrder;
    @BindView(R.id.tv_cancel_order)TextView tvCancelOrder;
    @BindView(R.id.tv_address)TextView tvAddress;
    @BindView(R.id.btn_concern)Button btnConcern;
    @BindView(R.id.ll_day)LinearLayout llDay;
    @BindView(R.id.ll_quiz)LinearLayout llQuiz;
    @BindView(R.id.ll_lottery)LinearLayout llLottery;
    @BindView(R.id.ll_help)LinearLayout llHelp;
    @BindView(R.id.ll_signin)LinearLayout llSignin;
    @BindView(R.id.ll_activity)LinearLayout llActivity;
    @BindView(R.id.ll_mail)LinearLayout llMail;
    @BindView(R.id.ll_city_sel)LinearLayout llCitySel;
    @BindView(R.id.ll_post_phone)LinearLayout llPostPhone;
    @BindView(R.id.tv_number)TextView tvNumber;
    @BindView(R.id.tv_zuowei)TextView tvZuowei;
    @BindView(R.id.tv_seat)TextView tvSeat;
    @BindView(R.id.tv_order_distance)TextView tvOrderDistance;
    @BindView(R.id.tv_cybercafe_name)TextView tvCybercafeName;
    @BindView(R.id.img_bar_head)ImageView imgBarHead;
    @BindView(R.id.ll_order_cybercafe)LinearLayout llOrderCybercafe;
    @BindView(R.id.sv_main)MyScrollView scrollView;
    @BindView(R.id.ll_loc)LinearLayout llLoc;
    @BindView(R.id.viewpager) ViewPager mViewPager;
    private ViewPagerAdapter adapter;
    @BindView(R.id.ll_match)LinearLayout llMatch;

    /**
     * pushGet is the reminder setting last known from the server, signined whether today is
     * already signed, and isPush the working copy that the calendar dialog edits.
     */
    private boolean pushGet=false,signined=false,isPush=false;

    /**
     * City changed elsewhere: refresh the city label, then the banners and bars for the new city
     * id in preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCity(EventCity eventCity) {
        tvCity.setText(spUtils.getString("fenterio_address_cityName"));
        getQueryBanner();
        getQueryBarsList();
    }
    /**
     * A seat was booked elsewhere; reload the order card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBookSeat(EventBookSeat eventCity) {
        getQueryOrders();
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.home;
    }

    /**
     * Order matters: views and dialog are set up first, today and signDay must exist before
     * getSignInInfo compares dates, then the network requests start.
     */
    @Override
    protected void initData() {
        tvCity.setText(spUtils.getString("fenterio_address_cityName"));
        // Shows the back-to-top image once the page has scrolled past the carousel. The listener
        // returns false so the scroll view still handles the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            Handler handlerScrollView = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // viewPagerHeight is 0 until onResume's layout listener runs, so before that
                    // any scroll beyond 0 shows the image.
                    if (scrollView.getScrollY() > viewPagerHeight) {
                        imgTop.setVisibility(View.VISIBLE);
                    } else {
                        imgTop.setVisibility(View.GONE);
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // The scroll view keeps flinging after the finger lifts, so the position
                        // is checked again one second later.
                        handlerScrollView.sendEmptyMessageDelayed(0, 1000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (scrollView.getScrollY() > viewPagerHeight) {
                            imgTop.setVisibility(View.VISIBLE);
                        } else {
                            imgTop.setVisibility(View.GONE);
                        }

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        initProgressDialog();
        now= Calendar.getInstance();
        year=String.valueOf(now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
        month=String.valueOf(now.get(Calendar.MONTH)+1);
        // Pads single digits: month 3 becomes "03"; the next lines pad the day the same way, e.g.
        // 7 becomes "07".
        month=Integer.parseInt(month)>=10?month:"0"+month;
        day=String.valueOf(now.get(Calendar.DATE));
        day=Integer.parseInt(day)>=10?day:"0"+day;
        // Matches the date format of the server's sign-in records, so equals() in getSignInInfo
        // can find today's entry.
        today=year+"-"+month+"-"+day+" 00:00:00";
        signDay=new SignDay(today);
        getQueryBanner();
        queryOther();
    }
    /**
     * The progress dialog cannot be dismissed by touching outside or by the back key.
     */
    private void initProgressDialog(){
        pd = CustomProgressDialog.createDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
    }
    /**
     * When this tab is shown again through a hide/show transaction, refresh the activity's message
     * state and return to the top.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if ( !hidden ){
            ((MainActivity)getActivity()).setMessage();
            scrollToTop();
        }
    }


    /**
     * Refreshes the activity's message state and measures the carousel height once layout has
     * happened.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)getActivity()).setMessage();
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so the height is read once per onResume instead of on
                // every layout pass.
                mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mViewPager.getWidth();
                viewPagerHeight = mViewPager.getHeight();

            }
        });
    }

    int viewPagerHeight;



    /**
     * The three requests are independent; their callbacks may finish in any order.
     */
    private void queryOther(){

        getSignInInfo();
        getQueryBarsList();
        getQueryOrders();

    }

    /**
     * Called from the first bars response only. The adapter keeps the same items list object, so
     * later responses just call notifyDataSetChanged.
     */
    private void recyclerView(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        cybercafeAdapter=new RecycleCybercafeAdapter(getActivity(),items);
        // Tapping a row's ll_cybercafe opens that bar's detail screen, passing its barId.
        cybercafeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_cybercafe:
                        Bundle bundle=new Bundle();
                        bundle.putString("fenterio_barId",items.get(position).getBarId());
                        startActivity(CybercafeActivity.class,bundle);
                        break;
                }
            }
        });
        scrollView.setScrollToBottomListener(new MyScrollView.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(boolean isBottom) {
                // More pages left: set loadBars so the response is appended, and fetch the next
                // page. Last page reached but items still shorter than totalSize: fetch page 1
                // with loadBars false, which clears the list. Example: totalPages 3, pageNumber 3,
                // 120 items of 130 reloads page 1.
                if (isBottom&& barsList.getPages().getTotalPages() >pageNumber){
                    loadBars=true;
                    pageNumber++;
                    getQueryBarsList();
                }else if (isBottom&& barsList.getPages().getTotalPages() <= pageNumber&& items.size() < barsList.getPages().getTotalSize()) {
                    // Fetching page 1 with loadBars false replaces the whole list with that page.
                    pageNumber=1;
                    getQueryBarsList();
                }

            }
        });
        mRecyclerView.setAdapter(cybercafeAdapter);
    }
    /**
     * True when the package manager knows the package; NameNotFoundException means it is not
     * installed and gives false.
     */
    private boolean isInstallByread(String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }
    /**
     * One handler for every bound click; each case either opens a screen or starts a request whose
     * callback shows a dialog.
     */
    @OnClick({R.id.ll_search, R.id.ll_juan,R.id.ll_cancel_order, R.id.ll_loc,R.id.ll_post_phone,R.id.ll_city_sel,R.id.ll_mail,
            R.id.ll_activity,R.id.ll_signin,R.id.ll_help,R.id.ll_day,R.id.ll_lottery,R.id.ll_quiz,R.id.ll_order_cybercafe,R.id.ll_match})
    public void onClick(View view){
        Intent intent;
        switch (view.getId()){
            case R.id.ll_search:
                startActivity(SearchActivity.class);
                break;
            case R.id.ll_match:
                ((MainActivity)getActivity()).setTabSelection(2);
                break;
            case R.id.ll_loc:
                // Navigation needs at least one of the two map apps; showloc then offers only the
                // installed ones.
                if (isInstallByread("com.autonavi.minimap")||isInstallByread("com.baidu.BaiduMap")){
                    showloc();
                }else {comFunction.toastMsg("没有安装高德地图,百度地图客户端",getActivity());}
                break;
            case R.id.ll_post_phone:
                // Dials the first order's contact number; ll_post_phone is only made visible when
                // that number is not empty.
                intent = new Intent(Intent.ACTION_VIEW,Uri.parse("tel:" + orders.getOrders().get(0).getContactNumber()));
                startActivity(intent);
                break;
            case R.id.ll_city_sel:
                startActivity(SelectCityActivity.class);
                break;
            case R.id.ll_mail:
                startActivity(MallMainNewActivity.class );
                break;
            case R.id.ll_activity:
                articletype="2";
                getSearchArticle();
                break;
            case R.id.ll_signin:
                // First tap of the day signs in; once signined is true the tap opens the calendar
                // instead.
                if (!signined){postSignedOn();}else if (signined){showCalendar();}
                break;
            case R.id.ll_help:
                articletype="4";
                getSearchArticle();
                break;
            case R.id.ll_day:
                startActivity(TaskMainActivity.class);
                break;
            case R.id.ll_lottery:
                startActivity(MallLuckActivity.class);
                break;
            case R.id.ll_quiz:
                startActivity(QuizMainActivity.class );
                break;
            case R.id.ll_order_cybercafe:
                // No current order: nothing to open.
                if (orders==null||orders.getOrders()==null ||orders.getOrders().size()==0)
                    return;
                intent = new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("ser_order",orders.getOrders().get(0));
                intent.setClass(getActivity(), ReservateDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_juan:
                // Coupon counts are fetched first; the callback decides between the shortage
                // dialog and the confirm dialog.
                getQueryMyProps();
                break;
            case R.id.ll_cancel_order:
                showcancel();
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Stops the countdown and the carousel thread so neither fires into a destroyed fragment.
        if (time!=null) {time.cancel();}
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        super.onDestroy();
    }
    private void openGaoDeMap(String name,String Latitude,String Longitude) {
        try {
            // Builds the map app's URI with the URL-encoded name and the raw coordinate strings;
            // Intent.getIntent parses it, and a parse failure is only printed.
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=厦门通&poiname="+Uri.encode(name)+"&lat="+Latitude+"&lon="+Longitude+"&dev=0");
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    private void openBaidueMap(String name,String Latitude,String Longitude) {
        try {
            // The order's coordinates are converted with comFunction.gcj02_To_Bd09 before being
            // placed in the URI; Double.valueOf throws on a non-numeric coordinate.
            Gps gps = comFunction.gcj02_To_Bd09(Double.valueOf(Latitude),Double.valueOf(Longitude));
            Intent intent = Intent.getIntent("intent://map/marker?location="+gps.getWgLat()+","+gps.getWgLon()+"&title=我的位置&content="+name+"" +
                    "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            // The intent is only started when the Baidu app is installed; otherwise only a log
            // line is written.
            if (isInstallByread("com.baidu.BaiduMap")){
                startActivity(intent);
                Log.e("GasStation", "百度地图客户端已经安装");
            }else{Log.e("GasStation", "没有安装百度地图客户端");}
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shortage dialog: the text names the coupon kind for orderStatus, and OK switches the
     * activity to tab 1.
     */
    private void showhave() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dingzuo_dialog, null);
        TextView tvTop=(TextView) dialogView.findViewById(R.id.tv_top);
        if (orderStatus==0){tvTop.setText("抱歉，您应急券不足");}
        else if (orderStatus==1){tvTop.setText("抱歉，您订座券不足");}
        LinearLayout cancelLayout=(LinearLayout) dialogView.findViewById(R.id.ll_cancel);
        LinearLayout okLayout=(LinearLayout) dialogView.findViewById(R.id.ll_ok);
        Button btnOK=(Button) dialogView.findViewById(R.id.btn_ok);
        btnOK.setText("前往获取");

        final BaseDialog mDialog = new BaseDialog(getActivity(), R.style.iDialog);
        mDialog.setContentView(dialogView);

        mDialog.show();

        cancelLayout.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ((MainActivity)getActivity()).setTabSelection(1);
            }
        });
    }
    /**
     * Confirmation before ending the order: status 0 cancels the booking, status 1 ends the
     * session.
     */
    private void showcancel() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dingzuo_dialog, null);
        TextView tvTop=(TextView) dialogView.findViewById(R.id.tv_top);
        if (orderStatus==0){tvTop.setText("确定要取消订单?(不返还订座券)");}
        else if (orderStatus==1){tvTop.setText("确定要下机?");}
        LinearLayout cancelLayout=(LinearLayout) dialogView.findViewById(R.id.ll_cancel);
        LinearLayout okLayout=(LinearLayout) dialogView.findViewById(R.id.ll_ok);
        final BaseDialog mDialog = new BaseDialog(getActivity(), R.style.iDialog);
        mDialog.setContentView(dialogView);
        mDialog.show();
        cancelLayout.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (orderStatus==0){
                    postQuitBook();
                }else if (orderStatus==1){
                    postUserQuit();
                }
            }
        });
    }

    private void showCalendar() {
        // The dialog edits isPush, a copy of pushGet, so the server value stays untouched until
        // postNotifySetting succeeds.
        isPush=pushGet;
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.mall_calendar_dialog, null);

        TextView tvCalendarSign=(TextView)dialogView.findViewById(R.id.tv_calendar_sign);
        final SignCalendar calendar=(SignCalendar)dialogView.findViewById(R.id.sign_calendar);
        final RelativeLayout rl_calendar_alert_on=(RelativeLayout)dialogView.findViewById(R.id.rl_calendar_alert_on);
        final RelativeLayout rl_calendar_alert_off=(RelativeLayout)dialogView.findViewById(R.id.rl_calendar_alert_off);

        if (signined==true){tvCalendarSign.setText("今日已签到");}
        // Only the reminder-off state is set here; with pushGet true the layout's own default
        // visibility is used.
        if (pushGet==false){rl_calendar_alert_off.setVisibility(View.VISIBLE);
            rl_calendar_alert_on.setVisibility(View.GONE);}

        // Fills the calendar from signInInfo before showing the dialog.
        signData(calendar);

        Dialog dialog1 = new BaseDialog(getActivity(),R.style.nullDialog);
        dialog1.setContentView(dialogView);

        dialog1.show();
        rl_calendar_alert_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_calendar_alert_off.setVisibility(View.VISIBLE);
                isPush = false;
                rl_calendar_alert_on.setVisibility(View.GONE);
            }
        });
        rl_calendar_alert_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_calendar_alert_off.setVisibility(View.GONE);
                isPush = true;
                rl_calendar_alert_on.setVisibility(View.VISIBLE);
            }
        });
        // Only send the reminder setting when the user changed it in the dialog
        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (pushGet!= isPush){
                    postNotifySetting();
                }
            }
        });
    }
    /**
     * Builds a single month of sign-in data for the month of now; records from other months are
     * skipped.
     */
    private void signData(SignCalendar sign_calendar){
        List<MonthSignData> monthSignDatas=new ArrayList<>();
        MonthSignData monthSignData=new MonthSignData();
        monthSignData.setYear(now.get(Calendar.YEAR));
        monthSignData.setMonth(now.get(Calendar.MONTH));
        List<Date> mSignDates=new ArrayList<>();
        // Records are strings like "yyyy-MM-dd ..."; year and month are compared with now, and the
        // day is the first two characters of the third part, e.g. "07 00:00:00" gives 7.
        if (signInInfo != null && signInInfo.getRecordList() != null) {
            List<SignDay> recordList =signInInfo.getRecordList();
            for(int i = 0; i<recordList.size(); i++){
                if(now.get(Calendar.YEAR)==Integer.parseInt(recordList.get(i).getDate().split("-")[0])&&now.get(Calendar.MONTH)+1==Integer.parseInt(recordList.get(i).getDate().split("-")[1])){
                    // The Date(int,int,int) constructor expects year minus 1900 and a month
                    // counted from 0, hence the two subtractions.
                    mSignDates.add(new Date(Integer.parseInt(recordList.get(i).getDate().split("-")[0]) - 1900,Integer.parseInt(recordList.get(i).getDate().split("-")[1]) - 1,Integer.parseInt(recordList.get(i).getDate().split("-")[2].substring(0,2))));
                }
            }
        }
        monthSignData.setSignDates(mSignDates);
        monthSignDatas.add(monthSignData);
        // Today is built the same way so the calendar can mark it.
        sign_calendar.setToday(new Date(now.get(Calendar.YEAR)-1900,now.get(Calendar.MONTH),now.get(Calendar.DATE)));
        sign_calendar.setSignDatas(monthSignDatas);
    }
    /**
     * Each map row is shown only when its app is installed; both rows navigate to the first
     * order's bar.
     */
    private void showloc() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.loction_dialog, null);
        LinearLayout gaodeLayout=(LinearLayout) dialogView.findViewById(R.id.ll_gaode);
        LinearLayout baiduLayout=(LinearLayout) dialogView.findViewById(R.id.ll_baidu);

        final BaseDialog mDialog = new BaseDialog(getActivity(), R.style.iDialog);
        mDialog.setContentView(dialogView);
        mDialog.show();
        // Visibility is set after show(), which still applies since the view is already attached.
        if (isInstallByread("com.autonavi.minimap")){
            gaodeLayout.setVisibility(View.VISIBLE);
        }else {
            gaodeLayout.setVisibility(View.GONE);
        }
        if (isInstallByread("com.baidu.BaiduMap")){
            baiduLayout.setVisibility(View.VISIBLE);
        }else {
            baiduLayout.setVisibility(View.GONE);
        }

        gaodeLayout.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                // Reads orders at tap time, so it uses whatever order the latest getQueryOrders
                // stored.
                openGaoDeMap(orders.getOrders().get(0).getBarName(),orders.getOrders().get(0).getCoordinateLat(),orders.getOrders().get(0).getCoordinateLng());
                mDialog.dismiss();
            }
        });
        baiduLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                openBaidueMap(orders.getOrders().get(0).getBarName(),orders.getOrders().get(0).getCoordinateLat(),orders.getOrders().get(0).getCoordinateLng());

            }
        });
    }
    /**
     * Confirmation before spending one coupon: status 0 uses a coupon on the order, status 1
     * renews the seat.
     */
    private void show() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dingzuo_dialog, null);
        TextView tvTop=(TextView) dialogView.findViewById(R.id.tv_top);
        if (orderStatus==0){tvTop.setText("您确定要使用1张应急券？");}
        else if (orderStatus==1){tvTop.setText("您确定要使用1张订座券？");}
        LinearLayout cancelLayout=(LinearLayout) dialogView.findViewById(R.id.ll_cancel);
        LinearLayout okLayout=(LinearLayout) dialogView.findViewById(R.id.ll_ok);
        final BaseDialog mDialog = new BaseDialog(getActivity(), R.style.iDialog);
        mDialog.setContentView(dialogView);
        mDialog.show();
        cancelLayout.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (orderStatus==0){
                    getUseCoupon();
                }else if (orderStatus==1){
                    postBookSeat();
                }
            }
        });
    }
    /**
     * Created once by the first banner response with more than one banner, shut down in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Rebuilds the banner views and dots from the response, replaces the pager adapter and starts
     * auto-advance once. Nothing happens when the list is null or the fragment is detached.
     */
    private void getQueryBanner() {
        addDisposable(getApiStores().getQueryBanner(partyId,spUtils.getString("fenterio_address_cityId")), new ApiCallback<Banners>() {
            @Override
            public void onSuccess(Banners model) {
                banners =model;
                if (banners.getBanner() != null && isAdded()) {
                    if (images== null){
                        images= new ArrayList<>();
                    }
                    images.clear();
                    // The dot array is reused when the banner count is unchanged and reallocated
                    // otherwise; group is cleared either way so old dots are not duplicated.
                    if (imageDots== null||imageDots.length!= banners.getBanner().size()){
                        imageDots=new ImageView[banners.getBanner().size()];
                    }
                    group.removeAllViews();

                    for (int i = 0; i< banners.getBanner().size(); i++) {
                        ImageView view=new ImageView(getActivity());
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(getActivity()).load(banners.getBanner().get(i).getImageUrl().toString().trim()).into(view);

                        imageDots[i]=new ImageView(getActivity());
                        // Dots are 6 dp square with 3 dp on each side, converted to pixels for
                        // this screen.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(),6),DisplayUtil.dip2px(getActivity(),6));
                        params.gravity= Gravity.CENTER_HORIZONTAL;
                        params.setMargins(DisplayUtil.dip2px(getActivity(),3),0,DisplayUtil.dip2px(getActivity(),3),0);
                        imageDots[i].setLayoutParams(params);
                        imageDots[i].setBackgroundResource(R.drawable.dotgreen);
                        // The first dot starts disabled because the pager starts on a page that
                        // maps to banner 0.
                        if (i==0){
                            imageDots[i].setEnabled(false);
                        }else {
                            imageDots[i].setEnabled(true);
                        }
                        group.addView(imageDots[i]);
                        // Copied into a final local so the click listener can use the loop index.
                        final int finalI = i;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Redirect type "1" opens a bar by the id in content; "2" and "3"
                                // both open the article screen with the whole banner.
                                if (banners.getBanner().get(finalI).getRedirectType().equals("1")){
                                    barId=banners.getBanner().get(finalI).getContent();
                                    Intent intent = new Intent();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("fenterio_barId",barId);
                                    intent.setClass(getActivity(), CybercafeActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else if (banners.getBanner().get(finalI).getRedirectType().equals("2")){
                                    Intent intent = new Intent();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("type","banner");
                                    bundle.putSerializable("ser_banner",banners.getBanner().get(finalI));
                                    intent.setClass(getActivity(), BannerArticleActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }else if (banners.getBanner().get(finalI).getRedirectType().equals("3")){
                                    Intent intent = new Intent();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("type","banner");
                                    bundle.putSerializable("ser_banner",banners.getBanner().get(finalI));
                                    intent.setClass(getActivity(), BannerArticleActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                            }
                        });
                        images.add(view);

                    }

                    // With no banners the previous adapter and pager stay as they were.
                    if (banners.getBanner().size()!=0){
                        adapter = new ViewPagerAdapter();
                        mViewPager.setAdapter(adapter);
                        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {

                                // Shares the page index with mHandler so auto-advance continues
                                // from a page the user swiped to.
                                currentItem = position;
                                for(int i=0;i<imageDots.length;i++){
                                    imageDots[i].setEnabled(true);
                                }
                                // Page modulo banner count picks the dot, e.g. page 502 with 3
                                // banners marks dot 1.
                                imageDots[currentItem % imageDots.length].setEnabled(false);

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                switch (state) {
                                    case ViewPager.SCROLL_STATE_IDLE:
                                        // isTouched is true from the start of a drag until the
                                        // pager settles, which pauses mHandler's auto-advance.
                                        isTouched = false;
                                        break;
                                    case ViewPager.SCROLL_STATE_DRAGGING:
                                        isTouched = true;
                                        break;
                                }
                            }
                        });
                        // Start on a page past 500 that maps to the first banner
                        currentItem = banners.getBanner().size()
                                - 500 % banners.getBanner().size() + 500;
                        // With 3 banners: 500 % 3 = 2, so 3 - 2 + 500 = 501, and 501 % 3 = 0 is
                        // banner 0; the large start leaves room to swipe backwards too.
                        mViewPager.setCurrentItem(currentItem);
                        // Only one executor is ever created, and a single banner does not
                        // auto-advance. First tick after 2 s, then 3 s between ticks.
                        if (scheduledExecutorService == null && images.size() > 1) {
                            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                            scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 2, 3, TimeUnit.SECONDS);
                        }
                    }
                }
            }
        });
    }
    private void scrollToTop() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms later so the reset happens after the fragment has been shown and laid
                // out.
                scrollView.setScrollY(0);
            }
        }, 50);
    }
    /**
     * Counts down a pending order's remaining time. Ticks every countDownInterval ms to update the
     * label, then reloads the order on finish so the card shows the server's new state.
     */
    class TimeCount extends CountDownTimer{
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            getQueryOrders();

        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds are truncated to whole seconds, e.g. 65400 gives 65, before
            // formatting.
            tvTime.setText(comFunction.secToTime(Integer.parseInt(""+millisUntilFinished/1000)));
        }
    }
    /**
     * Requests the user's orders near the saved coordinates; only the first order is shown. An
     * empty list hides the card.
     */
    private void getQueryOrders(){
        addDisposable(getApiStores().getQueryOrders(partyId,"1",spUtils.getString("fenterio_Latitude"),spUtils.getString("fenterio_Longitude")), new ApiCallback<Orders>() {
            @Override
            public void onSuccess(Orders model) {
                orders =model;
                if (isAdded()) {
                    if (orders.getOrders() != null && orders.getOrders().size() != 0) {
                        Order order=orders.getOrders().get(0);
                        // An empty seat number hides the seat label but still sets the empty text.
                        if (order.getSeatNumber().equals("")){
                            tvZuowei.setVisibility(View.GONE);
                        }else {
                            tvZuowei.setVisibility(View.VISIBLE);
                        }
                        tvSeat.setText(order.getSeatNumber());
                        // The call row only appears when the order has a contact number.
                        if (order.getContactNumber().equals("")){
                            llPostPhone.setVisibility(View.GONE);
                        }else {
                            llPostPhone.setVisibility(View.VISIBLE);
                            tvNumber.setText(order.getContactNumber());
                        }
                // A followed bar shows the follow button with its followed text; other bars hide
                // it.
                if (order.getConcernStatus().equals("CONCERN_ENABLED")){
                    btnConcern.setVisibility(View.VISIBLE);
                    btnConcern.setText(getString(R.string.tv_yi_attention));
                }else {btnConcern.setVisibility(View.GONE);}
                llMyOrders.setVisibility(View.VISIBLE);
                tvAddress.setText(order.getAddress());
                // A distance with nothing before the dot is shown as metres from the digits after
                // it, e.g. ".35" gives "35m"; otherwise the whole string gets "km", e.g. "1.2km".
                if (order.getDistance().split("\\.")[0].equals("")){
                    tvOrderDistance.setText(order.getDistance().split("\\.")[1] + "m");
                }else {
                    tvOrderDistance.setText(order.getDistance() + "km");
                }
                tvCybercafeName.setText(order.getBarName());
                        Glide.with(getActivity()).load(comFunction.imgUrl+order.getImageUrl()).into(imgBarHead);
                // Status 0 shows the countdown and booking actions; status 1 stops the countdown
                // and shows in-session actions. Other statuses leave the previous texts and
                // orderStatus.
                if (order.getStatus()==0){
                    orderStatus=0;
                    orderBarId=order.getBarId();
                    tvTxtTime.setVisibility(View.VISIBLE);
                    tvCancelOrder.setText("取消订单");
                    tvJuan.setText("使用应急券");
                    if (time==null){
                        // leftTime is in seconds and becomes milliseconds, e.g. "900" gives
                        // 900000; a non-numeric value throws NumberFormatException.
                        time=new TimeCount(Integer.parseInt(order.getLeftTime())*1000,1000);
                        time.start();
                    }else {
                        time.cancel();
                        time=new TimeCount(Integer.parseInt(order.getLeftTime())*1000,1000);
                        time.start();
                    }
                }else if (order.getStatus()==1){
                    // Status 1 has no countdown, so any running timer is stopped and the time
                    // label shows a fixed text.
                    if (time!=null){time.cancel();}
                    orderBarId=order.getBarId();
                    orderStatus=1;
                    tvTxtTime.setVisibility(View.GONE);
                    tvTime.setText("上机中");
                    tvCancelOrder.setText("主动下机");
                    tvJuan.setText("续订座位");
                }
            }else {
                llMyOrders.setVisibility(View.GONE);
            }
        }
        }
    });
    }
   /**
    * Fetches page 1, up to 50 articles of articletype, and opens a screen only when at least one
    * article came back.
    */
   private void getSearchArticle(){
        addDisposable(getApiStores().getSearchArticle(partyId,"",articletype,"",1,50), new ApiCallback<SearchArticle>() {
            @Override
            public void onSuccess(SearchArticle model) {
                searchArticle =model;
                if (searchArticle.getArticles().size()!=0){
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    // Type "2" hands the whole result to the activity list with fenterio_type 1;
                    // other types open only the first article.
                    if (articletype.equals("2")){
                        bundle.putInt("fenterio_type",1);
                        bundle.putSerializable("ser_searchArticle", searchArticle);
                        intent.setClass(getActivity(), CybercafeHuoDongActivity.class);
                    }else {
                        bundle.putSerializable("ser_article",searchArticle.getArticles().get(0));
                        intent.setClass(getActivity(), HomeArticleActivity.class);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    private void getQueryMyProps(){
        addDisposable(getApiStores().getQueryMyProps(partyId), new ApiCallback<MyProps>() {
            @Override
            public void onSuccess(MyProps model) {
                myProps =model;
                // Status 0 checks the delay-coupon count, status 1 the booking-coupon count; zero
                // opens the shortage dialog, any other count the confirm dialog.
                if (orderStatus==0) {
                    if (myProps.getDelayCoupon().getNumber() == 0) {
                        showhave();
                    } else {
                        show();
                    }
                } else if (orderStatus==1) {
                    if (myProps.getBookCoupon().getNumber() == 0) {
                        showhave();
                    } else {
                        show();
                    }
                }
            }
        });
    }
    /**
     * Spends one coupon on the first order; the response's leftTime restarts the countdown from
     * the new remaining time.
     */
    private void getUseCoupon(){
        Map<String,String> map=new HashMap<String, String>();
        map.put("partyId", partyId);
        map.put("couponId", "10001");
        map.put("orderId", orders.getOrders().get(0).getOrderId());
        map.put("couponCount","1");
        addDisposable(getApiStores().getUseCoupon(ConvertUtils.ApiBody(map)), new ApiCallback<Coupon>() {
            @Override
            public void onSuccess(Coupon model) {
                // The old timer is cancelled before replacement so only one countdown updates the
                // label.
                if (time==null){
                    time=new TimeCount(Integer.parseInt(model.getLeftTime())*1000,1000);
                    time.start();
                }else {
                    time.cancel();
                    time = new TimeCount(Integer.parseInt(model.getLeftTime()) * 1000, 1000);
                    time.start();
                }
            }
        });
    }
    private void postSignedOn(){
        Map<String, String> map = new HashMap<>();
        map.put("partyId", partyId);
        addDisposable(getApiStores().postSignedOn(ConvertUtils.ApiBody(map)), new ApiCallback<SignOnResult>() {
            @Override
            public void onSuccess(SignOnResult model) {
                // Updates local state instead of reloading: today's record is appended so the
                // calendar marks it. If signInInfo has not arrived yet, nothing changes.
                if (signInInfo != null) {
                    if (signInInfo.getRecordList() == null)
                        signInInfo.setRecordList(new ArrayList<SignDay>());
                    signInInfo.getRecordList().add(signDay);
                    signined = true;
                    // The toast shows sumDays + 1, counting this sign-in on top of the loaded
                    // total.
                    comFunction.toastMsg("签到成功,您已签到" + (signInInfo.getSumDays() + 1) + "天",getActivity());
                }
            }
        });
    }
    /**
     * Loads sign-in records and the reminder setting; signined and pushGet decide what the sign-in
     * tap and calendar dialog do.
     */
    private void getSignInInfo(){
        addDisposable(getApiStores().getSignInInfo(partyId,""), new ApiCallback<SignInInfo>() {
            @Override
            public void onSuccess(SignInInfo model) {
                signInInfo =model;
                if (signInInfo != null&& signInInfo.getRecordList() != null) {
                    // An empty list means not signed today; otherwise only a newest record equal
                    // to today sets signined, and any other date leaves it as it was.
                    if (signInInfo.getRecordList().size()==0){
                        signined=false;
                    }else if (signInInfo.getRecordList().get(signInInfo.getRecordList().size() - 1).getDate().equals(signDay.getDate())) {
                        signined = true;
                    }
                    // A null status counts as reminders on, as does "1"; any other value means
                    // off.
                    pushGet=signInInfo.getSignedOnStatus()==null||signInInfo.getSignedOnStatus().equals("1");
                }
            }
        });
    }
    private void postNotifySetting(){
        Map<String, String> map = new HashMap<>();
        map.put("notifyType","5");
        map.put("partyId", partyId);
        // Sends the dialog's choice as "1" or "0".
        map.put("switch",String.valueOf(isPush?1:0));
        map.put("startTime","");
        map.put("endTime","");
        addDisposable(getApiStores().postNotifySetting(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("保存成功", getActivity());
                // After saving, the server value equals the dialog value, so the next dismiss only
                // posts on a new change.
                pushGet=isPush;
            }
        });
    }
    private void postQuitBook(){
        Map<String,String> map=new HashMap<String, String>();
        map.put("partyId", partyId);
        map.put("orderId",orders.getOrders().get(0).getOrderId());
        addDisposable(getApiStores().postQuitBook(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("成功取消订单",getActivity());
                // The booking is gone, so the card is hidden, the countdown stopped and the bar
                // list reloaded from page 1.
                llMyOrders.setVisibility(View.GONE);
                if (time!=null){time.cancel();}
                pageNumber = 1;
                getQueryBarsList();
            }
        });
    }
    private void postUserQuit(){
        Map<String,String> map=new HashMap<String, String>();
        map.put("partyId", partyId);
        map.put("orderId", orders.getOrders().get(0).getOrderId());
        addDisposable(getApiStores().postUserQuit(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                // Ending the session shows a notice, then the bars and the order card are
                // reloaded.
                showQuit();
                if (time!=null){time.cancel();}
                pageNumber = 1;
                getQueryBarsList();
                getQueryOrders();
            }
        });
    }

    /**
     * Notice with only an OK button; it cannot be dismissed by back or an outside touch, so the
     * user must acknowledge it.
     */
    void showQuit() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dingzuo_dialog, null);
        TextView tvTop = (TextView) dialogView.findViewById(R.id.tv_top);
        tvTop.setText("App端下机成功，请到前台下机");
        LinearLayout cancelLayout = (LinearLayout) dialogView.findViewById(R.id.ll_cancel);
        LinearLayout okLayout = (LinearLayout) dialogView.findViewById(R.id.ll_ok);
        final BaseDialog mDialog = new BaseDialog(getActivity(), R.style.iDialog);
        mDialog.setContentView(dialogView);
        // Both flags are set before show() so the dialog is never cancelable.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        cancelLayout.setVisibility(View.GONE);
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
    }
    private void postBookSeat(){
        // A raw Map because seatCount is put as an Integer while the other values are strings.
        Map map = new HashMap<>();
        map.put("partyId", partyId);
        // userList carries the same partyId, booking one seat for the user at the current order's
        // bar.
        map.put("userList", partyId);
        map.put("barId",orderBarId);
        map.put("type","2");
        map.put("seatCount",1);
        addDisposable(getApiStores().postBookSeat(ConvertUtils.ApiBody(map)), new ApiCallback<CommonResult>() {
            @Override
            public void onSuccess(CommonResult model) {
                comFunction.toastMsg("续订成功",getActivity());
                getQueryOrders();
            }
        });
    }
    // Bars count as already listed when their barId matches
    List<Bar> items=new ArrayList<Bar>() {
        // The adapter holds this same list object, so changes below show after
        // notifyDataSetChanged; each contains call is one pass over the list.
        @Override
        public boolean contains(Object object) {
            // A null argument never matches; any other argument is cast to Bar and matched by
            // barId.
            if(object != null){
                for(Bar item:items){
                    if(item.getBarId().equals(((Bar)object).getBarId())){
                        return true;
                    }
                }
            }
            return false;
        }
    };
    /**
     * True only for an append request from the scroll listener; every response resets it.
     */
    boolean loadBars=false;
    /**
     * Loads one page of bars for the saved coordinates and city id, merges or replaces items, then
     * puts followed bars first.
     */
    private void getQueryBarsList(){
        LogUtils.i(spUtils.getString("fenterio_Latitude")+"!!"+spUtils.getString("fenterio_Longitude")+"!!"+spUtils.getString("fenterio_address_cityId"));
        addDisposable(getApiStores().getQueryBarsList(partyId,pageNumber,pageSize,spUtils.getString("fenterio_Latitude"),spUtils.getString("fenterio_Longitude"),spUtils.getString("fenterio_address_cityId")), new ApiCallback<BarsList>() {
            @Override
            public void onSuccess(BarsList model) {
                barsList =model;
                // Requests not started as an append replace the list.
                if(!loadBars)
                    items.clear();
                loadBars=false;
                // Copying stops at the first bar already listed, dropping the rest of that page:
                // page [A, B, C] with B listed adds only A.
                for (Bar bar:barsList.getBars()){
                    if(items.contains(bar)){
                        break;
                    }else{
                        items.add(bar);
                    }
                }
                // Followed bars first, then the rest
                List<Bar> allUserCategoryOrderList = new ArrayList<>();
                // Two passes keep the server order inside each group: [X, Y followed, Z] becomes
                // [Y, X, Z].
                for (Bar bar:items){
                    if (bar.getConcernStatus().equals("CONCERN_ENABLED"))
                        allUserCategoryOrderList.add(bar);
                }
                for (Bar bar:items){
                    if (!bar.getConcernStatus().equals("CONCERN_ENABLED"))
                        allUserCategoryOrderList.add(bar);
                }
                items.clear();
                items.addAll(allUserCategoryOrderList);

                // The first response creates the adapter and scroll listener; later ones only
                // refresh it.
                if (cybercafeAdapter==null){recyclerView();}else{cybercafeAdapter.notifyDataSetChanged();}
            }
        });
    }

    /**
     * Current pager page, shared by the initial setup, onPageSelected and mHandler.
     */
    private int currentItem;
    /**
     * Created without a Looper argument, so messages are handled on the thread that built the
     * fragment; ViewPageTask's messages arrive here.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // No advance while the user drags or when there are no dots.
            if (isTouched || imageDots.length == 0) {
                return;
            }
            // Moving to the next fake page; setCurrentItem also fires onPageSelected, which
            // repeats the dot update below.
            currentItem = currentItem + 1;
            mViewPager.setCurrentItem(currentItem);
            for (int i = 0; i< imageDots.length; i++) {
                imageDots[i].setEnabled(true);
            }
            // Same page-to-dot mapping as onPageSelected, e.g. page 502 with 3 banners marks dot
            // 1.
            imageDots[currentItem % imageDots.length].setEnabled(false);
        }
    };
    /**
     * Supplies the reused banner views for a very long run of fake pages so the carousel appears
     * endless.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One banner gives one page, so no looping; more banners give FAKE_BANNER_SIZE pages.
            return  images.size() == 1? images.size() : FAKE_BANNER_SIZE;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key.
            return arg0 == arg1;
        }
        /**
         * Views are not removed here; instantiateItem detaches a reused view from its old parent
         * before adding it again.
         */
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page to banner index: with 3 banners, page 501 gives 0 and page 505 gives 2.
            int newPosition = position % images.size();

            if(images.size() == 1) {
                newPosition=0;
            }
            if(newPosition<0){
                newPosition=newPosition+ images.size();
            }

            ImageView view = images.get(newPosition);
            // One ImageView backs many pages, e.g. 501 and 504 with 3 banners, and a view can have
            // only one parent, so it is removed from its old one first.
            ViewParent vp =images.get(newPosition).getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

    }

    /**
     * Written by the page-change listener and read by mHandler.
     */
    private boolean isTouched = false;
    /**
     * Runs on the executor thread: first 2 s after scheduling, then 3 s after each run ends.
     */
    private class ViewPageTask implements Runnable {

        @Override
        public void run() {
            // Auto-advance is skipped while the user drags. isTouched is set and cleared by
            // onPageScrollStateChanged.
            // run() executes on the executor's thread, so the page change is handed to
            // mHandler, which checks isTouched and advances the pager and dots on the thread
            // that created it.
            mHandler.sendEmptyMessage(0);
        }
    }
}
