package app;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;

/**
 * Host of an album scan: a scanning screen (AbstractActivity) or one of its list pages
 * (AbstractFragment). Members one of them does not implement itself take their bodies from
 * ActivityBaseHelper.
 */
public interface ActivityBase {

    boolean acceptFile(File file);

    FileFilter getFileFilter();

    /**
     * Runs on the main thread for each message sent to getHandler().
     */
    void handleMessage(Message msg);

    Handler getHandler();

    void sendMessage(int what, int arg);

    default void sendMessage(int what, Object obj) {
        ActivityBaseHelper.sendMessage(this, what, obj);
    }

    default void postMessage(int what, Object obj) {
        ActivityBaseHelper.postMessage(this, what, obj);
    }

    RecyclerView.Adapter getAdapter();

    RecyclerView getRecyclerView();

    void startScan();

    void stopScan();

    default void pauseScan() {
        ActivityBaseHelper.pauseScan(this);
    }

    default void resumeScan() {
        ActivityBaseHelper.resumeScan(this);
    }

    default boolean isRunning() {
        return ActivityBaseHelper.isRunning(this);
    }

    default void updateState(boolean focus) {
        ActivityBaseHelper.updateState(this, focus);
    }

    default void showResults() {
        ActivityBaseHelper.showResults(this);
    }

    default void addType(int type) {
        ActivityBaseHelper.addType(this, type);
    }

    default boolean containsType(int type) {
        return ActivityBaseHelper.containsType(this, type);
    }

    default int getHostKey() {
        return ActivityBaseHelper.getHostKey(this);
    }

    default long getStartTime() {
        return ActivityBaseHelper.getStartTime(this);
    }

    default long getCreateTime() {
        return ActivityBaseHelper.getCreateTime(this);
    }

    default void refreshList() {
        ActivityBaseHelper.refreshList(this);
    }

    default void refresh() {
        ActivityBaseHelper.refresh(this);
    }

    default void notifyDataChanged() {
        ActivityBaseHelper.notifyDataChanged(this);
    }

    default void showEmptyView() {
        ActivityBaseHelper.showEmptyView(this);
    }

    default boolean isEmpty() {
        return ActivityBaseHelper.isEmpty(this);
    }

    default int getItemCount() {
        return ActivityBaseHelper.getItemCount(this);
    }

    default void setLoading(boolean loading) {
        ActivityBaseHelper.setLoading(this, loading);
    }

    default void onAction(int action) {
        ActivityBaseHelper.onAction(this, action);
    }

    default boolean hasState(int state) {
        return ActivityBaseHelper.hasState(this, state);
    }

    default void clearSelection() {
        ActivityBaseHelper.clearSelection(this);
    }

    default void clear() {
        ActivityBaseHelper.clear(this);
    }

    default void release() {
        ActivityBaseHelper.release(this);
    }

    /**
     * A tap on a link made by MediaFiles.setClickableLink. Hosts that show such a link override
     * it; by default the tap does nothing.
     */
    default void onLinkClick() {
    }
}
