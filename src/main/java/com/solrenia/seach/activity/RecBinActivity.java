/*
 * Hosts the recycle bin screen on a Fragmentation activity. RecBinHomeFragment is the root page,
 * and tapping the fold button pushes RecBinOfferFragment on top of it. A popup menu anchored to
 * menuView holds one item, which calls clearRecycleBin() on the home fragment. onRestart() makes
 * that fragment reload its files. The foldOpened flag is set when the offer page is pushed and
 * cleared in onBackPressedSupport(), so that page is never stacked twice. When no value is stored
 * yet, it also saves a time one day ahead under "foldOverTime".
 */
package com.solrenia.seach.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.prefs.Prefs;

import com.solrenia.seach.R;
import com.solrenia.seach.fragment.RecBinHomeFragment;
import com.solrenia.seach.fragment.RecBinOfferFragment;

import java.lang.reflect.Method;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

/**
 * <p>
 * 1. 清空回收桶
 */
public class RecBinActivity extends SupportActivity {

    /**
     * Root page of the screen. The popup menu item and onRestart() call into it, so it must be
     * non-null once onCreate() has returned.
     */
    public RecBinHomeFragment homeFragment;

    /**
     * True while the offer page opened from the fold button is on top; the override of onBackPressedSupport() below
     * sets it back to false.
     */
    public boolean foldOpened = false;

    @BindView(R.id.im_back)
    public ImageButton btnBack;

    @BindView(R.id.im_fold)
    public ImageButton btnFold;

    /**
     * Anchor of the popup menu. initPopupMenu() gives it a click listener, whereas the back and
     * fold buttons reach onBindClick() through their ids.
     */
    @BindView(R.id.im_menu)
    public View menuView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_bin);

        // A new instance is created on every start, but after a restore it is replaced below by
        // the fragment the manager brought back.
        homeFragment = RecBinHomeFragment.newInstance();
        // Binding must come before initPopupMenu(), which reads menuView.
        ButterKnife.bind(this);

        // Only on a fresh start; with a saved state the root fragment is restored, and is the one
        // kept here.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_contner, homeFragment);
        } else {
            // Looks the fragment up by its class name, the tag loadRootFragment() gave it, so the
            // menu and onRestart() act on the fragment that is actually shown.
            homeFragment = (RecBinHomeFragment) getSupportFragmentManager().findFragmentByTag(RecBinHomeFragment.class.getName());
        }

        setFragmentAnimator(new DefaultHorizontalAnimator());

        initPopupMenu();
        initFoldOverTime();
    }

    private void initFoldOverTime() {
        // A stored 0, or no stored value, counts as not set yet.
        long foldOverTime = Prefs.get("foldOverTime", 0L);
        if (foldOverTime == 0) {
            // 2 * 12 * 60 * 60 * 1000 = 86,400,000 ms, which is 24 hours from now. It is written
            // only once, while the stored value is still 0.
            Prefs.put("foldOverTime", System.currentTimeMillis() + 2 * 12 * 60 * 60 * 1000L);
        }
    }

    private void initPopupMenu() {
        // Wrapping the activity in Theme_AppCompat_Light makes the popup use that theme whatever
        // the activity's own theme is.
        Context context = new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light);
        PopupMenu popupMenu = new PopupMenu(context, menuView);
        Menu menu = popupMenu.getMenu();

        // 使 menu 上的 icon 显示
        setMenuIconsVisible(menu, true);

        menuView.setOnClickListener(v -> {
            popupMenu.show();
        });

        // add clean recycle bin
        MenuItem item = menu.add(getString(R.string.recycle_clean));
        item.setOnMenuItemClickListener(menuItem -> {
            // Reads the homeFragment field at click time, so it uses the instance chosen in
            // onCreate(), including after a restore.
            homeFragment.clearRecycleBin();
            return true;
        });
    }

    public static void setMenuIconsVisible(Menu menu, boolean visible) {
        try {
            // getDeclaredMethod only finds a method declared on the menu's exact runtime class.
            // Inherited methods are not found, and in that case the icons stay hidden.
            Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(menu, visible);
        } catch (Exception e) {
            // Any reflection failure is printed and swallowed, so callers never see an exception.
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads on each return from the stopped state, so files changed while the screen was
        // hidden show up.
        homeFragment.loadFiles();
    }

    @OnClick({R.id.im_fold, R.id.im_back})
    public void onBindClick(View view) {
        switch (view.getId()) {
            case R.id.im_fold:
                // Repeated taps while the offer page is open push nothing. Only a back press
                // clears the flag.
                if (!foldOpened) {
                    start(RecBinOfferFragment.newInstance());
                    foldOpened = true;
                }
                break;

            case R.id.im_back:
                onBackPressedSupport();
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The flag is reset after every back press, whether it popped the offer page, another
        // page, or closed the activity.
        super.onBackPressedSupport();
        // the fold page may be opened again
        foldOpened = false;
    }
}
