/*
 * Binds match comment rows with avatar, gender icon, nickname, time and content. Each row shows
 * either a reply icon or a delete link, depending on whether its author matches the saved party
 * id. The content text comes from comFunction.getRealComment and is made tappable. Five views
 * report taps through the child-click listener.
 */
package fenterio.cybercafe.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.function.comFunction;
import fenterio.cybercafe.interfacetool.Icon;
import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.MatchDetailNew;
import fenterio.cybercafe.utils.SPUtils;

/**
 * 赛事评论适配器
 */

public class MatchDetailCommentAdapter extends BaseQuickAdapter<MatchDetailNew.CommentListBean, BaseViewHolder> {
    private Context context;

    public MatchDetailCommentAdapter(Context context, List<MatchDetailNew.CommentListBean> data) {
        super(R.layout.circle_article_comment_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchDetailNew.CommentListBean item) {
        // The avatar path gets the fixed host prefix and a quality query parameter, and is loaded
        // as a bitmap.
        Glide.with(context).load("http://images.example/" + item.getAuthorHeadPhotoUrl()+"?x-oss-process=image/quality,Q_25").asBitmap().into((ImageView) helper.getView(R.id.img_head));
        // Compares against the party id saved in SPUtils under fenterio_partyId, so getAuthorId
        // must not be null. Your own comments hide img_reply and show tv_delete; other comments do
        // the reverse.
        if (item.getAuthorId().equals(SPUtils.getInstance().getString("fenterio_partyId"))) {
            helper.setGone(R.id.img_reply, false);
            helper.setGone(R.id.tv_delete, true);
        } else {
            helper.setGone(R.id.img_reply, true);
            helper.setGone(R.id.tv_delete, false);
        }

        Glide.with(context).load(Icon.getNewSexIcon((item.getGender()))).into((ImageView) helper.getView(R.id.img_new_sex));

        ((TextView) helper.getView(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
        helper.setText(R.id.tv_content, comFunction.getRealComment(context, item.getContent(), new comFunction.OnCommentReplyAtClickListener() {
            @Override
            public void setInfoClick(View view, String personId) {

            }
        }));
        helper.setText(R.id.tv_create_time, item.getCreateTime());
        helper.setText(R.id.tv_nickname, item.getAuthorNickName());

        // The listener tells these five apart by view id. tv_delete is visible only on your own
        // comments.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.rl_comment);
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.img_head);
        helper.addOnClickListener(R.id.ll_nickname);
    }
}
