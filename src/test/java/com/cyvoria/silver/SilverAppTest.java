/*
 * Runs the app's screens in Robolectric against a local HTTP server. signIn writes a 40x60 red PNG
 * into a temporary folder, starts BackendStub on that folder, points app.urlBase at it and fills
 * app.userObject with a user whose us_photo names the PNG. Tests then build activities, let photo
 * loads end through finishImageTasks, and check texts, bitmaps, tab colours and section weights
 * through assertFields and assertTab.
 */
package com.cyvoria.silver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendStub;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SilverAppTest {

    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(ProfileActivity.class, PointActivity.class);
    /**
     * TABS and SECTIONS pair by index: button i belongs to section i, and assertTab checks them in
     * that pairing.
     */
    private static final int[] TABS = {R.id.buttonProfile, R.id.buttonCondition, R.id.buttonSetting};
    private static final int[] SECTIONS = {R.id.layoutProfile, R.id.layoutCondition, R.id.layoutSetting};

    private SilverApplication app;
    private BackendStub backend;

    @Before
    public void signIn() throws Exception {
        Path photos = Files.createTempDirectory("profiles");
        // This size and colour are what the photo test expects back: a 40x60 bitmap, red at its
        // centre (20,30).
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photos.resolve("ann.png").toFile())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        backend = new BackendStub(photos);
        app = (SilverApplication) RuntimeEnvironment.getApplication();
        // Set before any screen is built, so the screens that the tests open fetch their photo
        // from this server.
        app.urlBase = backend.url();
        // org.json accepts the unquoted keys and single quotes here; us_photo must name the file
        // written above, or the photo requests get a 404.
        app.userObject = new JSONObject("{us_userid: 'u7', us_name: 'Ann', us_birthday: '1990-01-02', us_phone: '0812',"
                + " us_email: 'ann@example.com', us_account: '123-4', us_bank: 'Silver Bank', us_photo: 'ann.png'}");
    }

    @After
    public void stopBackend() {
        // JUnit runs this even when a test fails, so no server outlives its test.
        backend.stop();
    }

    @Test
    public void launcherShowsTitleThenOpensIntroAfterFiveSeconds() throws Exception {
        Activity title = StartApp.open(StartApp.launcherIntent());
        assertTrue(title instanceof TitleActivity);
        assertFalse(title.isFinishing());
        long started = System.currentTimeMillis();
        Intent next = StartApp.awaitNextScreen(title);
        // The clock starts only after the title is already shown, so 500 ms under the five seconds
        // is allowed.
        assertTrue(System.currentTimeMillis() - started >= 4500);
        assertTrue(title.isFinishing());
        assertEquals(Intro1Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingOrRotatingTheTitleScreenOpensTheIntroOnlyFromTheShownOne() throws Exception {
        // This title screen is finished and destroyed well before its five seconds pass, so it
        // must never open the intro.
        ActivityController<TitleActivity> left = Robolectric.buildActivity(TitleActivity.class).setup();
        left.get().finish();
        left.pause().stop().destroy();
        // recreate() rebuilds the activity as a rotation does, and get() returns the new instance,
        // which alone should open the intro.
        Activity rotated = Robolectric.buildActivity(TitleActivity.class).setup().recreate().get();
        assertEquals(Intro1Activity.class.getName(), StartApp.awaitNextScreen(rotated).getComponent().getClassName());
        // The extra wait gives a late start from the left or replaced screen time to appear; none
        // may be queued.
        Thread.sleep(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void introShowsItsLayout() {
        ViewGroup content = Robolectric.setupActivity(Intro1Activity.class).findViewById(android.R.id.content);
        // The layout's root is the first child of the content frame and must be a TextView holding
        // the intro string.
        assertEquals(app.getString(R.string.intro), ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void profileShowsFieldsUpToAMissingKey() throws Exception {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        assertFields(profile, "u7", "u7", "Ann", "1990-01-02", "0812", "ann@example.com");

        // Without us_birthday, both user-ID views and the name keep their values while birthday,
        // phone and email stay empty: fields after the first missing key are left blank.
        app.userObject.remove("us_birthday");
        profile = Robolectric.setupActivity(ProfileActivity.class);
        assertFields(profile, "u7", "u7", "Ann", "", "", "");
    }

    @Test
    public void pointShowsFieldsUpToAMissingKey() throws Exception {
        PointActivity point = Robolectric.setupActivity(PointActivity.class);
        assertFields(point, "u7", "Ann", "123-4", "Silver Bank");

        // Without us_name, the ID still shows, but name, account and bank, which come after it,
        // stay empty.
        app.userObject.remove("us_name");
        point = Robolectric.setupActivity(PointActivity.class);
        assertFields(point, "u7", "", "", "");
    }

    @Test
    public void bothScreensShowTheServedPhotoCutToACircle() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            ImageView image = Robolectric.setupActivity(screen).findViewById(R.id.imageProfile);
            // The photo loads in a background task, so the drawable would still be empty before
            // this.
            finishImageTasks();
            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals(40, shown.getWidth());
            assertEquals(60, shown.getHeight());
            // (20,5) is on the centre column yet must be transparent, so the cut follows the 40 px
            // width: a circle of radius 20 about (20,30) reaches up only to y 10.
            assertEquals(Color.RED, shown.getPixel(20, 30));
            assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
            assertEquals(Color.TRANSPARENT, shown.getPixel(20, 5));
        }
    }

    @Test
    public void aPhotoTheBackendLacksLeavesTheViewAsItWas() throws Exception {
        // The server answers 404 for this name; each screen must keep an empty image and stay
        // open.
        app.userObject.put("us_photo", "nobody.png");
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Robolectric.setupActivity(screen);
            finishImageTasks();
            assertNull(((ImageView) activity.findViewById(R.id.imageProfile)).getDrawable());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void tabsHighlightTheChosenOneAndGiveItTheScreen() {
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        assertTab(profile, 0);
        // Clicking 1, 2 and then 0 checks each switch and the return to the starting tab.
        for (int tab : new int[] {1, 2, 0}) {
            profile.findViewById(TABS[tab]).performClick();
            assertTab(profile, tab);
        }
    }

    @Test
    public void closeFinishesBothScreens() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Robolectric.setupActivity(screen);
            activity.findViewById(R.id.buttonClose).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    /** Lets the image tasks started so far end, then runs what they posted to the UI thread. */
    private static void finishImageTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs one task at a time in order, so this countdown runs only after
        // every task queued before it; the 10 s cap fails the test instead of hanging.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Idling the main looper runs what the finished tasks posted back, so their results are
        // applied before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertFields(Activity screen, String... expected) {
        // Ids follow the order of expected: six on the profile screen, two of them user ID, and
        // four on the point screen; expected needs at least as many entries.
        int[] ids = screen instanceof ProfileActivity
                ? new int[] {R.id.textUserID1, R.id.textUserID2, R.id.textUsername, R.id.textBirthday, R.id.textPhone, R.id.textEmail}
                : new int[] {R.id.textUserID, R.id.textUsername, R.id.textAccount, R.id.textBank};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) screen.findViewById(ids[i])).getText().toString());
        }
    }

    private static void assertTab(Activity profile, int chosen) {
        for (int i = 0; i < TABS.length; i++) {
            ColorDrawable background = (ColorDrawable) profile.findViewById(TABS[i]).getBackground();
            // The chosen tab's background is 0xFFAAAAAA and its section's weight 0; every other
            // tab is 0xFF333333 with weight 1, compared exactly; a background that is not a
            // ColorDrawable fails the cast.
            assertEquals(i == chosen ? 0xFFAAAAAA : 0xFF333333, background.getColor());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) profile.findViewById(SECTIONS[i]).getLayoutParams();
            assertEquals(i == chosen ? 0f : 1f, params.weight, 0f);
        }
    }
}
