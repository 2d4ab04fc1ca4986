/*
 * Lists bars for seat booking, fetched from /bars/queryBarsList in pages of 20. Becoming visible
 * (onHiddenChanged, or onResume while the saved TabSelection is 1) or pulling to refresh runs
 * BarsTask, which reloads every page fetched so far in one request and then rebinds the list
 * through recyclerView(). Scrolling to the end runs LoadBarsTask, which appends the next page.
 * Both tasks share the page counter, the barsList response and the item lists. The iBarsTask and
 * iLoadBarsTask fields keep at most one task of each kind running.
 */
package fenterio.cybercafe.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenterio.cybercafe.adapter.FullyLinearLayoutManager;
import fenterio.cybercafe.adapter.RecycleCybercafeAdapter;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.interfacetool.CustomProgressDialog;
import fenterio.cybercafe.model.Bar;
import fenterio.cybercafe.model.BarsList;

public class ReservateFragment extends Fragment implements View.OnClickListener{
	private RecyclerView mRecyclerView;
	private RecycleCybercafeAdapter cybercafeAdapter;
	private ImageView img_back,img_right;
	private LinearLayout ll_right;
	private TextView tv_head;
	private sPreferences isPreferences;
	/**
	 * accessToken and userLoginId are read once in onCreateView and sent with every request;
	 * message holds the last error text the server returned.
	 */
	private String accessToken,userLoginId,message;
	private boolean checkHeader=true;
	private List<Bar> barList;
	private LoadBarsTask iLoadBarsTask;
	private BarsTask iBarsTask;
	private BarsList barsList;
	/**
	 * Count of 20-item pages loaded so far; it starts at 1, is raised before a LoadBarsTask and is
	 * lowered again if that task fails.
	 */
	private int page=1;
	private String barId;
	/**
	 * Updated on every scroll so the idle handler can tell when the last row has come into view.
	 */
	private int lastVisibleItem;
	/**
	 * Rows the adapter shows, with followed bars first; barList keeps the server's order.
	 */
	private List<Bar> items;
	private SwipeRefreshLayout swipeRefreshLayout;
	private CustomProgressDialog pd=null;
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState){
		View reservateLayout = inflater.inflate(R.layout.reservate, container, false);
		comFunction.notification(getActivity(), R.color.zhu_beijing);
		swipeRefreshLayout=(SwipeRefreshLayout)reservateLayout.findViewById(R.id.refresh_layout);
		mRecyclerView= (RecyclerView)reservateLayout.findViewById(R.id.id_Recyclerview);
		isPreferences=new sPreferences(getActivity());
		// Missing keys give empty strings, which are then sent as they are.
		accessToken=isPreferences.getSp().getString("m_accessToken", "");
		userLoginId=isPreferences.getSp().getString("m_userLoginId", "");
		img_right=(ImageView) reservateLayout.findViewById(R.id.img_right);
		img_back=(ImageView) reservateLayout.findViewById(R.id.img_back);
		ll_right=(LinearLayout) reservateLayout.findViewById(R.id.ll_right);
		tv_head=(TextView) reservateLayout.findViewById(R.id.tv_head);
		
		//开始UI功能；
		initView();
		return reservateLayout;
	}
	@Override
	public void onHiddenChanged(boolean hidden)
	{
	    super.onHiddenChanged(hidden);
	    // The load runs only when the fragment becomes visible, and the null check skips it while
	    // a BarsTask is still running.
	    if(!hidden){
	    	((MainActivity) getActivity()).setMessage();
	    	if(iBarsTask==null){
				iBarsTask=new BarsTask();
				iBarsTask.execute();
			}  
	    }
	}
	private void initView(){
		tv_head.setText("网吧订座");
		img_back.setVisibility(View.GONE);
		img_right.setVisibility(View.VISIBLE);
		img_right.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.searchw));
		ll_right.setOnClickListener(this);
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming reloads only when the saved tab selection is 1, the index this fragment is
		// checked against.
		if(isPreferences.getSp().getInt("TabSelection", 0)==1){
	    	((MainActivity) getActivity()).setMessage();
	    	if(iBarsTask==null){
				iBarsTask=new BarsTask();
				iBarsTask.execute();
			}    
		}
	}
	
	private void recyclerView(){
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	        @Override
	        public void onRefresh() {
	        	// The swipe spinner is stopped at once; BarsTask shows its own blocking dialog
	        	// instead.
	        	swipeRefreshLayout.setRefreshing(false);
	        	if(iBarsTask==null){
					iBarsTask=new BarsTask();
					iBarsTask.execute();
				}  
	        }
	    });
		final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
   	 	layoutManager.setOrientation(OrientationHelper.VERTICAL);
   	 	mRecyclerView.setLayoutManager(layoutManager);
   	 	mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
	         @Override
	         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	              super.onScrollStateChanged(recyclerView, newState);
	              // For example, with 40 rows loaded, lastVisibleItem 39 means the end has been
	              // reached; another page is fetched only while totalPages is greater than page.
	              if (newState == RecyclerView.SCROLL_STATE_IDLE 
	            		  && lastVisibleItem + 1 == cybercafeAdapter.getItemCount()
	            		  && barsList.getPages().getTotalPages()>page) {
	            	  // The spinner turns on even when a load is already running; LoadBarsTask
	            	  // turns it off when it finishes.
	            	  swipeRefreshLayout.setRefreshing(true);
	            	  if(iLoadBarsTask==null){
	            		  // page is raised before the task starts so that onPreExecute sends the
	            		  // new number; with page at 2, pageNumber 3 is requested.
	            		  page++;
	            		  iLoadBarsTask=new LoadBarsTask();
	            		  iLoadBarsTask.execute();
	            	  }
	              }
	         }

	         @Override
	         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	              super.onScrolled(recyclerView, dx, dy);
	              lastVisibleItem = layoutManager.findLastVisibleItemPosition();
	         }
	    });
		mRecyclerView.setHasFixedSize(true);//RecyclerView自身大小不随item内容变化。
		// The new adapter wraps the items list that BarsTask has just replaced, which is why this
		// method runs after each full reload.
		cybercafeAdapter= new RecycleCybercafeAdapter(getActivity(), items);
		cybercafeAdapter.setOnItemClickListener(new RecycleCybercafeAdapter.OnItemClickListener(){
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position){
				// position indexes items, the reordered list, not barList.
				barId=items.get(position).getBarId();
				Intent intent =new Intent();  
                Bundle bundle =new Bundle();  
                bundle.putString("fenterio_barId", barId);  
				intent.setClass(getActivity(), CybercafeActivity.class);  
                intent.putExtras(bundle);   
                startActivity(intent);
			}
		});

		mRecyclerView.setAdapter(cybercafeAdapter);
	}
	
	@Override
    public void onClick(View v) {
        switch (v.getId()){
        
			case R.id.ll_right:					
				startActivity(new Intent(getActivity(), SearchActivity.class));	
			break;
			
			default:				
			break;
        }
    }
	
	private class LoadBarsTask extends AsyncTask<String, Void, String> {	
		String act,errorString;
		Map <String,Object>params = new HashMap<>();	
		Gson gson= new Gson();
		@Override
		protected void onPreExecute() {
			act="/bars/queryBarsList";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
	    	params.put("latitude", isPreferences.getSp().getString("fenterio_Latitude", ""));
	    	params.put("longitude", isPreferences.getSp().getString("fenterio_Longitude", ""));
		    // Requests only the single page named by page, 20 rows long.
		    params.put("pageNumber", page);
		    params.put("pageSize", 20);
		}
		
		@Override
		protected String doInBackground(String... urls) {
			// Element 0 holds the status ("200", "500" or "net_error"). Element 1 holds the JSON
			// body, or the error text in the last two cases.
			String[] requery=comFunction.getAllFromServer_G(getActivity(), params,act,checkHeader,userLoginId,accessToken);
			// A null status fails both of the first two equality checks, so it ends in the second
			// branch with the generic message.
			if(requery[0]!=null&&"200".equals(requery[0])){
				barsList=gson.fromJson(requery[1],BarsList.class);
				// A 200 reply can still carry a failure code in its body; the body's message, or
				// the generic text when it has none, becomes the error.
				if(barsList.getCode()!=200){					
					message=barsList.getMessage();
					if(message==null)errorString="抱歉，执行有误";						
					else errorString=message;
				}
			}else if(!"500".equals(requery[0])
					&&!"net_error".equals(requery[0])){
				errorString="抱歉，执行有误";
			}else if("500".equals(requery[0])
					||"net_error".equals(requery[0])){
				errorString=requery[1];
			}	
			return null;						
		}		
		@Override
		protected void onPostExecute(final String result) {
			iLoadBarsTask=null;
			// Undoing the page++ makes the next scroll ask for the same page again.
			if(errorString!=null)page--;
			swipeRefreshLayout.setRefreshing(false);	
			if(errorString==null){
				// With no error and no list ever loaded, the request is sent again.
				if(barsList==null){							
					if(iLoadBarsTask==null){
						iLoadBarsTask=new LoadBarsTask();
						iLoadBarsTask.execute();
					}  
				}else{									
					// The new page goes to the end of both lists, without moving followed bars to
					// the front.
					for(int i=0;i<barsList.getBars().size();i++){
						barList.add(barsList.getBars().get(i));
				    }		
				    items.addAll(barsList.getBars());
				    cybercafeAdapter.notifyDataSetChanged();
				}							
			}else comFunction.toastMsg(errorString, getActivity());	
			
		}		
	}
	
	private class BarsTask extends AsyncTask<String, Void, String> {	
		String act,errorString;
		Map <String,Object>params = new HashMap<>();	
		Gson gson= new Gson();		
		@Override
		protected void onPreExecute() {
			// The dialog can't be cancelled, so it blocks input until onPostExecute dismisses it.
			pd = CustomProgressDialog.createDialog(getActivity());
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();   
			act="/bars/queryBarsList";
			params.put("partyId", isPreferences.getSp().getString("m_partyId", ""));
	    	params.put("latitude", isPreferences.getSp().getString("fenterio_Latitude", ""));
	    	params.put("longitude", isPreferences.getSp().getString("fenterio_Longitude", ""));
		    params.put("pageNumber", 1);
		    // Reloads from page 1 with a size of page*20, so a refresh keeps everything scrolled
		    // in so far: page 3 gives one request for 60 bars.
		    params.put("pageSize", page*20);
		}		
		@Override
		protected String doInBackground(String... urls) {
			String[] requery=comFunction.getAllFromServer_G(getActivity(), params,act,checkHeader,userLoginId,accessToken);
			if(requery[0]!=null&&"200".equals(requery[0])){
				barsList=gson.fromJson(requery[1],BarsList.class);
				if(barsList.getCode()!=200){				
					message=barsList.getMessage();
					if(message==null)errorString="抱歉，执行有误";						
					else errorString=message;
				}				
			}
			else if(!"500".equals(requery[0])
					&&!"net_error".equals(requery[0])){
				errorString="抱歉，执行有误";
			}
			else if("500".equals(requery[0])
					||"net_error".equals(requery[0])){
				errorString=requery[1];
			}			
			return null;						
		}		
		@Override
		protected void onPostExecute(final String result) {
			// Cleared first so that the retry check below can start a new task.
			iBarsTask=null;
			if(pd.isShowing()){					
				pd.dismiss();
			}
			if(errorString==null){
				if(barsList==null){							
					if(iBarsTask==null){			
						iBarsTask=new BarsTask();
						iBarsTask.execute();
					}  
				}else{
					// barList is emptied rather than appended to, because this response already
					// holds every loaded page.
					if(barList==null){
						barList=new ArrayList<>();
					}else{						
						barList.clear();
					}
					List<Integer> indexList= new ArrayList<>();					
					items=new ArrayList<>();
					for(int i=0;i<barsList.getBars().size();i++){
						barList.add(barsList.getBars().get(i));
						// Followed bars (CONCERN_ENABLED) go to the front of items, and indexList
						// records their positions so the next loop adds the rest in server order.
						// Statuses [off, on, off] give items in the order 1, 0, 2.
						if(barsList.getBars().get(i).getConcernStatus().equals("CONCERN_ENABLED")){
							items.add(barsList.getBars().get(i));
							indexList.add(i);
				    	}						
				    }
					// barList.size() equals the response size here, because barList was just
					// refilled from it.
					for(int i=0;i<barList.size();i++){
						if(!indexList.contains(i)){
							items.add(barsList.getBars().get(i));
						}						 				    
				    }
					
					recyclerView();	//RecyclerView 在初始化加载数据之后开始监听；
				}							
			}else comFunction.toastMsg(errorString, getActivity());				
		}		
	}
}
