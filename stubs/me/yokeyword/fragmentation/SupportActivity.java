// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served by any registry):
// a plain fragment stack over the AndroidX FragmentManager. loadRootFragment puts the root fragment
// into a container, tagged with its class name; start(fragment) starts a fragment on top (the one
// below is hidden and the step goes on the back stack); onBackPressedSupport() pops the top
// fragment, or finishes the activity when only the root is left. The back key goes through it.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private int containerId;
    private FragmentAnimator fragmentAnimator = new DefaultVerticalAnimator();

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        this.containerId = containerId;
        getSupportFragmentManager().beginTransaction().add(containerId, toFragment, toFragment.getClass().getName()).commit();
    }

    /**
     * The animator of fragments started here whose own onCreateFragmentAnimator() gives none.
     */
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        this.fragmentAnimator = fragmentAnimator;
    }

    /**
     * Starts toFragment on top of the current top fragment, which is hidden until toFragment is
     * popped.
     */
    public void start(SupportFragment toFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentAnimator animator = toFragment.onCreateFragmentAnimator();
        if (animator == null) {
            animator = fragmentAnimator;
        }
        Fragment top = fragmentManager.findFragmentById(containerId);
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(containerId, toFragment).addToBackStack(null).commit();
    }

    /**
     * Pops the top fragment; with only the root fragment left, finishes the activity.
     */
    public void onBackPressedSupport() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }
}
