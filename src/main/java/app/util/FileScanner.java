/*
 * Finds image and video files under a folder, judging each file by its extension and, failing
 * that, by its first bytes. Each scan entry point clears the shared stop flag in ControllerModel,
 * turns the path string into a File and passes a FileFilter to collectFiles. collectFiles walks
 * the tree depth first and checks that flag before every entry, so another thread can end a scan
 * early. The filters rely on isImageFile and isVideoByContent; detectFileType runs the same header
 * tests but names the format through the FileType enum.
 */
package app.util;

import app.ActivityBase;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;

import com.solrenia.seach.model.ControllerModel;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileScanner {

    /**
     * Indexed by a 4-bit value, 0 to 15, in bytesToHex.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Lower-case extensions without the dot; callers lower-case the file's extension before the
     * lookup. "dat" is also in VIDEO_EXTENSIONS, so checks that test images first, as the scans
     * do, report a .dat file as an image.
     */
    public static List<String> IMAGE_EXTENSIONS = Arrays.asList("dat", "cnt", "tmp", "webp", "thumb",
            "bmp", "jpg", "jpeg", "png", "tiff", "gif", "tif", "dwg", "pcx", "tga", "exif", "fpx",
            "svg", "psd", "cdr", "pcd", "dxf", "ufo", "eps", "ai", "raw", "wmf", "remove");

    /**
     * A match here makes detectFileType return TYPE_mp4 for any listed extension, avi and mov
     * included, without reading the file.
     */
    public static List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "flv", "f4v", "webm", "m4v",
            "mov", "3gp", "3g2", "rm", "rmvb", "wmv", "avi", "asf", "mpg", "mpeg", "mpe", "ts",
            "div", "dv", "divx", "vob", "dat", "mkv", "swf", "lavf", "cpk", "dirac", "ram", "qt",
            "fli", "flc", "mod");

    /**
     * All three scans share one rule. They skip folders and any path containing recoverPath,
     * accept images, then accept videos by extension or header.
     */
    public static List<File> scanTrash() {
        // A blank or unset path makes pathToFile return null, and collectFiles then returns an
        // empty list.
        return scanPathWithFilter(ControllerModel.fileTrashPath, new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (f == null || f.isDirectory()) {
                    return false;
                } else if (f.getPath().contains(ControllerModel.recoverPath)) {
                    return false;
                } else {
                    if (isImageFile(f))
                        return true;

                    return isVideoByContent(f);
                }
            }
        }, true);
    }

    public static List<File> scanRemoved() {
        // Same filter as scanTrash, rooted at ControllerModel.fileRemovePath.
        return scanPathWithFilter(ControllerModel.fileRemovePath, new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (f == null || f.isDirectory()) {
                    return false;
                } else if (f.getPath().contains(ControllerModel.recoverPath)) {
                    return false;
                } else {
                    if (isImageFile(f))
                        return true;

                    return isVideoByContent(f);
                }
            }
        }, true);
    }

    public static List<File> scanStorage() {
        // Same filter, rooted at the app's external data folder from PathUtils.
        return scanPathWithFilter(PathUtils.getExternalAppDataPath(), new FileFilter() {
            @Override
            public boolean accept(File f) {
                if (f == null || f.isDirectory()) {
                    return false;
                } else if (f.getPath().contains(ControllerModel.recoverPath)) {
                    return false;
                } else {
                    if (isImageFile(f))
                        return true;

                    return isVideoByContent(f);
                }
            }
        }, true);
    }

    /**
     * The filter accepts everything, folders included; with scanSubDirs each folder appears in the
     * list followed by its own contents.
     */
    public static List<File> collectFilesUnfiltered(ActivityBase activity, File directory, boolean scanSubDirs) {
        return collectFiles(activity, directory, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return true;
            }
        }, scanSubDirs);
    }


    public static List<File> scanPath(ActivityBase activity, String path, boolean scanSubDirs) {
        ControllerModel.setStop(false);
        File dir = pathToFile(path);
        return collectFilesUnfiltered(activity, dir, scanSubDirs);
    }

    public static List<File> scanPathWithFilter(String path, final FileFilter fileFilter, boolean scanSubDirs) {
        // collectFiles returns as soon as isStopped is true, so a flag left set by a cancelled
        // scan would make this one return an empty list.
        ControllerModel.setStop(false);
        File dir = pathToFile(path);
        return collectFiles(null, dir, fileFilter, scanSubDirs);
    }

    /**
     * The filter is called on folders as well as files, which is why each scan filter rejects
     * directories itself; subfolders are entered whether or not the filter accepted them.
     */
    public static List<File> collectFiles(ActivityBase activity, File directory, FileFilter
            fileFilter, boolean scanSubDirs) {
        List<File> collectedFiles = new ArrayList<>();
        if (!isExistingDirectory(directory)) {
            return collectedFiles;
        }

        File[] files = directory.listFiles();
        // listFiles gives null for an unreadable folder; that case and an empty folder both yield
        // an empty list.
        if (files == null || (files != null && files.length == 0)) {
            return collectedFiles;
        }

        for (File file : files) {
            // Checked before each entry at every depth: once set, this level returns what it has,
            // each caller appends that partial list and stops at its own next check, so the result
            // holds only files found before the stop.
            if (ControllerModel.isStopped()) {
                return collectedFiles;
            }
            if (fileFilter.accept(file)) {
                collectedFiles.add(file);

            }
            if (scanSubDirs && file.isDirectory()) {
                collectedFiles.addAll(collectFiles(activity, file, fileFilter, true));
            }
        }

        return collectedFiles;
    }

    public static boolean isExistingDirectory(File directory) {
        return directory != null && directory.exists() && directory.isDirectory();
    }

    public static File pathToFile(String path) {
        if (isBlank(path)) {
            return null;
        }
        return new File(path);
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        // Character.isWhitespace also counts tabs and line breaks; an empty string skips the loop
        // and is blank.
        for (int i = 0, len = str.length(); i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns TYPE_UNKNOWN for an unmatched header, an empty file or a read failure; TYPE_NULL is
     * never returned here.
     */
    public static FileType detectFileType(File filePath) {
        try {
            String extension = FileUtils.getFileExtension(filePath);

            if (VIDEO_EXTENSIONS.contains(extension.toLowerCase()))
                return FileType.TYPE_mp4;

            try (FileInputStream fis = new FileInputStream(filePath)) {
                // Only the first 12 bytes (24 hex characters) are examined, enough for the RIFF
                // form type ("AVI ", "WAVE") at offset 8. A shorter file leaves
                // the tail as zero bytes. An empty file returns -1 and falls through to
                // TYPE_UNKNOWN.
                byte[] b = new byte[12];
                if (fis.read(b) != -1) {
                    String fileCode = bytesToHex(b).toUpperCase();
                    // contains matches anywhere in the 24 characters, while startsWith matches
                    // only at offset 0. The first match in this order wins.
                    if (fileCode.contains("57415645")) {//.wav
                        return FileType.TYPE_wav;
                    } else if (fileCode.contains("41564920")) {//.avi
                        return FileType.TYPE_avi;
                    } else if (fileCode.contains("2E524D46")) {//.rm,.rmvb
                        return FileType.TYPE_rm;
                    } else if (fileCode.contains("000001BA") || fileCode.contains("000001B3")) {//.mpg
                        return FileType.TYPE_mpg;
                    } else if (fileCode.contains("6D6F6F76")) {//.mov
                        return FileType.TYPE_mov;
                    } else if (fileCode.startsWith("3026B2758E")) {//.asf,.wma,.wmv
                        return FileType.TYPE_asf;
                    } else if (fileCode.startsWith("00000018667479706D")) {//.mp4
                        return FileType.TYPE_mp4;
                    } else if (fileCode.startsWith("000000206674")) {//.mp4
                        return FileType.TYPE_mp4;
                    } else {
                        return FileType.TYPE_UNKNOWN;
                    }
                }
            }

        } catch (IOException e) {
            // Errors are printed and fall through to TYPE_UNKNOWN, so callers cannot tell an
            // unreadable file from an unrecognised one.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return FileType.TYPE_UNKNOWN;
    }

    /**
     * byte[]转16进制
     *
     * @param bytes byte[]
     * @return String of hex
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        int len = bytes.length;
        // An empty array gives an empty string, the same as null.
        if (len <= 0) return "";
        // Two characters per byte, so a 12-byte header becomes 24.
        char[] chars = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // The shift keeps the sign of a negative byte, so the mask is what limits the index:
            // for byte -1, -1 >> 4 is -1 and -1 & 0x0f is 15, giving 'F', and the low nibble also
            // gives 'F', so the pair is "FF".
            chars[j++] = HEX_DIGITS[bytes[i] >> 4 & 0x0f];
            chars[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    public static FileType detectFileTypeByPath(String path) {
        return detectFileType(pathToFile(path));
    }

    /**
     * A listed extension is accepted without reading the file; only other files are passed to
     * ImageUtils.isImage, which inspects content.
     */
    public static boolean isImageFile(File file) {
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

    public static boolean isVideoFile(File file) {
        if (file == null || file.isDirectory()) {
            return false;
        }

        String extension = FileUtils.getFileExtension(file);

        if (VIDEO_EXTENSIONS.contains(extension.toLowerCase())) {
            return true;
        }

        return isVideoByContent(file);
    }

    /**
     * Answers only whether any test matched. A listed video extension returns true at once;
     * otherwise the first 12 bytes go through the same ordered header tests as detectFileType. An
     * unopenable file, an empty file or an unmatched header gives false.
     */
    public static boolean isVideoByContent(File file) {
        try {
            String extension = FileUtils.getFileExtension(file);

            if (VIDEO_EXTENSIONS.contains(extension.toLowerCase()))
                return true;

            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] b = new byte[12];
                if (fis.read(b) != -1) {
                    String fileCode = bytesToHex(b).toUpperCase();

                    // contains searches all 24 characters, so a pattern can match at an odd
                    // position that begins halfway through a byte.
                    if (fileCode.contains("57415645")) {//.wav
                        return true;
                    } else if (fileCode.contains("41564920")) {//.avi
                        return true;
                    } else if (fileCode.contains("2E524D46")) {//.rm,.rmvb
                        return true;
                    } else if (fileCode.contains("000001BA") || fileCode.contains("000001B3")) {//.mpg
                        return true;
                    } else if (fileCode.contains("6D6F6F76")) {//.mov
                        return true;
                    } else if (fileCode.startsWith("3026B2758E")) {//.asf,.wma,.wmv
                        return true;
                    } else if (fileCode.startsWith("00000018667479706D")) {//.mp4
                        return true;
                    } else if (fileCode.startsWith("000000206674")) {//.mp4
                        return true;
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Formats detectFileType can name; value holds the short string, for example "mp4" for
     * TYPE_mp4, and TYPE_NULL carries an empty one.
     */
    public enum FileType {
        TYPE_mp4("mp4"),
        TYPE_wav("wav"),
        TYPE_avi("avi"),
        TYPE_rm("rm"),
        TYPE_mpg("mpg"),
        TYPE_mov("mov"),
        TYPE_asf("asf"),
        TYPE_UNKNOWN("unknown"),
        TYPE_NULL("");

        public String value;

        FileType(String s) {
            value = s;
        }

        public String getValue() {
            return value;
        }
    }
}
