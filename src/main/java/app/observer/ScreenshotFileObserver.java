/*
 * Watches the screenshot folder for access and delete events and mirrors files into two folders
 * named in ControllerModel. An accessed screenshot is copied on a ThreadUtils background task into
 * the trash folder under its name plus "r"; a deleted one has that trash copy duplicated into the
 * remove folder under its name plus "rr", skipped when that file already exists. The trashPaths
 * list, built from FileScanner.scanTrash in the constructor, keeps each name from being queued for
 * trash twice.
 */
package app.observer;

import android.content.Context;
import android.os.FileObserver;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import app.util.FileScanner;
import app.util.ThreadUtils;

import com.solrenia.seach.model.ControllerModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.tasks.BackgroundTask;

/**
 * 监听手机截图目录
 */
public class ScreenshotFileObserver extends FileObserver {

    /**
     * Paths already in the trash folder. An accessed name whose copy is listed is not queued
     * again.
     */
    List<String> trashPaths;
    Context context;

    /**
     * @param path    The file or directory to monitor
     */
    public ScreenshotFileObserver(Context context, String path) {
        super(path, FileObserver.ACCESS | FileObserver.DELETE);
        this.context = context;
        List<File> files = FileScanner.scanTrash();
        trashPaths = new ArrayList<>();
        for (int i=0; i<files.size(); i++){
            trashPaths.add(files.get(i).getPath());
        }
    }

    @Override
    public void onEvent(int event, @Nullable final String path) {
        int eventType = event & FileObserver.ALL_EVENTS; // 只保留事件类型位
        // Events other than DELETE and ACCESS match no case and are ignored.
        switch (eventType) {
            case FileObserver.DELETE://手机的截屏目录里删除了文件
                if (path == null) {
                    return;
                }
                if (FileUtils.isFileExists (ControllerModel.fileRemovePath + "/" + path + "rr")){
                    return;
                }
                // Unlike the trash copy below, this copy is not handed to the background helper
                // and runs on the event thread.
                FileUtils.copy(new File(ControllerModel.fileTrashPath + "/" + path + "r"), new File (ControllerModel.fileRemovePath + "/" + path + "rr"));

                break;
            case FileObserver.ACCESS://手机的截屏目录里的文件被访问
                if (path== null){
                    return;
                }
                for (int i=0; i<trashPaths.size(); i++){
                    // Only the name's own trash copy counts as present.
                    if (trashPaths.get(i).equals(ControllerModel.fileTrashPath + "/" + path + "r")){
                        return;
                    }
                }

                // Recording the path before queuing the task means an access repeated while the
                // copy is still waiting finds it in the list and returns.
                trashPaths.add(ControllerModel.fileTrashPath + "/" + path + "r");

                ThreadUtils.getHelper().execute(new BackgroundTask<Object>() {
                    @Override
                    public void run() {

                        FileUtils.copy(new File(ControllerModel.systemScreenshotPath + "/" + path), new File (ControllerModel.fileTrashPath + "/" + path + "r"));
                    }
                });

                break;
        }
    }
}
