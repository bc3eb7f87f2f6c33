/*
 * Builds a RecentImageInfo for one MediaStore image URI: it queries the image row, checks that its
 * file exists, looks up a thumbnail path, and fills the fields through mostly private setters.
 * fromUri returns null on each failure path, so callers must check for null. Size and modification
 * time come from the file on disk, and the album name is replaced by a string resource.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.solrenia.seach.R;

import java.io.File;

/**
 * 图片信息.
 * Image Information
 */
public class RecentImageInfo {

    public static final Object JPG_TYPE = "jpg";
    private int imageId;
    private String albumName;
    private String displayName;
    private String thumbnailPath;
    private String dataPath;
    private String path;
    private File file;
    private long size;
    private long dateModified;
    private String mimeType;

    public static RecentImageInfo fromUri(Uri uri, Context context, ContentResolver contentResolver) {
        if (!uri.toString().contains("image")) {
            return null;
        }

        Cursor cursor = contentResolver.query(uri,
                new String[]{MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                        MediaStore.Images.ImageColumns.MIME_TYPE
                },
                null,
                null,
                null);
        if (cursor == null) {
            return null;
        }
        // An empty result, such as a deleted image, gives null.
        if (!cursor.moveToLast()) {
            cursor.close();
            return null;
        }

        RecentImageInfo info = new RecentImageInfo();
        // Fields are read from the last row, chosen by moveToLast above, when the query returns
        // more than one.
        int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
        // A cursor without the _ID column gives null, with the cursor closed first as on every
        // other early return.
        if (idIndex == -1) {
            cursor.close();
            return null;
        }
        String imageIdText = cursor.getString(idIndex);
        if (imageIdText == null) {
            cursor.close();
            return null;
        }
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        String dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        String displayAlbum = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
        // The DATA column must hold a usable path; a row whose file is gone from disk gives null.
        File file = new File(dataPath);
        if (!file.exists()) {
            cursor.close();
            return null;
        }

        //获取缩略图
        String thumbnailPath = null;
        String[] thumbProj = {MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};
        // The id text is parsed as an int and placed directly in the selection, e.g. id 42 gives
        // the where clause image_id=42.
        int imageId = Integer.valueOf(imageIdText);
        String imageWhere = MediaStore.Images.Thumbnails.IMAGE_ID + "=" + imageId;
        Cursor thumbCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProj,
                imageWhere, null, null);
        // thumbnailPath stays null when no thumbnail row exists, so getThumbnailPath can return null.
        if (thumbCursor != null && thumbCursor.moveToFirst()) {
            // Only the first thumbnail row is used.
            thumbnailPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
        }
        if (thumbCursor != null) {
            thumbCursor.close();
        }
        info.setAlbumName(displayAlbum);
        info.setImageId(imageId);
        info.setThumbnailPath(thumbnailPath);
        info.setDisplayName(displayName);
        info.setPath(file.getPath());
        info.setFile(file);
        // size is File.length in bytes and dateModified is File.lastModified in milliseconds, not
        // the SIZE and DATE_MODIFIED columns from the query.
        info.setSize(file.length());
        info.setDateModified(file.lastModified());
        info.setDataPath(dataPath);
        // This second call overwrites the bucket name set above, so getAlbumName returns the
        // recycle_recent_name string.
        info.setAlbumName(context.getString(R.string.recycle_recent_name));
        info.setMimeType(mimeType);

        cursor.close();
        return info;
    }

    public String getAlbumName() {
        return albumName;
    }

    private void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public File getFile() {
        return file;
    }

    private void setFile(File file) {
        this.file = file;
    }

    public String getPath() {
        return path;
    }

    private void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDataPath() {
        return dataPath;
    }

    private void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * Unlike most setters here, setImageId and setMimeType are public, so these two fields can
     * change after fromUri returns.
     */
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public long getDateModified() {
        return dateModified;
    }

    private void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getSize() {
        return size;
    }

    private void setSize(long size) {
        this.size = size;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    private void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
