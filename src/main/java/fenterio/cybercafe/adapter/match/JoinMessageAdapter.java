/*
 * Binds each partner join message into a row. The row's agree button gets its enabled state,
 * colour and label from the message status. The row then fills the name, message, position and
 * team texts and loads the avatar through a fragment-scoped Glide request manager. Clicks on the
 * agree button reach the hosting screen through the adapter's child-click listener.
 */
package fenterio.cybercafe.adapter.match;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenterio.cybercafe.main.R;
import fenterio.cybercafe.model.MatchMessage;
import fenterio.cybercafe.utils.ResUtils;

/**
 * One row per partner message. Only AUDITING and ENABLED statuses get an active or labelled agree
 * button; the agree button is the row's only child click target.
 */
public class JoinMessageAdapter extends BaseQuickAdapter<MatchMessage.PartnerBean, BaseViewHolder> {

    /**
     * Glide.with(fragment) ties image requests to the fragment lifecycle, so loads pause and clear
     * along with it.
     */
    private RequestManager rm;

    /**
     * These values are compared against getStatus() in convert; any status other than 0 and 1
     * takes the final blank-button branch.
     */
    private static final int AUDITING = 0;
    private static final int ENABLED = 1;
    private static final int REJECT = 2;


    public JoinMessageAdapter(Fragment f, @Nullable List<MatchMessage.PartnerBean> data) {
        super(R.layout.match_team_message_item, data);
        rm = Glide.with(f);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchMessage.PartnerBean item) {
        // Every branch sets the enabled state and text because row views are recycled; without
        // that, a row first bound as AUDITING would leave its button active on a later ENABLED
        // row.
        if (item.getStatus() == AUDITING) {
            helper.getView(R.id.btn_agree).setEnabled(true);
            helper.setTextColor(R.id.btn_agree, ResUtils.getColor(R.color.zhu_se))
                    .setText(R.id.btn_agree, R.string.match_message_friend_agree);
        } else if (item.getStatus() == ENABLED) {
            helper.getView(R.id.btn_agree).setEnabled(false);
            helper.setTextColor(R.id.btn_agree, ResUtils.getColor(R.color.white))
                    .setText(R.id.btn_agree, R.string.match_message_friend_yet);
        } else {
            // Any other status still binds names, texts and avatar, with the agree button disabled
            // and blank.
            helper.getView(R.id.btn_agree).setEnabled(false);
            helper.setText(R.id.btn_agree, "");
        }
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_message, item.getMessageBody())
                .setText(R.id.tv_position, "位置：" + item.getPosition())
                .setText(R.id.tv_team_name, item.getTeamName())
                .addOnClickListener(R.id.btn_agree);

        rm.load("http://images.example/" + item.getHeadPhotoUrl()).into((ImageView) helper.getView(R.id.img_head));
    }
}
