/*
 * Inflates frag_test without attaching it to the container, then lets ButterKnife fill the refresh
 * layout and recycler fields from ids refresh and recyclerview. It only builds and binds the
 * views; it loads no data.
 */
package com.fenrimex.team.breathe.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.support.SupportRecyclerView;

/**
 * A refreshable list page (layout frag_test). No screen starts it.
 */
public class TestFragment extends Fragment {

    @BindView(R.id.refresh)
    MaterialRefreshLayout materialRefreshLayout;
    @BindView(R.id.recyclerview)
    SupportRecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_test, container, false);
        // Must follow inflation: bind looks up both annotated ids in view and throws if either is
        // missing, since neither field is marked nullable.
        ButterKnife.bind(this, view);
        return view;
    }
}
