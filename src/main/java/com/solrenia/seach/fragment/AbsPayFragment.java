/*
 * Shared page for the pay carousel: it inflates fragment_features and, once the view exists, fills
 * its title, body text and picture from three abstract getters that each page subclass overrides.
 */
package com.solrenia.seach.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrenia.seach.R;

public abstract class AbsPayFragment extends AbsBaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        ImageView ivImage = view.findViewById(R.id.iv_image);

        tvTitle.setText(getTitle());
        tvContent.setText(getContent());
        ivImage.setImageResource(getImageRes());
        // CENTER draws the image at its own size in the middle of the view, without scaling it to
        // fit.
        ivImage.setScaleType(ImageView.ScaleType.CENTER);


    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_features;
    }

    public abstract int getImageRes() ;

    public abstract String getContent() ;

    public abstract String getTitle() ;

}
