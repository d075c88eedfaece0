package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * Entity of api/ally/detail: the monitored person, the lung-function figures and the care plans.
 * Every figure is a String because it goes straight to TextView.setText.
 */
public class HealthyDetail {

    public BaseInfo base;
    public Character character;
    public List<Therapy> therapy;

    public static class BaseInfo {
        public String alias;
        public String age;
        public String gender_name;
        public String weight;
        public String height;
    }

    public static class Character {
        public String pef_actual;
        public String pef_forecast;
        public String pef_percent;
        public String fev1_actual;
        public String fev1_forecast;
        public String fev1_percent;
        public String fvc_actual;
        public String fvc_forecast;
        public String fvc_percent;
    }

    public static class Therapy {
        public String goods_name;
        public String spec;
        public String frequence;
    }
}
