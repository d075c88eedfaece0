package com.fenrimex.team.breathe.base;

import android.app.Application;
import android.content.Context;

import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;

public class MyApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SampleApplicationContext.application = this;
        SampleApplicationContext.context = context;
    }
}
