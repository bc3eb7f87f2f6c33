/*
 * Static helpers that move media in and out of app storage. They cover a video download over HTTP,
 * copies of videos and images into the app's save directory with media store registration and
 * scanner broadcasts, and JPEG re-encoding of images into folders under external storage. They
 * also mask text, style spans in TextViews, and check the system country against an ads shield
 * list. The save, recover and restore methods share one destination,
 * App2.getInstance().getSaveDir(), and create it if it is absent. Their closing toasts go through
 * ThreadUtils.post, which runs them on the main looper, so these methods can run on a worker
 * thread.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;

import app.ActivityBase;
import app.App2;

import com.solrenia.seach.R;
import com.solrenia.seach.model.AdsShieldCountry;
import com.solrenia.seach.model.ControllerModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * File and media helpers. Failures inside the save and export loops are printed and the loop moves
 * on to the next item, so one bad entry never stops the rest; restoreImages alone stops at a failed
 * write and throws, so the source it could not copy is kept.
 */
public class MediaFiles {

    /**
     * Shared formatter for 24-hour timestamps in year-month-day hour:minute:second order, using
     * the default locale and time zone.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Does network I/O and blocking file writes, so it has to be called off the main thread;
     * connection and read errors propagate to the caller. Returns null without connecting when
     * external storage is not mounted.
     */
    public static File downloadVideo(String url) throws Exception {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            URL requestUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
            // Bounds only the connect phase, at five seconds; no read timeout is set here.
            conn.setConnectTimeout(5 * 1000);

            InputStream inputStream = conn.getInputStream();
            String path = Environment.getExternalStorageDirectory().getPath() + "/lfmf";
            File file = new File(path);

            if (!file.exists()) {
                // mkdir creates only the last directory level, relying on the storage root already
                // existing.
                file.mkdir();
            }
            // The name is fixed, so each download replaces the file from the previous one.
            File saveFile = new File(file, "lfmf.mp4");

            FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream and may fill less than the whole buffer, so each
            // pass writes only len bytes.
            while ((len = bufferedInputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.close();
            bufferedInputStream.close();
            inputStream.close();
            return saveFile;
        }
        return null;
    }

    /**
     * Describes an already written file for a media store insert. SIZE comes from file.length() at
     * call time, so call this after the copy has finished, as recoverVideos does. The MIME type is
     * always video/3gp whatever the file holds, and all three date columns get the same
     * timeInMillis.
     */
    public static ContentValues buildVideoValues(File file, long timeInMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/3gp");
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, timeInMillis);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timeInMillis);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timeInMillis);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.SIZE, file.length());
        return values;
    }

    /**
     * Keeps the first visibleLength characters and replaces each remaining one with '*'. For
     * example, "abcdef" with visibleLength 2 gives "ab****". A null input gives "", and VIP users
     * or strings no longer than visibleLength come back unchanged.
     */
    public static String maskString(String text, boolean isVip, int visibleLength) {

        if (text == null) {
            return "";
        }

        if (isVip) {
            return text;
        }

        // A visibleLength of 0 masks every character, so "abc" gives "***". A negative
        // visibleLength passes this check and makes the substring call below throw.
        if ((text.length() <= visibleLength)) {
            return text;
        }

        StringBuffer mask = new StringBuffer();
        for (int i = visibleLength; i < text.length(); i++) {
            mask.append("*");
        }

        String prefix = text.substring(0, visibleLength);

        return prefix + mask.toString();
    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param bmp     图片
     */
    public static void saveBitmapToGallery(Context context, Bitmap bmp) {
        // Writes into the same save directory as recoverVideos and restoreImages, creating it here
        // if it is missing.
        File saveDir = App2.getInstance().getSaveDir();
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        // 首先保存图片
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(saveDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, //质量压缩为100
                    fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        try {
            // Registers the written file with the media store, using fileName as the title. A
            // failed write above returns before this.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        //发送广播，更新系统相册库
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
    }

    public static void recoverVideos(Context context, List<String> paths) {
        File dir = App2.getInstance().getSaveDir();
        if (!dir.exists()) {
            dir.mkdir();
        }

        // i is an int and the timestamp a long, so (++i) + System.currentTimeMillis() is a numeric
        // sum before any string is joined: with i = 1 and a clock of 1000, the name is "1001."
        // plus the extension. The sum grows by at least one per file, which keeps names distinct
        // within one call even when the clock has not moved.
        int i = 0;
        for (String path : paths) {
            // The extension comes from the type FileScanner detects for the source path, not from
            // the source's own file name.
            String format = FileScanner.detectFileTypeByPath(path).getValue();
            String fileName = (++i) + System.currentTimeMillis() + "." + format;
            File saveFile = new File(dir, fileName);
            FileUtils.copy(path, saveFile.getPath());

            try {
                ContentResolver resolver = context.getContentResolver();
                // Built after the copy so that SIZE reflects the copied file; the row points at
                // the copy in the save directory, not at the source.
                ContentValues values = buildVideoValues(saveFile, System.currentTimeMillis());
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //发送广播，更新系统相册库
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));

        }


        // Runs once after the loop, on the main thread, and shows the folder path the files went
        // to.
        ThreadUtils.post(() -> {
            Toast.makeText(context, context.getResources().getString(R.string.recover_file) + dir.getPath(), Toast.LENGTH_LONG).show();
        });
    }

    public static void exportImages(Context context, List<File> files, String dirName) {
        // dirName is a folder directly under the external storage root; mkdir creates only that
        // one level.
        File dir = new File(PathUtils.getExternalStoragePath() + "/", dirName);
        if (!dir.exists()) {
            dir.mkdir();
        }

        for (File file : files) {
            // Files that do not decode to a bitmap are logged and skipped.
            Bitmap bmp = ImageUtils.getBitmap(file);
            if (bmp == null) {
                LogUtils.d("Path error: " + file);
                continue;
            }

            // A name without a dot has no extension, and keeps its whole name.
            String orgName = FileUtils.getFileNameNoExtension(file);
            String orgExt = FileUtils.getFileExtension(file);
            String rmExt = "r";
            // The output name is the original name with "r" appended. For example, an extension of
            // jpg turns "a.jpg" into "a.jpgr", and "IMG_1" becomes "IMG_1r".
            String saveName = orgName + (orgExt.isEmpty() ? "" : "." + orgExt) + rmExt;
            File saveFile = new File(dir, saveName);
            // An existing output is left alone and its source skipped, so running the export twice
            // does not rewrite earlier results.
            if (saveFile.exists()) {
                continue;
            }

            try {
                FileOutputStream fos = new FileOutputStream(saveFile);
                // Always written as JPEG data, even when the source was another format; for
                // example "b.png" ends up as JPEG bytes in "b.pngr".
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ThreadUtils.post(() -> {
        });
    }


    /**
     * Only the first occurrence of linkText in text becomes clickable, and linkText must occur in
     * text. A click is forwarded to activity.onLinkClick().
     */
    public static void setClickableLink(ActivityBase activity, String text, TextView tv, String linkText) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        // The span runs from begin inclusive to end exclusive: for text "Read terms" and linkText
        // "terms", begin is 5 and end is 10.
        int begin = text.indexOf(linkText);
        int end = begin + linkText.length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.onLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Applied on every draw, giving the link the colorSetting colour and an underline
                // instead of the default link style.
                ds.setColor(tv.getResources().getColor(R.color.colorSetting));
                ds.setUnderlineText(true);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the background tint that would otherwise show while the
        // link is pressed.
        tv.setHighlightColor(Color.TRANSPARENT);

        tv.setText(spannableStringBuilder);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // onClick never runs.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Colours the first occurrence of highlight in text red. highlight must occur in text.
     */
    public static void highlightText(String text, TextView tv, String highlight) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        int begin = text.indexOf(highlight);
        // For text "Total 3 files" and highlight "3", begin is 6 and end is 7, so only the digit
        // turns red.
        int end = begin + highlight.length();

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);

        spannableStringBuilder.setSpan(foregroundColorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableStringBuilder);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 是否处于屏蔽国家
     */
    public static boolean isShieldedCountry() {
        boolean isShield = false;
        // The country comes from the system locale and is compared case-insensitively, so "us"
        // matches an entry of "US".
        String country = LanguageUtils.getSystemLanguage().getCountry();
        List<AdsShieldCountry.Data> shieldCountries = ControllerModel.getInstance().getAdsShieldBean();
        // A null or empty shield list leaves the result false; the loop stops at the first
        // matching entry.
        if (shieldCountries != null && shieldCountries.size() > 0) {
            for (int i = 0; i < shieldCountries.size(); i++) {
                if (shieldCountries.get(i).getShieldCountry().toLowerCase().equals(country.toLowerCase())) {
                    isShield = true;
                    break;
                }
            }
        }
        return isShield;
    }

    public static void saveRemovedImages(Context context, List<File> files) {
        // Always writes to a folder named Remove under the external storage root.
        File dir = new File(PathUtils.getExternalStoragePath() + "/", "Remove");
        if (!dir.exists()) {
            dir.mkdir();
        }

        for (File file : files) {
            Bitmap bmp = ImageUtils.getBitmap(file);
            if (bmp == null) {
                continue;
            }

            String orgName = FileUtils.getFileNameNoExtension(file);
            String rmExt = ".remove";
            // The extension is dropped and ".remove" is added, so "a.jpg" becomes "a.remove".
            // "a.png" maps to the same name and is then skipped by the exists check below.
            String saveName = orgName + rmExt;
            File saveFile = new File(dir, saveName);
            if (saveFile.exists()) {
                continue;
            }

            try {
                FileOutputStream fos = new FileOutputStream(saveFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        ThreadUtils.post(() -> {
        });
    }

    /**
     * 恢复图片
     *
     * @param context 上下文
     * @param paths   文件列表
     */
    public static void restoreImages(Context context, List<String> paths) {
        // Each readable image is re-encoded as JPEG into the save directory and its source
        // deleted; unreadable paths are logged and skipped, and their sources are left in place.
        File dir = App2.getInstance().getSaveDir();
        if (!dir.exists()) {
            dir.mkdir();
        }

        for (String path : paths) {
            Bitmap bmp = ImageUtils.getBitmap(path);
            if (bmp == null) {
                LogUtils.d("Path error: " + path);
                continue;
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File saveFile = new File(dir, fileName);
            // A failed write keeps the source and goes to the caller, whose error handler is told.
            try {
                FileOutputStream fos = new FileOutputStream(saveFile);
                // compress reports an encoding failure by returning false, which becomes an
                // IOException once the stream is closed.
                boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                if (!written) {
                    throw new IOException("Not written: " + saveFile);
                }
            } catch (FileNotFoundException e) {
                // All three branches wrap the cause in a RuntimeException, which ends the loop.
                // Sources handled before the failure are already deleted, and the toast at the end
                // is not posted.
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The source is deleted only once its copy is written.
            FileUtils.delete(path);

            Uri uri = Uri.fromFile(saveFile);
            //发送广播，更新系统相册库
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }

        // Posted only when every path has been handled without a failed write.
        ThreadUtils.post(() -> {
            Toast.makeText(context, context.getResources().getString(R.string.recover_file) + dir.getPath(), Toast.LENGTH_LONG).show();
        });
    }
}
