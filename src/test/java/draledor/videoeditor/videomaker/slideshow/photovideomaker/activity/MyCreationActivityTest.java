/*
 * Checks the creation list end to end: two empty .mp4 files go into the app folder, the launcher
 * intent is resolved, and the activity built from it must list both names in sorted order. Tapping
 * the second row must start the player with that file's absolute path and a false from-video flag.
 */
package draledor.videoeditor.videomaker.slideshow.photovideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import draledor.videoeditor.videomaker.slideshow.photovideomaker.R;
import draledor.videoeditor.videomaker.slideshow.photovideomaker.videolib.FileUtils;

/** Starts the app from its launcher, as README's start command does, and prints what the list shows. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Test
    public void launcherListsTheVideosAndATapOpensThePlayer() throws Exception {
        // mkdirs comes first because createNewFile throws an IOException when the parent folder
        // does not exist.
        FileUtils.APP_DIRECTORY.mkdirs();
        File first = new File(FileUtils.APP_DIRECTORY, "slideshow_1.mp4");
        File second = new File(FileUtils.APP_DIRECTORY, "slideshow_2.mp4");
        // Empty files are enough: the activity filters only by the .mp4 suffix and never reads the
        // contents.
        first.createNewFile();
        second.createNewFile();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MyCreationActivity.class.getName(), launch.getComponent().getClassName());

        // setup runs create, start and resume, so the list is already filled when it is read.
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class, launch).setup().get();
        ListView list = activity.findViewById(R.id.list_creation);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("MyCreationActivity shows: " + list.getAdapter().getItem(i));
        }
        assertEquals("slideshow_1.mp4", list.getAdapter().getItem(0));

        // Position 1 is slideshow_2.mp4, the second name after sorting.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(second.getAbsolutePath(), started.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(started.getBooleanExtra("EXTRA_FROM_VIDEO", true));
    }
}
