/*
 * Opens a full-screen black dialog holding a ViewPager over the given URL list, starting at the
 * given index. Each page is a fit-centered ImageView built on demand, filled by Glide and removed
 * from the pager when it is destroyed. Every page's click listener captures the same dialog, so
 * tapping any picture closes the viewer.
 */
package com.fenrimex.team.breathe.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;

import java.util.ArrayList;

/**
 * Full-screen viewer of a list of pictures: swipe between them, tap to close.
 */
public class PhotoPop {

    public static void showPhoto(Context context, int position, final ArrayList<String> urls) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is read from the list on each call, so the page count follows the
                // list's current size.
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough to match a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(container.getContext()).load(urls.get(position)).error(R.mipmap.tttt).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The pager expects instantiateItem to add the view to the container itself before
                // returning it.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The adapter is set first, so the start page is chosen among the pages that adapter
        // reports.
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }
}
