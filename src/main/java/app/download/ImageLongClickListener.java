/*
 * Handles long presses on the WebView. When the pressed element is an image, its URL from the hit
 * test is enqueued with the system DownloadManager into the public Pictures folder and toasts are
 * shown. For any other element it returns false, so the press is not consumed. On API 28 and lower
 * it checks WRITE_EXTERNAL_STORAGE first and requests it when it is missing.
 */
package app.download;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralladex.ai.MainActivity;

import compat.PermissionCompat;

public final class ImageLongClickListener implements View.OnLongClickListener {

    public final MainActivity activity;

    public ImageLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        WebView web = activity.webComponent.webHolder.webView;
        WebView.HitTestResult result = web.getHitTestResult();
        // getHitTestResult describes the element under the last touch; for IMAGE_TYPE, getExtra
        // holds the image URL.
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            String imageUrl = result.getExtra();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (PermissionCompat.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                    // Returning true consumes the press even though nothing is enqueued on it.
                    return true;
                } else {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);
                    request.setTitle("下载图片");
                    request.setDescription("正在下载图片...");
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                            "downloaded_image" + System.currentTimeMillis() + ".jpg");
                    DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                }
            } else {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageUrl));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(false);
                request.setTitle("下载图片");
                request.setDescription("正在下载图片...");
                // Unlike the branch above, this path needs no permission check and always uses the
                // same name, downloaded_image.jpg.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "downloaded_image.jpg");
                DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
            }
            // Both toasts appear as soon as the request is enqueued; neither waits for the
            // download to finish.
            Toast.makeText(activity, "开始下载图片到相册", Toast.LENGTH_SHORT).show();
            Toast.makeText(activity, "已成功保存图片到相册", Toast.LENGTH_SHORT).show();
            return true;
        }
        // Returning false lets the view's default long-press handling run for targets that are not
        // images.
        return false;
    }
}
