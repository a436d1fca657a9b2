/*
 * Provides the file and image helpers behind the slideshow editor: fixed folders under external
 * storage for temporary frames, audio and video, bitmap loading from content URIs scaled and
 * rotated for rendering, recursive and threaded deletion, duration formatting and zip extraction.
 * getBitmapFromUri chains getClosestResampleSize, getResampling, getRealPathFromURI and
 * getExifRotation, and unzip relies on checkEntryInside, DeleteItemInUnZipFolder and buildFile.
 * All state is static: the directory constants, and mDeleteFileCount, which deleteFile adds to and
 * the constructor resets. deleteFile is synchronized on the class, so the threads started by
 * deleteTempDir run their deletions one after another.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.videolib;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import draledor.videoeditor.videomaker.slideshow.photovideomaker.MyApplication;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.util.ScalingUtilities;

public class FileUtils {
    /**
     * Root of every working folder below; it sits directly under the external storage root.
     */
    public static File APP_DIRECTORY = new File(Environment.getExternalStorageDirectory() + "/Video Maker For Photos");

    public static final File TEMP_CREATION_DIRECTORY = new File(APP_DIRECTORY, ".temp_extra");
    public static final File TEMP_DIRECTORY = new File(APP_DIRECTORY, ".temp");
    public static final File TEMP_DIRECTORY_AUDIO = new File(APP_DIRECTORY, ".temp_audio");
    public static final File TEMP_VID_DIRECTORY = new File(TEMP_DIRECTORY, ".temp_vid");

    public static final File frameFile = new File(APP_DIRECTORY, ".frame.png");


    /**
     * Running total of the lengths reported for entries removed by deleteFile, shared by every
     * caller and thread.
     */
    public static long mDeleteFileCount = 0;


    static {
        // Runs once on class load; mkdirs also creates APP_DIRECTORY if it is missing, so later
        // helpers can assume the temp root exists.
        if (!TEMP_DIRECTORY.exists())
            TEMP_DIRECTORY.mkdirs();
    }

    /**
     * Per-theme folder under TEMP_DIRECTORY, created on demand; the call is idempotent, so
     * repeated lookups return the same existing folder.
     */
    public static File getImageDirectory(String theme) {
        File dir = new File(TEMP_DIRECTORY, theme);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Scales the bitmap to fit the given bounds while keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        // The bounds are also scaled up to: a 400x300 source in 1280x720 takes the ratio branch,
        // where scaledHeight is 960, which exceeds 720, so it becomes 960x720.
        float width = maxWidth;
        float height = maxHeight;
        float srcWidth = bitmap.getWidth();
        float srcHeight = bitmap.getHeight();
        float ratio = srcWidth / srcHeight;
        float invRatio = srcHeight / srcWidth;
        // Wider than the bound: fit the width first and fall back to the height. 2000x1000 into
        // 1280x720 gives scaledHeight 640, so the result is 1280x640.
        if (srcWidth > width) {
            float scaledHeight = invRatio * width;
            if (scaledHeight > height) {
                width = height * ratio;
            } else {
                height = scaledHeight;
            }
        } else if (srcHeight > height) {
            float scaledWidth = ratio * height;
            if (scaledWidth > width) {
                height = width * invRatio;
            } else {
                width = scaledWidth;
            }
        } else if (ratio > 0.75f) {
            float scaledHeight = invRatio * width;
            if (scaledHeight > height) {
                width = height * ratio;
            } else {
                height = scaledHeight;
            }
        } else if (invRatio > 1.5f) {
            float scaledWidth = ratio * height;
            if (scaledWidth > width) {
                height = width * invRatio;
            } else {
                width = scaledWidth;
            }
        } else {
            float scaledHeight = invRatio * width;
            if (scaledHeight > height) {
                width = height * ratio;
            } else {
                height = scaledHeight;
            }
        }
        // filter is false, so scaling uses nearest-neighbour sampling.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, false);
    }

    /**
     * Decodes in two passes. The first pass reads only the bounds to pick a sample size. The
     * second pass decodes at that size, then a matrix shrinks the result to at most max on its
     * longer side and applies the EXIF rotation. max is the larger of maxWidth and maxHeight.
     * Returns null if memory runs out outside the inner retry, or if the content is not an image.
     * The descriptor is closed either way.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float maxWidth, float maxHeight) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            Options options = new Options();
            options.inJustDecodeBounds = true;
            // Only outWidth and outHeight are filled here; no pixels are allocated.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, (Rect) null, options);

            int max = (int) (maxWidth <= maxHeight ? maxHeight : maxWidth);
            // For a 4000x3000 image and max 1280 this gives 3, so the decode below yields about
            // 1333x1000.
            int sampleSize = getClosestResampleSize(options.outWidth, options.outHeight, max);
            options = new Options();
            options.inSampleSize = sampleSize;
            Bitmap decodedBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, (Rect) null,
                    options);
            if (decodedBitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // Continuing the example, 1333x1000 still exceeds 1280, so getResampling gives
            // 1280x960 and the matrix scales by about 0.96 on each axis.
            if (decodedBitmap.getWidth() > max || decodedBitmap.getHeight() > max) {
                Options resampling = getResampling(decodedBitmap.getWidth(), decodedBitmap.getHeight(), max);
                matrix.postScale(((float) resampling.outWidth) / ((float) decodedBitmap.getWidth()),
                        ((float) resampling.outHeight) / ((float) decodedBitmap.getHeight()));
            }
            String filePath = getRealPathFromURI(uri, context);
            // ExifInterface exists only from the API level after DONUT, so older devices skip the
            // rotation.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
                int rotation = getExifRotation(filePath);
                if (rotation != 0) {
                    matrix.postRotate((float) rotation);
                }
            }
            Bitmap bitmap = null;

            try {
                // filter is true so the scaled and rotated copy is smoothed; the copy holds the
                // final size and orientation.
                bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError error) {
                Options options1 = new Options();
                options1.inDither = true;
                options1.inPreferredConfig = Bitmap.Config.RGB_565;
                int inSampleSize = ScalingUtilities.calculateInSampleSize(options1, MyApplication.VIDEO_WIDTH, MyApplication.VIDEO_HEIGHT);
                options1.inSampleSize = inSampleSize;
                options1.inJustDecodeBounds = false;

                // Repeats the same call once; if memory still runs out, the error reaches the
                // outer catch and null is returned.
                bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            if (parcelFileDescriptor != null) parcelFileDescriptor.close();
        }
    }


    /**
     * get the file path behind a content uri
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        Cursor cursor = null;
        try {
            // Uses the first row's MediaStore DATA column. If the provider returns no cursor, the
            // URI's own path is used, which suits file URIs.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return uri.getPath();
            } else {
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                cursor.close();
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) cursor.close();
            return uri.toString();
        }
    }

    /**
     * Didapat ukuran yg akan di resample sebelum di decode
     */
    public static int getClosestResampleSize(int cx, int cy, int max) {
        // Finds the largest integer i with i * max not above the longer side, never below 1. For
        // 4000x3000 and max 1280, 3 * 1280 = 3840 fits and 4 * 1280 = 5120 does not, so 3 is
        // returned; an image smaller than max stops at i = 1 and returns 1.
        int resample = Integer.MAX_VALUE;
        int maxScale = Math.max(cx, cy);
        // max resample is Integer.MAX_VALUE
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            if (i * max > maxScale) {
                resample = i - 1;
                break;
            }
        }
        return resample > 0 ? resample : 1;
    }

    /**
     * mendapatkan panjang dan lebar untuk hasil dari resample (proses resampling
     * dilakulan terakhir)
     */
    public static Options getResampling(int cx, int cy, int max) {
        // Scales the longer side to exactly max and the other side in proportion, rounding to
        // nearest: 1333x1000 with max 1280 gives 0.96, so 1280x960.
        float scaleVal = cx >= cy ? (float) max / (float) cx : (float) max / (float) cy;
        Options opt = new Options();
        opt.outWidth = (int) (cx * scaleVal + 0.5f);
        opt.outHeight = (int) (cy * scaleVal + 0.5f);
        return opt;
    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees for Matrix.postRotate. Mirrored or
     * transposed orientations, unknown values, an absent tag, an unreadable file or a non-numeric
     * value all yield 0.
     */
    public static int getExifRotation(String path) {
        String expOrientation;
        try {
            expOrientation = new ExifInterface(path)
                    .getAttribute(ExifInterface.TAG_ORIENTATION);
            if (TextUtils.isEmpty(expOrientation))
                return 0;
            int orientation = Integer.parseInt(expOrientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception ex) {
            return 0;
        }
    }


    public static File getImageDirectory(String theme, int pos) {
        // Frame folder inside the theme folder, zero-padded to three digits, so position 7 becomes
        // IMG_007; both levels are created if missing.
        File dir = new File(getImageDirectory(theme), String.format("IMG_%03d", pos));
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Removes the theme folder and everything in it; the result reflects only whether the folder
     * itself was deleted.
     */
    public static boolean deleteThemeDir(String theme) {
        File themeDir = getImageDirectory(theme);
        return deleteFile(themeDir);
    }

    public static void deleteTempDir() {
        File root = TEMP_DIRECTORY;
        if (root.exists()) {
            // One thread per child of TEMP_DIRECTORY; the method returns at once, before any
            // deletion finishes, and the root folder itself is kept.
            for (File child : root.listFiles()) {
                new DeleteFileThread(child).start();
            }
        }
    }

    /**
     * Depth-first: children go first so that the directory is empty when its own delete runs. The
     * returned flag covers only the entry passed in; a child that fails to delete makes the
     * parent's delete fail. Null or a missing path returns false. The lock is reentrant, so the
     * recursive calls do not block.
     */
    public static synchronized boolean deleteFile(File fileOrDirectory) {
        boolean isDeleted = false;
        if (fileOrDirectory == null) {
            return false;
        }
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] listFile = fileOrDirectory.listFiles();
                if (listFile != null && listFile.length > 0) {
                    for (File child : listFile) {
                        deleteFile(child);
                    }
                }
                // Adds the length the file system reports for the directory entry itself before it
                // is removed, not the size of its contents.
                mDeleteFileCount = mDeleteFileCount + fileOrDirectory.length();
                isDeleted = fileOrDirectory.delete();
            } else {
                mDeleteFileCount = mDeleteFileCount + fileOrDirectory.length();
                isDeleted = fileOrDirectory.delete();
            }
        }
        return isDeleted;
    }

    /**
     * Background worker for deleteTempDir; because deleteFile holds the class lock, workers do not
     * delete in parallel.
     */
    static class DeleteFileThread extends Thread {

        private final File child;

        DeleteFileThread(File child) {
            this.child = child;
        }

        @Override
        public void run() {
            deleteFile(child);
        }
    }


    /**
     * Parsing the duration time
     * to desired format
     */
    public static String getDuration(long l) {
        Integer value = 0;
        // Anything under one second prints 00:00.
        if (l < 1000)
            return String.format("%02d:%02d",
                    value,
                    value
            );
        int seconds = (int) (l / 1000) % 60;
        int minutes = (int) (l / (1000 * 60)) % 60;
        int hours = (int) (l / (1000 * 60 * 60)) % 24;
        // Below one hour prints mm:ss, so 75000 ms gives 01:15. Otherwise hh:mm:ss with total
        // hours, so 3725000 ms gives 01:02:05.
        if (hours == 0) {
            return String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(l) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                    seconds);
        } else {
            return String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(l),
                    TimeUnit.MILLISECONDS.toMinutes(l) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                    TimeUnit.MILLISECONDS.toSeconds(l) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)));
        }
    }
    static final String ffmpegFileName = "ffmpeg";



    /**
     * filePath and fileName are joined with no separator, so filePath must end in one. A failed
     * createNewFile is only printed, and the File is still returned.
     */
    public static File makeFilePath(String filePath, String fileName) {
        makeRootDirectory(filePath);
        File file = null;
        try {
            file = new File(filePath + fileName);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * mkdir creates a single level, so the parent of filePath must already exist; errors are only
     * logged.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }

    /**
     * Relative names end in a separator, so a file name can be appended directly, the form
     * makeFilePath expects of its directory argument.
     */
    public static final String hiddenDirectoryName = ".MyGalaryLock/";
    public static final String hiddenDirectoryNameImage = "Image/";
    public static final String hiddenDirectoryNameVideo = "Video/";

    public static final String hiddenDirectoryNameThumbImage = ".thumb/Image/";
    public static final String hiddenDirectoryNameThumbVideo = ".thumb/Video/";

    private static File mStorageList[];
    public static File mSdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

    /**
     * System.getenv returns null when the variable is not set on the device.
     */
    public static final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
    public static String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;

    public static String unlockDirectoryNameImage = "GalaryLock/Image/";
    public static String unlockDirectoryNameVideo = "GalaryLock/Video/";

    /**
     * Extracts every entry under rootUnzipPath and returns the path of the first directory entry
     * met, or rootUnzipPath when the archive has none. IOExceptions, including an entry that
     * resolves outside the root, are rethrown after the streams and the zip are closed.
     */
    public static String unzip(String zipFile, String rootUnzipPath) throws IOException {
        ZipFile zip = null;
        ZipEntry entry = null;
        InputStream is = null;
        BufferedOutputStream out = null;
        String zipName = null;
        boolean isName = true;
        int BUFFER = 4096;
        try {
            zip = new ZipFile(zipFile);

            if (TextUtils.isEmpty(rootUnzipPath)) {
                // Defaults to the archive path minus its last extension, so /a/b/pack.zip extracts
                // into /a/b/pack.
                rootUnzipPath = zipFile.substring(0, zipFile.lastIndexOf("."));
            }
            Enumeration<ZipEntry> enu = (Enumeration<ZipEntry>) zip.entries();
            if (enu == null) {
                if (TextUtils.isEmpty(zipName)) {
                    zipName = rootUnzipPath;
                }

                return zipName;
            }
            while (enu.hasMoreElements()) {
                entry = enu.nextElement();
                if (entry.isDirectory()) {
                    String unzipSubPath = null;
                    if (rootUnzipPath.endsWith("/")) {
                        unzipSubPath = rootUnzipPath + entry.getName();
                    } else {
                        unzipSubPath = rootUnzipPath + File.separator + entry.getName();
                    }
                    checkEntryInside(rootUnzipPath, unzipSubPath);
                    // Only the first directory entry is remembered as the result, and anything
                    // already inside it on disk is cleared so stale files from an earlier
                    // extraction do not remain.
                    if (isName) {
                        zipName = unzipSubPath;
                        isName = false;
                        DeleteItemInUnZipFolder(unzipSubPath);
                    }

                    continue;
                }
                // Checked before any file is created, so an entry like ../x aborts extraction with
                // an IOException instead of writing outside the root.
                checkEntryInside(rootUnzipPath, rootUnzipPath + File.separator + entry.getName());
                // A file entry whose recorded size is zero, or -1 when unknown, gets a directory
                // made at its path and no data copied.
                if (entry.getSize() > 0) {
                    File unZipFile = buildFile((rootUnzipPath + File.separator + entry.getName()), false);
                    out = new BufferedOutputStream(new FileOutputStream(unZipFile));
                } else {
                    buildFile((rootUnzipPath + File.separator + entry.getName()), true);
                    continue;
                }
                is = zip.getInputStream(entry);
                byte data[] = new byte[BUFFER];
                int count = 0;
                // read returns -1 only at the end of the entry, which ends the copy.
                while ((count = is.read(data, 0, BUFFER)) >= 0) {
                    out.write(data, 0, count);
                }
                out.flush();
                // Closed per entry so that only the last entry's streams can still be open when
                // the finally block runs.
                out.close();
                is.close();
            }
            if (!TextUtils.isEmpty(zipName)) {
                return zipName;
            }
            return rootUnzipPath;
        } catch (IOException e) {
            throw e;
        } finally {
            if (is != null) is.close();
            if (out != null) out.close();
            if (zip != null) zip.close();
        }
    }

    private static void checkEntryInside(String rootPath, String entryPath) throws IOException {
        // Canonical paths resolve dot-dot segments and symbolic links before comparing.
        String base = new File(rootPath).getCanonicalPath();
        String target = new File(entryPath).getCanonicalPath();
        // The trailing separator stops a sibling such as /data/pack2 from passing as inside
        // /data/pack; the root itself is also accepted.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryPath);
        }
    }

    /**
     * Empties the folder but leaves the folder itself in place, so extraction can write into it.
     */
    private static void DeleteItemInUnZipFolder(String destNewName) {
        File destfile = new File(destNewName);
        if (destfile != null) {
            if (destfile.listFiles() != null && destfile.listFiles().length != 0) {
                File[] filelist = destfile.listFiles();
                for (File f : filelist) {
                    deleteFile(f);
                }
            }
        }
    }

    public static File buildFile(String pathDest, boolean isDir) {
        File unZipFileOut = null;
        unZipFileOut = new File(pathDest);
        if (isDir) {
            unZipFileOut.mkdirs();
        } else {
            // Makes missing parent folders and drops an empty .nomedia file in the parent, which
            // keeps the Android media scanner from indexing the extracted files. When the parent
            // already exists, no marker is added. The file itself is not created here; the
            // caller's FileOutputStream creates it.
            if (!unZipFileOut.getParentFile().exists()) {
                unZipFileOut.getParentFile().mkdirs();
                File f = new File(unZipFileOut.getParentFile(), ".nomedia");
                if (!f.exists()) {
                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                    }
                }
                unZipFileOut = new File(unZipFileOut.getAbsolutePath());
            }
        }
        return unZipFileOut;
    }

    /**
     * Every new instance resets the shared deletion counter, including for other callers and
     * running delete threads.
     */
    public FileUtils() {
        mDeleteFileCount = 0;
    }


}
