/*
 * Binds each feed article to one circle_article_item row: author avatar and badges, body text with
 * clickable links, topics and people, up to two comment previews, a photo grid and the like icon.
 * convert runs each time a row is bound, and rows are recycled, so every optional view is
 * explicitly shown or hidden on every call; otherwise a view left visible by an earlier article
 * would stay. Link, topic, person and photo taps start activities straight from mContext. Taps on
 * the child views registered at the end go to whatever child-click listener the adapter's owner
 * sets.
 */
package fenterio.cybercafe.adapter.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import fenterio.cybercafe.function.Relation;
import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.CircleArticleByTopicNewActivity;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.main.circle.HomepageActivity;
import fenterio.cybercafe.model.NewArticle;
import fenterio.cybercafe.utils.FileUtils;
import fenterio.cybercafe.utils.ImageLoader;

public class ArticleAdapter extends BaseQuickAdapter<NewArticle.ArticlesBean, BaseViewHolder> {

    /**
     * When true, the group-name label is hidden on every row; the one-argument constructor leaves
     * it false.
     */
    private boolean isGroup=false;

    public ArticleAdapter(@Nullable List<NewArticle.ArticlesBean> data) {
        super(R.layout.circle_article_item, data);
    }
    public ArticleAdapter(@Nullable List<NewArticle.ArticlesBean> data, boolean isGroup) {
        super(R.layout.circle_article_item, data);
        this.isGroup=isGroup;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewArticle.ArticlesBean item) {
        ImageLoader.get(mContext).loadAvatar(item.getAuthorHeadPhotoUrl(),(ImageView) helper.getView(R.id.img_head));

        helper.setBackgroundRes(R.id.img_new_sex, Icon.getNewSexIcon(item.getGender()))
                .setBackgroundRes(R.id.img_level, Icon.getLevelIcon(item.getLevel()));
        // The pin icon needs both isTop == 1 and the item sitting at index 0 of the current data,
        // found by indexOf; a pinned article at index 3 shows no pin.
        helper.setGone(R.id.img_top, item.getIsTop() == 1 && getData().indexOf(item) == 0);
        // Only the exact string "Y" shows the team icon; any other value, including "" or "y",
        // hides it.
        if (item.getHaveTeam().equals("Y")){
            helper.setGone(R.id.img_team,true);
        }else {
            helper.setGone(R.id.img_team,false);
        }
        // Only a certification value of 0 hides the badge; any other number shows it.
        if (item.getAuthorCertification() == 0) {
            helper.setGone(R.id.img_v, false);
        } else {
            helper.setGone(R.id.img_v, true);
        }
        // The label is shown only when the article names a group and the adapter is not in group
        // mode; the text is a fixed prefix followed by the group name.
        if (!item.getGroupName().equals("") && !isGroup) {
            helper.setGone(R.id.tv_group_name, true)
                    .setText(R.id.tv_group_name, "来自·" + item.getGroupName());
        } else {
            helper.setGone(R.id.tv_group_name, false);
        }
        // Concatenating with "" makes these values text before they reach setText.
        helper.setText(R.id.tv_praiseNum, "" + item.getPraiseNum());
        helper.setText(R.id.tv_nickname, "" + item.getAuthorNickname());
        helper.setText(R.id.tv_commentsNum, "" + item.getCommentsNum());
        helper.setText(R.id.tv_create_time, comFunction.circleTheDay(item.getCreatedTime()));
        // An empty address falls back to the distance formatted by comFunction.getDistance; a
        // non-empty address is shown in the same view instead of the distance.
        if(item.getAddress().equals("")){
            helper.setText(R.id.tv_distance, comFunction.getDistance(item.getDistance()));
        }else{
            helper.setText(R.id.tv_distance,item.getAddress());
        }

        // getRealArticleContent builds the body from the raw content plus the article's link and
        // topic lists, and calls back into this listener when a link, topic or person inside the
        // text is tapped.
        helper.setText(R.id.tv_content, comFunction.getRealArticleContent(mContext, item.getContent(), item.getLinkList(), item.getTopicList(), new comFunction.OnCircleContentClickListener() {
            @Override
            public void setUrlClick(View v, String url) {
                Uri uri = Uri.parse(url);
                // The URL goes to whatever app handles ACTION_VIEW for it, started from the
                // adapter's context.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));

            }

            @Override
            public void setTopicClick(View v, String topicId, String topicName) {
                // The topic screen gets its id, its name and an intentType of "topic_id" as string
                // extras.
                Bundle bundle1 = new Bundle();
                bundle1.putString("topicId", topicId);
                bundle1.putString("topicName", topicName);
                bundle1.putString("intentType", "topic_id");
                mContext.startActivity(new Intent(mContext, CircleArticleByTopicNewActivity.class).putExtras(bundle1));

            }

            @Override
            public void setInfoClick(View v, String personId) {
                mContext.startActivity(new Intent(mContext, HomepageActivity.class).putExtra("personId", personId));
            }
        }));
        TextView tvContent = helper.getView(R.id.tv_content);
        // Without LinkMovementMethod the clickable parts of the text would draw but never receive
        // taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The case follows the comment count: 0 hides the block, 1 fills only the first line, 2
        // fills both lines, and 3 or more fills both plus the "more" label; for 5 comments,
        // comments 0 and 1 appear along with the label.
        switch (item.getComments().size()) {
            case 0:
                helper.setGone(R.id.ll_comment, false);
                break;
            case 1:
                if (item.getComments().size() < 1) return;
                helper.setGone(R.id.ll_comment, true);
                helper.setGone(R.id.tv_empty, false);
                helper.setGone(R.id.tv_more_comment, false);
                helper.setText(R.id.tv_commenter1, item.getComments().get(0).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment1, comFunction.getRealComment(mContext, item.getComments().get(0).getContent()));
                // The second line is hidden here because a recycled row may have shown it for an
                // earlier article.
                helper.setGone(R.id.ll_comment2, false);
                break;
            case 2:
                helper.setGone(R.id.ll_comment, true);
                helper.setGone(R.id.tv_empty, false);
                helper.setGone(R.id.tv_more_comment, false);
                helper.setGone(R.id.ll_comment2, true);
                helper.setText(R.id.tv_commenter1, item.getComments().get(0).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment1, comFunction.getRealComment(mContext, item.getComments().get(0).getContent()));
                helper.setText(R.id.tv_commenter2, item.getComments().get(1).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment2, comFunction.getRealComment(mContext, item.getComments().get(1).getContent()));
                break;
            default:
                // Only the first two comments are bound; the rest are reached through the "more"
                // label.
                helper.setGone(R.id.ll_comment, true);
                helper.setGone(R.id.ll_comment2, true);
                helper.setGone(R.id.tv_empty, false);
                helper.setGone(R.id.tv_more_comment, true);
                helper.setText(R.id.tv_more_comment,"查看所有评论");
                helper.setText(R.id.tv_commenter1, item.getComments().get(0).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment1, comFunction.getRealComment(mContext, item.getComments().get(0).getContent()));
                helper.setText(R.id.tv_commenter2, item.getComments().get(1).getAuthorNickname()+":");
                helper.setText(R.id.tv_comment2, comFunction.getRealComment(mContext, item.getComments().get(1).getContent()));
                break;
        }
        // Images arrive as one comma-separated string of names, each turned into a full URL with a
        // fixed host prefix; "a.jpg,b.jpg" yields two URLs and fills a two-photo grid.
        if (!item.getImages().equals("")) {
            helper.setGone(R.id.npl_photo, true);
            String[] s = item.getImages().split(",");
            ArrayList<String> list = new ArrayList<>();
            for (String s2 : s) {
                list.add("http://images.example/" + s2);
            }
            ((BGANinePhotoLayout) helper.getView(R.id.npl_photo)).setData(list);
            ((BGANinePhotoLayout) helper.getView(R.id.npl_photo)).setDelegate(new BGANinePhotoLayout.Delegate() {
                @Override
                public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                    // With one photo the preview opens just the tapped image; with several it gets
                    // the whole list and opens at the tapped position.
                    if (models.size() == 1) {
                        mContext.startActivity(BGAPhotoPreviewActivity.newIntent(mContext, FileUtils.getImageDownloadDir(), ninePhotoLayout.getCurrentClickItem()));
                    } else {
                        mContext.startActivity(BGAPhotoPreviewActivity.newIntent(mContext, FileUtils.getImageDownloadDir(), ninePhotoLayout.getData(), ninePhotoLayout.getCurrentClickItemPosition()));
                    }
                }
            });
        } else {
            helper.setGone(R.id.npl_photo, false);
        }
        // The follow button is always hidden here, even though it is still registered for clicks
        // below.
        helper.setGone(R.id.btn_concern, false);

        // Relation.ArticleRelation.isLiked turns isPraise into a boolean that picks between the
        // two like drawables.
        if (Relation.ArticleRelation.isLiked(item.getIsPraise())) {
            helper.setImageResource(R.id.img_like, R.drawable.zan);
        } else {
            helper.setImageResource(R.id.img_like, R.drawable.zang);
        }
        // These ids are reported through the base adapter's child-click callback, so the screen
        // holding the adapter tells them apart by view id.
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
