/*
 * Pay carousel page whose title and body come from the Sub_carousel_fives and Sub_carousel_six
 * strings and whose picture is sub_carousel_3.
 */
package com.solrenia.seach.fragment;

import com.solrenia.seach.R;

public class PayThreeFragment extends AbsPayFragment {

    @Override
    public String getTitle() {
        return getString(R.string.Sub_carousel_fives);
    }

    @Override
    public int getImageRes() {
        return R.drawable.sub_carousel_3;
    }

    @Override
    public String getContent() {
        return getString(R.string.Sub_carousel_six);
    }

}
