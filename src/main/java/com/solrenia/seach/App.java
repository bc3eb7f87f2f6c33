/*
 * On process start, sets the singleton, initialises the utility library, and creates the app's
 * folders from the paths ControllerModel sets up. It then starts file observers on the camera and
 * screenshot folders and a content observer on external images. Each gallery change runs
 * copyNewestImage on a background helper, which exports the newest picture into the trash folder.
 * The order matters: paths must be set before the folders are made, and the folders must exist
 * before the watchers start.
 */
package com.solrenia.seach;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import app.observer.CameraFileObserver;
import app.observer.GalleryObserver;
import app.observer.ScreenshotFileObserver;
import app.util.MediaFiles;
import app.util.RecentImageInfo;
import app.util.ThreadUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.Utils;
import com.solrenia.seach.model.ControllerModel;

import java.io.File;
import java.util.Collections;

import lib.tasks.BackgroundTask;

/**
 * Starts the app-wide parts: the app's folders, and the watchers that copy new camera,
 * screenshot and gallery pictures into the trash folder.
 */
public class App extends Application {

    private static App instance;

    /**
     * The observers are held in fields because a FileObserver that gets garbage collected stops
     * sending events.
     */
    public CameraFileObserver cameraObserver;
    public ScreenshotFileObserver screenshotObserver;
    public GalleryObserver galleryObserver;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        Utils.init(this);

        // Fills the path fields read below, so it must come before every folder and observer call.
        ControllerModel.initPaths();
        FileUtils.createOrExistsDir(ControllerModel.fileTrashPath);
        FileUtils.createOrExistsDir(ControllerModel.fileRemovePath);
        FileUtils.createOrExistsDir(ControllerModel.recoverPath);
        // The observers watch these folders, so they must exist.
        FileUtils.createOrExistsDir(ControllerModel.systemCameraPath);
        FileUtils.createOrExistsDir(ControllerModel.systemScreenshotPath);

        cameraObserver = new CameraFileObserver(this, ControllerModel.systemCameraPath);
        cameraObserver.startWatching();
        screenshotObserver = new ScreenshotFileObserver(this, ControllerModel.systemScreenshotPath);
        screenshotObserver.startWatching();

        // The main-looper Handler delivers change callbacks on the main thread, which is why
        // copyNewestImage moves the work to a background task.
        galleryObserver = new GalleryObserver(new Handler(Looper.getMainLooper()));
        galleryObserver.setOnChangeListener(new GalleryObserver.ImageChangeListener() {
            @Override
            public void onChanged() {
                copyNewestImage();
            }
        });
        // Passing true also reports changes to URIs below this one, such as single image entries.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, galleryObserver);
    }

    /**
     * Exports the newest gallery picture into the trash folder under its name plus "r", unless a
     * copy is already there (MediaFiles.exportImages).
     */
    private void copyNewestImage() {
        ThreadUtils.getHelper().execute(new BackgroundTask<Object>() {
            @Override
            public void run() {
                RecentImageInfo info = RecentImageInfo.fromUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, App.this, getContentResolver());
                // When no newest image can be resolved, nothing is exported.
                if (info == null) {
                    return;
                }
                // Only the trash folder's last path segment is passed, not its full path.
                MediaFiles.exportImages(App.this, Collections.singletonList(info.getFile()), new File(ControllerModel.fileTrashPath).getName());
            }
        });
    }
}
