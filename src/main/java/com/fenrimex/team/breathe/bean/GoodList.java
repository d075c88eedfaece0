package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * One page of a category's goods. stime is sent back with the next page request.
 */
public class GoodList {

    public String stime;
    public List<Good> goods;

    public static class Good {
        public String id;
        public String goods_name;
        public String goods_unit_name;
        public String price;
        public String goods_img;
    }
}
