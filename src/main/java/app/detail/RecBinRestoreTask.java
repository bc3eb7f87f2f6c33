/*
 * Restores the given media paths through MediaFiles using the fragment's host activity, then
 * deletes the fragment's photo icon file, which happens only after restoreImages returns inside
 * this background task.
 */
package app.detail;

import com.solrenia.seach.fragment.RecBinDetailFragment;

import java.util.List;

import app.util.MediaFiles;
import lib.tasks.BackgroundTask;

public class RecBinRestoreTask extends BackgroundTask<String> {
    private final List paths;
    private final RecBinDetailFragment fragment;


    public RecBinRestoreTask(RecBinDetailFragment fragment, List paths) {
        this.fragment = fragment;
        this.paths = paths;
    }

    @Override
    public void run() {
        MediaFiles.restoreImages(fragment.hostActivity, paths);
        RecBinDetailFragment.deleteFile(fragment.photo.getPhotoIcon());
    }
}
