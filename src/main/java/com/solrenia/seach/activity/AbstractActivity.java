/*
 * Provides the shared lifecycle and actor bookkeeping for scanning activities. onCreate builds the
 * handler, managers, settings and file filter, lets the subclass build its UI through initContent,
 * and registers with the App2 task manager under getHostKey. Scan work enters through addScanActor
 * and addFileActor, which record each ScanTask in pendingTasks and submit it to a pooled actor,
 * but only while running is true. updateScanStatus and tryStartScan read the actors' busy states
 * to decide when the scan is idle, and then queue the date grouping task followed by a scan-done
 * message. onDestroy clears running, flags pending tasks cancelled and shuts every actor down.
 */
package com.solrenia.seach.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;

import com.solrenia.seach.R;
import com.solrenia.seach.fragment.AbstractFragment;
import com.solrenia.seach.model.AlbumBean;
import com.solrenia.seach.model.SettingBean;
import app.ActivityBase;
import app.ActivityBaseHelper;
import app.App2;
import com.recovery.core.HostHandler;
import com.recovery.core.actor.Actor;
import com.recovery.core.actor.ActorManager;
import com.recovery.core.actor.ActorRegistry;
import com.recovery.core.actor.Task;
import com.recovery.core.actor.TaskDefaults;
import app.scan.task.DateGroupTask;
import app.scan.task.FolderScanTask;
import app.scan.task.ScanTask;
import app.prefs.Preferences;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base for scanning screens. It owns the actor pools that run ScanTasks and the counters they
 * update, and forwards most ActivityBase calls to ActivityBaseHelper. T is the settings type
 * returned by createSettings().
 */
public abstract class AbstractActivity<T extends SettingBean> extends AppCompatActivity implements ActivityBase {

    public final static String TAG = AbstractActivity.class.getSimpleName();

    public T settings;
    public Preferences dataSource;
    public Handler uiHandler;
    public ActorManager actorManager;
    public App2 taskManager;
    public long startTime;
    public DateGroupTask scanner;

    /**
     * Actor pools keyed by id, each passed to obtainActor with its count limit; onDestroy shuts
     * down and unregisters every entry.
     */
    public Map<Long, Actor> fileActorMap = new ConcurrentHashMap<>();
    public Map<Long, Actor> scanActorMap = new ConcurrentHashMap<>();

    /**
     * Keyed by taskId, so a task with a repeated id replaces the earlier entry; onDestroy flags
     * every value cancelled.
     */
    public Map<Integer, ScanTask> pendingTasks = new ConcurrentHashMap<>();

    /**
     * running gates addScanActor, addFileActor and tryStartScan. idle is cleared when a scan task
     * is added and set again by updateScanStatus once no file actor is busy.
     */
    public volatile boolean running = false;
    public volatile boolean idle = false;
    public volatile AtomicInteger requestCounter = new AtomicInteger();

    public volatile int sessionId = 0;
    public volatile AtomicInteger fileCounter = new AtomicInteger();

    public volatile AtomicInteger albumCounter = new AtomicInteger();

    public volatile AtomicInteger photoCounter = new AtomicInteger();
    public volatile AtomicInteger videoCounter = new AtomicInteger();
    public volatile AtomicInteger documentCounter = new AtomicInteger();

    public FileFilter fileFilter;

    /**
     * Both are passed as obtainActor's count argument: MAX_THREADS for scan actors and MAX_FILE_ACTORS
     * for file actors.
     */
    public static final int MAX_THREADS = 2;
    public static final int MAX_FILE_ACTORS = 2;

    public volatile boolean cancelled = false;

    public volatile boolean scanActive = false;

    public Map<Integer, List<AlbumBean>> albumsByType = new ConcurrentHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.barColor));
        dataSource = Preferences.Companion.get(this);

        uiHandler = new HostHandler(null, this);

        actorManager = ActorManager.getInstance();
        taskManager = App2.getInstance();
        startTime = System.currentTimeMillis();
        scanner = new DateGroupTask(this);

        // createSettings and initContent run after the handler, managers and scanner exist, so
        // subclass code in them can use those fields.
        settings = createSettings();

        // The filter calls the overridable acceptFile rather than the helper directly, so a
        // subclass override decides which files pass.
        fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return AbstractActivity.this.acceptFile(pathname);
            }
        };

        initContent(savedInstanceState);

        // Registration comes last, after initContent, under the same key that onDestroy uses to
        // unregister.
        taskManager.register(getHostKey(), this);
    }

    @Override
    public void onDestroy() {

        // Cleared first so addScanActor and addFileActor reject new tasks during teardown;
        // onScanStopped is not called on this path.
        running = false;
        Iterator<ScanTask> iterator = pendingTasks.values().iterator();
        while (iterator.hasNext()) {
            ScanTask task = iterator.next();
            // Tasks are only flagged here; the actors that run them are shut down below.
            task.cancelled = true;
        }

        Iterator<Actor> actorIterator = fileActorMap.values().iterator();
        while (actorIterator.hasNext()) {
            Actor actor = actorIterator.next();
            // Each shutdown is wrapped on its own, so one actor that throws does not leave the
            // remaining actors running or registered.
            try {
                actor.shutdown();
                ActorRegistry.remove(actor.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        actorIterator = scanActorMap.values().iterator();
        while (actorIterator.hasNext()) {
            Actor actor = actorIterator.next();
            try {
                actor.shutdown();
                ActorRegistry.remove(actor.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // clearActors runs after every pool has been shut down, and the host is unregistered
        // before the superclass teardown.
        clearActors();
        taskManager.unregister(getHostKey());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button is handled here, by closing the screen; any other item goes to
        // the superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public boolean acceptFile(File folder) {
        return ActivityBaseHelper.acceptFile(this, folder);
    }

    public ScanTask createScanTask(File folder) {
        return new FolderScanTask(this, folder);
    }

    @Override
    public void handleMessage(Message msg) {
        ActivityBaseHelper.handleMessage(this, msg);
    }

    @Override
    public void sendMessage(int viewTypeId, int position) {
        ActivityBaseHelper.sendMessage(this, viewTypeId, position);
    }

    @Override
    public void updateState(boolean focus) {
        ActivityBaseHelper.updateState(this, focus);
    }

    @Override
    public boolean containsType(int type) {
        return ActivityBaseHelper.containsType(this, type);
    }

    public abstract void initContent(Bundle savedInstanceState);

    public abstract T createSettings();

    /**
     * Returns null and changes nothing when there is no support action bar. Otherwise the bar
     * shows only the given custom view, with an up button and zero elevation.
     */
    public ActionBar setupActionBar(int viewId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(viewId);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0.0f);

        }

        return actionBar;
    }

    public abstract AbstractFragment createFragment(int tabIndex);

    public abstract void clearActors();

    public String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }


    public void addScanActor(ScanTask task) {
        if (!running) return;

        // Adding a scan task marks the scan as not idle, which makes tryStartScan return false
        // until updateScanStatus sets idle again.
        this.idle = false;
        pendingTasks.put(task.taskId, task);
        // Scan tasks draw from the scan pool under the name scanActors with limit MAX_THREADS;
        // file tasks below use a separate pool.
        Actor runner = actorManager.obtainActor(scanActorMap, MAX_THREADS, "scanActors");
        runner.submit(task);
    }

    public void addFileActor(ScanTask task) {
        if (!running) return;

        // Unlike addScanActor, this leaves idle untouched, and the chosen actor's id is handed to
        // the task with runAfter before submission.
        pendingTasks.put(task.taskId, task);
        Actor fileActor = actorManager.obtainActor(fileActorMap, MAX_FILE_ACTORS, "fileActors");
        task.runAfter(fileActor.getId());
        fileActor.submit(task);
    }

    public abstract boolean filterAlbum(AlbumBean album);

    public void updateScanStatus() {
        // Does nothing unless a scan is active; the active phase ends once every file actor
        // reports not busy. Example: with two file actors and one busy, busy is true and idle
        // stays false; with both free, scanActive becomes false and idle becomes true.
        if (!scanActive) return;

        if (fileActorMap == null) {
            return;
        }

        Iterator<Actor> iterator = fileActorMap.values().iterator();
        boolean busy = false;

        while (iterator.hasNext()) {
            Actor actor = iterator.next();
            if (actor.isBusy()) {
                busy = true;
                break;
            }
        }

        if (!busy) {
            scanActive = false;
        }

        idle = !busy;
    }

    public boolean tryStartScan() {
        // Returns false at once when not running or when idle is false, without looking at the
        // scan actors.
        if (!running || !idle) return false;

        boolean pending = false;

        Iterator<Actor> iter = scanActorMap.values().iterator();
        while (iter.hasNext()) {
            Actor actor = iter.next();
            if (actor.isBusy()) {
                pending = true;
                break;
            }
        }

        // With no busy scan actor, the grouping scanner is queued first and the done message after
        // it. Example: running, idle and both scan actors free gives two queued tasks and a false
        // result; one busy scan actor queues nothing and returns true.
        if (!pending) {
            taskManager.getTaskQueue().add(scanner);

            taskManager.getTaskQueue().add(new Task() {
                @Override
                public void run(long waitMs) {
                    TaskDefaults.run(this, waitMs);
                }

                @Override
                public void run() {
                    // Passing null selects the sendMessage(int, Object) overload, since null
                    // cannot convert to the int parameter of the other overload.
                    AbstractActivity.this.sendMessage(ActivityBaseHelper.MSG_SCAN_DONE, null);
                }
            });
        }

        return pending;
    }

    public abstract List<AlbumBean> loadAlbums();

    @Override
    public RecyclerView.Adapter getAdapter() {
        return ActivityBaseHelper.getAdapter(this);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return ActivityBaseHelper.getRecyclerView(this);
    }

    @Override
    public Handler getHandler() {
        // The HostHandler built in onCreate; it is null if this is called before onCreate.
        return uiHandler;
    }

    @Override
    public int getHostKey() {
        return ActivityBaseHelper.getHostKey(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void stopScan() {
        // Only the transition from running to stopped calls onScanStopped, so repeated calls
        // notify the subclass once.
        if (this.running) {
            this.running = false;
            onScanStopped();
        }
    }

    @Override
    public void resumeScan() {
        ActivityBaseHelper.resumeScan(this);
    }

    @Override
    public void refreshList() {
        ActivityBaseHelper.refreshList(this);
    }

    @Override
    public void showResults() {
        ActivityBaseHelper.showResults(this);
    }

    @Override
    public void pauseScan() {
        ActivityBaseHelper.pauseScan(this);
    }

    @Override
    public void startScan() {
        ActivityBaseHelper.startScan(this);
    }

    @Override
    public void clearSelection() {
        ActivityBaseHelper.clearSelection(this);
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    public abstract void onScanStopped();

    @Override
    public FileFilter getFileFilter() {
        return ActivityBaseHelper.getFileFilter(this);
    }

    @Override
    public void sendMessage(int type, Object payload) {
        ActivityBaseHelper.sendMessage(this, type, payload);
    }

    @Override
    public void addType(int type) {
        ActivityBaseHelper.addType(this, type);
    }
}
