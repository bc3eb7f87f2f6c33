/*
 * Shows scan results as an expandable list of date headers, each grouping file items, built on the
 * library's node adapter. The constructor registers one provider per node type, and getItemType
 * returns 0 for RootNode and 1 for ItemNode, which matches each provider's getItemViewType, so the
 * library sends each row to its provider. Header taps expand or collapse a group when no scan is
 * running. Item taps and checkbox presses both go through onChecked, which updates the item and
 * its parent header, then reports to the registered ClickListener.
 */
package com.solrenia.seach.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.App2;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import app.util.FileScanner;
import app.util.ScanManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrenia.seach.R;
import com.solrenia.seach.activity.RecPhotoActivity;
import com.solrenia.seach.model.node.ItemNode;
import com.solrenia.seach.model.node.RootNode;
import com.rey.material.widget.CheckBox;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import click.util.ClickThrottle;

public class ScanSectionAdapter extends BaseNodeAdapter {

    /**
     * Formats a RootNode's lastModified milliseconds as the header title, for example 2024-03-05
     * style year-month-day text.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Held as given at construction; nothing in this adapter reads it.
     */
    public final Fragment fragment;

    public ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ScanSectionAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Registered as full-span so a header takes the whole row width in a multi-column layout.
        addFullSpanNodeProvider(new RootNodeProvider());
        addNodeProvider(new SecondNodeProvider());
    }

    @Override
    public int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof RootNode) {
            return 0;
        } else if (node instanceof ItemNode) {
            return 1;
        }
        // Any other node type gets -1, which matches neither provider.
        return -1;
    }

    /**
     * Returns false when the onlyDisplay setting is on, whatever the path, and false when the
     * item's size is below getSizeKb(); both values are compared as stored, with no unit
     * conversion here. Otherwise returns true.
     */
    private boolean isShow(ItemNode data) {

        VideoPhotoSettingBean settingBean = ScanManager.getInstance().getSettingBean();

        if (settingBean.isOnlyDisplay()) {
            if (data.getPath().contains(PathUtils.getExternalAppDataPath())) {
                return false;
            } else {
                return false;
            }
        }

        int sizeKb = settingBean.getSizeKb();
        if (data.getSize() < sizeKb) {
            return false;
        }

        settingBean.getPhotoType();
        settingBean.getVideoType();

        return true;
    }

    /**
     * Binds date header rows: the title text and an arrow that shows whether the group is open.
     */
    public class RootNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 0;
        }

        @Override
        public int getLayoutId() {
            return R.layout.section_ex6_header;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, @Nullable BaseNode data) {
            // The cast holds because onCreateViewHolder in this provider returns a HeaderHolder.
            HeaderHolder headerHolder = (HeaderHolder) helper;
            RootNode rootNodeBean = (RootNode) data;
            if (rootNodeBean == null) {
                return;
            }
            String dateString = dateFormat.format(rootNodeBean.getLastModified());

            headerHolder.title.setText(dateString);

            // The arrow follows the node's expanded state, so it changes when expandOrCollapse
            // makes the row bind again.
            if (rootNodeBean.isExpanded()) {
                headerHolder.open.setImageResource(R.drawable.whale_dropdown_arrow);
            } else {
                headerHolder.open.setImageResource(R.drawable.whale_right_arrow);
            }
        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {


            // Taps on the header's select box do not expand or collapse the group.
            if (view.getId() == R.id.head_select_box) {
                return;
            }

            // If the 500 ms check on the "onClick" key passes, the tap is dropped with a wait
            // toast. Otherwise the key is recorded before expanding.
            if (ClickThrottle.isTooFrequent(TimeUnit.MILLISECONDS, 500, "onClick")) {
                ToastUtils.showShort("Please wait...");
                return;
            }
            ClickThrottle.markClicked("onClick");
            // While a scan is running the group keeps its state and a toast is shown instead, so
            // the list is not reshaped while results are still arriving.
            if (!ScanManager.getInstance().isScanning())
                getAdapter().expandOrCollapse(position);
            else ToastUtils.showShort(getContext().getString(R.string.scan_toast));
        }

        @Override
        public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
            super.onChildClick(helper, view, data, position);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.section_ex6_header, parent, false);
            return new HeaderHolder(view);
        }
    }

    /**
     * Only title and open are set by RootNodeProvider.convert; the other views are found here for
     * other code to use.
     */
    public class HeaderHolder extends BaseViewHolder {
        public TextView title;
        public TextView num;
        public ImageView open;
        public CheckBox headSelectBox;
        public RelativeLayout rl_header;

        public HeaderHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.time);
            this.num = view.findViewById(R.id.photoNum);
            this.open = view.findViewById(R.id.open);
            this.headSelectBox = view.findViewById(R.id.head_select_box);
            this.rl_header = view.findViewById(R.id.rl_header);
        }
    }

    /**
     * Binds file item rows: thumbnail, size text, checkbox, purchase badge and recovered mark.
     */
    public class SecondNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.section_ex6_item;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, @Nullable BaseNode data) {

            if (data == null) {
                return;
            }

            ItemNode item = (ItemNode) data;
            // The cast holds because onCreateViewHolder in this provider returns an ItemHolder.
            ItemHolder itemHolder = (ItemHolder) helper;

            if (item.isChecked()) {
                itemHolder.itemSelectBox.setChecked(true);
            } else {
                itemHolder.itemSelectBox.setChecked(false);
            }
            String extension = item.getExtension();
            if (extension == null) {
                extension = "";
            }
            // A null or empty extension is treated as PNG, so "" shows as PNG and is sorted into
            // the picture branch below.
            if (extension.equals("")) extension = "PNG";
            itemHolder.imageExtension.setText(extension.toUpperCase());

            int size = (int) item.getSize();
            String unit = item.getUnit();
            // The size and unit are joined with no separator. The size is cast to int first.
            itemHolder.imageSize.setText("" + size + unit);

            DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build();
            // Loads a thumbnail first at 10 percent of full size, then cross-fades to the full
            // image; the signature key from App2 is part of Glide's cache key, so a new key forces
            // a reload instead of a cached image.
            Glide
                    .with(itemHolder.content)
                    .asDrawable()
                    .load(item.getPath())
                    .thumbnail(0.1f)
                    .transition(DrawableTransitionOptions.withCrossFade(options))
                    .signature(App2.getInstance().getSignatureKey())
                    .into(itemHolder.content);

            itemHolder.itemSelectBox.setChecked(item.isChecked());

            String extensionLowerCase = extension.toLowerCase();
            // The lowercase extension is kept under tag_first, while the plain tag below is
            // replaced with a category string.
            itemHolder.itemSelectBox.setTag(R.id.tag_first, extensionLowerCase);
            // Each extension branch sets the plain tag and the purchase badge: jpg or jpeg gets
            // SUBS and no badge; a video extension gets INAPPVideo with the badge shown unless
            // isInAppVideo() is true; anything else gets INAPPPic with the badge shown unless
            // isInAppData() is true.
            if (extensionLowerCase.contains("jpg") || extensionLowerCase.contains("jpeg")) {
                itemHolder.item_select_purchase.setVisibility(View.GONE);
                itemHolder.itemSelectBox.setTag("SUBS");
            } else if (FileScanner.VIDEO_EXTENSIONS.contains(extensionLowerCase)) {
                itemHolder.itemSelectBox.setTag("INAPPVideo");

                itemHolder.item_select_purchase.setVisibility(View.GONE);
                if (!ControllerModel.isInAppVideo()) {
                    itemHolder.item_select_purchase.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.item_select_purchase.setVisibility(View.INVISIBLE);
                }

            } else {
                itemHolder.itemSelectBox.setTag("INAPPPic");
                if (!ControllerModel.isInAppData()) {
                    itemHolder.item_select_purchase.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.item_select_purchase.setVisibility(View.INVISIBLE);
                }
            }

            // An item already recovered is unchecked and shows the recovered mark in place of its
            // checkbox.
            if (item.isRecovery()) {
                item.setChecked(false);
                itemHolder.itemSelectBox.setVisibility(View.GONE);
                itemHolder.recovered_mark.setVisibility(View.VISIBLE);
            } else {
                itemHolder.itemSelectBox.setVisibility(View.VISIBLE);
                itemHolder.recovered_mark.setVisibility(View.GONE);
            }

            // A new listener replaces the previous one on every bind, so a reused view always acts
            // on the item it is now showing.
            itemHolder.itemSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only presses by the user count; the setChecked calls made while binding, or
                    // by onChecked itself, trigger this listener but stop here.
                    if (!buttonView.isPressed()) {
                        return;
                    }

                    onChecked(buttonView, item, isChecked);

                }
            });
            // The extension text set above is hidden on every bind.
            itemHolder.imageExtension.setVisibility(View.GONE);
        }

        /**
         * Applies a requested check state. A true result from checkSubsOrInApp, or a recovered
         * item, reverts the box and stops; a recovered item also opens RecPhotoActivity. Otherwise
         * the state is stored on the item and the box. Unchecking also clears the parent header's
         * checked flag, while checking leaves the header as it is. The change is reported with a
         * from value of 1.
         */
        private void onChecked(CompoundButton buttonView, ItemNode item, boolean isChecked) {

            if (ControllerModel.checkSubsOrInApp(item)) {
                buttonView.setChecked(false);
                return;
            }

            if (item.isRecovery()) {
                buttonView.setChecked(false);
                RecPhotoActivity.start(getContext());
                return;
            }

            item.setChecked(isChecked);
            buttonView.setChecked(isChecked);
            if (!isChecked) {
                BaseNodeAdapter adapter = getAdapter();
                int parentNodePosition = adapter.findParentNode(item);
                // findParentNode gives -1 when no parent is found in the adapter's data, and the
                // header update is then skipped.
                if (parentNodePosition != -1) {
                    ((RootNode) adapter.getItem(parentNodePosition)).setChecked(false);
                }
            }
            clickListener.onItemCheckedChanged(buttonView, isChecked, item, 1);
        }

        @Override
        public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
            ItemHolder itemHolder = (ItemHolder) helper;
            ItemNode item = (ItemNode) data;
            // A tap anywhere on the row flips the current state, so it behaves like pressing the
            // checkbox and goes through the same checks.
            onChecked(itemHolder.itemSelectBox, item, !item.isChecked());
            if (clickListener != null)
                clickListener.onItemViewClicked(helper, view, data, position);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.section_ex6_item, parent, false);
            return new ItemHolder(view);
        }
    }

    public class ItemHolder extends BaseViewHolder {
        public View rootView;

        public ImageView content;
        public CheckBox itemSelectBox;
        public ImageView item_select_purchase;
        public TextView imageExtension;
        public TextView imageSize;
        public ImageView recovered_mark;

        public ItemHolder(View view) {
            super(view);
            this.rootView = view;

            this.content = view.findViewById(R.id.iv_thumb);
            this.itemSelectBox = view.findViewById(R.id.item_select_box);
            this.item_select_purchase = view.findViewById(R.id.item_select_purchase);
            this.imageExtension = view.findViewById(R.id.image_extension);
            this.imageSize = view.findViewById(R.id.image_size);
            // The recovered mark comes from the item_select_recyclable view.
            this.recovered_mark = view.findViewById(R.id.item_select_recyclable);
        }

    }

    /**
     * Receives row events from this adapter, which calls onItemViewClicked after an item tap and
     * onItemCheckedChanged after a check change, with from set to 1.
     */
    public interface ClickListener {


        void onHeaderRootViewClicked(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position);

        void onItemViewClicked(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position);

        void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked, BaseNode data, int from);

        void onClickItem(View view);
    }
}
