/*
 * Sorts a file into image, video or neither, reusing FileScanner's video extensions and header
 * tests but keeping its own image list, which lacks FileScanner's "remove" entry.
 */
package app.util;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaFileUtils {

    public static List<String> IMAGE_EXTENSIONS = Arrays.asList("dat", "cnt", "tmp", "webp", "thumb",
            "bmp", "jpg", "jpeg", "png", "tiff", "gif", "tif", "dwg", "pcx", "tga", "exif", "fpx",
            "svg", "psd", "cdr", "pcd", "dxf", "ufo", "eps", "ai", "raw", "wmf");

    public static final int TYPE_IMAGE = 0;

    public static final int TYPE_VIDEO = 1;

    public static final int TYPE_NONE = -1;

    /**
     * Video is tested first, so "dat", which is on both lists, gives TYPE_VIDEO here while the
     * FileScanner scans treat it as an image.
     */
    public static int getMediaType(File file) {
        if (isVideo(file)) {
            return TYPE_VIDEO;
        } else if (isImage(file)) {
            return TYPE_IMAGE;
        }
        return TYPE_NONE;
    }

    public static boolean isVideo(File file) {
        if (file == null || file.isDirectory()) {
            return false;
        }

        String extension = FileUtils.getFileExtension(file);

        if (FileScanner.VIDEO_EXTENSIONS.contains(extension.toLowerCase())) {
            return true;
        }

        return FileScanner.isVideoByContent(file);
    }

    public static boolean isImage(File file) {
        if (file == null || file.isDirectory()) {
            return false; //if file is a folder, we don't need to scan it;
        }

        String extension = FileUtils.getFileExtension(file);

        if (IMAGE_EXTENSIONS.contains(extension.toLowerCase())) {
            return true;
        } else {
            //may not end with image suffix, verify it with sniffer
            return ImageUtils.isImage(file);
        }
    }

    /**
     * Cuts after the last dot in the whole path, so a dot in a folder name counts: "a.b/c" gives
     * "b/c". No dot gives an empty string, and a null path throws.
     */
    public static String  getFileExtension(String filePath){
        int index = filePath.lastIndexOf(".");
        if (index == -1){
            return "";
        }
        return filePath.substring(index+1);
    }

    /**
     * Image is tested first, so a listed image extension returns without any header read.
     */
    public static boolean isMedia(File file) {
        if (isImage(file)) {
            return true;
        }
        if (isVideo(file)) {
            return true;
        }
        return false;
    }
}
