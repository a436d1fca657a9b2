/*
 * Exercises the file and image helpers: theme and image folders under the temp directory, bitmap
 * decoding with sample size and EXIF rotation, resize rules, duration text, path creation and zip
 * extraction. Images are written with ImageIO into a temporary folder and tagged with
 * ExifInterface, so the helpers read real files.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.videolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void themeFoldersAreMadeAndDeleted() throws Exception {
        // Index 7 is zero-padded to three digits, giving IMG_007 inside the theme folder, and the
        // folder is created by the call.
        File image = FileUtils.getImageDirectory("love", 7);
        assertEquals(new File(new File(FileUtils.TEMP_DIRECTORY, "love"), "IMG_007"), image);
        assertTrue(image.isDirectory());
        assertTrue(new File(image, "frame.jpg").createNewFile());
        assertTrue(FileUtils.deleteThemeDir("love"));
        assertFalse(new File(FileUtils.TEMP_DIRECTORY, "love").exists());

        File other = FileUtils.getImageDirectory("party", 0);
        // Polls up to 100 times at 20 ms, about 2 s, since the folder may vanish only after the
        // call returns; the temp directory itself must remain.
        FileUtils.deleteTempDir();
        for (int i = 0; i < 100 && other.getParentFile().exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(other.getParentFile().exists());
        assertTrue(FileUtils.TEMP_DIRECTORY.isDirectory());
    }

    // Real decoding: the first pass must leave the descriptor where it found it, as on a device.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void bitmapFromUriIsScaledToTheLargerBoundAndTurnedByExif() throws Exception {
        File jpeg = folder.newFile("photo.jpg");
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // For 400x200 and a 150 bound: sample size 2 gives 200x100, fitting 150 gives 150x75, and
        // the 90 degree tag turns it into 75x150.
        Bitmap bitmap = FileUtils.getBitmapFromUri(RuntimeEnvironment.getApplication(), Uri.fromFile(jpeg), 150, 40);
        assertEquals(75, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());

        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        // A file that is not an image yields null instead of an exception.
        assertNull(FileUtils.getBitmapFromUri(RuntimeEnvironment.getApplication(), Uri.fromFile(text), 150, 40));
    }

    @Test
    public void sizingRules() throws Exception {
        // For 400x200 and a 150 bound the sample size is 2; for 100x50, already under 150, it is
        // 1.
        assertEquals(2, FileUtils.getClosestResampleSize(400, 200, 150));
        assertEquals(1, FileUtils.getClosestResampleSize(100, 50, 150));
        // A 100x301 portrait bounded by 150 reports 50x150: the longer side becomes 150 and the
        // width, scaled by the same ratio to about 49.8, comes out as 50.
        BitmapFactory.Options portrait = FileUtils.getResampling(100, 301, 150);
        assertArrayEquals(new int[]{50, 150}, new int[]{portrait.outWidth, portrait.outHeight});

        File jpeg = folder.newFile("turned.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        int[] orientations = {ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_ROTATE_270,
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL};
        // A flip without rotation counts as 0 degrees.
        int[] degrees = {180, 270, 0};
        for (int i = 0; i < orientations.length; i++) {
            // The same file is retagged each round, with a fresh ExifInterface so the newly saved
            // tag is read.
            ExifInterface exif = new ExifInterface(jpeg.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientations[i]));
            exif.saveAttributes();
            assertEquals(degrees[i], FileUtils.getExifRotation(jpeg.getPath()));
        }
        // A missing file gives 0 rather than an error.
        assertEquals(0, FileUtils.getExifRotation(new File(folder.getRoot(), "missing.jpg").getPath()));
    }

    @Test
    public void resizeBitmapKeepsTheRatioInsideTheBounds() {
        // Each bitmap is fitted into 100x100 keeping its ratio; the 50x50 one grows to 100x100, so
        // smaller images are scaled up too.
        assertSize(100, 50, FileUtils.resizeBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100));
        assertSize(50, 100, FileUtils.resizeBitmap(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888), 100, 100));
        assertSize(100, 100, FileUtils.resizeBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), 100, 100));
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void durationsAndFilePaths() {
        // 999 ms is under a second and shows 00:00; an hour or more adds an hours field, so
        // 3723000 ms, 1 h 2 min 3 s, shows 01:02:03.
        assertEquals("00:00", FileUtils.getDuration(999));
        assertEquals("01:05", FileUtils.getDuration(65_000));
        assertEquals("01:02:03", FileUtils.getDuration(3_723_000));

        // The folder path ends in a slash and the music folder does not exist yet; the call
        // creates both the folder and the file.
        File made = FileUtils.makeFilePath(folder.getRoot() + "/music/", "song.mp3");
        assertTrue(made.isFile());
        assertEquals(new File(folder.getRoot(), "music/song.mp3"), made);
    }

    @Test
    public void unzipPlacesEntriesUnderTheZipsOwnName() throws Exception {
        File zip = zip("theme.zip", "frames/", "frames/a.txt", "frames/empty", "frames/sub/b.txt");
        // Entries go into a folder beside the zip, named after it without .zip, and the return
        // value is the first entry's full path.
        String first = FileUtils.unzip(zip.getPath(), null);
        File root = new File(folder.getRoot(), "theme");
        assertEquals(root.getPath() + "/frames/", first);
        assertEquals("frames/a.txt", new String(Files.readAllBytes(new File(root, "frames/a.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(root, "frames/empty").isDirectory());
        // Extracted folders, nested ones too, get a .nomedia file.
        assertTrue(new File(root, "frames/.nomedia").exists());
        assertTrue(new File(root, "frames/sub/.nomedia").exists());

        try {
            // An entry climbing out with ../ must raise IOException and write nothing outside the
            // target folder.
            FileUtils.unzip(zip("evil.zip", "../outside.txt").getPath(), null);
            fail();
        } catch (IOException expected) {
            assertFalse(new File(folder.getRoot(), "outside.txt").exists());
        }
    }

    /** A file entry holds its own name; "empty" and folder entries hold nothing. */
    private File zip(String name, String... entries) throws IOException {
        File file = new File(folder.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                // Entries are written in the given order, so a folder entry listed before its
                // files comes first in the archive.
                out.putNextEntry(new ZipEntry(entry));
                if (entry.endsWith(".txt")) {
                    out.write(entry.getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return file;
    }
}
