package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * Market tab: banner ads and top categories, each with the sub-categories shown in the grid.
 */
public class Market {

    public List<AD> ad;
    public List<Category> category;

    public static class AD {
        public String img;
        /** Numeric; above "0" the banner opens that product, else url (may be "") is opened. */
        public String goods_id;
        public String url;
    }

    public static class Category {
        public String name;
        public List<Children> children;
    }

    /** A sub-category; a tap opens its goods list (GoodListActivity, extra "id" = cat_id). */
    public static class Children {
        public String cat_id;
        public String name;
        public String img;
    }
}
