/*
 * Fills activity.albumsByType, a map from media type to a list of AlbumBean, in one of two modes
 * chosen by the constructor. With ready albums, each is appended under its own file type. With raw
 * files, each file is classified by MediaFileUtils. Files of TYPE_NONE are skipped, and files
 * whose path is already in App2.albumsByPath are skipped too. Each new bean is also registered
 * there by path, so rescans do not duplicate entries.
 */
package app.scan.task;

import com.blankj.utilcode.util.FileUtils;

import app.App2;

import com.solrenia.seach.activity.AbstractActivity;
import com.solrenia.seach.model.AlbumBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.util.MediaFileUtils;

public class AlbumCollectTask extends ScanTask<AbstractActivity> {
    public Collection<AlbumBean> albums;
    public List<File> files;

    public AlbumCollectTask(AbstractActivity activity, Collection<AlbumBean> albums) {
        this.albums = albums;
        this.activity = activity;
    }

    public AlbumCollectTask(AbstractActivity activity, List<File> files) {
        this.files = files;
        this.activity = activity;
    }

    @Override
    public void run() {
        // In album mode beans are neither checked against nor added to App2.albumsByPath.
        if (this.albums != null) {
            int fileType;
            List subAlbums;
            for (AlbumBean album : this.albums) {
                fileType = album.getFileType();
                subAlbums = (List) this.activity.albumsByType.get(fileType);
                if (subAlbums == null) {
                    subAlbums = new ArrayList<>();
                    this.activity.albumsByType.put(fileType, subAlbums);
                }
                subAlbums.add(album);
            }
            return;
        }

        int type;
        AlbumBean albumBean;
        List subAlbumBeans;
        for(File file: files) {
            type = MediaFileUtils.getMediaType(file);
            if (type != MediaFileUtils.TYPE_NONE) {
                // The type bucket is created before the duplicate check. A type whose files were
                // all seen already can therefore leave an empty list in the map.
                subAlbumBeans = (List) this.activity.albumsByType.get(type);
                if (subAlbumBeans == null) {
                    subAlbumBeans = new ArrayList<>();
                    this.activity.albumsByType.put(type, subAlbumBeans);
                }

                // Files already known by path are not added twice
                if (!App2.albumsByPath.containsKey(file.getPath())) {
                    albumBean = new AlbumBean(type, file.getPath(), file.lastModified(), FileUtils.getFileExtension(file), FileUtils.getLength(file));
                    subAlbumBeans.add(albumBean);
                    // Registering the path makes any later AlbumCollectTask skip this file.
                    App2.albumsByPath.put(albumBean.getPath(), albumBean);
                }
            }
        }
    }
}
