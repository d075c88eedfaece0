package com.fenrimex.team.breathe.event;

/**
 * A custom medicine for a care plan: its name, size and goods id, read by PlanDetailActivity.
 */
public class DiyEvent {
    public String name;
    public String size;
    public String id;

    public DiyEvent(String name, String size, String id) {
        this.name = name;
        this.size = size;
        this.id = id;
    }
}
