package app;

import android.util.Log;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.recovery.core.actor.Task;
import com.solrenia.seach.model.AlbumBean;
import com.solrenia.seach.model.ControllerModel;

import java.io.File;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;

/**
 * App-wide registry of open screens (by key) and the workers that run scan work: a task manager
 * for ScanTasks and a queue whose Tasks run on that same worker in the order they were added.
 */
public class App2 {
    /**
     * Every album found so far, by file path; AlbumCollectTask skips paths already here.
     */
    public static Map<String, AlbumBean> albumsByPath = new ConcurrentHashMap<>();

    private static volatile App2 instance;

    private final Map<Integer, Object> hosts = new ConcurrentHashMap<>();
    private final ExecutorService taskManager = Executors.newSingleThreadExecutor(daemon("App2-tasks"));
    private final BlockingQueue<Task> taskQueue = new LinkedBlockingQueue<>();
    private final RequestOptions options = new RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    // One signature per process: thumbnails cached by an earlier run are loaded afresh.
    private final Key signatureKey = new ObjectKey(System.currentTimeMillis());

    private App2() {
        daemon("App2-queue").newThread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Task task;
                    try {
                        task = taskQueue.take();
                    } catch (InterruptedException e) {
                        return;
                    }
                    runOnTaskManager(task);
                }
            }
        }).start();
    }

    /**
     * Queued tasks run on the task manager's thread too, so a task queued after ScanTasks were
     * submitted runs after them.
     */
    private void runOnTaskManager(final Task task) {
        taskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    Log.e("App2", "queued task failed", e);
                }
            }
        });
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public static App2 getInstance() {
        if (instance == null) {
            synchronized (App2.class) {
                if (instance == null) {
                    instance = new App2();
                }
            }
        }
        return instance;
    }

    public void register(int key, Object host) {
        hosts.put(key, host);
    }

    public void unregister(int key) {
        hosts.remove(key);
    }

    /**
     * The screen registered under key, or null.
     */
    public Object getActivity(int key) {
        return hosts.get(key);
    }

    public ExecutorService getTaskManager() {
        return taskManager;
    }

    public BlockingQueue<Task> getTaskQueue() {
        return taskQueue;
    }

    public File getSaveDir() {
        return new File(ControllerModel.recoverPath);
    }

    public RequestOptions getOptions() {
        return options;
    }

    public Key getSignatureKey() {
        return signatureKey;
    }
}
