// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served by any registry):
// a fragment of a SupportActivity's stack. d() is the host's navigator (its d(fragment) starts a
// fragment on top), start(fragment) does the same, b() gives the animator this fragment is started
// with (null: the host's, set by SupportActivity.setFragmentAnimator).
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    public SupportActivity d() {
        return (SupportActivity) getActivity();
    }

    public FragmentAnimator b() {
        return null;
    }

    public void start(SupportFragment toFragment) {
        d().d(toFragment);
    }
}
