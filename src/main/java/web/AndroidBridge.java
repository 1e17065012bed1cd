/*
 * Gives page script one entry, receiveBlobData: it decodes base64 text, writes the bytes as a
 * timestamped mp4 in the public Movies folder, asks the media scanner to index it and toasts the
 * outcome. Any exception along the way is logged and shown as the failure toast.
 */
package web;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ralladex.ai.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * The object the page reaches as Android.
 */
public final class AndroidBridge {
    public final MainActivity activity;

    /**
     * The int argument is ignored.
     */
    public AndroidBridge(MainActivity activity, int i) {
        this.activity = activity;
    }

    /**
     * Saves a blob that the page read as base64 to the public Movies folder.
     */
    @JavascriptInterface
    public void receiveBlobData(String base64Data) {
        try {
            // Invalid base64 throws IllegalArgumentException here, which ends in the failure toast
            // with no file written.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            if (!moviesDir.exists()) {
                moviesDir.mkdirs();
            }
            // The name follows the pattern downloaded_video_yyyyMMdd_HHmmss.mp4, to the second.
            String fileName = "downloaded_video_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp4";
            File videoFile = new File(moviesDir, fileName);
            // Closed by try-with-resources even if write throws.
            try (OutputStream out = new FileOutputStream(videoFile)) {
                out.write(bytes);
            }
            // Sent only after the write completed, so the scanner indexes a whole file and gallery
            // apps can see it.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(videoFile));
            activity.sendBroadcast(mediaScanIntent);
            // Script calls arrive off the main thread; toasts show from it.
            activity.runOnUiThread(() -> Toast.makeText(activity, "视频已保存到相册", Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
            Log.e("DownloadVideo", "Error saving blob data: ", e);
            activity.runOnUiThread(() -> Toast.makeText(activity, "无法进行下载", Toast.LENGTH_SHORT).show());
        }
    }
}
