/*
 * Connects the five TextView fields of a ServiceFragment to the views found in its layout, and
 * clears them again. The constructor does all the lookups at once, and unbind nulls the fields and
 * the target, so unbind may run only once.
 */
package com.fenrimex.team.breathe.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrimex.team.breathe.R;

public class ServiceFragment_ViewBinding<T extends ServiceFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ServiceFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView, and the quoted
        // text names the field in that error.
        target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", TextView.class);
        target.tvFangan = Utils.findRequiredViewAsType(source, R.id.tv_fangan, "field 'tvFangan'", TextView.class);
        target.tvRizhi = Utils.findRequiredViewAsType(source, R.id.tv_rizhi, "field 'tvRizhi'", TextView.class);
        target.tvZhishi = Utils.findRequiredViewAsType(source, R.id.tv_zhishi, "field 'tvZhishi'", TextView.class);
        target.tvTuijian = Utils.findRequiredViewAsType(source, R.id.tv_tuijian, "field 'tvTuijian'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvCheck = null;
        target.tvFangan = null;
        target.tvRizhi = null;
        target.tvZhishi = null;
        target.tvTuijian = null;

        this.target = null;
    }
}
