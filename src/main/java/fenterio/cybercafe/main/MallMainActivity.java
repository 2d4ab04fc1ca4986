/*
 * Shows the points mall screen. On creation it reads the saved login token, user id and party id
 * and starts three background requests: recommended exchange items, ways to earn points and banner
 * articles. Each resume starts one more request for the user's point balance. Every task follows
 * one path: parameters are built on the main thread, a GET runs through
 * comFunction.getAllFromServer_G in the background and Gson parses the JSON into an activity
 * field, then the views are filled or an error is toasted back on the main thread. The banner is a
 * ViewPager that seems endless, advanced every few seconds by a scheduled executor that posts to
 * mHandler, with a row of dots tracking the current image.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import fenterio.cybercafe.adapter.RecycleMallCommodityGridAdapter;
import fenterio.cybercafe.function.ActivityCollector;
import fenterio.cybercafe.function.DisplayUtil;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.AccumulatePoints;
import fenterio.cybercafe.model.Article;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.EarnPointsWay;
import fenterio.cybercafe.model.EarnPointsWays;
import fenterio.cybercafe.model.Exchange;
import fenterio.cybercafe.model.ExchangeList;
import fenterio.cybercafe.model.SearchArticle;
import fenterio.cybercafe.model.SignDay;

public class MallMainActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back, ll_integral, ll_task1, ll_task2, ll_task3;
	private TextView tv_task1_title, tv_task1_reward, tv_task2_title, tv_task2_reward, tv_task3_title, tv_task3_reward,
			tv_integral, tv_receive, tv_head, tv_commodity_more;
	private ImageView img_record, img_calendar;
	private RecyclerView mRecyclerView;
	private RecycleMallCommodityGridAdapter commodityAdapter;
	private Button btn_cost1, btn_cost2, btn_cost3;
	private FrameLayout fl_pager;
	private ViewPager viewPager;
	private ViewGroup group;
	private ViewPagerAdapter adapter;
	private ArrayList<ImageView> images;
	private ImageView[] imageDots;
	/**
	 * ITEM and TICKET are sent as the "type" extra to MallCommodityListActivity. EXCHANGE and
	 * POINT, with the same numbers, are sent as "type" to MallExchangeRecordActivity.
	 */
	private final int ITEM = 1;
	private final int TICKET = 2;
	private final int EXCHANGE = 1;
	private final int POINT = 2;
	/**
	 * Page count reported for a banner with more than one image, so the pager can be swiped a long
	 * way in either direction while positions fold back onto the few image views by modulo.
	 */
	private final int FAKE_BANNER_NUM = 100000;
	/**
	 * Absolute pager position, not an image index: the image shown is currentItem modulo the view
	 * count, and the disabled dot is currentItem modulo the dot count.
	 */
	private int currentItem = 0;// 当前的Item
	/**
	 * isTouched is true from the start of a drag until the pager settles, and the auto-advance
	 * handler does nothing meanwhile. checkHeader is passed unchanged to every request.
	 */
	private boolean isPush = false,
			pushGet = false,
			hasPic = false,
			isTouched = false,
			checkHeader = true;;
	/**
	 * Each task field is non-null only while its task runs, because onPostExecute clears it; the
	 * null checks before execute rely on this to ignore a second start.
	 */
	private QueryWayTask iQueryWayTask;
	private ExchangeListTask iExchangeListTask;
	private PointTask iPointTask;

	private String accessToken, userLoginId, partyId;
	private Intent intent;

	private SearchArticle bannerArticle, hotArticle;
	private GetBannerTask iGetBannerTask;
	private HotTask iHotTask;
	private ScheduledExecutorService scheduledExecutorService;
	private Calendar now;
	private int pointsSum, pointsTask1, pointsTask2, pointsTask3;
	private ExchangeList exchangeList;
	private EarnPointsWays earnPointsWays;
	private SignDay signDay;
	private AccumulatePoints point;
	private CommonResult commonResult;
	private List<EarnPointsWay> wayList;
	private boolean signined = false;
	private String barId;
	private sPreferences isPreferences;
	private String message;
	private CustomProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_main);
		CrashReport.initCrashReport(getApplicationContext(), comFunction.bugly, true);
		comFunction.notification(this, R.color.zhu_beijing);

		// The three stored values default to empty strings and are read only here, so a token
		// cleared later in preferences does not change the value these fields send.
		isPreferences = new sPreferences(this);
		accessToken = isPreferences.getSp().getString("m_accessToken", "");
		userLoginId = isPreferences.getSp().getString("m_userLoginId", "");
		partyId = isPreferences.getSp().getString("m_partyId", "");

		intent = new Intent();
		initView();
		now = Calendar.getInstance();

		signDay = new SignDay(null);
		if (iExchangeListTask == null) {
			iExchangeListTask = new ExchangeListTask();
			iExchangeListTask.execute();
		}
		if (iQueryWayTask == null) {
			iQueryWayTask = new QueryWayTask();
			iQueryWayTask.execute();
		}
		if (iGetBannerTask == null) {
			iGetBannerTask = new GetBannerTask();
			iGetBannerTask.execute();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well, so the balance is fetched on first display and again each
		// time the user comes back from a screen started here.
		pointChanged();
	}

	@Override
	protected void onDestroy() {
		// Stops the auto-advance thread and drops any step already posted, so no message reaches
		// the pager after the activity is destroyed.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void pointChanged() {
		if (iPointTask == null) {
			iPointTask = new PointTask();
			iPointTask.execute();
		}
	}

	private void initView() {
		initTextView();
		initLL();
		initButton();
		fl_pager = (FrameLayout) findViewById(R.id.fl_pager);
		img_record = (ImageView) findViewById(R.id.img_record);
		img_record.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		mRecyclerView = (RecyclerView) findViewById(R.id.rc_commodity);
		group = (ViewGroup) findViewById(R.id.point_group);
	}

	private void initLL() {
		ll_integral = (LinearLayout) findViewById(R.id.ll_integral);
		ll_integral.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_task1 = (LinearLayout) findViewById(R.id.ll_task1);
		ll_task1.setOnClickListener(this);
		ll_task2 = (LinearLayout) findViewById(R.id.ll_task2);
		ll_task2.setOnClickListener(this);
		ll_task3 = (LinearLayout) findViewById(R.id.ll_task3);
		ll_task3.setOnClickListener(this);
	}

	private void initButton() {
		btn_cost1 = (Button) findViewById(R.id.btn_cost1);
		btn_cost1.setOnClickListener(this);
		btn_cost2 = (Button) findViewById(R.id.btn_cost2);
		btn_cost2.setOnClickListener(this);
		btn_cost3 = (Button) findViewById(R.id.btn_cost3);
		btn_cost3.setOnClickListener(this);
	}

	private void initTextView() {
		tv_task1_title = (TextView) findViewById(R.id.tv_task1_title);
		tv_task2_title = (TextView) findViewById(R.id.tv_task2_title);
		tv_task3_title = (TextView) findViewById(R.id.tv_task3_title);
		tv_task1_reward = (TextView) findViewById(R.id.tv_task1_reward);
		tv_task2_reward = (TextView) findViewById(R.id.tv_task2_reward);
		tv_task3_reward = (TextView) findViewById(R.id.tv_task3_reward);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		tv_receive = (TextView) findViewById(R.id.tv_integral_sum);
		tv_commodity_more = (TextView) findViewById(R.id.tv_commodity_more);
		tv_commodity_more.setOnClickListener(this);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText("积分商城");
	}

	/**
	 * Builds the two-column grid once exchangeList has loaded. The adapter gets its own copy of
	 * the list, while the click handler looks the item up in exchangeList by position and passes
	 * its dataId to the detail screen.
	 */
	private void recyclerView() {
		mRecyclerView.setFocusable(false);
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		commodityAdapter = new RecycleMallCommodityGridAdapter(this, new ArrayList<Exchange>(exchangeList.getExchangeList()));
		commodityAdapter.setOnItemClickListener(new RecycleMallCommodityGridAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent();
				intent.setClass(MallMainActivity.this, MallCommodityDetailActivity.class);
				intent.putExtra("dataId", exchangeList.getExchangeList().get(position).getDataId());
				startActivity(intent);
			}
		});
		mRecyclerView.setAdapter(commodityAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		// The shared intent keeps extras from earlier clicks. "type" is overwritten each time, but
		// "fenterio_queryType" stays once it has been set.
		case R.id.img_record:
			intent.setClass(MallMainActivity.this, MallExchangeRecordActivity.class);
			intent.putExtra("fenterio_queryType", "2");
			intent.putExtra("type", EXCHANGE);
			startActivity(intent);
			break;
		case R.id.ll_integral:
			intent.setClass(MallMainActivity.this, MallExchangeRecordActivity.class);
			intent.putExtra("type", POINT);
			startActivity(intent);
			break;
		// btn_cost1 opens the list with TICKET (2) and btn_cost2 with ITEM (1).
		case R.id.btn_cost1:
			intent.setClass(MallMainActivity.this, MallCommodityListActivity.class);
			intent.putExtra("type", TICKET);
			startActivity(intent);
			break;
		case R.id.btn_cost2:
			intent.setClass(MallMainActivity.this, MallCommodityListActivity.class);
			intent.putExtra("type", ITEM);
			startActivity(intent);
			break;
		case R.id.btn_cost3:
			startActivity(new Intent(MallMainActivity.this, MallLuckActivity.class));
			break;
		case R.id.ll_task1:
			startActivity(new Intent(MallMainActivity.this, MyyqmActivity.class));
			break;
		case R.id.ll_task2:
			// A tap while the request is still running does nothing. The article screen is opened
			// later, from HotTask.onPostExecute.
			if (iHotTask == null) {
				iHotTask = new HotTask();
				iHotTask.execute();
			}
			break;
		case R.id.ll_task3:
			// Finishes this screen and writes "fenterio_home_pos" as 1 and "mall" as true to
			// preferences before starting MainActivity.
			finish();
			isPreferences.updateSp("fenterio_home_pos", 1);
			isPreferences.updateSp("mall", true);
			startActivity(new Intent(MallMainActivity.this, MainActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches articles from /bars/searchArticle with type 2 and selection type 1, first page of up
	 * to 50. It then opens CybercafeHuoDongActivity with the result in "ser_searchArticle" and
	 * "fenterio_type" set to 2.
	 */
	private class HotTask extends AsyncTask<String, Void, String> {
		String act, errorString;
		Map<String, Object> params = new HashMap<String, Object>();
		Gson gson = new Gson();
		int code = 200;

		@Override
		protected void onPreExecute() {
			act = "/bars/searchArticle";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));// partyId
			params.put("title", "");
			params.put("selectionType", 1);
			params.put("type", 2);
			params.put("pageNumber", 1);
			params.put("pageSize", 50);
		}

		@Override
		protected String doInBackground(String... msg) {
			// The call yields a status and a body. "200" means the body is JSON whose own code
			// must also be 200, while "500" and "net_error" carry an error text in the body that
			// is shown as is.
			String[] requery = comFunction.getAllFromServer_G(MallMainActivity.this, params, act, checkHeader,
					userLoginId, accessToken);
			Log.i("qwer", requery[1] + "!!!!");
			if (requery[0] != null && "200".equals(requery[0])) {// 无异常，返回状态码200
				hotArticle = gson.fromJson(requery[1], SearchArticle.class);
				// code keeps the server's code so onPostExecute can tell a 401 from other
				// failures.
				if (hotArticle.getCode() != 200) {
					message = hotArticle.getMessage();
					code = hotArticle.getCode();
					// 失败的情况下
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
				errorString = requery[1];
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			iHotTask = null;
			// The shared intent is reused here, so extras put there by earlier clicks go along
			// with this bundle.
			if (errorString == null) {
				Bundle bundle = new Bundle();
				bundle.putInt("fenterio_type", 2);
				bundle.putSerializable("ser_searchArticle", hotArticle);
				intent.setClass(MallMainActivity.this, CybercafeHuoDongActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				comFunction.toastMsg(errorString, MallMainActivity.this);
				// On a 401 the saved token is cleared, ActivityCollector.finishAll is called and
				// LoginActivity is started.
				if (code == 401) {
					isPreferences.updateSp("m_accessToken", "");
					ActivityCollector.finishAll();
					startActivity(new Intent(MallMainActivity.this, LoginActivity.class));
				}
			}
		}
	}

	/**
	 * This runs on the scheduler thread. It only posts to mHandler, because views and the paging
	 * state may only be touched on the main thread. The handler skips the step while the user is
	 * dragging.
	 */
	private class ViewPageTask implements Runnable {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created when the activity is constructed, so it is bound to the main thread's looper and
	 * handleMessage may change views. Each message moves one page forward and moves the disabled
	 * dot to match.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isTouched) {
				return;
			}
			currentItem++;
			viewPager.setCurrentItem(currentItem);
			for (int i = 0; i < imageDots.length; i++) {
				imageDots[i].setEnabled(true);
			}
			// Example: with 3 dots and currentItem 502, 502 % 3 is 1, so dot 1 is disabled.
			imageDots[currentItem % imageDots.length].setEnabled(false);
		}
	};

	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// A single image reports one page and cannot be swiped. Otherwise 100000 pages share
			// the image views.
			return images.size() == 1 ? images.size() : FAKE_BANNER_NUM;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Pages are not removed here. instantiateItem detaches a reused view from its parent
		 * before adding it again.
		 */
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Example: with 4 views, position 502 shows view 2. The pos < 0 branch covers a
			// negative remainder, since Java's % keeps the sign of the dividend.
			int pos = position % images.size();
			if (images.size() == 1) {
				pos = 0;
			}
			if (pos < 0) {
				pos += images.size();
			}
			ImageView view = images.get(pos);
			// A view may have only one parent, so adding a view that is still attached elsewhere
			// throws IllegalStateException; it is removed first.
			ViewParent vp = images.get(pos).getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(view);
			}
			container.addView(view);
			return view;
		}
	}

	/**
	 * Fetches banner articles with type "12", up to 50, while a non-cancelable progress dialog is
	 * shown. It then builds one ImageView and one dot per article, wires clicks by redirect type,
	 * installs the pager and starts auto-advance.
	 */
	class GetBannerTask extends AsyncTask<String, Void, String> {
		String act, errorString;
		Map<String, Object> params = new HashMap<String, Object>();
		Gson gson = new Gson();

		@Override
		protected void onPreExecute() {
			pd = CustomProgressDialog.createDialog(MallMainActivity.this);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
			act = "/bars/searchArticle";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));// partyId
			params.put("title", "");
			params.put("selectionType", "");
			params.put("type", "12");
			params.put("pageNumber", 1);
			params.put("pageSize", 50);
		}

		@Override
		protected String doInBackground(String... msg) {
			String[] requery = comFunction.getAllFromServer_G(MallMainActivity.this, params, act, checkHeader,
					userLoginId, accessToken);
			Log.i("qwer", requery[1] + "!!!!");
			if (requery[0] != null && "200".equals(requery[0])) {// 无异常，返回状态码200
				bannerArticle = gson.fromJson(requery[1], SearchArticle.class);
				if (bannerArticle.getCode() != 200) {
					message = bannerArticle.getMessage();
					// 失败的情况下
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
				errorString = requery[1];
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			iGetBannerTask = null;
			// The dialog from onPreExecute is dismissed before either outcome, so an error toast
			// leaves the screen usable.
			if (pd.isShowing()) {
				pd.dismiss();
			}
			if (errorString == null) {
				// A null or empty article list hides the banner frame and sets hasPic false, which
				// keeps the scheduler from starting.
				if (bannerArticle.getArticles() != null && bannerArticle.getArticles().size() != 0) {
					fl_pager.setVisibility(View.VISIBLE);
					hasPic = true;
					images = new ArrayList<ImageView>();
					imageDots = new ImageView[bannerArticle.getArticles().size()];
					// Clears dots from an earlier load so a rerun does not stack them.
					group.removeAllViews();
					for (int i = 0; i < bannerArticle.getArticles().size(); i++) {
						final int position = i;
						ImageView imageView = new ImageView(MallMainActivity.this);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// Once the activity is finishing, the load is skipped along with the rest
						// of that article's view and dot.
						if (!isFinishing()) {
							Glide.with(MallMainActivity.this).load(bannerArticle.getArticles().get(i).getImageUrl())
									.into(imageView);
						} else {
							continue;
						}

						// Each dot is 6 dp square with 3 dp on each side. Only the first starts
						// disabled, marking the first image as current.
						imageDots[i] = new ImageView(MallMainActivity.this);
						// LayoutParams的参数是图像的宽和高,此处是宽和高最好写死(或者是以dp为单位的变量)
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								DisplayUtil.dip2px(MallMainActivity.this, 6), DisplayUtil.dip2px(MallMainActivity.this, 6));
						params.gravity = Gravity.CENTER_HORIZONTAL;
						params.setMargins(DisplayUtil.dip2px(MallMainActivity.this, 3), 0, DisplayUtil.dip2px(MallMainActivity.this, 3), 0);
						imageDots[i].setLayoutParams(params);
						// 设置小圆点imageview的参数
						imageDots[i].setPadding(20, 0, 20, 0);
						imageDots[i].setBackgroundResource(R.drawable.dotgreen);
						if (i == 0) {
							imageDots[i].setEnabled(false);
						} else {
							imageDots[i].setEnabled(true);
						}
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Redirect "1" treats the article's content as a bar id for
								// CybercafeActivity, "2" and "3" both pass the whole article to
								// BannerArticleActivity, and any other value ignores the click.
								// position is the loop index captured as final.
								if (bannerArticle.getArticles().get(position).getRedirectType().equals("1")) {
									barId = bannerArticle.getArticles().get(position).getContent();
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("fenterio_barId", barId);
									intent.setClass(MallMainActivity.this, CybercafeActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								} else if (bannerArticle.getArticles().get(position).getRedirectType().equals("2")) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("type", "article");
									bundle.putSerializable("ser_article", (Serializable) bannerArticle.getArticles().get(position));
									intent.setClass(MallMainActivity.this, BannerArticleActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								} else if (bannerArticle.getArticles().get(position).getRedirectType().equals("3")) {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putString("type", "article");
									bundle.putSerializable("ser_article", (Serializable) bannerArticle.getArticles().get(position));
									intent.setClass(MallMainActivity.this, BannerArticleActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						});
						group.addView(imageDots[i]);
						images.add(imageView);
					}
					// With two images, both neighbours of a page would need the same view, so each
					// image gets a copy that loads the same picture and passes its clicks on.
					if (images.size() == 2 && bannerArticle.getArticles().size() == 2) {
						for (int i = 0; i < 2; i++) {
							final ImageView original = images.get(i);
							ImageView copy = new ImageView(MallMainActivity.this);
							copy.setScaleType(ImageView.ScaleType.CENTER_CROP);
							Glide.with(MallMainActivity.this).load(bannerArticle.getArticles().get(i).getImageUrl())
									.into(copy);
							copy.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									original.performClick();
								}
							});
							images.add(copy);
						}
					}
					adapter = new ViewPagerAdapter();
					viewPager.setAdapter(adapter);
					// onPageSelected keeps currentItem in step with swipes, so the next automatic
					// step continues from the page the user left.
					viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							currentItem = position;
							for (int i = 0; i < imageDots.length; i++) {
								imageDots[i].setEnabled(true);
							}
							imageDots[currentItem % imageDots.length].setEnabled(false);
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
							switch (arg0) {
							case ViewPager.SCROLL_STATE_DRAGGING:
								isTouched = true;
								break;
							case ViewPager.SCROLL_STATE_IDLE:
								isTouched = false;
								break;

							}
						}
					});
					// Java evaluates 500 % n first, giving 500 + n − (500 % n), a multiple of n
					// past 500, so the pager opens on the first article with room to swipe back.
					// Example: n = 3 gives 3 − 2 + 500 = 501. n = 2 gives 502, which with the four
					// views shows the copy of the first image.
					currentItem = bannerArticle.getArticles().size() - 500 % bannerArticle.getArticles().size() + 500;
					viewPager.setCurrentItem(currentItem);
				} else {
					fl_pager.setVisibility(View.GONE);
					hasPic = false;
				}
				// hasPic is tested before images, so images is not read when no banner was built.
				// A single image is never advanced. The first step comes 2 seconds after
				// scheduling, and each later one 3 seconds after the previous ends.
				if (scheduledExecutorService == null && hasPic && images.size() > 1) {
					scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
					scheduledExecutorService.scheduleWithFixedDelay(new ViewPageTask(), 2, 3, TimeUnit.SECONDS);
				}
			} else {
				comFunction.toastMsg(errorString, MallMainActivity.this);
			}
		}
	}

	/**
	 * Loads the ways to earn points for this party with device type "3" and totals their points
	 * per way type into the three task rewards and their sum.
	 */
	class QueryWayTask extends AsyncTask<String, Void, String> {
		String act, errorString;
		Gson gson = new Gson();
		Map<String, Object> params = new HashMap<String, Object>();

		@Override
		protected void onPreExecute() {
			act = "/points/queryWayToEarnPoints";
			params.put("partyId", partyId);// partyId
			params.put("deviceType", "3");
		}

		@Override
		protected String doInBackground(String... msg) {
			String[] requery = comFunction.getAllFromServer_G(MallMainActivity.this, params, act, checkHeader,
					userLoginId, accessToken);
			if (requery[0] != null && "200".equals(requery[0])) {// 无异常，返回状态码200
				earnPointsWays = gson.fromJson(requery[1], EarnPointsWays.class);
				if (earnPointsWays.getCode() != 200) {
					message = earnPointsWays.getMessage();
					// 失败的情况下
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
				errorString = requery[1];
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			iQueryWayTask = null;
			if (errorString == null) {
				// Totals are reset on each run so a repeated load does not add onto old values.
				pointsSum = 0;
				pointsTask1 = 0;
				pointsTask2 = 0;
				pointsTask3 = 0;
				if (earnPointsWays.getWayList() != null) {
					wayList = earnPointsWays.getWayList();
					for (int i = 0; i < wayList.size(); i++) {
						// Way types other than "1", "2" and "3" are ignored. Example: ways of type
						// 1 worth 10 and 5 and type 3 worth 20 show 15, 0 and 20, with a sum of
						// 35.
						switch (wayList.get(i).getType()) {
						case "1":
							pointsTask1 += wayList.get(i).getPoints();
							break;
						case "2":
							pointsTask2 += wayList.get(i).getPoints();
							break;
						case "3":
							pointsTask3 += wayList.get(i).getPoints();
							break;
						}
					}
				}
				pointsSum = pointsTask1 + pointsTask2 + pointsTask3;
				tv_receive.setText(String.valueOf(pointsSum));
				tv_task1_reward.setText(String.valueOf(pointsTask1));
				tv_task2_reward.setText(String.valueOf(pointsTask2));
				tv_task3_reward.setText(String.valueOf(pointsTask3));
			} else {
				comFunction.toastMsg(errorString, MallMainActivity.this);
			}
		}
	}

	/**
	 * Fetches the user's accumulated point balance and shows it in tv_integral. A 401 from the
	 * server leads to the same logout path as in HotTask.
	 */
	class PointTask extends AsyncTask<String, Void, String> {
		String act, errorString;
		Gson gson = new Gson();
		Map<String, Object> params = new HashMap<String, Object>();
		int code = 200;

		@Override
		protected void onPreExecute() {
			act = "/points/queryAccumulatePoints";
			params.put("partyId", partyId);
		}

		@Override
		protected String doInBackground(String... msg) {
			String[] requery = comFunction.getAllFromServer_G(MallMainActivity.this, params, act, checkHeader,
					userLoginId, accessToken);
			if (requery[0] != null && "200".equals(requery[0])) {// 无异常，返回状态码200
				point = gson.fromJson(requery[1], AccumulatePoints.class);
				if (point.getCode() != 200) {
					message = point.getMessage();
					code = point.getCode();
					// 失败的情况下
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
				errorString = requery[1];
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			iPointTask = null;
			if (errorString == null) {
				// point keeps the last parsed value, so it is null only if no 200 response has
				// been parsed yet. One such case is a status other than the three checked, which
				// also leaves errorString unset.
				if (point != null) {
					tv_integral.setText(String.valueOf(point.getPoint()));
				} else {
					comFunction.toastMsg(getString(R.string.err_server), MallMainActivity.this);
				}
			} else {
				comFunction.toastMsg(errorString, MallMainActivity.this);
				if (code == 401) {
					isPreferences.updateSp("m_accessToken", "");
					ActivityCollector.finishAll();
					startActivity(new Intent(MallMainActivity.this, LoginActivity.class));
				}
			}
		}
	}

	/**
	 * Loads the recommended items that can be bought with points and hands them to recyclerView,
	 * which builds the grid.
	 */
	class ExchangeListTask extends AsyncTask<String, Void, String> {
		String act, errorString;
		Map<String, Object> params = new HashMap<String, Object>();
		Gson gson = new Gson();

		@Override
		protected void onPreExecute() {
			params.put("partyId", partyId);
			act = "/points/queryCostPointsRecommend";
		}

		@Override
		protected String doInBackground(String... msg) {
			String[] requery = comFunction.getAllFromServer_G(MallMainActivity.this, params, act, checkHeader,
					userLoginId, accessToken);
			if (requery[0] != null && "200".equals(requery[0])) {// 无异常，返回状态码200
				exchangeList = gson.fromJson(requery[1], ExchangeList.class);
				if (exchangeList.getCode() != 200) {
					message = exchangeList.getMessage();
					// 失败的情况下
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString = message;
					}
				}
			} else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
				errorString = requery[1];
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			iExchangeListTask = null;
			if (errorString == null) {
				// Like point, exchangeList is null only if no 200 response has been parsed, and
				// then only the generic server error is shown.
				if (exchangeList != null) {
					recyclerView();
				} else {
					comFunction.toastMsg(getString(R.string.err_server), MallMainActivity.this);
				}
			} else {
				comFunction.toastMsg(errorString, MallMainActivity.this);
			}
		}
	}
}
