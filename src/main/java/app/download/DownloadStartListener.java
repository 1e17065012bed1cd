/*
 * Routes WebView download requests three ways. Blob URLs are read inside the page by injected
 * JavaScript and handed to the page's Android bridge as base64. Video MIME types are enqueued with
 * the system DownloadManager into the public Movies folder, and a DownloadCompleteReceiver is
 * registered for that download id and kept in activity.downloadReceivers. Everything else is
 * offered to another app through an ACTION_VIEW intent.
 */
package app.download;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.ralladex.ai.MainActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import compat.PermissionCompat;

public final class DownloadStartListener implements DownloadListener {

    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A blob URL resolves only inside the page that created it, so DownloadManager cannot
        // fetch it and script in that page must read it.
        if (url.startsWith("blob:")) {
            // Fetch the blob inside the page and pass it to the Android bridge as base64
            String js;
            // FileReader produces a data URL; splitting on the comma and taking index 1 drops the
            // prefix, so only the base64 payload reaches receiveBlobData.
            js = "javascript:(function() {" +
                    "var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + url + "', true);" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function() {" +
                    "    if (xhr.status === 200) {" +
                    "        var reader = new FileReader();" +
                    "        reader.onloadend = function() {" +
                    "            var base64data = reader.result.split(',')[1];" +
                    "            Android.receiveBlobData(base64data);" +
                    "        };" +
                    "        reader.readAsDataURL(xhr.response);" +
                    "    }" +
                    "};" +
                    "xhr.send();" +
                    "})();";

            // Loading a javascript: URL runs the script in the current page rather than navigating
            // away from it.
            activity.webComponent.webHolder.webView.loadUrl(js);
        } else {
            // Lower-casing first means "Video/MP4" also takes this branch; a null MIME type goes
            // to the external-viewer branch.
            if (mimetype != null && mimetype.toLowerCase().startsWith("video/")) {
                // Up to API 28, writing to the public Movies folder needs WRITE_EXTERNAL_STORAGE;
                // when it is missing, this call only requests it and starts no download.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && PermissionCompat.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);
                    request.setTitle("下载视频");
                    request.setDescription("正在下载视频...");
                    // The name is built from a timestamp of year, month, day, then hours, minutes
                    // and seconds, so two downloads started within the same second get the same
                    // name; the receiver is given this name to find the file.
                    String fileName = "downloaded_video_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp4";
                    File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                    // Creates the Movies folder if it is absent, before it is named as the request
                    // destination.
                    if (!moviesDir.exists()) {
                        moviesDir.mkdirs();
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, fileName);
                    DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue returns the id that the receiver compares with EXTRA_DOWNLOAD_ID in
                    // each completion broadcast.
                    long downloadId = manager.enqueue(request);
                    DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(activity, downloadId, fileName);
                    activity.downloadReceivers.add(receiver);
                    IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    // Each download gets its own receiver, and that receiver unregisters itself
                    // once its own completion arrives.
                    activity.registerReceiver(receiver, intentFilter);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // resolveActivity returns null when no installed app handles the URL, and
                // startActivity would then throw ActivityNotFoundException, so a toast is shown
                // instead.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    Log.e("AgentWeb", "没有找到合适的应用来处理下载");
                    Toast.makeText(activity, "无法进行下载", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
