/*
 * Feeds a RecyclerView of Articles. Position 0 uses circle_group_item and also binds header data:
 * a new-message strip from Messages, plus a background, nickname and photo from ArticlesList.
 * Every position, 0 included, binds its own article: the list of praisers, a delete control for
 * the user's own posts, the time, the content, and two nested RecyclerViews built on each bind (a
 * three-column image grid and a comment list). Clicks are passed on through one
 * OnItemClickListener after an integer code (1 to 9) is written under the "isCircleClick"
 * preference. The receiver reads that code to tell the sources apart. The ll_pinglun popup is
 * created once and shared by all rows. It records the tapped row under "circle_position", and its
 * buttons read that value back when clicked.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.function.sPreferences;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.Articles;
import fenterio.cybercafe.model.ArticlesList;
import fenterio.cybercafe.model.Comments;
import fenterio.cybercafe.model.Messages;
import fenterio.cybercafe.model.PraisedPersons;

public class RecycleCircleAdapter extends RecyclerView.Adapter<RecycleCircleAdapter.MyViewHolder> {

    /**
     * The same callback is used for every click source in the outer list and the popup. The view
     * and position passed in mean different things depending on the "isCircleClick" code.
     */
    public interface OnItemClickListener {
        public void onItemClickListener(View view, int position);
    }

    /**
     * Measured once, when the shared popup is first built. showMore reuses them to offset every
     * later showing.
     */
    private int mShowMorePopupWindowHeight;
    private int mShowMorePopupWindowWidth;
    /**
     * Created lazily by the first showMore call and reused for every row afterwards.
     */
    private PopupWindow mMorePopupWindow;

    private boolean isPopupWindow = false;

    private sPreferences isPreferences;

    private Context context;
    private List<Articles> items;
    /**
     * Rebuilt as a new list on each bind and read by recyclerView when it creates the image
     * adapter. Each image adapter therefore keeps the list from its own bind.
     */
    private List<String> stringList;
    private RecycleCircleImgAdapter headAdapter;
    private RecycleArticleHuifuAdapter huifuAdapter;
    private OnItemClickListener listener;
    private List<Comments> commentList;
    private List<PraisedPersons> praisedList;
    /**
     * The popup's label view. It is found when the popup is first built, and its text is refreshed
     * every time showMore runs.
     */
    private TextView like;
    private ArticlesList articlesList;
    private Messages circleMessages;
    //定义两个数，一个代表普通的item，一个代表特殊的item
    private static final int NORMAL_ITEM = 0;
    /**
     * getItemViewType returns this only for position 0.
     */
    private static final int GROUP_ITEM = 1;

    /**
     * Stores the lists and header models by reference. isPreferences stays unset until the first
     * holder is created.
     */
    public RecycleCircleAdapter(Context context, List<Articles> items, ArticlesList articlesList, Messages circleMessages) {
        this.items = items;
        this.context = context;
        this.articlesList = articlesList;
        this.circleMessages = circleMessages;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Binding and every click handler read this field, so a holder must be created before any
        // bind. RecyclerView calls onCreateViewHolder before binding a new holder.
        isPreferences = new sPreferences(context);

        View view;
        // The viewType comes from getItemViewType, so only the header row inflates the group
        // layout.
        if (viewType == GROUP_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_group_item, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item, parent, false);
        }

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Articles item = items.get(position);

        if ( position == 0 ){

            // A zero count hides the strip. Otherwise the count is shown in front of a fixed
            // suffix, so a count of 3 shows "3" followed by that text.
            if (circleMessages.getMessageCount() == 0){
                holder.ll_news.setVisibility(View.GONE);
            }else{

                if (listener != null) {
                    holder.ll_circle_news.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isPreferences.updateSp("isCircleClick", 7);
                            listener.onItemClickListener(v, position);
                        }
                    });
                }

                Glide.with(context)
                        .load("http://oss.example/" + circleMessages.getHeadPhotoUrl())
                        .into(holder.news_head);

                holder.ll_news.setVisibility(View.VISIBLE);
                holder.tv_news.setText(circleMessages.getMessageCount() +"条新消息");

            }

            // An empty background path falls back to a bundled drawable. Any other path is
            // appended to the fixed URL prefix and loaded.
            if (articlesList.getBackgroundUrl().equals("")){
                holder.img_beijing.setBackground(ContextCompat.getDrawable(context, R.drawable.ceshi_news_beijing));
            }else{
                Glide.with(context)
                        .load("http://oss.example/" + articlesList.getBackgroundUrl())
                        .into(holder.img_beijing);
            }

            if ( listener != null ){
                holder.img_beijing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPreferences.updateSp("isCircleClick", 6);
                        listener.onItemClickListener(v, position);
                    }
                });
            }

            holder.tv_nickname.setText(articlesList.getUserNickname());
            Glide.with(context)
                    .load("http://oss.example/" + articlesList.getUserHeadPhotoUrl())
                    .into(holder.img_head);

            if (listener != null){
                holder.img_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code 9 stores the current user's own id under "authorId". The
                        // per-article avatar click (code 8) fills the same key with the article
                        // author's id.
                        isPreferences.updateSp("isCircleClick", 9);
                        isPreferences.updateSp("authorId",isPreferences.getSp().getString("m_partyId" , ""));
                        listener.onItemClickListener(v, position);
                    }
                });
            }

        }

        // Builds the comment list first, so the comments show even for rows with no praisers or
        // images.
        recyclerHuifuView(holder,position);

        // Each nickname is followed by two spaces, so praisers A and B produce "A  B  ", trailing
        // spaces included.
        if ( item.getPraisedPersons().size() != 0){

            holder.ll_zan.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();

            for (int i = 0 ; i<item.getPraisedPersons().size();i++){
                sb.append(item.getPraisedPersons().get(i).getNickname() + "  " );
            }
            holder.tv_zanname.setText(sb.toString());

        }else{
            holder.ll_zan.setVisibility(View.GONE);
        }

        String [] strarray = item.getImages().split(",");
          //保证每次使用都是最新的
          stringList = new ArrayList<String>();
        // Splits the images string again on every pass. This gives the same parts as strarray, so
        // the list ends up with one entry per comma-separated part.
        for (int i = 0 ; i < strarray.length ; i++ ){
            stringList.add(item.getImages().split(",")[i])   ;
        }

        // Both branches set visibility so that a recycled holder does not keep the delete control
        // from another row.
        if( item.getAuthorId().equals(isPreferences.getSp().getString("m_partyId" ,""))){
            holder.ll_del.setVisibility(View.VISIBLE);
        }else{
            holder.ll_del.setVisibility(View.GONE);
        }

        if ( listener != null ){
            // The handler is attached even when the control is hidden. It sends code 4 with the
            // position captured at bind time.
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPreferences.updateSp("isCircleClick", 4);
                    listener.onItemClickListener(v,position);
                }
            });
        }

        // Must run after stringList is rebuilt above, because the grid adapter is created from
        // that field.
        recyclerView(holder,position);

        Glide.with(context)
                .load("http://oss.example/" + items.get(position).getAuthorHeadPhotoUrl())
                .into(holder.img_authorhead);

        if ( listener != null ){
            holder.img_authorhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 8 records the tapped article's author under "authorId" before the
                    // callback, so the receiver can read it during the call.
                    isPreferences.updateSp("isCircleClick", 8);
                    isPreferences.updateSp("authorId",item.getAuthorId());
                    listener.onItemClickListener(v, position);
                }
            });
        }

        String time = item.getCreatedTime();
        // Slices the fixed ranges [4,6), [6,8), [9,11) and [11,13) and joins them as "a-b c:d". A
        // value shorter than 13 characters throws StringIndexOutOfBoundsException.
        holder.tv_commentsTime.setText( time.substring(4,6) + "-" + time.substring(6,8) + " " +time.substring(9,11) + ":" +time.substring(11,13));
        //返回的内容需要解码
        holder.tv_content.setText(comFunction.decodeUnicode(item.getContent()));
        holder.tv_authorName.setText(item.getAuthorNickname());

        // Every row's ll_pinglun opens the same shared popup, which then targets this row's
        // position.
        holder.ll_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMorePopupWindow != null) {
                }
                showMore(v,position,holder);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return GROUP_ITEM;
        }
        return NORMAL_ITEM;
    }

    /**
     * Each bind replaces the grid's layout manager, animator and adapter. An image tap stores the
     * image's index under "Circle_head_position" even when no listener is set. It then sends code
     * 5 with the outer article's position, not the image index.
     */
    private void recyclerView(MyViewHolder holder , final int itemPosition){

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.mRecyclerView.setLayoutManager(gridLayoutManager);
            DefaultItemAnimator defaultAnimator =new DefaultItemAnimator();
            holder.mRecyclerView.setItemAnimator(defaultAnimator);
            holder.mRecyclerView.setHasFixedSize(true);

            headAdapter = new RecycleCircleImgAdapter(context,stringList);
            headAdapter.setOnItemClickListener(new RecycleCircleImgAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(View view, int position) {
                    isPreferences.updateSp("Circle_head_position",position);//点击图片的位置
                    if(listener != null) {
                        isPreferences.updateSp("isCircleClick",5);
                        listener.onItemClickListener(view, itemPosition);
                    }
                }
            });

            holder.mRecyclerView.setAdapter(headAdapter);

    }

    /**
     * Copies the article's comments into a new list, so each comment adapter gets its own list
     * while the commentList field only points at the latest one.
     */
    private void recyclerHuifuView(MyViewHolder holder , int position){

        commentList = new ArrayList<Comments>();

        for (int i = 0 ; i<items.get(position).getComments().size();i++){
            commentList.add(items.get(position).getComments().get(i));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.huifuRecyclerview.setLayoutManager(layoutManager);
        DefaultItemAnimator defaultAnimator =new DefaultItemAnimator();
        holder.huifuRecyclerview.setItemAnimator(defaultAnimator);
        holder.huifuRecyclerview.setHasFixedSize(true);

        huifuAdapter = new RecycleArticleHuifuAdapter(context,commentList);

        holder.huifuRecyclerview.setAdapter(huifuAdapter);

    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Serves both layouts. Ids that a layout lacks come back as null from findViewById, so only
     * views present in that layout can be used.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView news_head;
        public LinearLayout ll_news;
        public LinearLayout ll_circle_news;
        public TextView tv_news;
        public ImageView img_beijing;
        public LinearLayout ll_del;
        public RecyclerView mRecyclerView;
        public LinearLayout circle_bottom;
        public RecyclerView huifuRecyclerview;
        public ImageView img_authorhead;
        public TextView tv_zanname;
        public LinearLayout ll_zan;
        public TextView tv_commentsTime;
        public TextView tv_nickname;
        public ImageView img_head;
        public TextView tv_content;
        public TextView tv_authorName;
        public ImageView content_image;
        public LinearLayout ll_pinglun;
        public MyViewHolder(View itemView) {
            super(itemView);

            news_head = (ImageView) itemView.findViewById(R.id.news_head);
            ll_news =  (LinearLayout) itemView.findViewById(R.id.ll_news);
            ll_circle_news =  (LinearLayout) itemView.findViewById(R.id.ll_circle_news);
            tv_news = (TextView) itemView.findViewById(R.id.tv_news);
            img_beijing = (ImageView) itemView.findViewById(R.id.img_beijing);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
            mRecyclerView  = (RecyclerView)itemView.findViewById(R.id.img_recyclerView);
            circle_bottom = (LinearLayout) itemView.findViewById(R.id.circle_bottom);
            huifuRecyclerview = (RecyclerView)itemView.findViewById(R.id.id_huifu_Recyclerview);
            img_authorhead = (ImageView) itemView.findViewById(R.id.img_authorhead);
            tv_zanname = (TextView) itemView.findViewById(R.id.tv_zanname);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            tv_commentsTime = (TextView) itemView.findViewById(R.id.tv_commentsTime);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_authorName = (TextView) itemView.findViewById(R.id.tv_authorName);
            ll_pinglun = (LinearLayout)itemView.findViewById(R.id.ll_pinglun);
        }
    }


    /**
     * Stores the row position under "circle_position" before anything else, because the popup's
     * buttons are installed only once and read that key when clicked. As a result they always act
     * on the most recently tapped row, not on the row they were first built for.
     */
    private void showMore(View moreBtnView, final int position, MyViewHolder holder) {
        Log.i("qwer",position + "!!!!!!");
        isPreferences.updateSp("circle_position", position);
        if (mMorePopupWindow == null) {
            Log.i("qwer",position + "!!!!!!");

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View content = layoutInflater.inflate(R.layout.circle_popup, null, false);
            mMorePopupWindow = new PopupWindow(content,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置好参数之后再show
            mMorePopupWindow.setOutsideTouchable(true);
            mMorePopupWindow.setTouchable(true);

            // UNSPECIFIED measurement gives the content's natural size before it is shown. That
            // size is needed for the showAsDropDown offsets below.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mShowMorePopupWindowWidth = content.getMeasuredWidth();
            mShowMorePopupWindowHeight = content.getMeasuredHeight();

            View parent = mMorePopupWindow.getContentView();

            final Articles articles = items.get(position);

            like = (TextView) parent.findViewById(R.id.like);
            TextView comment = (TextView) parent.findViewById(R.id.comment);

            // The label depends on whether the current user is already among the stored row's
            // praisers.
            if (isZan(isPreferences.getSp().getInt("circle_position" , 0))){
                like.setText("取消");
            }else{
                like.setText("赞");
            }

            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Sends code 2 when the user is already a praiser and code 1 otherwise.
                        // The position passed along is the one read back from "circle_position".
                        if (isZan(isPreferences.getSp().getInt("circle_position" , 0))) {
                            isPreferences.updateSp("isCircleClick", 2);
                        } else {
                            isPreferences.updateSp("isCircleClick", 1);
                        }
                        listener.onItemClickListener(v, isPreferences.getSp().getInt("circle_position",0));
                    }
                    if (mMorePopupWindow != null) {
                        mMorePopupWindow.dismiss();
                    }
                }
            });

            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {

                        // Code 3 goes out with the stored row position. The popup is then
                        // dismissed whether or not a listener is set.
                        isPreferences.updateSp("isCircleClick",3);
                        listener.onItemClickListener(v, isPreferences.getSp().getInt("circle_position",0));
                    }
                    if (mMorePopupWindow != null) {
                        mMorePopupWindow.dismiss();
                    }
                }
            });

        } else {
            // Later calls skip construction and only refresh the label for the newly stored row.
            if (isZan(isPreferences.getSp().getInt("circle_position", 0))) {
                like.setText("取消");
            } else {
                like.setText("赞");
            }
        }

        // Tapping the same button while the popup is open closes it instead of showing it again.
        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int heightMoreBtnView = moreBtnView.getHeight();
            // 显示在按钮左侧，纵向与按钮居中对齐
            mMorePopupWindow.showAsDropDown(moreBtnView, -mShowMorePopupWindowWidth, -(mShowMorePopupWindowHeight + heightMoreBtnView) / 2);
        }
    }

    /**
     * Scans the row's praisers in order and returns true at the first id equal to the stored
     * "m_partyId". An empty praiser list returns false.
     */
    private boolean isZan(int position){
        if (items.get(position).getPraisedPersons().size() == 0){

        }
        for (int i = 0 ;i<items.get(position).getPraisedPersons().size();i++){
            if (items.get(position).getPraisedPersons().get(i).getId().equals(isPreferences.getSp().getString("m_partyId" ,""))){
                return true;
            }
        }
        return false;
    }

}
