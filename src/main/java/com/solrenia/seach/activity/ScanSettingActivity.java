/*
 * Shows and edits the scan settings held by the ScanManager singleton: a master switch, a minimum
 * size in KB, an optional date window, and the photo and video file types to include. onCreate
 * binds the views, then initData copies the current VideoPhotoSettingBean into them. After that,
 * each listener writes its change straight into that same bean object, so edits take effect
 * without a save step. Date and type choices go through dialogs built by createDateDialog and
 * createTypeDialog and shown from onClick. Leaving by back or by the home arrow returns result
 * code 200 to the caller.
 */
package com.solrenia.seach.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import app.util.Analytics;
import app.util.ScanManager;
import com.blankj.utilcode.util.BarUtils;

import com.solrenia.seach.R;
import com.solrenia.seach.model.VideoPhotoSettingBean;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.suke.widget.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanSettingActivity extends AppCompatActivity {

    @BindView(R.id.app_switch)
    public SwitchButton a_switch;
    @BindView(R.id.only_display)
    public CheckBox only_display;
    @BindView(R.id.time_end)
    public EditText time_end;
    @BindView(R.id.time_start)
    public EditText time_start;
    @BindView(R.id.photo_layout)
    public RelativeLayout photo_layout;
    @BindView(R.id.video_layout)
    public RelativeLayout video_layout;
    @BindView(R.id.wirte)
    public EditText set_size;

    /**
     * Must be assigned before any bound listener touches it. initData assigns it before the first
     * setText or setChecked that can trigger one, and every listener and getSettings read it
     * afterwards.
     */
    public VideoPhotoSettingBean settings;

    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * One shared day-precision pattern is used both to show stored millisecond times and to format
     * and parse picked dates, so both sides agree on the same text form.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.barColor));
        // Binding has to follow setContentView so the ids exist, and has to precede initData,
        // which reads and writes the bound views.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews() {

    }

    private void initData() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.setting));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
        // Creates default settings the first time the screen opens, so the settings read below is
        // not null.
        if (ScanManager.getInstance().getSettingBean() == null) {
            ScanManager.getInstance().initSettings();
        }
        settings = ScanManager.getInstance().getSettingBean();

        // -1 means no size is stored, and the field then shows 10. The text watcher is already
        // attached, so this setText calls onTextChanged, which stores the shown number back; with
        // -1 stored, the bean ends up holding 10.
        int minSize = settings.getSizeKb();
        set_size.setText(minSize == -1 ? "10" : Integer.toString(minSize));
        // Runs after the setText above has already gone through onTextChanged and setSizeKb, so
        // the change flag is reset after that write.
        settings.setChange(false);
        Analytics.logEvent(this, "PV_come_set");
        a_switch = findViewById(R.id.app_switch);
        // Each toggle writes the new state into the shared bean and logs an on or off event.
        a_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (view instanceof SwitchButton) {
                    getSettings(ScanSettingActivity.this).setAppSwitch(isChecked);
                    if (view.isChecked()) {
                        Analytics.logEvent(ScanSettingActivity.this, "PV_set_on");
                    } else {
                        Analytics.logEvent(ScanSettingActivity.this, "PV_set_off");
                    }

                }
            }
        });

        a_switch.setChecked(settings.isAppSwitch());

        only_display = findViewById(R.id.only_display);
        time_start = findViewById(R.id.time_start);
        time_end = findViewById(R.id.time_end);

        only_display.setChecked(settings.isOnlyDisplay());
        // Brings the date controls to full opacity when the date filter is stored as on, using the
        // same value onCheckedChanged uses for the checked state.
        if (settings.isOnlyDisplay()) {
            findViewById(R.id.only_display_text).setAlpha(1.0f);
            findViewById(R.id.time_start).setAlpha(1.0f);
            findViewById(R.id.time_end).setAlpha(1.0f);
            findViewById(R.id.to).setAlpha(1.0f);
            findViewById(R.id.from).setAlpha(1.0f);
        }

        // Stored times are epoch milliseconds shown as yyyy-MM-dd. The fields are made
        // non-focusable so a tap reaches onClick and opens the picker instead of the keyboard.
        long start = settings.getTimeStart();
        time_start.setText(dateFormat.format(start));
        time_start.setFocusable(false);

        long end = settings.getTimeEnd();
        time_end.setText(dateFormat.format(end));
        time_end.setFocusable(false);
    }

    /**
     * The switch and checkbox cases do nothing here because their state changes are handled by
     * their own listeners. A null builder means no dialog is shown; createDateDialog returns null
     * while the date filter is off.
     */
    @OnClick({R.id.app_switch, R.id.only_display, R.id.time_start, R.id.time_end, R.id.photo_layout, R.id.video_layout})
    public void onClick(View v) {
        Dialog.Builder builder = null;
        switch (v.getId()) {
            case R.id.app_switch:

                break;
            case R.id.only_display:
                break;
            case R.id.time_start:
                builder = createDateDialog(R.id.time_start);
                break;
            case R.id.time_end:
                builder = createDateDialog(R.id.time_end);
                break;
            case R.id.photo_layout:
                builder = createTypeDialog(R.id.photo_layout);
                break;
            case R.id.video_layout:
                builder = createTypeDialog(R.id.video_layout);
                break;
            default:
                break;
        }
        if (builder != null) {
            DialogFragment.newInstance(builder)
                    .show(getSupportFragmentManager(), null);
        }
    }

    @OnTextChanged(value = R.id.wirte, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text is skipped, so clearing the field leaves the last stored size in place. Any
        // other text is parsed as a whole number of KB; typing "2" and then "5" stores 2 and then
        // 25.
        if (!set_size.getText().toString().equals("")) {
            settings.setSizeKb(Integer.valueOf(set_size.getText().toString()));
            Analytics.logEvent(this, "PV_set_kb");
        }

    }

    @OnTextChanged(value = R.id.wirte, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @OnTextChanged(value = R.id.wirte, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
    }

    @OnCheckedChanged(R.id.only_display)
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // 0.3 dims the date controls while the filter is off, and 1.0 shows them fully while it is
        // on.
        float alpha = 0.3f;
        if (only_display.isChecked()) {
            alpha = 1.0f;
        }
        findViewById(R.id.only_display_text).setAlpha(alpha);
        findViewById(R.id.time_start).setAlpha(alpha);
        findViewById(R.id.time_end).setAlpha(alpha);
        findViewById(R.id.to).setAlpha(alpha);
        findViewById(R.id.from).setAlpha(alpha);
        settings.setOnlyDisplay(only_display.isChecked());
        if (only_display.isChecked()) {
            Analytics.logEvent(this, "PV_set_date_on");
        } else {
            Analytics.logEvent(this, "PV_set_date_off");
        }
    }

    @Override
    public void onBackPressed() {
        // The result code is set before super, which finishes the activity, so the caller receives
        // 200.
        setResult(200);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(200);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null when the date filter is off. The picker's upper bound depends on the field: for
     * the start it is the stored end time, and for the end it is the current time. The picker
     * opens on that upper bound, and the lower bound is 0 milliseconds.
     */
    public Dialog.Builder createDateDialog(int viewId) {
        if (!only_display.isChecked()) {
            return null;
        }
        EditText text = viewId == R.id.time_start ? time_start : time_end;
        long minDate = 0;
        long maxDate = viewId == R.id.time_start ? getSettings(ScanSettingActivity.this).getTimeEnd() : System.currentTimeMillis();

        Dialog.Builder builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog datePicker = (DatePickerDialog) fragment.getDialog();
                String date = datePicker.getFormattedDate(getDateFormat());
                try {
                    boolean canDo = true;
                    // Parsing the formatted text gives local midnight of the picked day.
                    long time = getDateFormat().parse(date).getTime();
                    // Adding 86,399,999 ms, one day less one millisecond, makes the end day
                    // inclusive. Picking the same day for both fields gives a window from
                    // 00:00:00.000 to 23:59:59.999.
                    if (viewId == R.id.time_end) {
                        // last millisecond of the selected day
                        time = time + 86399999L;
                        long start = getSettings(ScanSettingActivity.this).getTimeStart();
                        // -1 is treated as no start set, so the comparison is skipped.
                        if (start != -1 && time < start) {
                            Toast.makeText(ScanSettingActivity.this, getString(R.string.less_than_start_time), Toast.LENGTH_SHORT).show();
                            canDo = false;
                        }
                    } else {
                        long end = getSettings(ScanSettingActivity.this).getTimeEnd();
                        // A start after the stored end, or after now, is rejected with a message.
                        // The end check runs first, so a start beyond both shows only the end
                        // message.
                        if (end != -1 && time > end) {
                            Toast.makeText(ScanSettingActivity.this, getString(R.string.less_than_end_time), Toast.LENGTH_SHORT).show();
                            canDo = false;
                        } else if (time > System.currentTimeMillis()) {
                            Toast.makeText(ScanSettingActivity.this, getString(R.string.less_than_curr_time), Toast.LENGTH_SHORT).show();
                            canDo = false;
                        }
                    }
                    // On rejection neither the bean nor the text field changes, but the dialog
                    // still closes through super below.
                    if (canDo) {
                        if (viewId == R.id.time_start) {
                            getSettings(ScanSettingActivity.this).setTimeStart(time);

                        } else {
                            getSettings(ScanSettingActivity.this).setTimeEnd(time);
                        }
                        text.setText(date);
                    }
                } catch (ParseException e) {
                    // A parse failure leaves the bean and the field unchanged.
                    e.printStackTrace();
                }
                super.onPositiveActionClicked(fragment);
            }
        }.dateRange(minDate, maxDate).date(maxDate);
        builder.positiveAction(getResources().getString(R.string.DatePickerDialog_ok))
                .negativeAction(getResources().getString(R.string.DatePickerDialog_cancel));
        return builder;
    }

    /**
     * Offers a fixed list of extensions per category, with the currently stored ones pre-ticked.
     * Stored names are matched case-sensitively against the upper-case items, so a stored "jpg"
     * would not be ticked. On confirm, the ticked labels are upper-cased into a new set that
     * replaces the stored one; confirming with nothing ticked stores an empty set.
     */
    private Dialog.Builder createTypeDialog(int viewId) {

        String[] items;
        if (viewId == R.id.photo_layout) {
            items = new String[]{"JPG",
                    "JPEG",
                    "PNG",
                    "BMP",
                    "GIF",
                    "TIF",
                    "FIFF"
            };
        } else {
            items = new String[]{"MP4",
                    "3GP",
                    "AVI",
                    "MOV"
            };
        }
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                CharSequence[] selectedValues = getSelectedValues();
                Set<String> type = new HashSet<>();
                if (selectedValues != null) {
                    for (int i = 0; i < selectedValues.length; i++) {
                        type.add(selectedValues[i].toString().toUpperCase());
                        onSelectionChanged(i, true);
                    }
                }
                if (viewId == R.id.photo_layout) {
                    getSettings(ScanSettingActivity.this).setPhotoType(type);
                } else {
                    getSettings(ScanSettingActivity.this).setVideoType(type);
                }
                super.onPositiveActionClicked(fragment);
            }
        };
        // Turns the stored names into item positions. For photos, a stored {"PNG", "GIF"} gives
        // indexes [2, 4].
        Set<String> type = viewId == R.id.photo_layout ? settings.getPhotoType() : settings.getVideoType();
        List<Integer> ids = new ArrayList<>();
        if (type != null && !type.isEmpty()) {
            for (int i = 0; i < items.length; i++) {
                if (type.contains(items[i])) {
                    ids.add(i);
                }
            }
        }
        int[] indexes = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            indexes[i] = (ids.get(i));
        }
        builder.multiChoiceItems(items, indexes)
                .title(getResources().getString(R.string.foor_order))
                .positiveAction(getResources().getString(R.string.foor_order_ok))
                .negativeAction(getResources().getString(R.string.foor_order_cancel));
        return builder;
    }

    /**
     * Static accessor that the anonymous listeners and dialog builders use to reach the current
     * bean through the activity instance.
     */
    public static VideoPhotoSettingBean getSettings(ScanSettingActivity scanSettingActivity) {
        return scanSettingActivity.settings;
    }
}
