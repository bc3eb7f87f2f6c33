package app;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.solrenia.seach.activity.AbstractActivity;
import com.solrenia.seach.fragment.AbstractFragment;
import com.solrenia.seach.model.AlbumBean;
import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.GlideDateBean;

import app.scan.task.FileScanTask;
import app.util.MediaFileUtils;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Default bodies of ActivityBase, each taking the host. A fragment's scan calls go to the
 * AbstractActivity it sits in.
 */
public final class ActivityBaseHelper {
    /** Sent by DateGroupTask: obj is the found albums grouped by start-of-day millis. */
    public static final int MSG_DATE_GROUPS = 1;
    /** Sent by ImageLoadTask: obj is {fragment, list of GlideDateBean with their requests}. */
    public static final int MSG_IMAGES_READY = 2;
    /** Queued by AbstractActivity.tryStartScan after the date grouping: the scan is over. */
    public static final int MSG_SCAN_DONE = 4;
    /** Posted by AbstractFragment.onStart on every start but the first. */
    public static final int MSG_RESTARTED = 5;

    private static final long POLL_INTERVAL_MS = 500;
    private static final Object POLL_TOKEN = new Object();
    private static final String EMPTY_VIEW_TAG = "ActivityBaseHelper.empty";

    private ActivityBaseHelper() {
    }

    /**
     * The scanning screen of a host: the host itself, or the activity a fragment is attached to
     * (null when there is none).
     */
    private static AbstractActivity<?> activityOf(ActivityBase host) {
        if (host instanceof AbstractActivity) {
            return (AbstractActivity<?>) host;
        }
        if (host instanceof AbstractFragment) {
            Activity activity = ((AbstractFragment<?>) host).getActivity();
            if (activity instanceof AbstractActivity) {
                return (AbstractActivity<?>) activity;
            }
        }
        return null;
    }

    private static View rootViewOf(ActivityBase host) {
        if (host instanceof AbstractFragment) {
            return ((AbstractFragment<?>) host).rootView;
        }
        if (host instanceof Activity) {
            return ((Activity) host).getWindow().getDecorView();
        }
        return null;
    }

    /**
     * The first view of the given class in the tree under root, depth first.
     */
    private static <V extends View> V findView(View root, Class<V> type) {
        if (root == null) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Media files (images and videos, by extension or content) outside the recover folder.
     */
    public static boolean acceptFile(ActivityBase host, File file) {
        return file != null && file.isFile()
                && !file.getPath().contains(ControllerModel.recoverPath)
                && MediaFileUtils.isMedia(file);
    }

    public static FileFilter getFileFilter(ActivityBase host) {
        if (host instanceof AbstractFragment) {
            return ((AbstractFragment<?>) host).fileFilter;
        }
        AbstractActivity<?> activity = activityOf(host);
        return activity == null ? null : activity.fileFilter;
    }

    public static void handleMessage(ActivityBase host, Message msg) {
        switch (msg.what) {
            case MSG_DATE_GROUPS:
                host.refreshList();
                break;
            case MSG_IMAGES_READY:
                // Requests are built on the worker; they start here, on the main thread.
                for (Object bean : (List<?>) ((Object[]) msg.obj)[1]) {
                    ((GlideDateBean) bean).getRequest().into(((GlideDateBean) bean).getView());
                }
                break;
            case MSG_SCAN_DONE:
                host.stopScan();
                break;
            case MSG_RESTARTED:
                host.refresh();
                break;
            default:
                break;
        }
    }

    public static void sendMessage(ActivityBase host, int what, int arg) {
        Handler handler = host.getHandler();
        handler.sendMessage(handler.obtainMessage(what, arg, 0));
    }

    public static void sendMessage(ActivityBase host, int what, Object obj) {
        Handler handler = host.getHandler();
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public static void postMessage(ActivityBase host, int what, Object obj) {
        sendMessage(host, what, obj);
    }

    /**
     * An action code is handled like a message of that code, on the main thread.
     */
    public static void onAction(ActivityBase host, int action) {
        host.sendMessage(action, 0);
    }

    public static RecyclerView getRecyclerView(ActivityBase host) {
        return findView(rootViewOf(host), RecyclerView.class);
    }

    public static RecyclerView.Adapter getAdapter(ActivityBase host) {
        RecyclerView recyclerView = host.getRecyclerView();
        return recyclerView == null ? null : recyclerView.getAdapter();
    }

    public static int getItemCount(ActivityBase host) {
        RecyclerView.Adapter adapter = host.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static boolean isEmpty(ActivityBase host) {
        return host.getItemCount() == 0;
    }

    public static void notifyDataChanged(ActivityBase host) {
        RecyclerView.Adapter adapter = host.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the list; a fragment shows its empty layout instead while the list is empty.
     */
    public static void refresh(ActivityBase host) {
        host.notifyDataChanged();
        showEmpty(host, host.isEmpty());
    }

    public static void refreshList(ActivityBase host) {
        host.refresh();
    }

    public static void showEmptyView(ActivityBase host) {
        showEmpty(host, true);
    }

    /**
     * Swaps a fragment's list for its empty layout (inflated once, beside the list) or back.
     */
    private static void showEmpty(ActivityBase host, boolean empty) {
        if (!(host instanceof AbstractFragment)) {
            return;
        }
        RecyclerView list = host.getRecyclerView();
        if (list == null || !(list.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) list.getParent();
        View emptyView = parent.findViewWithTag(EMPTY_VIEW_TAG);
        if (empty && emptyView == null) {
            emptyView = LayoutInflater.from(parent.getContext())
                    .inflate(((AbstractFragment<?>) host).getEmptyLayoutId(), parent, false);
            emptyView.setTag(EMPTY_VIEW_TAG);
            parent.addView(emptyView);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows or hides the first ProgressBar of the host's views, if it has one.
     */
    public static void setLoading(ActivityBase host, boolean loading) {
        ProgressBar progressBar = findView(rootViewOf(host), ProgressBar.class);
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether the host's lifecycle has reached the state of that ordinal of Lifecycle.State
     * (0 DESTROYED, 1 INITIALIZED, 2 CREATED, 3 STARTED, 4 RESUMED).
     */
    public static boolean hasState(ActivityBase host, int state) {
        return host instanceof LifecycleOwner
                && ((LifecycleOwner) host).getLifecycle().getCurrentState().ordinal() >= state;
    }

    public static int getHostKey(ActivityBase host) {
        return host.getClass().getName().hashCode();
    }

    /**
     * When the scan of the host's screen started being tracked: the screen's creation time.
     */
    public static long getStartTime(ActivityBase host) {
        AbstractActivity<?> activity = activityOf(host);
        return activity == null ? 0 : activity.startTime;
    }

    public static long getCreateTime(ActivityBase host) {
        if (host instanceof AbstractFragment) {
            return ((AbstractFragment<?>) host).createTime;
        }
        return getStartTime(host);
    }

    public static boolean isRunning(ActivityBase host) {
        AbstractActivity<?> activity = activityOf(host);
        return activity != null && activity.isRunning();
    }

    /**
     * Scans the screen's storage folder: a FileScanTask on the root splits the tree over the file
     * and scan actors, and a check every POLL_INTERVAL_MS ends the scan once every requested task
     * has finished and no actor is busy (tryStartScan then queues the date grouping and
     * MSG_SCAN_DONE). A fragment starts its screen's scan.
     */
    public static void startScan(ActivityBase host) {
        AbstractActivity<?> activity = activityOf(host);
        if (activity == null) {
            return;
        }
        if (activity != host) {
            activity.startScan();
            return;
        }
        activity.requestCounter.set(0);
        activity.fileCounter.set(0);
        activity.sessionId++;
        activity.cancelled = false;
        activity.idle = false;
        activity.running = true;
        activity.addFileActor(new FileScanTask(activity,
                Collections.singletonList(new File(activity.getStoragePath()))));
        schedulePoll(activity);
    }

    public static void stopScan(ActivityBase host) {
        AbstractActivity<?> activity = activityOf(host);
        if (activity != null && activity != host) {
            activity.stopScan();
        }
    }

    private static void schedulePoll(final AbstractActivity<?> activity) {
        activity.uiHandler.removeCallbacksAndMessages(POLL_TOKEN);
        activity.uiHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                pollScan(activity);
            }
        }, POLL_TOKEN, SystemClock.uptimeMillis() + POLL_INTERVAL_MS);
    }

    private static void pollScan(AbstractActivity<?> activity) {
        if (!activity.running) {
            return;
        }
        activity.updateScanStatus();
        // tryStartScan returns false once it has queued the end of the scan.
        if (activity.idle && activity.fileCounter.get() >= activity.requestCounter.get()
                && !activity.tryStartScan()) {
            return;
        }
        schedulePoll(activity);
    }

    /**
     * Stops watching the scan's progress; the tasks already handed out keep running.
     */
    public static void pauseScan(ActivityBase host) {
        AbstractActivity<?> activity = activityOf(host);
        if (activity != null) {
            activity.uiHandler.removeCallbacksAndMessages(POLL_TOKEN);
        }
    }

    /**
     * Watches a running scan's progress again after pauseScan.
     */
    public static void resumeScan(ActivityBase host) {
        AbstractActivity<?> activity = activityOf(host);
        if (activity != null && activity.running) {
            schedulePoll(activity);
        }
    }

    public static void updateState(ActivityBase host, boolean focus) {
        if (focus) {
            host.resumeScan();
        } else {
            host.pauseScan();
        }
    }

    /**
     * Groups what was found so far by day now, without waiting for the end of the scan.
     */
    public static void showResults(ActivityBase host) {
        AbstractActivity<?> activity = activityOf(host);
        if (activity != null) {
            activity.taskManager.getTaskQueue().add(activity.scanner);
        }
    }

    public static void addType(ActivityBase host, int type) {
        AbstractActivity<?> activity = activityOf(host);
        if (activity != null && !activity.albumsByType.containsKey(type)) {
            activity.albumsByType.put(type, new ArrayList<AlbumBean>());
        }
    }

    /**
     * Whether the screen holds albums of that media type (MediaFileUtils.TYPE_*).
     */
    public static boolean containsType(ActivityBase host, int type) {
        AbstractActivity<?> activity = activityOf(host);
        return activity != null && activity.albumsByType.containsKey(type);
    }

    /**
     * Forgets the albums the screen found (also in App2.albumsByPath, so a new scan finds them
     * again) and redraws the list.
     */
    public static void clearSelection(ActivityBase host) {
        AbstractActivity<?> activity = activityOf(host);
        if (activity == null) {
            return;
        }
        for (List<AlbumBean> albums : activity.albumsByType.values()) {
            for (AlbumBean album : albums) {
                App2.albumsByPath.remove(album.getPath());
            }
        }
        activity.albumsByType.clear();
        host.refreshList();
    }

    /**
     * Empties a fragment's sections and list; on a screen, forgets the found albums.
     */
    public static void clear(ActivityBase host) {
        if (!(host instanceof AbstractFragment)) {
            host.clearSelection();
            return;
        }
        AbstractFragment<?> fragment = (AbstractFragment<?>) host;
        fragment.sections.clear();
        fragment.sectionMap.clear();
        if (fragment.adapter instanceof SectionedRecyclerViewAdapter) {
            ((SectionedRecyclerViewAdapter) fragment.adapter).removeAllSections();
        }
        host.notifyDataChanged();
    }

    /**
     * Drops pending messages and the host's data; a fragment is then marked destroyed.
     */
    public static void release(ActivityBase host) {
        Handler handler = host.getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        host.clear();
        if (host instanceof AbstractFragment) {
            ((AbstractFragment<?>) host).destroyed = true;
        }
    }
}
