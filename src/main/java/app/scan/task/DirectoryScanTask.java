/*
 * Collects the files under one directory using the activity's file filter. It hands any result to
 * a new AlbumCollectTask through the app task manager, then counts itself done in
 * activity.fileCounter unless cancelled by then.
 */
package app.scan.task;

import app.App2;

import com.solrenia.seach.activity.AbstractActivity;

import app.util.FileScanner;

import java.io.File;
import java.util.List;

public abstract class DirectoryScanTask extends ScanTask<AbstractActivity> {
    public File directory;

    public DirectoryScanTask(AbstractActivity activity, File directory) {
        this.activity = activity;
        this.directory = directory;
        // Takes a unique id from the counter shared by all ScanTask subclasses.
        this.taskId = idCounter.incrementAndGet();
    }

    @Override
    public void run() {
        if (!this.cancelled) {
            List<File> files = FileScanner.collectFiles(this.activity, this.directory, this.activity.getFileFilter(), true);
            if (files != null) {
                App2.getInstance().getTaskManager().submit(new AlbumCollectTask(this.activity, files));
            }
            // Rechecked after the scan, so a task cancelled while scanning does not count as
            // finished.
            if (!this.cancelled) {
                this.activity.fileCounter.incrementAndGet();
            }
        }
    }
}
