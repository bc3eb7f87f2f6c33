/*
 * Connects ScanSettingActivity to its layout by looking up each view by id, casting it into the
 * matching activity field, and routing that view's events to the activity's handlers. Taps go
 * through DebouncingOnClickListener to onClick. The only_display checkbox also reports checked
 * changes to onCheckedChanged, and the size field's TextWatcher forwards all three text callbacks.
 * Each view that gets a listener is kept in a field, so unbind can detach exactly those listeners
 * and clear the activity's fields.
 */
package com.solrenia.seach.activity;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.solrenia.seach.R;
import com.suke.widget.SwitchButton;

public class ScanSettingActivity_ViewBinding implements Unbinder {
  public ScanSettingActivity target;

  public View appSwitchView;

  public View onlyDisplayView;

  public View timeStartView;

  public View timeEndView;

  public View photoLayoutView;

  public View videoLayoutView;

  public View setSizeView;

  public TextWatcher textWatcher;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when binding.
   */
  @UiThread
  public ScanSettingActivity_ViewBinding(ScanSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanSettingActivity_ViewBinding(final ScanSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description text when the id is absent,
    // so a layout missing any of these ids stops binding at that view.
    view = Utils.findRequiredView(source, R.id.app_switch, "field 'a_switch' and method 'onClick'");
    target.a_switch = Utils.castView(view, R.id.app_switch, "field 'a_switch'", SwitchButton.class);
    appSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The checkbox gets two listeners. The checked-change one updates the settings and the alpha,
    // and the click one reaches onClick, which does nothing for this id.
    view = Utils.findRequiredView(source, R.id.only_display, "field 'only_display', method 'onCheckedChanged', and method 'onClick'");
    target.only_display = Utils.castView(view, R.id.only_display, "field 'only_display'", CheckBox.class);
    onlyDisplayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_start, "field 'time_start' and method 'onClick'");
    target.time_start = Utils.castView(view, R.id.time_start, "field 'time_start'", EditText.class);
    timeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_end, "field 'time_end' and method 'onClick'");
    target.time_end = Utils.castView(view, R.id.time_end, "field 'time_end'", EditText.class);
    timeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_layout, "field 'photo_layout' and method 'onClick'");
    target.photo_layout = Utils.castView(view, R.id.photo_layout, "field 'photo_layout'", RelativeLayout.class);
    photoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'video_layout' and method 'onClick'");
    target.video_layout = Utils.castView(view, R.id.video_layout, "field 'video_layout'", RelativeLayout.class);
    videoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The watcher is kept in a field so unbind can remove this same instance later.
    view = Utils.findRequiredView(source, R.id.wirte, "field 'set_size', method 'beforeTextChanged', method 'afterTextChanged', and method 'onTextChanged'");
    target.set_size = Utils.castView(view, R.id.wirte, "field 'set_size'", EditText.class);
    setSizeView = view;
    // Each callback passes its arguments through unchanged; of the three, only onTextChanged does
    // work in the activity.
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        target.beforeTextChanged(s, start, count, after);
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
  }

  /**
   * Works once per binding: the first call clears target, so a second call throws. The activity's
   * fields are nulled first, then each stored view has its listeners detached before its reference
   * is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScanSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.a_switch = null;
    target.only_display = null;
    target.time_start = null;
    target.time_end = null;
    target.photo_layout = null;
    target.video_layout = null;
    target.set_size = null;

    appSwitchView.setOnClickListener(null);
    appSwitchView = null;
    ((CompoundButton) onlyDisplayView).setOnCheckedChangeListener(null);
    onlyDisplayView.setOnClickListener(null);
    onlyDisplayView = null;
    timeStartView.setOnClickListener(null);
    timeStartView = null;
    timeEndView.setOnClickListener(null);
    timeEndView = null;
    photoLayoutView.setOnClickListener(null);
    photoLayoutView = null;
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
    ((TextView) setSizeView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    setSizeView = null;
  }
}
