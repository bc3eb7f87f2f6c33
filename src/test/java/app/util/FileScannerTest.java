/*
 * Robolectric test of FileScanner type detection. Images are found by extension or content, and
 * videos by extension or by the container bytes at the start of the file. It also checks which
 * FileType is chosen for each file. Native graphics mode lets Bitmap.compress write a real PNG for
 * the content check.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileScannerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the given header bytes, then 64 zero bytes, so a content check can read beyond the
     * signature without reaching end of file.
     */
    File file(String name, int... bytes) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int b : bytes) out.write(b);
            out.write(new byte[64]);
        }
        return f;
    }

    @Test
    public void typesComeFromExtensionOrFirstBytes() throws Exception {
        // This file has no extension, so only its PNG bytes can mark it as an image.
        File png = tmp.newFile("photo");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File text = file("notes", 'h', 'e', 'l', 'l', 'o');
        // This file holds only zeros, so the upper-case JPG is accepted by its name alone.
        assertEquals(true, FileScanner.isImageFile(file("x.JPG")));
        assertEquals(true, FileScanner.isImageFile(png));
        assertEquals(false, FileScanner.isImageFile(text));
        // A directory never counts as an image.
        assertEquals(false, FileScanner.isImageFile(tmp.getRoot()));

        // "ftyp" at offset 4 marks MP4-family files. Two brands (mp42 and isom) and two box sizes
        // (0x18 and 0x20) are covered.
        File mp4 = file("a.bin", 0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2');
        File mp4b = file("b.bin", 0, 0, 0, 0x20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm');
        // "RIFF" followed by "AVI " at offset 8 marks AVI; a "moov" atom at offset 4 marks
        // QuickTime.
        File avi = file("c.bin", 'R', 'I', 'F', 'F', 0, 0, 0, 0, 'A', 'V', 'I', ' ');
        File mov = file("d.bin", 0, 0, 0, 8, 'm', 'o', 'o', 'v');
        assertEquals(true, FileScanner.isVideoByContent(file("e.MOV")));
        assertEquals(true, FileScanner.isVideoByContent(mp4) && FileScanner.isVideoByContent(mp4b));
        assertEquals(true, FileScanner.isVideoByContent(avi) && FileScanner.isVideoByContent(mov));
        assertEquals(false, FileScanner.isVideoByContent(text) || FileScanner.isVideoByContent(png));
        // A path that does not exist reads as not video instead of throwing.
        assertEquals(false, FileScanner.isVideoByContent(new File(tmp.getRoot(), "missing")));

        // Expected mapping: a zero-filled file named .avi gives TYPE_mp4, while real AVI bytes
        // give TYPE_avi.
        assertEquals(FileScanner.FileType.TYPE_mp4, FileScanner.detectFileType(file("f.avi")));
        assertEquals(FileScanner.FileType.TYPE_mp4, FileScanner.detectFileTypeByPath(mp4.getPath()));
        assertEquals(FileScanner.FileType.TYPE_avi, FileScanner.detectFileType(avi));
        assertEquals(FileScanner.FileType.TYPE_mov, FileScanner.detectFileType(mov));
        assertEquals(FileScanner.FileType.TYPE_UNKNOWN, FileScanner.detectFileType(text));
        // A missing path by name gives TYPE_UNKNOWN, just as unrecognised content does.
        assertEquals(FileScanner.FileType.TYPE_UNKNOWN, FileScanner.detectFileTypeByPath(tmp.getRoot() + "/missing"));
    }
}
