/*
 * Walks a list of files and directories breadth by level. Accepted files are batched into
 * AlbumCollectTasks, and work is fanned out to the activity. Each instance counts one request in
 * activity.requestCounter when built, and one completion in activity.fileCounter when run ends.
 * The activity can compare the two counters to tell when scanning is over.
 */
package app.scan.task;

import app.App2;

import com.solrenia.seach.activity.AbstractActivity;

import app.util.FileScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileScanTask extends ScanTask<AbstractActivity> {
    public static final String TAG = AbstractActivity.class.getSimpleName();
    public static final int SPLIT_SIZE = 3;
    public int fileCount = 0;
    public static final int MAX_LEVEL = 4;
    public List<File> roots;
    public long startTime;

    public FileScanTask(AbstractActivity activity,List<File> roots){
        this.activity = activity;
        this.roots = roots;
        this.activity.requestCounter.incrementAndGet();
        this.taskId = idCounter.incrementAndGet();
    }

    // Directories with more than SPLIT_SIZE entries get their own task; at MAX_LEVEL
    // remaining subdirectories are handed over to the activity.
    private void scanLevel(int level,List<File> roots){
        if(this.cancelled || roots == null || roots.isEmpty()) return;
        List<File> filtered = new ArrayList<File>();
        for(File file: roots){
            if(file.isFile()){
                // fileCount counts every regular file seen, accepted or not.
                ++ fileCount;
                if(activity.acceptFile(file)){
                    filtered.add(file);
                }
                continue;
            }
            List<File> children = FileScanner.collectFilesUnfiltered(activity,file,false);
            if(children.size() > SPLIT_SIZE){
                // The new task's constructor counts its own request, so it needs no increment
                // here.
                activity.addFileActor(new FileScanTask(activity,children));
            }else{
                if(MAX_LEVEL == level){
                    for(File child: children){
                        if(child.isFile()){
                            ++ fileCount;
                            if(activity.acceptFile(child)){
                                filtered.add(child);
                            }
                            continue;
                        }
                        if(!this.cancelled){
                            activity.requestCounter.incrementAndGet();
                        }
                        activity.addScanActor(activity.createScanTask(child));
                    }
                    continue;
                }
                // The nested call submits its own accepted files. Only files found directly at
                // this level reach filtered here.
                scanLevel(level + 1,children);
            }
        }
        submitResults(filtered);
    }

    private void submitResults(List<File> results){
        if(results.isEmpty()) return;
        App2.getInstance().getTaskManager().submit(new AlbumCollectTask(activity,results));
    }


    @Override
    public void run() {
        activity.scanActive = true;
        System.currentTimeMillis();
        scanLevel(1,roots);
        // Counted even when cancelled, so every constructed task still balances its request count.
        activity.fileCounter.incrementAndGet();
    }

}
