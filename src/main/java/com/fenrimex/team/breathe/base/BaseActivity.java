/*
 * Subclasses fill in five hooks that onCreate calls once, after the AppCompat setup, and they also
 * get a Context accessor and toast helpers.
 */
package com.fenrimex.team.breathe.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Every screen's base: onCreate runs the screen's steps in order and the toast helpers show
 * short messages.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is fixed: intent and saved state are read first, then the layout step, then
        // view lookup, data and listeners. A hook may therefore use anything an earlier hook set
        // up.
        getIntentData(savedInstanceState);
        loadXml();
        initView();
        initData();
        registerListener();
    }

    protected abstract void getIntentData(Bundle savedInstanceState);

    protected abstract void loadXml();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void registerListener();

    public Context getContext() {
        return this;
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessToast(String msg) {
        // The success, failure, warning and confusing toasts all delegate to showShortToast, so
        // they look the same.
        showShortToast(msg);
    }

    public void showSuccessToast2(String msg) {
        showShortToast(msg);
    }

    public void showFailedToast(String msg) {
        showShortToast(msg);
    }

    public void showWarningToast(String msg) {
        showShortToast(msg);
    }

    public void showConfusingToast(String msg) {
        showShortToast(msg);
    }
}
