/*
 * Drives the app's screens under Robolectric: the launch screen through intro, quest, call-to-move
 * and getting-in, the ad chain each continue or download request falls through, the storage
 * permission request, and a download from enqueue through progress, completion and cancel. Time
 * moves only through idle, which advances the paused main looper, so the ad stubs' posted reports
 * land only when a test idles. Asserting before and after one idle(0) therefore tells whether the
 * app waited for an ad to close. The AdManager fields, the stubs' static ready flags and the
 * Picasso singleton outlive a test, so setUp resets them and each test overwrites the fields it
 * depends on.
 */
package com.fenbevan.smalo_utlage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.gun0912.tedpermission.ContextProvider;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.ironsource.mediationsdk.IronSource;
import com.microsoft.appcenter.AppCenter;
import com.squareup.picasso.Picasso;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlowTest.DeviceDownloadManager.class)
public class FlowTest {
    /**
     * Like a device, a new download's total reads -1 until its size is known, and getInt reads the
     * size columns too (Robolectric reads 0 for both).
     */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * The shadow records the request under the returned id. Resetting its total afterwards
         * makes early polls read -1 rather than 0; a test sets the real total itself, as the
         * download test does with 2 << 20.
         */
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            shadowOf(request).setTotalSize(-1);
            return id;
        }

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // Only the status column keeps the shadow's own int. Size columns are read
                    // through getLong and narrowed, which keeps any size below 2^31, such as
                    // 2097152 for 2 MB.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    /**
     * Add-on path relative to the external storage root. The completed-download test expects the
     * content URI to carry only Addon/.mcaddon after the root named addon.
     */
    private static final String ADDON = "Download/.addon/Addon/.mcaddon";
    /**
     * Static because Picasso accepts its singleton only once per process. Later tests keep feeding
     * the list the first test made, and setUp clears it.
     */
    private static List<Uri> pictures;
    /** One external storage for the run, as on a device (FileProvider keeps the roots it first read). */
    private static final File storage = new File("target/storage").getAbsoluteFile();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Robolectric does not create the manifest's providers. This sets ContextProvider.context,
        // which the permission request a.a() and the check k.c() read.
        Robolectric.setupContentProvider(ContextProvider.class);
        // Installed once. The transformer runs as each image request is submitted and records its
        // URI, leaving the request unchanged, so pictures.size() counts the images a screen asked
        // Picasso for.
        if (pictures == null) {
            pictures = new ArrayList<>();
            Picasso.setSingletonInstance(new Picasso.Builder(app).requestTransformer(request -> {
                pictures.add(request.uri);
                return request;
            }).build());
        }
        pictures.clear();
        // The storage folder stays on disk between tests and runs. Without this, a file made by
        // one test would be found by completionWithoutTheFileOrFailedOpensNothing.
        new File(storage, ADDON).delete();
        // Both roots point at storage, so whichever one the app builds its destination from, the
        // request lands at storage plus ADDON.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
        // With the count at 0, a screen's first continue opens the next screen at once, with no
        // ad; continueOpens and the every-other test rely on this.
        AdManager.showCounter = 0;
        // Leaves both IronSource ads not ready and drops the listeners an earlier test's screen
        // set, so no late close report starts an activity in this test.
        spendIronSource();
        IronSource.showRewardedVideo("");
        IronSource.setRewardedVideoListener(null);
        idle(0);
    }

    @Test
    public void launchStartsTheSdksAndOpensTheIntroScreen() {
        // Cleared so the asserts below prove that the launch screen creates these ads itself.
        AdManager.maxInterstitial = null;
        AdManager.maxRewarded = null;
        AdManager.unityInterstitial = null;
        Activity launch = Robolectric.setupActivity(sloThatBaseibd.class);
        // The SDK starts and ad loads are posted with no delay and land during this idle, but the
        // intro is not yet opened after 2800 ms.
        idle(2800);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(IronSource.isInterstitialReady() && IronSource.isRewardedVideoAvailable());
        assertTrue(AdManager.maxInterstitial.isReady() && AdManager.maxRewarded.isReady());
        assertNotNull(AdManager.unityInterstitial);
        assertTrue(AppCenter.isConfigured());
        // 100 ms more passes the launch delay, so that delay lies between 2800 and 2900 ms.
        idle(100);
        assertOpened(sloIntoAppibd.class);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void introScreenContinuesToTheQuestScreen() {
        continueOpens(sloIntoAppibd.class, 2, sloQuestibd.class);
    }

    @Test
    public void questScreenContinuesToTheCallToMoveScreen() {
        continueOpens(sloQuestibd.class, 1, sloCallToMoveibd.class);
    }

    @Test
    public void callToMoveScreenLoadsUnityAndContinuesToTheGettingScreen() {
        // Cleared so the later assert shows that this screen creates the Unity interstitial.
        AdManager.unityInterstitial = null;
        continueOpens(sloCallToMoveibd.class, 1, sloGettingInibd.class);
        assertNotNull(AdManager.unityInterstitial);
    }

    @Test
    public void everyOtherContinueTriesIronSourceThenMaxThenUnityThenNone() {
        Activity screen = Robolectric.setupActivity(sloIntoAppibd.class);
        View next = screen.findViewById(R.id.btontinue);
        // The count is 0 from setUp, so this click opens the quest screen at once. The next click,
        // with the count left as the app set it, shows an ad.
        next.performClick();
        assertOpened(sloQuestibd.class);

        // Makes IronSource the first ready network; idle(0) delivers the load.
        IronSource.loadInterstitial();
        idle(0);
        next.performClick();
        // IronSource's interstitial was shown and spent, and the next screen opens only from its
        // posted close.
        assertFalse(IronSource.isInterstitialReady());
        assertOpenedWhenTheAdCloses();

        // Each later step spends IronSource and sets the count to 1 to force a showing turn, so
        // the chain falls to the next network.
        spendIronSource();
        AdManager.showCounter = 1;
        next.performClick();
        // The MAX interstitial that was loaded when the screen was set up is the one spent here.
        assertFalse(AdManager.maxInterstitial.isReady());
        assertOpenedWhenTheAdCloses();

        spendIronSource();
        // A never-loaded MAX instance and a cleared maxInterstitialLoaded take MAX out of the
        // chain. That leaves Unity, whose load idle(0) delivers.
        AdManager.maxInterstitial = new MaxInterstitialAd("unloaded", screen);
        AdManager.maxInterstitialLoaded = false;
        AdManager.loadUnityInterstitial(screen);
        idle(0);
        InterstitialAd unity = AdManager.unityInterstitial;
        AdManager.showCounter = 1;
        next.performClick();
        assertOpenedWhenTheAdCloses();
        // Once a Unity interstitial is shown, the app replaces it with a new instance.
        assertNotSame(unity, AdManager.unityInterstitial);

        spendIronSource();
        AdManager.maxInterstitial = new MaxInterstitialAd("unloaded", screen);
        AdManager.maxInterstitialLoaded = false;
        AdManager.unityInterstitial = null;
        AdManager.showCounter = 1;
        // With no network ready, the click opens the quest screen at once, with no close to wait
        // for.
        next.performClick();
        assertOpened(sloQuestibd.class);
        idle(0);
        // The same click started new IronSource and MAX loads, which idle(0) delivers.
        assertTrue(IronSource.isInterstitialReady() && AdManager.maxInterstitial.isReady());
    }

    @Test
    public void gettingScreenAsksForStoragePermissionsThenShowsTheDownloadPanel() {
        sloGettingInibd screen = Robolectric.setupActivity(sloGettingInibd.class);
        // Setting up the screen starts the permission screen at once.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), request.getComponent().getClassName());
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, request.getStringArrayExtra("permissions"));
        assertTrue(request.getStringExtra("deny_message").startsWith("If you reject permission"));
        // TedPermissionActivity pops the top of n when Android answers, so the screen's listener
        // must be the one pushed last.
        assertSame(screen.getPermissionListener(), TedPermissionActivity.n.peek());
        View panel = screen.findViewById(R.id.linearDownload);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The download panel appears only after 1500 ms of looper time, and the progress bar is
        // still hidden then.
        idle(1500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.progress_Bar).getVisibility());
    }

    @Test
    public void downloadButtonEnqueuesTheAddonAndShowsItsProgress() throws Exception {
        // Granted before setup, so the permission check passes and the download is enqueued
        // instead of ending in a toast.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        sloGettingInibd screen = gettingScreen();
        // No rewarded ad is ready, so the download starts at once (idling while it polls never ends).
        AdManager.maxRewarded = MaxRewardedAd.getInstance("unloaded", screen);
        AdManager.unityRewarded = null;
        screen.findViewById(R.id.bt_download_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click("Download");
        assertFalse(dialog.isShowing());
        // The shadow service keeps the request under the id the screen stored, so its URL,
        // destination and networks can be read back.
        DownloadManager.Request request = downloads(screen).getRequest(screen.getDownloadId());
        assertEquals(Uri.parse(sloThatBaseibd.downloadUrl), shadowOf(request).getUri());
        assertEquals(new File(storage, ADDON), new File(shadowOf(request).getDestination().getPath()));
        assertTrue((shadowOf(request).getAllowedNetworkTypes() & DownloadManager.Request.NETWORK_WIFI) != 0);
        // 1048576 of 2097152 bytes gives 1048576 * 100 / 2097152 = 50%, shown as 1.0 MB of 2.0 MB.
        shadowOf(request).setTotalSize(2 << 20);
        shadowOf(request).setBytesSoFar(1 << 20);
        // Real time passes because the polling runs off the main looper. The first sleep lets it
        // read the cursor, setDownloading(false) ends it, the second sleep lets it stop, and
        // idle(0) runs the text updates it posted.
        Thread.sleep(100);
        screen.setDownloading(false);
        Thread.sleep(50);
        idle(0);
        assertEquals("Progress: 50%", ((TextView) screen.findViewById(R.id.progressTxt)).getText().toString());
        assertEquals("1.0 MB  /  2.0 MB", ((TextView) screen.findViewById(R.id.data)).getText().toString());
    }

    @Test
    public void downloadWaitsForTheRewardedAdOfIronSourceThenMaxThenUnityThenNone() {
        // No permissions are granted, so each rewarded path ends in the toast allow permissions
        // first rather than a download.
        sloGettingInibd screen = gettingScreen();
        IronSource.loadRewardedVideo();
        idle(0);
        askForDownload(screen);
        assertFalse(IronSource.isRewardedVideoAvailable());
        assertToastedWhenTheAdCloses();

        // Spends IronSource's video with no listener, so the MAX rewarded ad, loaded when the
        // screen was set up, comes next.
        IronSource.showRewardedVideo("");
        IronSource.setRewardedVideoListener(null);
        idle(0);
        askForDownload(screen);
        assertFalse(AdManager.maxRewarded.isReady());
        assertToastedWhenTheAdCloses();

        // A never-loaded MAX instance leaves Unity's rewarded ad, loaded here and delivered by
        // idle(0), as the only ready one.
        AdManager.maxRewarded = MaxRewardedAd.getInstance("unloaded", screen);
        AdManager.unityRewarded = new RewardedAd(screen, "rewardedVideo");
        AdManager.unityRewarded.load(new RewardedLoadListener());
        idle(0);
        RewardedAd unity = AdManager.unityRewarded;
        askForDownload(screen);
        assertToastedWhenTheAdCloses();
        // A Unity rewarded ad that has been shown is replaced by a new instance.
        assertNotSame(unity, AdManager.unityRewarded);

        // With nothing ready, the toast comes at once without an idle, and no DownloadManager is
        // fetched.
        AdManager.unityRewarded = null;
        askForDownload(screen);
        assertEquals("allow permissions first", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getDownloadManager());
    }

    @Test
    public void dismissClosesTheDialogAndStartsNothing() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        sloGettingInibd screen = gettingScreen();
        screen.findViewById(R.id.bt_download_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Recorded because a shown MAX ad would be spent, so an unchanged value shows that
        // dismissing shows no ad.
        boolean maxReady = AdManager.maxRewarded.isReady();
        click("dismiss");
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(maxReady, AdManager.maxRewarded.isReady());
        assertNull(screen.getDownloadManager());
    }

    @Test
    public void completedDownloadOpensTheChooserForItsContentUri() throws Exception {
        // downloading() calls startDownload directly, skipping the dialog and the ad chain.
        sloGettingInibd screen = downloading();
        DownloadManager.Request request = downloads(screen).getRequest(screen.getDownloadId());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File file = new File(shadowOf(request).getDestination().getPath());
        // The chooser opens only for a file that exists, as the next test shows, so the file is
        // created at the request's destination.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        complete(screen);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.fenbevan.smalo_utlage.provider/addon/Addon/.mcaddon", view.getDataString());
    }

    @Test
    public void completionWithoutTheFileOrFailedOpensNothing() {
        sloGettingInibd screen = downloading();
        DownloadManager.Request request = downloads(screen).getRequest(screen.getDownloadId());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The status is successful, but setUp deleted the file, so no chooser opens.
        complete(screen);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same request reported as failed shows a toast and still opens nothing.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        complete(screen);
        assertEquals("Download Failed!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelRemovesTheRunningDownload() {
        sloGettingInibd screen = downloading();
        screen.findViewById(R.id.cancel).performClick();
        assertEquals(0, downloads(screen).getRequestCount());
    }

    @Test
    public void formatSizeUnitsAndThresholds() {
        // buildActivity without setup runs no lifecycle step. That is enough for the Context that
        // formatSize takes, and it starts no permission request or ads.
        sloGettingInibd screen = Robolectric.buildActivity(sloGettingInibd.class).get();
        // Each unit is 1024 of the one before. 1023 stays in bytes with one decimal, 1024 is 1 kB,
        // and 1536 (1.5 kB) shows as 2 kB because kB has no decimals.
        assertEquals("1023.0 bytes", sloGettingInibd.Companion.formatSize(screen, 1023));
        assertEquals("1 kB", sloGettingInibd.Companion.formatSize(screen, 1024));
        assertEquals("2 kB", sloGettingInibd.Companion.formatSize(screen, 1536));
        assertEquals("1.0 MB", sloGettingInibd.Companion.formatSize(screen, 1 << 20));
        // (1 << 30) - 1 is 1023.999 MB, still under a GB, so it rounds to 1024.0 MB. 3 << 29 is
        // 1610612736 bytes, which is 1.5 GB.
        assertEquals("1024.0 MB", sloGettingInibd.Companion.formatSize(screen, (1 << 30) - 1));
        assertEquals("1.5 GB", sloGettingInibd.Companion.formatSize(screen, 3L << 29));
    }

    /**
     * Nulls the MAX ads so the asserts prove the screen creates and loads them. setupActivity
     * idles the main looper after each lifecycle step, so loads posted with no delay have landed.
     * The count of 0 from setUp makes the click open the next screen at once.
     */
    private void continueOpens(Class<? extends Activity> screen, int pictureCount, Class<?> next) {
        AdManager.maxInterstitial = null;
        AdManager.maxRewarded = null;
        Activity activity = Robolectric.setupActivity(screen);
        assertTrue(AdManager.maxInterstitial.isReady() && AdManager.maxRewarded.isReady());
        assertEquals(pictureCount, pictures.size());
        assertEquals("fetching resources", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btontinue).performClick();
        assertOpened(next);
    }

    /**
     * Drops the permission screen's start so a later getNextStartedActivity sees only what the
     * test causes, such as the chooser. It then idles until the download panel shows.
     */
    private sloGettingInibd gettingScreen() {
        sloGettingInibd screen = Robolectric.setupActivity(sloGettingInibd.class);
        shadowOf(app).clearNextStartedActivities();
        idle(1500);
        return screen;
    }

    private sloGettingInibd downloading() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        sloGettingInibd screen = gettingScreen();
        screen.startDownload(screen);
        return screen;
    }

    private void askForDownload(sloGettingInibd screen) {
        // Resets toasts so that a null latest toast means none came after this request.
        ShadowToast.reset();
        screen.findViewById(R.id.bt_download_button).performClick();
        click("Download");
    }

    private void assertToastedWhenTheAdCloses() {
        // No toast before the idle shows that the app waits for the ad's posted close before it
        // tries the download.
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(0);
        assertEquals("allow permissions first", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Delivers DownloadManager's completion broadcast to the registered receiver with the screen as
     * its context, as a device does for a receiver that an activity registered, and waits out the
     * chooser's delay.
     */
    private void complete(sloGettingInibd screen) {
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, screen.getDownloadId());
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.intentFilter.hasAction(done.getAction())) {
                registered.broadcastReceiver.onReceive(screen, done);
            }
        }
        idle(500);
    }

    private static ShadowDownloadManager downloads(sloGettingInibd screen) {
        return shadowOf(screen.getDownloadManager());
    }

    private static void click(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given text, ignoring case, so
        // the title or subtitle can match too. The dialog lays out its buttons after them, so the
        // last match is the button.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
    }

    /** Shows IronSource's interstitial away with no listener, so that it is not ready. */
    private static void spendIronSource() {
        IronSource.showInterstitial("");
        // Cleared before idle(0) delivers the show, so its reports find no listener and no screen
        // hears a close.
        IronSource.setInterstitialListener(null);
        idle(0);
    }

    private void assertOpenedWhenTheAdCloses() {
        // Null before idle(0) shows that the next screen starts only from the ad's posted close.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(0);
        assertOpened(sloQuestibd.class);
    }

    private void assertOpened(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in order.
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle(long millis) {
        // Advances the paused looper's clock by millis and runs every task due by then; idle(0)
        // runs only the tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
