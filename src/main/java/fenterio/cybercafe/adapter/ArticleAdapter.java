/*
 * Binds each article record to a recycled list row. It loads the author avatar, gender and level
 * icons with Glide, toggles badges, and fills counts, time, place and rich content text. It also
 * shows up to two comment previews, builds a nine-grid photo list and registers child views for
 * click callbacks. The isGroup flag is fixed at construction and hides the group-origin label when
 * the list already belongs to one group. Clicks on links, topics and people inside the content
 * start activities directly through the stored Context. Other child clicks are only registered
 * here and are handled by whoever listens to the adapter.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.CircleArticleByTopicNewActivity;
import fenterio.cybercafe.main.CircleHomepageActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.NewArticle;

public class ArticleAdapter extends BaseQuickAdapter<NewArticle.ArticlesBean, BaseViewHolder>{

    /**
     * When true, the list is shown inside a group, so convert hides the group-name label on every
     * row.
     */
    private boolean isGroup = false;

    private Context context;
    /**
     * Folder on external storage that the photo preview screen receives as its save location;
     * computed once per adapter.
     */
    private File downloadDir;
    public ArticleAdapter(Context context, @Nullable List<NewArticle.ArticlesBean> data) {
        // Every row is inflated from the single article item layout.
        super(R.layout.circle_article_item,data);
        this.context=context;
        downloadDir = new File(Environment.getExternalStorageDirectory(), "CafeCircle");
    }
    /**
     * Same as the two-argument constructor, but lets the caller choose group mode.
     */
    public ArticleAdapter(Context context, @Nullable List<NewArticle.ArticlesBean> data,boolean isGroup) {
        super(R.layout.circle_article_item,data);
        this.context=context;
        this.isGroup = isGroup;
        downloadDir = new File(Environment.getExternalStorageDirectory(), "CafeCircle");
    }
    /**
     * Runs for each row as it is shown, including recycled rows, so each optional view is set
     * visible or hidden in both branches to clear state left by the previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewArticle.ArticlesBean item) {

        // The item's avatar path is relative and is appended to the fixed image host prefix.
        Glide.with(context).load("http://images.example/"+item.getAuthorHeadPhotoUrl()).into((ImageView) helper.getView(R.id.img_head));
        Glide.with(context).load(Icon.getNewSexIcon(item.getGender())).into((ImageView) helper.getView(R.id.img_new_sex));
        Glide.with(context).load(Icon.getLevelIcon(item.getLevel())).into((ImageView) helper.getView(R.id.img_level));

        // Only the exact string Y shows the team badge; any other value hides it.
        if(item.getHaveTeam().equals("Y")){
            helper.setVisible(R.id.img_team,true);
        }
        else{
            helper.setVisible(R.id.img_team,false);
        }

        // Any non-zero certification value shows the verified badge.
        if(item.getAuthorCertification()==0){
            helper.setVisible(R.id.img_v,false);
        }
        else{
            helper.setVisible(R.id.img_v,true);
        }

        // The group label appears only when the group name is non-empty and the adapter is not in
        // group mode; the name is prefixed with a fixed origin marker.
        if(!item.getGroupName().equals("") && !isGroup) {
            helper.setVisible(R.id.tv_group_name, true);
            helper.setText(R.id.tv_group_name,"来自·"+item.getGroupName());
        }else{
            helper.setVisible(R.id.tv_group_name,false);
        }
        // Concatenating with an empty string passes text rather than an int, which setText would
        // otherwise treat as a string resource id.
        helper.setText(R.id.tv_praiseNum,""+item.getPraiseNum());
        helper.setText(R.id.tv_nickname,""+item.getAuthorNickname());
        helper.setText(R.id.tv_commentsNum,""+item.getCommentsNum());
        helper.setText(R.id.tv_create_time, comFunction.circleTheDay(item.getCreatedTime()));
        // An empty address falls back to the formatted distance; otherwise the address text is
        // shown.
        helper.setText(R.id.tv_distance,item.getAddress().equals("")?comFunction.getDistance(item.getDistance()):item.getAddress());
        // comFunction turns the content into rich text with link, topic and person spans whose
        // clicks call back into the listener below.
        helper.setText(R.id.tv_content,comFunction.getRealArticleContent(context,item.getContent(),item.getLinkList(),item.getTopicList(),new comFunction.OnCircleContentClickListener() {
            @Override
            public void setUrlClick(View v, String url) {
                // Opens the URL in whichever app handles ACTION_VIEW for it.
                Uri uri=Uri.parse(url);
                context.startActivity(new Intent(Intent.ACTION_VIEW,uri));
            }

            @Override
            public void setTopicClick(View v, String topicId, String topicName) {
                // Passes the topic id and name together with an intentType marker of topic_id.
                Bundle bundle = new Bundle();
                bundle.putString("topicId", topicId);
                bundle.putString("topicName", topicName);
                bundle.putString("intentType", "topic_id");
                context.startActivity(new Intent(context,CircleArticleByTopicNewActivity.class).putExtras(bundle));
            }

            @Override
            public void setInfoClick(View v, String personId) {
                context.startActivity(new Intent(context, CircleHomepageActivity.class).putExtra("personId",personId));
            }
        }));
        TextView tv = helper.getView(R.id.tv_content);
        // Without LinkMovementMethod, the clickable spans in the content would not receive
        // touches.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // At most two comment previews are shown; the comment count picks how many rows appear and
        // whether the more-comments label appears. For example, with 5 comments the default branch
        // fills both rows from indices 0 and 1 and shows the label.
        switch (item.getComments().size()){
            case 0:
                helper.setVisible(R.id.ll_comment, false);
                break;
            case 1:
                if(item.getComments().size() < 1) {
                    return;
                }

                helper.setVisible(R.id.ll_comment, true);
                helper.setVisible(R.id.tv_empty,false);

                // A single comment never needs the more-comments label.
                helper.setVisible(R.id.tv_more_comment,false);

                helper.setText(R.id.tv_commenter1,item.getComments().get(0).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment1,comFunction.getRealComment(context,item.getComments().get(0).getContent()));

                // The second row is hidden because only index 0 exists.
                helper.setVisible(R.id.ll_comment2, false);
                break;
            case 2:
                helper.setVisible(R.id.ll_comment, true);
                helper.setVisible(R.id.tv_empty, false);
                // Exactly two comments fit entirely, so the more-comments label stays hidden.
                helper.setVisible(R.id.tv_more_comment,false);
                helper.setVisible(R.id.ll_comment2, true);

                helper.setText(R.id.tv_commenter1,item.getComments().get(0).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment1,comFunction.getRealComment(context,item.getComments().get(0).getContent()));


                helper.setText(R.id.tv_commenter2,item.getComments().get(1).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment2,comFunction.getRealComment(context,item.getComments().get(1).getContent()));
                break;
            default:
                helper.setVisible(R.id.ll_comment, true);
                helper.setVisible(R.id.ll_comment2, true);
                helper.setVisible(R.id.tv_empty,false);

                helper.setVisible(R.id.tv_more_comment,true);
                // The label asks the user to view all comments.
                helper.setText(R.id.tv_more_comment,"查看所有评论");


                helper.setText(R.id.tv_commenter1,item.getComments().get(0).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment1,comFunction.getRealComment(context,item.getComments().get(0).getContent()));


                helper.setText(R.id.tv_commenter2,item.getComments().get(1).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment2,comFunction.getRealComment(context,item.getComments().get(1).getContent()));
        }
        // Images arrive as one comma-separated string of relative paths, and each path gets the
        // host prefix before going to the nine-grid layout. For example, a,b becomes two full
        // URLs.
        if(!item.getImages().equals("")){
            String Imgs[]=item.getImages().split(",");
            ArrayList<String> _imgPaths = new ArrayList<>();
            int l = Imgs.length;
            for(int i=0;i<l;i++){
                _imgPaths.add("http://images.example/"+Imgs[i]);
            }
            ((BGANinePhotoLayout)helper.getView(R.id.npl_photo)).setData(_imgPaths);
            ((BGANinePhotoLayout)helper.getView(R.id.npl_photo)).setDelegate(new BGANinePhotoLayout.Delegate() {
                @Override
                public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                    // With one photo, the preview opens on just the clicked item; otherwise it
                    // opens the whole list at the clicked position.
                    if (models.size() == 1) {
                        context.startActivity(BGAPhotoPreviewActivity.newIntent(context, downloadDir, ninePhotoLayout.getCurrentClickItem()));
                    } else {

                        context.startActivity(BGAPhotoPreviewActivity.newIntent(context, downloadDir, ninePhotoLayout.getData(), ninePhotoLayout.getCurrentClickItemPosition()));
                    }
                }
            });
        }
        else {
            // When there are no images, the grid is hidden.
            helper.setVisible(R.id.npl_photo,false);
        }

        // The follow button is hidden in this list, though it is still registered for clicks
        // below.
        helper.setVisible(R.id.btn_concern, false);

        // The liked state chooses between the two like icons.
        if(Relation.ArticleRelation.isLiked(item.getIsPraise())){
            helper.setImageResource(R.id.img_like, R.drawable.zan);
        }else{
            helper.setImageResource(R.id.img_like, R.drawable.zang);
        }

        // Registered ids are reported with the row position through the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.ll_content);
        helper.addOnClickListener(R.id.ll_comment);
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.ll_do_comment);
        helper.addOnClickListener(R.id.ll_share);
        helper.addOnClickListener(R.id.btn_concern);
        helper.addOnClickListener(R.id.rl_author);
        helper.addOnClickListener(R.id.tv_group_name);
        helper.addOnClickListener(R.id.img_head);
        helper.addOnClickListener(R.id.tv_nickname);
    }
}
