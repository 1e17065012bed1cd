/*
 * Waits for the system download-complete broadcast for one enqueued download. If the file is found
 * in the public Movies folder, it asks the media scanner to index it and shows a toast. After its
 * own download's broadcast it unregisters itself from the activity, whether or not the file was
 * there.
 */
package app.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ralladex.ai.MainActivity;

import java.io.File;

public final class DownloadCompleteReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public final long downloadId;

    public final String fileName;

    public DownloadCompleteReceiver(MainActivity activity, long downloadId, String fileName) {
        this.activity = activity;
        this.downloadId = downloadId;
        this.fileName = fileName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Every finished download on the device reaches this receiver, so the id check ignores
            // all but the one this instance was built for; a broadcast without the extra yields
            // -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            if (id == downloadId) {
                // Rebuilds the path from the same public Movies directory and file name that
                // DownloadStartListener gave the request as its destination.
                File videoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), fileName);
                if (videoFile.exists()) {
                    Log.d("DownloadVideo", "Video file exists, size: " + videoFile.length() + " bytes");
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri fileUri = Uri.fromFile(videoFile);
                    mediaScanIntent.setData(fileUri);
                    activity.sendBroadcast(mediaScanIntent);
                    Toast.makeText(activity, "视频已保存到相册", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("DownloadVideo", "Video file does not exist after download");
                }
                // Unregistering only on a matching id keeps the receiver alive through unrelated
                // completions; an exception thrown by any earlier step skips this call.
                activity.unregisterReceiver(this);
            }
        } catch (Exception e) {
            Log.e("DownloadVideo", "Error in broadcast receiver: ", e);
        }
    }
}
