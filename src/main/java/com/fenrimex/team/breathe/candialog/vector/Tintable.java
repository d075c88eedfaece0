package com.fenrimex.team.breathe.candialog.vector;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * represent a view that can be tinted.
 */

public interface Tintable {
    /**
     * set the tint color list.
     *
     * @param tint the tint to apply
     */
    void setTintList(ColorStateList tint);

    /**
     * set the blending mode of the tint.
     *
     * @param tintMode the blending mode used to apply the tint
     */
    void setTintMode(PorterDuff.Mode tintMode);
}
