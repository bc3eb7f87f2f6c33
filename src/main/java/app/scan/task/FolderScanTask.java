/*
 * DirectoryScanTask with no added behavior; the inherited run scans its one directory.
 */
package app.scan.task;

import com.solrenia.seach.activity.AbstractActivity;

import java.io.File;

public class FolderScanTask extends DirectoryScanTask {
    public FolderScanTask(AbstractActivity activity, File file) {
        super(activity, file);
    }
}
