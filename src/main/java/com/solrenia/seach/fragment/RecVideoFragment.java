/*
 * Shows the video list by binding its RecyclerView with ButterKnife in onCreateView. Once the
 * activity exists, it hands a new RecAdapter, that list and the type 1 to RecBaseFragment.setup,
 * then calls scanFiles.
 */
package com.solrenia.seach.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrenia.seach.R;
import com.solrenia.seach.adaper.RecAdapter;

public class RecVideoFragment extends RecBaseFragment {

    @BindView(R.id.rc_list)
    public RecyclerView rc_list;
    public Unbinder unbinder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The 1 is the only value that sets this screen apart from RecPhotoFragment, which passes
        // 0.
        this.setup(new RecAdapter(), rc_list, 1);
        this.scanFiles();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_recover, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbind runs first, so rc_list is set to null as the view goes away.
        unbinder.unbind();
        super.onDestroyView();
    }
}
