/*
 * Lets the signed-in user book two to five adjacent seats at one bar for themselves and chosen
 * friends. onCreate reads the Seats record and bar id from the launching Intent. It then starts
 * UserTask and DetailTask, which fill in the user's avatar, the bar name and the order status. A
 * seat-count button stores the party size in number and runs FriendTask, which opens
 * SelectFriendsActivity; the picks are read back from the img_head_1..4 and partyId_1..4
 * preference keys in onResume, number() and SeatTask. The book button checks coupons and party
 * size, then a confirm dialog starts SeatTask, whose success sets isSeated.
 */
package fenterio.cybercafe.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.BaseDialog;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.BarsDetail;
import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.FriendLists;
import fenterio.cybercafe.model.QueryUserById;
import fenterio.cybercafe.model.Seats;

/**
 * Each background task is kept in its own field, set before execute() and reset to null in
 * onPostExecute. A null field means no request of that kind is running, so a click while one runs
 * does not start a second.
 */
public class MoreSeatActivity extends BaseActivity implements OnClickListener{
	private Button btn_one,btn_two,btn_three,btn_four, //一个两个三个四个座位
	btn_juan,//订座券
	btn_dingzuo;//订座
	private ImageView img_head_one,img_head_two,img_head_three,
	img_head_four,img_head_five;//座位上人的头像
	private LinearLayout ll_back;
	private TextView tv_head,tv_number;
	/**
	 * Passed to every server call in this class as its header flag; nothing here changes it.
	 */
	private boolean checkHeader=true;
	private sPreferences isPreferences;
	private String accessToken,userLoginId;
	private DetailTask iDetailTask;
	private BarsDetail barsDetail;
	private String message;
	private FriendTask iFriendTask;
	private FriendLists friendLists;
	private QueryUserById queryUserById;
	private UserTask iUserTask;
	/**
	 * Party size including the user: 1 means no seat count has been chosen, and the four buttons
	 * set 2 to 5. Before booking it is compared with number() and with the coupon count.
	 */
	private int number;//人数
	private SeatTask iSeatTask;
	private Seats seats;
	private SeatsTask iSeatsTask;
	private String orderStatus,barId,barName;
	private CommonResult commonResult;
	/**
	 * Set only after a successful SeatTask. From then on the seat buttons and the book button only
	 * show the pending-order toast.
	 */
	private boolean isSeated=false;//是否已经订座。
	/**
	 * NEW is sent as the booking type when the confirm dialog sees order status 2 or 3.
	 */
	private final String NEW="1",CONTINUE="2";
	private String type;
	private CustomProgressDialog pd=null;
	/**
	 * Requires the Intent to carry a Seats extra under ser_seats, because initview reads its
	 * coupon count and max seat number right away. The two tasks are started before initview. This
	 * still works because AsyncTask delivers onPostExecute on the main thread, which cannot happen
	 * until onCreate has returned and the views are found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_seat);
		CrashReport.initCrashReport(getApplicationContext(),comFunction.bugly, true);
		comFunction.notification(this, R.color.zhu_beijing);
		seats=(Seats) getIntent().getSerializableExtra("ser_seats");
		barId=getIntent().getStringExtra("barId");
		isPreferences=new sPreferences(this);
		number=1;
		accessToken=isPreferences.getSp().getString("m_accessToken", "");
		userLoginId=isPreferences.getSp().getString("m_userLoginId", "");
		if(iUserTask==null){
			iUserTask=new UserTask();
			iUserTask.execute();
		}
		if(iDetailTask==null){
			iDetailTask=new DetailTask();
			iDetailTask.execute();
		}
		initview();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    clear();//清理共享变量
	}
	/**
	 * Empties the eight friend-selection keys so a new seat choice, or a new visit to this screen,
	 * starts with no friends. onClick calls it before checking whether the pressed button is
	 * greyed, so a greyed button also wipes an earlier selection.
	 */
	private void clear(){
		isPreferences.updateSp("img_head_1", "");
		isPreferences.updateSp("img_head_2", "");
		isPreferences.updateSp("img_head_3", "");
		isPreferences.updateSp("img_head_4", "");
		isPreferences.updateSp("partyId_1", "");
		isPreferences.updateSp("partyId_2", "");
		isPreferences.updateSp("partyId_3", "");
		isPreferences.updateSp("partyId_4", "");
	}
	/**
	 * Runs on every return to this screen, including back from SelectFriendsActivity, so the four
	 * friend slots follow the stored picks. Key img_head_1 goes to the second avatar view and
	 * img_head_4 to the fifth; the first view holds the user's own photo from UserTask.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Glide.with(this).load("http://img.cafe-photos.example/"+isPreferences.getSp().getString("img_head_1", "")).into(img_head_two);
		Glide.with(this).load("http://img.cafe-photos.example/"+isPreferences.getSp().getString("img_head_2", "")).into(img_head_three);
		Glide.with(this).load("http://img.cafe-photos.example/"+isPreferences.getSp().getString("img_head_3", "")).into(img_head_four);
		Glide.with(this).load("http://img.cafe-photos.example/"+isPreferences.getSp().getString("img_head_4", "")).into(img_head_five);
	}
	/**
	 * Counts the people actually picked: it starts at 1 for the user and adds one for each
	 * non-empty img_head_1..4 key, giving 1 to 5. For example, with img_head_1 and img_head_2 set
	 * and the others empty it returns 3, which matches number after the three-seat button.
	 */
	private int number(){
		int number=1;
		for(int i=1;i<5;i++){
			if(!isPreferences.getSp().getString("img_head_"+i, "").equals("")){
				number++;
			}
		}
		return number;
	}
	/**
	 * Finds the views and greys the text of seat-count buttons the bar cannot serve. Grey text is
	 * the only test onClick uses to refuse a button. DetailTask calls this again after loading,
	 * which repeats the lookups and listener setup.
	 */
	private void initview() {
		btn_dingzuo=(Button) findViewById(R.id.btn_dingzuo);
		btn_dingzuo.setOnClickListener(this);
		tv_number=(TextView) findViewById(R.id.tv_number);
		tv_number.setText(userLoginId);
		btn_juan=(Button) findViewById(R.id.btn_juan);
		img_head_one=(ImageView) findViewById(R.id.img_head_one);
		img_head_two=(ImageView) findViewById(R.id.img_head_two);
		img_head_three=(ImageView) findViewById(R.id.img_head_three);
		img_head_four=(ImageView) findViewById(R.id.img_head_four);
		img_head_five=(ImageView) findViewById(R.id.img_head_five);
		btn_one=(Button) findViewById(R.id.btn_one);
		btn_two=(Button) findViewById(R.id.btn_two);
		btn_three=(Button) findViewById(R.id.btn_three);
		btn_four=(Button) findViewById(R.id.btn_four);
		btn_one.setOnClickListener(this);
		btn_two.setOnClickListener(this);
		btn_three.setOnClickListener(this);
		btn_four.setOnClickListener(this);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_head=(TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.tv_more_seat));
		btn_juan.setText(seats.getRemainingOrderCoupon()+"张可用");
		// btn_one means two seats, btn_two three, and so on, so a max seat number N leaves enabled
		// the buttons for at most N seats. For example, N = 3 greys btn_three and btn_four and
		// keeps btn_one and btn_two. Both 0 and 1 grey all four buttons; any other value leaves
		// the layout colours.
		switch(seats.getMaxSeatNumber()){
		case 0:
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			break;
		case 1:
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			comFunction.toastMsg("该网吧连坐数量不足",this);//1代表不足
			break;
		case 2:
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			break;
		case 3:
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			break;
		case 4:
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			break;
		default:break;
		}
	}
	/**
	 * Resets the avatar slots and button backgrounds before a new choice. It then recolours every
	 * button from the max seat number, this time also giving the allowed ones the normal colour,
	 * so a previously highlighted button loses its selected colour.
	 */
	private void buttonClear(){
		img_head_one.setVisibility(View.VISIBLE);
		img_head_two.setVisibility(View.VISIBLE);
		img_head_three.setVisibility(View.VISIBLE);
		img_head_four.setVisibility(View.VISIBLE);
		img_head_five.setVisibility(View.VISIBLE);
		btn_one.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonmorestyle));
		btn_two.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonmorestyle));
		btn_three.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonmorestyle));
		btn_four.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonmorestyle));
		switch(seats.getMaxSeatNumber()){
		case 0:
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			break;
		case 1:
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			comFunction.toastMsg("该网吧连坐数量不足",this);//1代表不足
			break;
		case 2:
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			break;
		case 3:
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.gray));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			break;
		case 4:
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.gray));
			break;
		default:
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.zhu_zi));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each seat-count case refuses while an order is pending, clears old friend picks and
		// refuses a greyed button. It then highlights the pressed button, hides the avatar slots
		// beyond the party size and starts FriendTask to choose friends.
		switch(v.getId()){
		case R.id.ll_back:finish();break;
		case R.id.btn_one:
			if(isSeated){
				comFunction.toastMsg("还有未生效的订单！",this);
				break;}
			clear();
			if(btn_one.getCurrentTextColor()==ContextCompat.getColor(this, R.color.gray)){
				comFunction.toastMsg("该网吧连坐数量不足",this);
				break;
			}
			buttonClear();
			// Two seats: only the user's avatar and one friend slot stay visible.
			img_head_three.setVisibility(View.GONE);
			img_head_four.setVisibility(View.GONE);
			img_head_five.setVisibility(View.GONE);
			btn_one.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonottomstyle));
			btn_one.setTextColor(ContextCompat.getColor(this, R.color.zhu_se));
			// Party size includes the user, so two seats means one friend.
			number=2;
			if(iFriendTask==null){
				iFriendTask=new FriendTask();
				iFriendTask.execute();
			}
			
			break;
		case R.id.btn_two:
			if(isSeated){
				comFunction.toastMsg("还有未生效的订单！",this);
				break;}
			clear();
			if(btn_two.getCurrentTextColor()==ContextCompat.getColor(this, R.color.gray)){
				comFunction.toastMsg("该网吧连坐数量不足",this);
				break;
			}
			buttonClear();
			number=3;
			img_head_four.setVisibility(View.GONE);
			img_head_five.setVisibility(View.GONE);
			btn_two.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonottomstyle));
			btn_two.setTextColor(ContextCompat.getColor(this, R.color.zhu_se));
			if(iFriendTask==null){
				iFriendTask=new FriendTask();
				iFriendTask.execute();
			}
			break;
		case R.id.btn_three:
			if(isSeated){
				comFunction.toastMsg("还有未生效的订单！",this);
				break;}
			clear();
			if(btn_three.getCurrentTextColor()==ContextCompat.getColor(this, R.color.gray)){
				comFunction.toastMsg("该网吧连坐数量不足",this);
				break;
			}
			buttonClear();
			number=4;
			img_head_five.setVisibility(View.GONE);
			btn_three.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonottomstyle));
			btn_three.setTextColor(ContextCompat.getColor(this, R.color.zhu_se));
			if(iFriendTask==null){
				iFriendTask=new FriendTask();
				iFriendTask.execute();
			}
			break;
		case R.id.btn_four:
			if(isSeated){
				comFunction.toastMsg("还有未生效的订单！",this);
				break;}
			clear();
			if(btn_four.getCurrentTextColor()==ContextCompat.getColor(this, R.color.gray)){
				comFunction.toastMsg("该网吧连坐数量不足",this);
				break;
			}
			buttonClear();
			number=5;
			btn_four.setBackground(ContextCompat.getDrawable(this, R.drawable.buttonottomstyle));
			btn_four.setTextColor(ContextCompat.getColor(this, R.color.zhu_se));
			if(iFriendTask==null){
				iFriendTask=new FriendTask();
				iFriendTask.execute();
			}
			
			break;
		// Checks in order: enough coupons for number, then that the picked friends match the
		// chosen size, then that a size was chosen. For example, number 3 with 2 coupons opens
		// showSeat. Number 3 with 3 coupons but only one friend picked (number() = 2) gives the
		// mismatch toast.
		case R.id.btn_dingzuo:
			if(!isSeated){
				if(seats.getRemainingOrderCoupon()<number){
					showSeat();
				}else if(number()==number){
					// Here number() == number == 1, which means no seat-count button was pressed.
					if(number==1){
						comFunction.toastMsg("请选择座位数量",this);
					}else{
						show();
					}
				}else{
					comFunction.toastMsg("座位数与用户数不符，请核对后订座",this);
				}
			}else{
				comFunction.toastMsg("还有未生效的订单！",this);
			}
			break;
		default:break;
		}
		
	}
	/**
	 * Asks the user to confirm spending number coupons at barName. barName stays null until
	 * DetailTask succeeds.
	 */
	private void show(){
		final View mView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,null);
		TextView tv_top=(TextView) mView.findViewById(R.id.tv_top);
		tv_top.setText("确定要使用"+number+"张订座券\n在"+barName+"订座"+number+"个位置吗");
		final LinearLayout ll_cancel = (LinearLayout) mView.findViewById(R.id.ll_cancel);
		final LinearLayout ll_ok=(LinearLayout) mView.findViewById(R.id.ll_ok);
		final BaseDialog mDialog = new BaseDialog(this,R.style.iDialog);
		mDialog.setContentView(mView);
		mDialog.show();
		ll_cancel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
		ll_ok.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // 网吧详情尚未加载时不做处理
                switch(orderStatus==null?"":orderStatus){
                case "0":
                	comFunction.toastMsg("还有未生效的订单！",MoreSeatActivity.this);
                	break;
                case "1":
                	comFunction.toastMsg("暂不支持多人续订！",MoreSeatActivity.this);
                	break;
                case "2":
                case "3":
                	type=NEW;
                	if(iSeatTask==null&&!isSeated){
        				iSeatTask=new SeatTask();
        				iSeatTask.execute();
        			}
    				break;
    		    default:break;
                }
            }
        });
	}
	/**
	 * Shown when the coupon count is below the party size. Confirming stores fenterio_home_pos as
	 * 1 and noBook as true in the preferences, then leaves for MainActivity.
	 */
	private void showSeat(){
		final View mView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,null);
		TextView tv_top=(TextView) mView.findViewById(R.id.tv_top);
		tv_top.setText("抱歉，你订座券不足");
		Button btn_ok=(Button) mView.findViewById(R.id.btn_ok);
		btn_ok.setText("前往获取");
		final LinearLayout ll_cancel = (LinearLayout) mView.findViewById(R.id.ll_cancel);
		final LinearLayout ll_ok=(LinearLayout) mView.findViewById(R.id.ll_ok);
		final BaseDialog mDialog = new BaseDialog(this,R.style.iDialog);
		mDialog.setContentView(mView);
		mDialog.show();
		ll_cancel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
		ll_ok.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isPreferences.updateSp("fenterio_home_pos", 1);
                isPreferences.updateSp("noBook", true);
                finish();
        		startActivity(new Intent(MoreSeatActivity.this,MainActivity.class));
            }
        });
	}
	/**
	 * Success dialog after SeatTask. Back and outside touches cannot dismiss it and its cancel row
	 * is hidden, so the only way out is the button, which stores orderSuccess as true and returns
	 * to MainActivity.
	 */
	private void showok(){
		final View mView = LayoutInflater.from(this).inflate(R.layout.dingzuo_dialog,null);
		TextView tv_top=(TextView) mView.findViewById(R.id.tv_top);
		tv_top.setText("恭喜你，订座成功，请尽快入座！");
		Button btn_ok=(Button) mView.findViewById(R.id.btn_ok);
		btn_ok.setText("返回首页");
		final LinearLayout ll_cancel = (LinearLayout) mView.findViewById(R.id.ll_cancel);
		ll_cancel.setVisibility(View.GONE);
		final LinearLayout ll_ok=(LinearLayout) mView.findViewById(R.id.ll_ok);
		final BaseDialog mDialog = new BaseDialog(this,R.style.iDialog);
		mDialog.setContentView(mView);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		ll_cancel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
		ll_ok.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                isPreferences.updateSp("orderSuccess", true);
                finish();
        		startActivity(new Intent(MoreSeatActivity.this,MainActivity.class));
            }
        });
	}
	/**
	 * Loads the bar detail; on success it re-runs initview and stores orderStatus and barName,
	 * which the confirm dialog needs. Like the other tasks, it reports failure through
	 * errorString. A non-200 code in the body gives the server message or a generic text, and a
	 * 500 or net_error status gives the second array element. onPostExecute treats a null
	 * errorString as success.
	 */
	private class DetailTask extends AsyncTask<String, Void, String>{
		Gson gson=new Gson();
		Map params=new HashMap();
		String errorString;
		String act;
		@Override
		protected void onPreExecute() {
			act="/bars/queryBarsDetail";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
			params.put("barId", barId);
		}
		@Override
		protected String doInBackground(String... arg0) {
			String[] requery = comFunction.getAllFromServer_G(MoreSeatActivity.this,params, act,checkHeader,userLoginId,accessToken);
			if(requery[0] != null && "200".equals(requery[0])){
				barsDetail=gson.fromJson(requery[1], BarsDetail.class);
				if(barsDetail.getCode()!=200){
					message=barsDetail.getMessage();
	    			if (message==null) {
	    				errorString="抱歉，执行有误";
					}else{
						errorString=message;
					}
				}
			}else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
			errorString=requery[1];
		      }
			return null;
		}

			@Override
			protected void onPostExecute(String result) {
				iDetailTask=null;
				if(errorString==null){
					initview();
					orderStatus=barsDetail.getOrderStatus();
					barName=barsDetail.getBarName();
				}else{
					comFunction.toastMsg(errorString,MoreSeatActivity.this);
				}
			}

	}
	/**
	 * Fetches the first page of up to 20 enabled friends. On success it opens
	 * SelectFriendsActivity with the party size, the user's own record from UserTask and the
	 * friend list.
	 */
	private class FriendTask extends AsyncTask<String, Void, String>{
		Gson gson=new Gson();
		Map params=new HashMap();
		String errorString;
		String act;
		@Override
		protected void onPreExecute() {
			act="/sociality/queryFriendList";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
			params.put("status", "ENABLED");
			params.put("pageNumber", 1);
			params.put("pageSize", 20);
		}
		@Override
		protected String doInBackground(String... arg0) {
			String[] requery = comFunction.getAllFromServer_G(MoreSeatActivity.this,params, act,checkHeader,userLoginId,accessToken);
			if(requery[0] != null && "200".equals(requery[0])){
				friendLists=gson.fromJson(requery[1], FriendLists.class);
				if(friendLists.getCode()!=200){
					message=friendLists.getMessage();
	    			if (message==null) {
	    				errorString="抱歉，执行有误";
					}else{
						errorString=message;
					}
				}
			}else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
			errorString=requery[1];
		      }
			return null;
		}
			@Override
			protected void onPostExecute(String result) {
				// Cleared first so another seat-count press can start a new friend query, even
				// after this one failed.
				iFriendTask=null;
				if(errorString==null){
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putInt("i_number",number);
					bundle.putSerializable("ser_queryUserById", queryUserById);
					bundle.putSerializable("ser_friendLists", friendLists);
					intent.setClass(MoreSeatActivity.this, SelectFriendsActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					comFunction.toastMsg(errorString,MoreSeatActivity.this);
				}
			}
	}
	/**
	 * Replaces the seats field with a fresh querySeats result for this bar; its onPostExecute only
	 * reports errors.
	 */
	private class SeatsTask extends AsyncTask<String, Void, String>{
		Gson gson=new Gson();
		Map params=new HashMap();
		String errorString;
		String act;
		@Override
		protected void onPreExecute() {
			act="/bars/querySeats";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
			params.put("barId", barId);
		}
		@Override
		protected String doInBackground(String... arg0) {
			String[] requery = comFunction.getAllFromServer_G(MoreSeatActivity.this,params, act,checkHeader,userLoginId,accessToken);
			if(requery[0] != null && "200".equals(requery[0])){
				seats=gson.fromJson(requery[1], Seats.class);
				if(seats.getCode()!=200){
					message=seats.getMessage();
	    			if (message==null) {
	    				errorString="抱歉，执行有误";
					}else{
						errorString=message;
					}
				}
			}else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
			errorString=requery[1];
		      }
			return null;
		}

			@Override
			protected void onPostExecute(final String result) {
				iSeatsTask=null;
				if(errorString!=null){
					comFunction.toastMsg(errorString,MoreSeatActivity.this);
				}
			}

	}
	/**
	 * Fetches the user's own record, passing the stored partyId as both caller and personId.
	 * Success puts the head photo into the first avatar slot, and FriendTask later passes the
	 * record on.
	 */
	private class UserTask extends AsyncTask<String, Void, String>{
		Gson gson=new Gson();
		Map params=new HashMap();
		String errorString;
		String act;
		@Override
		protected void onPreExecute() {
			act="/users/queryUserById";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
			params.put("personId", isPreferences.getSp().getString("m_partyId", ""));
		}
		@Override
		protected String doInBackground(String... arg0) {
			String[] requery = comFunction.getAllFromServer_G(MoreSeatActivity.this,params, act,checkHeader,userLoginId,accessToken);
			if(requery[0] != null && "200".equals(requery[0])){
				queryUserById=gson.fromJson(requery[1], QueryUserById.class);
				if(queryUserById.getCode()!=200){
					message=queryUserById.getMessage();
	    			if (message==null) {
	    				errorString="抱歉，执行有误";
					}else{
						errorString=message;
					}
				}
				}else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
			errorString=requery[1];
		      }
			return null;
		}
			@Override
			protected void onPostExecute(final String result) {
				iUserTask=null;
				if(errorString==null){
					Glide.with(getApplicationContext()).load("http://img.cafe-photos.example/"+queryUserById.getHeadPhotoUrl()).into(img_head_one);
				}else{
					comFunction.toastMsg(errorString,MoreSeatActivity.this);
				}
			}
	}
	/**
	 * Posts the booking. The progress dialog is created once and reused, and it cannot be
	 * cancelled, so the user waits for the server reply.
	 */
	private class SeatTask extends AsyncTask<String, Void, String>{
		Gson gson=new Gson();
		JSONObject js_input;
		String errorString;
		@Override
		protected void onPreExecute() {
			js_input=new JSONObject();
			if (pd == null) {
				pd = CustomProgressDialog.createDialog(MoreSeatActivity.this);
				pd.setCanceledOnTouchOutside(false);
				pd.setCancelable(false);// setCanceledOnTouchOutside(false)用来设置点击dialog外不会响应dialog消失
			}
			pd.show();
			try {
				js_input.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
				// userList always holds five comma-separated ids, the user's first. Unpicked slots
				// stay empty, so a three-person booking sends something like userId,f1,f2,,
				// together with seatCount 3.
				js_input.put("userList", isPreferences.getSp().getString("m_partyId", "")+","+
						isPreferences.getSp().getString("partyId_1", "")+","+
						isPreferences.getSp().getString("partyId_2", "")+","+
						isPreferences.getSp().getString("partyId_3", "")+","+
						isPreferences.getSp().getString("partyId_4", "")
						);
				js_input.put("type",type);
				js_input.put("barId", barId);
				js_input.put("seatCount", number);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		protected String doInBackground(String... arg0) {
			// Sent as a POST with the JSON body, unlike the other requests, which go through
			// getAllFromServer_G with a parameter map.
			String[] requery = comFunction.getDataFromServer_P(MoreSeatActivity.this,"/bars/bookSeat",js_input,checkHeader,userLoginId,accessToken);
			Log.i("qwer",js_input+"!!!"+requery[1]);
			if(requery[0] != null && "200".equals(requery[0])){
				commonResult=gson.fromJson(requery[1], CommonResult.class);
				if(commonResult.getCode()!=200){
					message=commonResult.getMessage();
	    			if (message==null) {
	    				errorString="抱歉，执行有误";
					}else{
						errorString=message;
					}
				}
			}else if ("500".equals(requery[0]) || "net_error".equals(requery[0])) {
			errorString=requery[1];
		      }
			return null;
		}
			@Override
			protected void onPostExecute(final String result) {
				iSeatTask=null;
				if(pd!=null&&pd.isShowing()){
				   pd.dismiss();
				}
				// Success sets isSeated before showing the dialog, which blocks any further seat
				// choice or booking on this screen.
				if(errorString==null){
					isSeated=true;
					showok();
				}else{
					comFunction.toastMsg(errorString,MoreSeatActivity.this);
				}
			}
	}
}
