/*
 * Wraps one Bnous coupon that BonusFragment posts on the default EventBus when a coupon is picked.
 */
package com.fenrimex.team.breathe.event;

import com.fenrimex.team.breathe.bean.Bnous;

public class BonusEvent {
    private Bnous bonus;

    public Bnous getBonus() {
        return bonus;
    }

    public void setBonus(Bnous bonus) {
        this.bonus = bonus;
    }

    public BonusEvent(Bnous bonus){
        this.bonus=bonus;
    }
}
