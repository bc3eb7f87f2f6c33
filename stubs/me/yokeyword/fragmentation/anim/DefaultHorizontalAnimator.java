// Stand-in for Fragmentation's DefaultHorizontalAnimator (me.yokeyword.fragmentation.anim, not served
// by any registry): the new fragment slides in from the right and pushes the old one out to the left;
// a pop slides back the other way.
package me.yokeyword.fragmentation.anim;

import com.solrenia.seach.R;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    public DefaultHorizontalAnimator() {
        super(R.anim.fragment_h_enter, R.anim.fragment_h_exit, R.anim.fragment_h_pop_enter, R.anim.fragment_h_pop_exit);
    }
}
