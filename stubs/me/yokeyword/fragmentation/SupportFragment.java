// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation, not served by any registry):
// a fragment of a SupportActivity's stack. start(fragment) starts a fragment on top of it in the
// host; onCreateFragmentAnimator() gives the animator this fragment is started with (null: the
// host's, set by SupportActivity.setFragmentAnimator).
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    public void start(SupportFragment toFragment) {
        ((SupportActivity) getActivity()).start(toFragment);
    }
}
