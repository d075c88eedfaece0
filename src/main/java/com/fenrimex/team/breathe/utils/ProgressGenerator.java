/*
 * Moves a ProcessButton forward in steps of ten at random intervals and calls the listener once
 * progress reaches 100.
 */
package com.fenrimex.team.breathe.utils;

import android.os.Handler;

import com.dd.processbutton.ProcessButton;

import java.util.Random;

/**
 * 随机加载进度按钮的工具类
 */
public class ProgressGenerator {

    public interface OnCompleteListener {

        public void onComplete();

    }

    private OnCompleteListener mListener;
    private int mProgress;
    private Random random = new Random();

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }

    public void start(final ProcessButton button) {
        //设置随机延时
        mProgress = 0;
        // The Handler ties itself to the calling thread's looper, so start must run on a thread
        // that has one, such as the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgress += 10;
                button.setProgress(mProgress);
                // Progress goes 10, 20, and so on up to 100; the tenth run reaches 100 and
                // notifies the listener instead of posting again.
                if (mProgress < 100) {
                    handler.postDelayed(this, generateDelay());
                } else {
                    mListener.onComplete();
                }
            }
        }, generateDelay());
    }

    //生成随机延时
    private int generateDelay() {
        // Returns a delay of 0 to 999 milliseconds, so eleven delays make a full run last under
        // eleven seconds.
        return random.nextInt(1000);
    }

}
