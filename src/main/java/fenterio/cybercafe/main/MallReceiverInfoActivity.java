/*
 * Shows a delivery-address form and works in one of two modes, chosen by the intent extras read in
 * initData. When "isExpressed" is set, initView locks every input and starts GetReceiverInfoTask,
 * and init then writes the fetched shipment record into the read-only views. Otherwise the form is
 * editable and may be prefilled from a passed ReceiverNoExpress. Province, city and district are
 * picked through MallCityActivity; onActivityResult stores the chosen codes and names, and
 * whenNoData hides any level that has nothing below it. The flags nPid, nCityID and nDistrictID
 * track which levels are settled, and checkInfo needs all three true before the save button
 * returns the address to the caller.
 */
package fenterio.cybercafe.main;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.model.Error401Event;
import fenterio.cybercafe.model.Receiver;
import fenterio.cybercafe.model.ReceiverNoExpress;
import fenterio.cybercafe.utils.CityUtils;

/**
 * 收货信息
 */

public class MallReceiverInfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView xian1,xian2,tv_head,tv_right, tv_receiver_province, tv_receiver_city, tv_receiver_district,tv_express_id,tv_express_name;
	private EditText et_receiver_name,et_receiver_phone,et_receiver_detail;
	private LinearLayout ll_back,ll_right, ll_receiver_province, ll_receiver_city, ll_receiver_district,ll_express;
	/**
	 * Request codes for MallCityActivity and the value of its "type" extra; hasDataByName and
	 * whenNoData also use them as their type argument.
	 */
	private final int PROVINCE = 1,CITY = 2,DISTRICT = 3;
	// 省份ID, 城市ID
	private String PID, cityID, provinceName,cityName,districtID,districtName,name,phone,orderId;
	/**
	 * Shared by every branch of onClick, both for the result handed back on save and for each
	 * picker launch.
	 */
	private Intent intent;
	/**
	 * Non-null while a fetch is running: initView starts a task only when this is null, and
	 * onPostExecute clears it.
	 */
	private GetReceiverInfoTask iGetReceiverInfoTask;
	/**
	 * receiverNoExpress is the caller's prefill; receiverSave is built by checkInfo and returned
	 * in the result bundle under "receiverSave".
	 */
	private ReceiverNoExpress receiverNoExpress,receiverSave;
	/**
	 * Written on the background thread in doInBackground and read on the UI thread by init, after
	 * onPostExecute.
	 */
	private Receiver receiver;
	private String message,province,city,district,detail;
	/**
	 * A level's flag is true once it is chosen or once it cannot apply. For example, picking a
	 * province with no cities makes whenNoData set nCityID and nDistrictID to true, so only nPid
	 * is left for onActivityResult to set.
	 */
	private boolean isExpressed=false,nPid=false,nCityID=false,nDistrictID=false;
	private ImageView img_province,img_city,img_district;
	/**
	 * Passed unchanged to comFunction.getAllFromServer_G along with the login id and token.
	 */
	private boolean hasInfo=false,checkHeader=true;

	@Override
	protected int getLayoutRes() {
		return R.layout.mall_receiver_info;
	}

	@Override
	protected void initData() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// "receiverInfo" is the prefill, "isExpressed" selects the read-only mode, "orderId" goes
		// into the server query, and "hasInfo" means the prefill already holds a complete address.
		receiverNoExpress = (ReceiverNoExpress) getIntent().getSerializableExtra("receiverInfo");
		isExpressed = getIntent().getBooleanExtra("isExpressed", false);
		orderId = getIntent().getStringExtra("orderId");
		hasInfo = getIntent().getBooleanExtra("hasInfo", false);
		initView();
	}

	private void initView() {
		initTextView();
		initEditText();
		initLL();
		// The arrow images are looked up only in this branch, because setNoClickable hides them
		// and is only called from here.
		if(isExpressed==true){
			img_province=(ImageView) findViewById(R.id.img_province);
			img_city=(ImageView) findViewById(R.id.img_city);
			img_district=(ImageView) findViewById(R.id.img_district);
			// Inputs are locked before the fetch starts, so nothing can be edited while loading or
			// afterwards.
			setNoClickable();
			if (iGetReceiverInfoTask == null) {
				iGetReceiverInfoTask = new GetReceiverInfoTask();
				iGetReceiverInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}else{
			if(receiverNoExpress!=null){
				initDataNoExpress();
				// The prefilled names are turned back into codes. The PROVINCE call stores PID,
				// and the CITY call needs that PID to resolve cityID, so this order must be kept;
				// the stored codes are what the city and district pickers are later given.
				if(hasInfo==true){
					whenNoData(PROVINCE, hasDataByName(PROVINCE, receiverNoExpress.getProvince()));
					whenNoData(CITY, hasDataByName(CITY, receiverNoExpress.getCity()));
					ll_receiver_province.setClickable(true);
					ll_receiver_city.setClickable(true);
					ll_receiver_district.setClickable(true);
					// The prefill counts as a complete address. These assignments come after
					// whenNoData, which sets nCityID and nDistrictID to false whenever lower
					// levels exist.
					nPid=true;
					nCityID=true;
					nDistrictID=true;
				}
			}
		}
	}

	/**
	 * 设置标题栏
	 */
	private void initTextView() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText("填写收货信息");
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("保存");
		tv_right.setVisibility(View.VISIBLE);
		tv_receiver_province=(TextView) findViewById(R.id.tv_receiver_province);
		tv_receiver_city=(TextView) findViewById(R.id.tv_receiver_city);
		tv_receiver_district=(TextView) findViewById(R.id.tv_receiver_district);
		tv_express_id=(TextView) findViewById(R.id.tv_express_id);
		tv_express_name=(TextView) findViewById(R.id.tv_express_name);
		xian1=(TextView) findViewById(R.id.xian1);
		xian2=(TextView) findViewById(R.id.xian2);
	}

	/**
	 * 设置文字输入框
	 */
	private void initEditText() {
		et_receiver_name = (EditText) findViewById(R.id.et_receiver_name);
		et_receiver_phone = (EditText) findViewById(R.id.et_receiver_phone);
		et_receiver_detail = (EditText) findViewById(R.id.et_receiver_detail);
	}

	/**
	 * 设置点击事件
	 */
	private void initLL() {
		ll_receiver_province = (LinearLayout) findViewById(R.id.ll_receiver_province);
		ll_receiver_province.setOnClickListener(this);
		ll_receiver_city = (LinearLayout) findViewById(R.id.ll_receiver_city);
		ll_receiver_city.setOnClickListener(this);
		// On Android, setOnClickListener makes a view clickable, so this call has to come after
		// it. City and district stay inert until onActivityResult enables them one level at a
		// time.
		ll_receiver_city.setClickable(false);
		ll_receiver_district = (LinearLayout) findViewById(R.id.ll_receiver_district);
		ll_receiver_district.setOnClickListener(this);
		ll_receiver_district.setClickable(false);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_right=(LinearLayout) findViewById(R.id.ll_right);
		ll_right.setOnClickListener(this);
		ll_express =(LinearLayout) findViewById(R.id.ll_express);
	}

	/**
	 * 设置所有输入框和选项为不可用状态
	 */
	private void setNoClickable(){
		ll_receiver_city.setEnabled(false);
		ll_receiver_province.setEnabled(false);
		ll_receiver_district.setEnabled(false);
		ll_right.setEnabled(false);
		// With a null key listener the field no longer accepts typed input; the gray colour marks
		// it as read-only.
		et_receiver_name.setKeyListener(null);
		et_receiver_name.setTextColor(getResources().getColor(R.color.gray));
		et_receiver_phone.setKeyListener(null);
		et_receiver_phone.setTextColor(getResources().getColor(R.color.gray));
		et_receiver_detail.setKeyListener(null);
		et_receiver_detail.setTextColor(getResources().getColor(R.color.gray));
		tv_express_id.setTextColor(getResources().getColor(R.color.gray));
		tv_express_name.setTextColor(getResources().getColor(R.color.gray));
		tv_receiver_province.setTextColor(getResources().getColor(R.color.gray));
		tv_receiver_city.setTextColor(getResources().getColor(R.color.gray));
		tv_receiver_district.setTextColor(getResources().getColor(R.color.gray));
		// Long-press copies the tracking number without the "(长按复制)" hint that init appends; for
		// example, "AB123(长按复制)" is copied as "AB123".
		tv_express_id.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ClipboardManager cmb = (ClipboardManager)MallReceiverInfoActivity.this.getSystemService(MallReceiverInfoActivity.this.CLIPBOARD_SERVICE);
				cmb.setText(tv_express_id.getText().toString().replace("(长按复制)","").trim());
				comFunction.toastMsg("成功复制快递单号",MallReceiverInfoActivity.this);
				return true;
			}

		});
		// The title, the visible express row and the hidden save button mark the screen as a
		// record to view, not a form to fill in.
		tv_head.setText("详细收货信息");
		ll_express.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		// These image fields are assigned only in initView's isExpressed branch, so this method
		// depends on that branch having run first.
		img_province.setVisibility(View.GONE);
		img_city.setVisibility(View.GONE);
		img_district.setVisibility(View.GONE);
	}

	/**
	 * 不查询快递号时自动填写附加信息
	 */
	private void initDataNoExpress() {
		et_receiver_name.setText(receiverNoExpress.getUserName());
		et_receiver_phone.setText(receiverNoExpress.getMobilePhone());
		tv_receiver_province.setText(receiverNoExpress.getProvince());
		tv_receiver_city.setText(receiverNoExpress.getCity());
		tv_receiver_district.setText(receiverNoExpress.getDistrict());
		et_receiver_detail.setText(receiverNoExpress.getAddressDetail());
	}




	/**
	 * 详细收货信息的填充
	 */
	private void init() {
		// Called from onPostExecute only when no error string was set; the hint suffix here is
		// what the long-press handler strips.
		tv_express_id.setText(receiver.getExpressId()+"(长按复制)");
		tv_express_name.setText(receiver.getExpressCompany());
		et_receiver_name.setText(receiver.getUserName());
		et_receiver_phone.setText(receiver.getMobilePhone());
		tv_receiver_province.setText(receiver.getProvince());
		tv_receiver_city.setText(receiver.getCity());
		tv_receiver_district.setText(receiver.getDistrict());
		et_receiver_detail.setText(receiver.getAddressDetail());
	}


	/**
	 * 通过名称查询有无下级地区
	 * @param type 1：省份，2：城市
	 */
	private boolean hasDataByName(int type,String name){
		// As a side effect it overwrites PID (for PROVINCE) or cityID (for CITY), and the pickers
		// and later lookups read these. Any other type returns false and changes nothing.
		boolean hasData=false;
		switch (type){
			case PROVINCE:
				PID = CityUtils.getProCode(name);
				hasData = CityUtils.hasCity(PID);
				break;
			case CITY:
				cityID = CityUtils.getCityCode(PID, name);
				hasData = CityUtils.hasDistrict(cityID);
				break;
		}
		return hasData;
	}

	/**
	 * 无下级地区时不显示选项
	 */
	private void whenNoData(int type,boolean hasData){
		// A level with no sub-regions is counted as done, so its lower rows and separator lines
		// are hidden and their flags set to true. When sub-regions do exist, the lower flags are
		// reset to false so a choice is still needed. Any type other than PROVINCE or CITY does
		// nothing.
		switch (type){
			case PROVINCE:
				if(hasData==true){
					ll_receiver_city.setVisibility(View.VISIBLE);
					ll_receiver_district.setVisibility(View.VISIBLE);
					xian1.setVisibility(View.VISIBLE);
					xian2.setVisibility(View.VISIBLE);
					nCityID=false;
					nDistrictID=false;
				}else{
					ll_receiver_city.setVisibility(View.GONE);
					ll_receiver_district.setVisibility(View.GONE);
					xian1.setVisibility(View.GONE);
					xian2.setVisibility(View.GONE);
					nCityID=true;
					nDistrictID=true;
				}
				break;
			case CITY:
				if(hasData==true){
					ll_receiver_district.setVisibility(View.VISIBLE);
					xian2.setVisibility(View.VISIBLE);
					nDistrictID=false;
				}else{
					ll_receiver_district.setVisibility(View.GONE);
					xian2.setVisibility(View.GONE);
					nDistrictID=true;
				}
				break;
		}
	}
	/**
	 * 保存前的判空
	 */
	private boolean checkInfo(){
		// The checks run in order and stop at the first failure with a toast; receiverSave is
		// built only when all of them pass.
		boolean isChecked = false;
		if (et_receiver_name.getText().toString().trim().equals("")) {
			comFunction.toastMsg("请填写正确姓名", MallReceiverInfoActivity.this);
			et_receiver_name.requestFocus();
		} else if (!comFunction.checkPhone(et_receiver_phone.getText().toString().trim())) {
			comFunction.toastMsg(getString(R.string.err_type_phone), MallReceiverInfoActivity.this);
			et_receiver_phone.requestFocus();
		}  else if(nPid!=true||nCityID!=true||nDistrictID!=true){
			comFunction.toastMsg("请选择城市", MallReceiverInfoActivity.this);
		} else if (et_receiver_detail.getText().toString().trim().equals("")) {
			comFunction.toastMsg("请填写详细地址信息", MallReceiverInfoActivity.this);
			et_receiver_detail.requestFocus();
		} else {
			// The district text may be empty when its row is hidden because the city has no
			// districts.
			receiverSave=new ReceiverNoExpress(et_receiver_name.getText().toString().trim(),et_receiver_phone.getText().toString().trim(),
					tv_receiver_province.getText().toString().trim(),tv_receiver_city.getText().toString().trim(),tv_receiver_district.getText().toString().trim(),
					et_receiver_detail.getText().toString().trim());
			isChecked=true;
		}
		return isChecked;
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ll_back:
				finish();
				break;
			case R.id.ll_right:
				// "addressInfo" joins province, city, district and detail with no separators, and
				// the structured copy travels alongside it as "receiverSave".
				if(checkInfo()==true){
					intent=new Intent();
					intent.putExtra("addressInfo", tv_receiver_province.getText().toString().trim()+
							tv_receiver_city.getText().toString().trim()+tv_receiver_district.getText().toString().trim()+
							et_receiver_detail.getText().toString().trim());
					Bundle bundle=new Bundle();
					bundle.putSerializable("receiverSave", receiverSave);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case R.id.ll_receiver_province:
				intent = new Intent();
				intent.setClass(MallReceiverInfoActivity.this, MallCityActivity.class);
				intent.putExtra("type", PROVINCE);
				// The request code is also the level, which lets onActivityResult switch on it
				// directly.
				startActivityForResult(intent,PROVINCE);
				break;
			case R.id.ll_receiver_city:
				intent = new Intent();
				intent.setClass(MallReceiverInfoActivity.this, MallCityActivity.class);
				intent.putExtra("type", CITY);
				// The city list is scoped by the province code, and the district list below by
				// cityID.
				intent.putExtra("PID", PID);
				startActivityForResult(intent,CITY);
				break;
			case R.id.ll_receiver_district:
				intent=new Intent();
				intent.setClass(MallReceiverInfoActivity.this, MallCityActivity.class);
				intent.putExtra("type", DISTRICT);
				intent.putExtra("cityID",cityID);
				startActivityForResult(intent,DISTRICT);
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves all state as it was.
		if(resultCode==RESULT_OK){
			switch (requestCode){
				case PROVINCE:
					PID = data.getStringExtra("PID");
					provinceName = data.getStringExtra("provinceName");
					tv_receiver_province.setText(provinceName);
					// A new province invalidates the lower choices: their text is cleared and the
					// district row is disabled. whenNoData then resets nCityID and nDistrictID
					// from "HAS_DATA" before nPid is set.
					tv_receiver_city.setText("");
					tv_receiver_district.setText("");
					ll_receiver_city.setClickable(true);
					ll_receiver_district.setClickable(false);
					whenNoData(PROVINCE, data.getBooleanExtra("HAS_DATA",false));
					nPid=true;
					break;
				case CITY:
					cityID = data.getStringExtra("cityID");
					cityName = data.getStringExtra("cityName");
					tv_receiver_city.setText(cityName);
					// A new city clears any district text and enables the district picker. If
					// "HAS_DATA" is false, whenNoData hides that row and marks the district as
					// done.
					tv_receiver_district.setText("");
					ll_receiver_district.setClickable(true);
					whenNoData(CITY, data.getBooleanExtra("HAS_DATA",false));
					nCityID=true;
					break;
				case DISTRICT:
					districtID = data.getStringExtra("districtID");
					districtName = data.getStringExtra("districtName");
					tv_receiver_district.setText(districtName);
					nDistrictID=true;
					break;
			}
		}
	}

	/**
	 * 查询收货信息
	 */
	class GetReceiverInfoTask extends AsyncTask<String, Void, String> {
		Gson gson = new Gson();
		String errorString;
		Map params = new HashMap();
		String act;
		/**
		 * Starts at 200 so that the 401 check in onPostExecute fires only when the parsed response
		 * reports 401.
		 */
		int code = 200;
		@Override
		protected void onPreExecute() {
			// The query parameters are filled on the UI thread before the background call uses
			// them.
			params.put("partyId", partyId);
			params.put("orderId", orderId);
			act = "/points/getReiveInfo";
		}
		@Override
		protected String doInBackground(String... args) {
			// all[0] is a status string and all[1] is the body or error text. On "200" the body is
			// parsed, and a non-200 code inside it becomes errorString, using the fixed fallback
			// text when the message is null. On "500" or "net_error", all[1] itself is the
			// message.
			String[] all = comFunction.getAllFromServer_G(MallReceiverInfoActivity.this,params,act,checkHeader,userLoginId,accessToken);
			if(all[0]!=null&&"200".equals(all[0])){
				receiver=gson.fromJson(all[1],Receiver.class);
				if (receiver.getCode() != 200) {
					message = receiver.getMessage();
					code = receiver.getCode();
					if (message == null) {
						errorString = "抱歉，执行有误";
					} else {
						errorString =message;
					}
				}
			}else if("500".equals(all[0])||"net_error".equals(all[0])){
				errorString=all[1];
			}
			return null;
		}
		@Override
		protected void onPostExecute(final String result) {
			// Clears the running marker checked by initView.
			iGetReceiverInfoTask = null;
			if (errorString == null) {
				init();
			} else {
				comFunction.toastMsg(errorString, MallReceiverInfoActivity.this);
				// Besides the toast, a 401 is posted as Error401Event on the default EventBus for
				// subscribers elsewhere.
				if(code==401){
					EventBus.getDefault().post(new Error401Event());
				}
			}
		}
	}

}
