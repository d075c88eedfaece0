/*
 * Adapter for the library's indexable list, which has two row kinds: the library calls the title
 * create and bind methods for letter header rows and the content ones for contact rows. Each
 * holder looks up its child views once when created, and binding only copies values into them. The
 * bind methods cast the holder they receive, so each relies on getting the holder made by the
 * matching create method.
 */
package com.fenrimex.team.breathe.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrimex.team.breathe.R;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * Contacts under letter titles; a row shows name, number and whether it is chosen.
 */
public class ContactAdapter extends IndexableAdapter<UserEntity> {

    /**
     * Built from the constructor's context and used to inflate both row layouts.
     */
    private LayoutInflater inflater;

    public ContactAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        return new TitleHolder(inflater.inflate(R.layout.item_contact_title, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new ContentHolder(inflater.inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TitleHolder) holder).title.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, UserEntity entity) {
        ContentHolder h = (ContentHolder) holder;
        h.name.setText(entity.getName());
        h.mobile.setText(entity.getMobile());
        // Set on every bind because holders are reused; without it a recycled row would keep the
        // previous contact's tick.
        h.check.setChecked(entity.is_choose());
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.contact_title);
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mobile;
        CheckBox check;

        ContentHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.contact_name);
            mobile = (TextView) view.findViewById(R.id.contact_mobile);
            check = (CheckBox) view.findViewById(R.id.contact_check);
        }
    }
}
