// Stand-in for Fragmentation's DefaultVerticalAnimator (me.yokeyword.fragmentation.anim, not served
// by any registry): the new fragment slides up from the bottom over the old one, which stays in place;
// a pop slides it back down.
package me.yokeyword.fragmentation.anim;

import com.solrenia.seach.R;

public class DefaultVerticalAnimator extends FragmentAnimator {

    public DefaultVerticalAnimator() {
        super(R.anim.fragment_v_enter, R.anim.fragment_stay, R.anim.fragment_stay, R.anim.fragment_v_pop_exit);
    }
}
