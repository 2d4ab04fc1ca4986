/*
 * Binds the views of the team-create screen into fields of a TeamCreateActivity and routes clicks
 * on four of them to its onViewClick. The constructors look up each view by id under a root view,
 * cast it to the field's type and assign it. For the four clickable views the binding also keeps
 * its own reference, so unbind can later detach their listeners. unbind may run only once: it
 * clears the target first, then nulls every bound field and removes the listeners.
 */
package fenterio.cybercafe.main.match;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fenterio.cybercafe.interfacetool.MultiLineWithDoneEditText;
import fenterio.cybercafe.main.R;

public class TeamCreateActivity_ViewBinding implements Unbinder {
    private TeamCreateActivity target;

    private View llRightView;
    private View ivAvatarView;
    private View tvCityView;
    private View llBackView;

    @UiThread
    public TeamCreateActivity_ViewBinding(TeamCreateActivity target) {
        // Uses the window's decor view as the lookup root, so every id below must exist in the
        // activity's own layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TeamCreateActivity_ViewBinding(final TeamCreateActivity target, View source) {
        this.target = target;

        // Each findRequired lookup throws if the id is missing; the quoted text is only used to
        // name the field or method in that error.
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        // Views that are both a field and a click source are fetched with findRequiredView and
        // then cast separately, because the uncast View is also needed for the listener and for
        // unbind.
        View ll_right = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onViewClick'");
        target.llRight = Utils.castView(ll_right, R.id.ll_right, "field 'llRight'", LinearLayout.class);
        // Kept so unbind can remove this listener even after the target's field has been nulled.
        llRightView = ll_right;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself,
        // which guards onViewClick against double taps.
        ll_right.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        View iv_avatar = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClick'");
        target.ivAvatar = Utils.castView(iv_avatar, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        ivAvatarView = iv_avatar;
        iv_avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.etTeamName = Utils.findRequiredViewAsType(source, R.id.et_team_name, "field 'etTeamName'", EditText.class);
        target.spinnerMemberCount = Utils.findRequiredViewAsType(source, R.id.spinner_member_count, "field 'spinnerMemberCount'", Spinner.class);
        target.spinnerPosition = Utils.findRequiredViewAsType(source, R.id.spinner_position, "field 'spinnerPosition'", Spinner.class);
        target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", MultiLineWithDoneEditText.class);
        View tv_city = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClick'");
        target.tvCity = Utils.castView(tv_city, R.id.tv_city, "field 'tvCity'", TextView.class);
        tvCityView = tv_city;
        tv_city.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
        target.llMemberCount = Utils.findRequiredViewAsType(source, R.id.ll_member_count, "field 'llMemberCount'", LinearLayout.class);
        target.llPosition = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'llPosition'", LinearLayout.class);
        target.rbtnCreatePrivate = Utils.findRequiredViewAsType(source, R.id.rbtn_create_private, "field 'rbtnCreatePrivate'", RadioButton.class);
        target.rbtnCreatePublic = Utils.findRequiredViewAsType(source, R.id.rbtn_create_public, "field 'rbtnCreatePublic'", RadioButton.class);
        target.llServer = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'llServer'", LinearLayout.class);
        target.spinnerServer = Utils.findRequiredViewAsType(source, R.id.spinner_server, "field 'spinnerServer'", Spinner.class);
        // The back area is bound only as a click source, with no matching field on the target.
        View ll_back = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClick'");
        llBackView = ll_back;
        ll_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TeamCreateActivity target = this.target;
        // A second unbind, or an unbind after clearing, fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields are nulled, so the binding no longer
        // holds the activity.
        this.target = null;

        // Nulls every bound field so the activity no longer references views from its layout.
        target.tvHead = null;
        target.tvRight = null;
        target.llRight = null;
        target.ivAvatar = null;
        target.etTeamName = null;
        target.spinnerMemberCount = null;
        target.spinnerPosition = null;
        target.etIntro = null;
        target.tvCity = null;
        target.etContact = null;
        target.llMemberCount = null;
        target.llPosition = null;
        target.rbtnCreatePrivate = null;
        target.rbtnCreatePublic = null;
        target.llServer = null;
        target.spinnerServer = null;

        // Listeners are removed from the saved views, not from the target's fields, which are
        // already null at this point.
        llRightView.setOnClickListener(null);
        llRightView = null;
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        tvCityView.setOnClickListener(null);
        tvCityView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
