/*
 * Pay carousel page whose title and body come from the Sub_carousel_three and Sub_carousel_four
 * strings and whose picture is sub_carousel_2.
 */
package com.solrenia.seach.fragment;

import com.solrenia.seach.R;

public class PayTwoFragment extends AbsPayFragment {

    @Override
    public String getTitle() {
        return getString(R.string.Sub_carousel_three);
    }

    @Override
    public int getImageRes() {
        return R.drawable.sub_carousel_2;
    }

    @Override
    public String getContent() {
        return getString(R.string.Sub_carousel_four);
    }

}
