/*
 * Runs a media scan of one folder on a background task, then replays the findings to listeners.
 * startScan resets counters and walks the tree with a filter that builds an ItemNode for each
 * image or video. The filter reports each node to every ProgressListener and counts hits and skips
 * through publishProgress. dispatchResults later sends the stored items to the image and video
 * ItemListeners behind a loading dialog. All state sits in the singleton, so each startScan
 * replaces the previous scan's results.
 */
package app.util;

import android.content.Context;


import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;

import com.solrenia.seach.model.ControllerModel;
import com.solrenia.seach.model.VideoPhotoSettingBean;
import com.solrenia.seach.model.node.ItemNode;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.dialog.AlertDialog;
import lib.tasks.BackgroundTask;
import lib.tasks.CompletionAction;
import lib.tasks.ErrorConsumer;
import lib.tasks.ProgressConsumer;

public class ScanManager {
    public static volatile ScanManager instance;
    public List<String> paths;
    private boolean isScanning = false;
    private ItemListener imageListener;
    private ItemListener videoListener;
    public VideoPhotoSettingBean settingBean;
    // Screens add and remove themselves on the main thread while the scan's worker walks the list
    private List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    /**
     * Filled on the scan's worker and read by dispatchResults; null until the first startScan.
     */
    private List<ItemNode> results;
    public static int sessionCount;
    /**
     * processedCount counts accepted files, and failedCount counts files of at least 1024 bytes
     * that matched neither type. Both change only in the onProgress callback, while videoCount
     * changes on the worker.
     */
    public int processedCount;
    public int videoCount;
    public int failedCount;

    /**
     * A fresh empty list is returned when paths is unset, so additions to it are not kept.
     */
    public List<String> getPaths() {
        return paths == null ? new ArrayList<>() : paths;
    }

    public void initSettings() {

        if (settingBean == null) {
            settingBean = new VideoPhotoSettingBean();
        }

    }

    public void addProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void setImageListener(ItemListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setVideoListener(ItemListener videoListener) {
        this.videoListener = videoListener;
    }

    public static ScanManager getInstance() {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null) {
                    instance = new ScanManager();
                }
            }
        }
        return instance;
    }

    public List<ItemNode> getResults() {
        return results;
    }

    public VideoPhotoSettingBean getSettingBean() {
        return settingBean;
    }

    /**
     * Counters and the results list are reset on the calling thread before the task is queued, so
     * they hold only this scan's values; a null bean is replaced by default settings.
     */
    public void startScan(String path, VideoPhotoSettingBean bean) {
        sessionCount = 0;
        processedCount = 0;
        failedCount = 0;
        if (bean == null)
            settingBean = new VideoPhotoSettingBean();
        else
            settingBean = bean;
        videoCount = 0;
        results = new ArrayList<>();
        ThreadUtils.getHelper().execute(new BackgroundTask<File>() {
            @Override
            public void run() {
                isScanning = true;
                // The returned list is discarded: the filter records each hit in results and the
                // listeners itself.
                FileScanner.scanPathWithFilter(path, new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        if (f == null || f.isDirectory()) {
                            return false;
                        } else if (f.getPath().contains(ControllerModel.recoverPath)) {
                            return false;
                        } else if (f.length() < 1024) {
                            return false;
                        } else {
                            if (FileScanner.isImageFile(f)) {
                                // onScanStart fires once for every image found, just before its
                                // onItemAdded; videos do not trigger it.
                                for (ProgressListener listener : progressListeners) {
                                    listener.onScanStart();
                                }
                                ItemNode node = new ItemNode(MediaFileUtils.TYPE_IMAGE, f.getPath(), f.lastModified(),
                                        FileUtils.getFileExtension(f), FileUtils.getLength(f));
                                for (ProgressListener listener : progressListeners) {
                                    listener.onItemAdded(node);
                                }
                                results.add(node);
                                // report the found file as scan progress
                                publishProgress(f);
                                return true;
                            } else if (FileScanner.isVideoByContent(f)) {
                                ItemNode node = new ItemNode(MediaFileUtils.TYPE_VIDEO, f.getPath(), f.lastModified(),
                                        FileUtils.getFileExtension(f), FileUtils.getLength(f));
                                for (ProgressListener listener : progressListeners) {
                                    listener.onItemAdded(node);
                                }
                                videoCount++;
                                results.add(node);
                                publishProgress(f);
                                return true;
                            }
                            // a null progress value counts a skipped file
                            publishProgress((File) null);

                        }
                        // Files that pass the size check but match neither type call publishProgress(null)
                        // before being rejected.
                        return false;
                    }
                }, true);
            }
        }).onProgress(new ProgressConsumer<File>() {
            @Override
            public void onProgress(File file) {
                // Example: 3 images, 1 video and 2 unmatched files over 1 KB give processedCount 4
                // and failedCount 2. Listeners get onProgress six times, ending at 4, since a
                // skipped file repeats the current count.
                if (file == null) {
                    failedCount++;
                } else {
                    processedCount++;
                }
                for (ProgressListener listener : progressListeners) {
                    listener.onProgress(processedCount);
                }
            }
        }).onError(new ErrorConsumer<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                // Clears the flag so it does not stay true after a failure; listeners get no
                // onTotalCounted then.
                isScanning = false;
                LogUtils.d(throwable);
            }
        }).onComplete(new CompletionAction<Void>() {
            @Override
            public void onComplete(Void unused) { // 完成
                isScanning = false;
                if (results == null) return;
                for (ProgressListener listener : progressListeners) {
                    // The total counts accepted images and videos only, excluding small and
                    // unmatched files.
                    listener.onTotalCounted(results.size());
                }
            }
        });
    }

    /**
     * Needs a finished startScan first: before one, getResults is null and the loop on the worker
     * would throw. Each item goes to the listener for its type, and each non-null listener gets
     * onScanFinished after the last item.
     */
    public void dispatchResults(Context context) {
        final List<ItemNode> results = ScanManager.getInstance().getResults();
        final AlertDialog dialog = new AlertDialog(context, 5).setTitleText("Loading");
        dialog.show();
        ThreadUtils.getHelper().execute(new BackgroundTask<ItemNode>() {
            @Override
            public void run() {
                // The same flag covers dispatching, so isScanning reports true while results are
                // being handed out as well as during the scan.
                isScanning = true;

                for (int i = 0; i < results.size(); i++) {

                    ItemNode item = results.get(i);
                    // Items of any other type reach neither listener.
                    if (item.getFileType() == MediaFileUtils.TYPE_IMAGE) {
                        if (imageListener != null) {
                            imageListener.onItemFound(item);
                        }
                    } else if (item.getFileType() == MediaFileUtils.TYPE_VIDEO) {
                        if (videoListener != null) {
                            videoListener.onItemFound(item);
                        }
                    }
                }
            }
        }).onComplete(new CompletionAction<Void>() {
            @Override
            public void onComplete(Void v) {
                // Both the completion and the error path dismiss the dialog, so it does not stay
                // on screen.
                dialog.dismiss();
                isScanning = false;
                if (imageListener != null) {
                    imageListener.onScanFinished();
                }
                if (videoListener != null) {
                    videoListener.onScanFinished();
                }
            }
        }).onError(new ErrorConsumer<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                dialog.dismiss();
                isScanning = false;
                LogUtils.d(throwable);
            }
        });

    }

    public boolean isScanning() {
        return isScanning;
    }

    /**
     * Fed by startScan: onScanStart and onItemAdded run inside the file filter, onProgress carries
     * processedCount, and onTotalCounted carries the final size of results.
     */
    public interface ProgressListener {
        void onScanStart();

        void onItemAdded(ItemNode item);

        void onProgress(int progress);

        void onTotalCounted(int total);
    }

    /**
     * Fed by dispatchResults: onItemFound runs once per item of the listener's type on the
     * background task, then onScanFinished runs in the completion callback.
     */
    public interface ItemListener {
        void onItemFound(ItemNode item);

        void onScanFinished();

    }
}
