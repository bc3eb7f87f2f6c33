/*
 * Pay carousel page whose title and body come from the Sub_carousel_one and Sub_carousel_two
 * strings and whose picture is sub_carousel_1.
 */
package com.solrenia.seach.fragment;

import com.solrenia.seach.R;

public class PayOneFragment extends AbsPayFragment {

    @Override
    public String getTitle() {
        return getString(R.string.Sub_carousel_one);
    }

    @Override
    public int getImageRes() {
        return R.drawable.sub_carousel_1;
    }

    @Override
    public String getContent() {
        return getString(R.string.Sub_carousel_two);
    }



}
