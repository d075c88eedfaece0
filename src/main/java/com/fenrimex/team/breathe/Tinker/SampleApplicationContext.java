package com.fenrimex.team.breathe.Tinker;

import android.app.Application;
import android.content.Context;

/**
 * handy class to init some useful object
 *
 */
public class SampleApplicationContext {
    public static Application application = null;
    /**
     * Null until assigned; AddAddressActivity reads context to load its warning texts.
     */
    public static Context context = null;
}
