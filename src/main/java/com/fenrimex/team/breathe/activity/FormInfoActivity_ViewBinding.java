/*
 * ButterKnife binding for FormInfoActivity. The constructor finds each required view in the given
 * root and assigns it to the matching field of the activity. unbind() clears those fields so the
 * activity no longer holds the views.
 */
package com.fenrimex.team.breathe.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.view.MyGridView;

public class FormInfoActivity_ViewBinding < T extends FormInfoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FormInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted field name is only used in that error message.
        target.commonNorightBack = Utils.findRequiredViewAsType(source, R.id
                .common_noright_back,  "field 'commonNorightBack'",ImageView.class);
        target.commonNorightTitle = Utils.findRequiredViewAsType(source, R.id
                .common_noright_title,  "field 'commonNorightTitle'",
                TextView.class);
        target.rbtn01 = Utils.findRequiredViewAsType(source, R.id.rbtn_01, "field 'rbtn01'",
                RadioButton.class);
        target.rbtn02 = Utils.findRequiredViewAsType(source, R.id.rbtn_02, "field 'rbtn02'",
                RadioButton.class);
        target.rgroup = Utils.findRequiredViewAsType(source, R.id.rgroup, "field 'rgroup'",
                RadioGroup.class);
        target.tvname = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvname'",
                TextView.class);
        target.tvage = Utils.findRequiredViewAsType(source, R.id.tvage, "field 'tvage'",
                TextView.class);
        target.tvheight = Utils.findRequiredViewAsType(source, R.id.tvheight, "field " +
                "'tvheight'",  TextView.class);
        target.tvweight = Utils.findRequiredViewAsType(source, R.id.tvweight, "field " +
                "'tvweight'",  TextView.class);
        target.mygridview = Utils.findRequiredViewAsType(source, R.id.mygridview, "field " +
                "'mygridview'",  MyGridView.class);
        target.btn = Utils.findRequiredViewAsType(source, R.id.btnensure, "field " +
                "'btn'",  Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() call fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonNorightBack = null;
        target.commonNorightTitle = null;
        target.rbtn01 = null;
        target.rbtn02 = null;
        target.rgroup = null;
        target.tvname = null;
        target.tvage = null;
        target.tvheight = null;
        target.tvweight = null;
        target.mygridview = null;
        target.btn = null;
        // Dropping the target reference marks this binding as already unbound.
        this.target = null;
    }
}
