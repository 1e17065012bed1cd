/*
 * Robolectric tests of MainActivity's file and download handling: the page's file chooser opening
 * a camera, recorder or picker and answering once, blob downloads saved through the Android
 * bridge, video downloads via DownloadManager with a scan on completion, other downloads opening a
 * viewer, image long-press saves and the start-up permission request. Each test starts the app
 * afresh and drives the clients and listeners installed on the WebView through its shadow.
 */
package com.ralladex.ai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.download.DownloadCompleteReceiver;
import web.AndroidBridge;

/**
 * Robolectric resets application state per test, so toasts, broadcasts and receivers do not carry
 * over.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each answer the page receives is appended, so tests check both how many answers came and
     * which.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    /**
     * The same instance every time, so assertSame can prove MainActivity kept this very callback.
     */
    private final ValueCallback<Uri[]> callback = answers::add;

    /**
     * Open-mode params where only the accept types and capture flag vary; everything else is null.
     */
    private static WebChromeClient.FileChooserParams params(boolean capture, String... types) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return types; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /** Starts the app and drops its start-up permission request from the started activities. */
    private static MainActivity start() throws Exception {
        // As on a device, the public folders (DCIM, Movies) sit in the external storage root that
        // FileProvider's external-path maps; Robolectric keeps them apart by default.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // FileProvider caches its roots statically, and those of an earlier test's folders would
        // survive into this one.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it; renaming that field makes start fail with
        // NoSuchFieldException.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // AppStart passes the splash, so this is the activity the splash launched.
        MainActivity main = new AppStart().main();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static WebView web(MainActivity main) { return main.webComponent.webHolder.webView; }

    /**
     * Opens the chooser as the page would and returns the intent started for result, failing
     * unless the client claims it, keeps callback pending and uses request code 1.
     */
    private Intent chooser(MainActivity main, boolean capture, String type) {
        WebChromeClient client = shadowOf(web(main)).getWebChromeClient();
        assertTrue(client.onShowFileChooser(web(main), callback, params(capture, type)));
        assertSame(callback, main.filePathCallback);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        return started.intent;
    }

    /**
     * Only media scanner broadcasts count; the list is cumulative within a test.
     */
    private List<Intent> scans() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).collect(Collectors.toList());
    }

    /**
     * The shadow records enqueued requests rather than downloading.
     */
    private static ShadowDownloadManager downloads(MainActivity main) {
        return shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static File movies() { return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES); }

    @Test
    public void fileChooserStartsCameraRecorderOrChooser() throws Exception {
        MainActivity main = start();
        // Image capture is expected as IMAGE_CAPTURE writing to a content URI under the provider's
        // dcim root, kept as captureUri for the result.
        Intent photo = chooser(main, true, "image/*");
        assertEquals("android.media.action.IMAGE_CAPTURE", photo.getAction());
        Uri out = photo.getParcelableExtra("output");
        assertTrue(out.toString().startsWith("content://com.ralladex.ai.provider/dcim/IMG_"));
        assertEquals(main.captureUri, out);

        // Video capture is expected as VIDEO_CAPTURE writing an mp4 under the pictures root.
        Intent video = chooser(main, true, "video/*");
        assertEquals("android.media.action.VIDEO_CAPTURE", video.getAction());
        out = video.getParcelableExtra("output");
        assertTrue(out.toString().matches("content://com\\.ralladex\\.ai\\.provider/pictures/IMG_.*\\.mp4"));

        // Without capture the page gets a chooser wrapping ACTION_PICK with its own accept type.
        Intent pick = chooser(main, false, "*/*");
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Intent inner = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        assertEquals("*/*", inner.getType());

        // A capture of another type starts nothing, so the WebView's own handling answers it.
        ValueCallback<Uri[]> audio = uris -> { };
        assertFalse(shadowOf(web(main)).getWebChromeClient().onShowFileChooser(web(main), audio, params(true, "audio/*")));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        // The unclaimed request must leave the pending callback alone.
        assertNotSame(audio, main.filePathCallback);
    }

    @Test
    public void fileChooserResultAnswersThePageOnce() throws Exception {
        MainActivity main = start();
        Uri picked = Uri.parse("content://media/external/images/7");
        // Must neither throw nor answer anyone, since answers.get(0) below is the picked item.
        main.onActivityResult(1, Activity.RESULT_OK, null); // none pending
        chooser(main, false, "image/*");
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        // An OK result with data answers with that URI, and the pending callback is cleared so it
        // cannot answer twice.
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        assertNull(main.filePathCallback);
        assertEquals(1, scans().size());
        assertEquals(main.captureUri, scans().get(0).getData());

        chooser(main, true, "image/*");
        // With capture and no data, the answer falls back to captureUri, where the camera wrote.
        main.onActivityResult(1, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{main.captureUri}, answers.get(1));
        assertNull(main.filePathCallback);
        assertEquals(2, scans().size());

        chooser(main, true, "image/*");
        // A cancel still answers, with null, so the page is not left waiting; no scan follows,
        // keeping the count at 2.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
        assertNull(main.filePathCallback);
        assertEquals(2, scans().size());
    }

    @Test
    public void blobDownloadIsFetchedByThePageAndSavedToMovies() throws Exception {
        MainActivity main = start();
        DownloadListener listener = shadowOf(web(main)).getDownloadListener();
        // A blob URL lives only inside the page, so the app is expected to load script that reads
        // it there and hands base64 to Android.receiveBlobData.
        listener.onDownloadStart("blob:https://portal.example/42", "UA", "", "video/mp4", 5);
        String js = shadowOf(web(main)).getLastLoadedUrl();
        assertTrue(js.startsWith("javascript:"));
        assertTrue(js.contains("xhr.open('GET', 'blob:https://portal.example/42'"));
        assertTrue(js.contains("Android.receiveBlobData(base64data)"));

        // Called directly, as that script would.
        AndroidBridge bridge = (AndroidBridge) shadowOf(web(main)).getJavascriptInterface("Android");
        bridge.receiveBlobData(Base64.encodeToString("hello".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
        // Drains the main looper so the bridge's toast has run before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = movies().listFiles();
        assertEquals(1, saved.length);
        // Only the pattern is checked, since the timestamp follows the clock.
        assertTrue(saved[0].getName().matches("downloaded_video_\\d{8}_\\d{6}\\.mp4"));
        assertEquals("hello", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
        assertEquals(Uri.fromFile(saved[0]), scans().get(0).getData());
        assertEquals("视频已保存到相册", ShadowToast.getTextOfLatestToast());

        // A lone A is not valid base64, so decoding throws and the failure toast follows; the scan
        // count stays 1.
        bridge.receiveBlobData("A");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无法进行下载", ShadowToast.getTextOfLatestToast());
        assertEquals(1, scans().size());
    }

    @Test
    public void videoDownloadGoesToMoviesWithoutAStorageGrantAndIsScannedWhenComplete() throws Exception {
        MainActivity main = start();
        DownloadListener listener = shadowOf(web(main)).getDownloadListener();
        // SDK 35 never grants the legacy storage permission, and the download needs none there.
        listener.onDownloadStart("https://x/v.mp4", "UA", "", "Video/MP4", 5);
        // One receiver per download is expected, holding its id and chosen file name.
        DownloadCompleteReceiver receiver = main.downloadReceivers.get(0);
        DownloadManager.Request request = downloads(main).getRequest(receiver.downloadId);
        assertEquals(Uri.parse("https://x/v.mp4"), shadowOf(request).getUri());
        // The mixed-case Video/MP4 still takes the video path.
        assertTrue(receiver.fileName.matches("downloaded_video_\\d{8}_\\d{6}\\.mp4"));
        File target = new File(movies(), receiver.fileName);
        // The destination is a file URI in public Movies with that name.
        assertEquals(Uri.fromFile(target), shadowOf(request).getDestination());

        // Puts a file at the target so the completion handler has one to scan.
        Files.write(target.toPath(), new byte[]{1});
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // A completion for another id must be ignored, so no scan follows.
        app.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, receiver.downloadId + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scans().isEmpty());
        // putExtra overwrites the earlier id on the same intent, so this one matches.
        app.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, receiver.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.fromFile(target), scans().get(0).getData());
        assertEquals("视频已保存到相册", ShadowToast.getTextOfLatestToast());
        // Having handled its own download, the receiver must be unregistered.
        shadowOf(app).getRegisteredReceivers().forEach(w -> assertNotSame(receiver, w.broadcastReceiver));
    }

    @Test
    public void otherDownloadOpensAViewerOrToasts() throws Exception {
        MainActivity main = start();
        DownloadListener listener = shadowOf(web(main)).getDownloadListener();
        // With nothing able to view the URL, a non-video download toasts failure and starts
        // nothing.
        listener.onDownloadStart("https://x/a.pdf", "UA", "", "application/pdf", 5);
        assertEquals("无法进行下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://x/a.pdf"));
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.viewer";
        viewer.activityInfo.name = "com.viewer.View";
        // Registers a viewer so ACTION_VIEW for this URL now resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        listener.onDownloadStart("https://x/a.pdf", "UA", "", "application/pdf", 5);
        // filterEquals ignores extras, so only action, data and the like must match.
        assertTrue(view.filterEquals(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void longPressOnImageDownloadsIt() throws Exception {
        MainActivity main = start();
        WebView webView = web(main);
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://x"));
        View.OnLongClickListener press = shadowOf(webView).getOnLongClickListener();
        // A link hit is not consumed, so the WebView's own long-press handling continues, and
        // nothing is queued.
        assertFalse(press.onLongClick(webView));
        assertEquals(0, downloads(main).getRequestCount());

        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://x/a.png"));
        // An image hit is consumed and queues exactly one download.
        assertTrue(press.onLongClick(webView));
        assertEquals(1, downloads(main).getRequestCount());
        assertEquals("已成功保存图片到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStartupPermissionsLeadToAppSettings() throws Exception {
        MainActivity main = start();
        // The start-up request uses code 100 for camera, then storage.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(perms, asked.requestedPermissions);

        int g = PackageManager.PERMISSION_GRANTED, d = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(100, perms, new int[]{g, g});
        assertNull(shadowOf(main).getNextStartedActivity());
        // Storage is never granted on SDK 35, and nothing there needs it.
        main.onRequestPermissionsResult(100, perms, new int[]{g, d});
        assertNull(shadowOf(main).getNextStartedActivity());
        // With the camera refused too, a toast explains and the app's details page in system
        // settings opens.
        main.onRequestPermissionsResult(100, perms, new int[]{d, d});
        assertEquals("拍照和选择相册功能需要相机和存储权限，请在系统设置中手动开启权限", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.ralladex.ai"), settings.getData());
    }
}
