/*
 * Connects the WebView's chrome events to MainActivity: titles, progress and JS prompts go through
 * the inherited forwarding helpers, while file chooser requests start a camera, video recorder or
 * picker activity with request code 1. Before a launch the method writes captureUri on the
 * activity, and afterwards it stores the WebView's filePathCallback there, so the activity's
 * result handling can find both. The constructor fixes mode at 1, so every switch here takes its
 * case 1 branch.
 */
package web;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.ralladex.ai.MainActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import util.Strings;

/**
 * 本地Activity和WebView交互，处理标题、进度、JS提示框和文件上传
 */
public final class ActivityChromeClient extends DelegatingChromeClient {
    /**
     * Holds the MainActivity given to the constructor under a wider type; the file chooser casts
     * it back to reach captureUri, filePathCallback and startActivityForResult.
     */
    public final KeyEvent.Callback activity;
    public final int mode;


    public ActivityChromeClient(MainActivity activity) {
        this.mode = 1;
        this.activity = activity;
    }


    @Override
    public final void onReceivedTitle(WebView view, String title) {
        switch (mode){
            case BaseWebView.NO_MODE:
                Objects.requireNonNull(activity);
                throw null;
            case 1:
            default:
                receivedTitle(view,title);
                break;
        }
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        switch (mode){
            case BaseWebView.NO_MODE:
                final String data = "onJsPrompt:"+url+"  message:"+message+"  d:"+defaultValue+"  ";
                Log.i("n",data);
                Objects.requireNonNull(activity);
                throw null;
            case 1:
            default:
                // The result comes from the delegate when one is set, otherwise from the base
                // WebChromeClient.
                return jsPrompt(view,url,message,defaultValue,result);
        }

    }


    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (mode){
            case BaseWebView.NO_MODE:
                Objects.requireNonNull(activity);
                throw null;
            case 1:
            default:
                // progressChanged runs the base handler and then the delegate as well, unlike the
                // single-target forwards used above.
                progressChanged(view,newProgress);
                break;
        }
    }

    /**
     * In mode 1 this returns true whenever it starts an activity, so the stored filePathCallback
     * must later receive exactly one value, null when the user cancels.
     */
    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        switch (mode) {
            case 1:
                //获取到参数
                boolean isCap = fileChooserParams.isCaptureEnabled();
                String[] mediaType = fileChooserParams.getAcceptTypes();
                if (isCap) {
                    if ( mediaType != null
                            && mediaType[0].equals("image/*")) {
                        //启动相机
                        MainActivity mainActivity = (MainActivity) activity;
                        // The photo path lies in the public DCIM folder and is exposed as a
                        // content URI through the FileProvider authority formed from the package
                        // name plus ".provider".
                        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                + File.separator;
                        // The name is IMG_ plus a yyyyMMdd_HHmmss timestamp, so two requests
                        // within the same second produce the same file name.
                        String fileName = "IMG_"
                                + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        mainActivity.captureUri = FileProvider.getUriForFile(mainActivity,
                                mainActivity.getPackageName() + ".provider",
                                new File(Strings.concat(dir, fileName)));
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The capture app writes its output to this URI, not into the result
                        // intent.
                        intent.putExtra("output", mainActivity.captureUri);
                        mainActivity.startActivityForResult(intent, 1);
                    } else if ( mediaType != null
                            && mediaType[0].equals("video/*")) {
                        //启动录制
                        MainActivity mainActivity = (MainActivity) activity;
                        // Recordings go under the app's own external Pictures directory rather
                        // than public DCIM, and still use the IMG_ prefix.
                        String dir = mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                + File.separator;
                        String fileName = "IMG_"
                                + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp4";
                        mainActivity.captureUri = FileProvider.getUriForFile(mainActivity,
                                mainActivity.getPackageName() + ".provider",
                                new File(Strings.concat(dir, fileName)));
                        // The folder is created before the recorder starts, so the recorder has
                        // somewhere to write.
                        File parentFile = new File(Strings.concat(dir, fileName)).getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                        intent.putExtra("output", mainActivity.captureUri);
                        mainActivity.startActivityForResult(intent, 1);
                    } else {
                        // No capture app is started for other types, so the WebView's own handling
                        // answers the request.
                        return false;
                    }
                } else {
                    //选择文件
                    MainActivity mainActivity = (MainActivity) activity;
                    String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + File.separator;
                    String fileName = "IMG_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))
                            + ".jpg";
                    // The picker path still refreshes captureUri, here as a plain file URI, but
                    // does not hand it to the launched intent.
                    mainActivity.captureUri = Uri.fromFile(new File(Strings.concat(dir, fileName)));
                    Intent pickIntent = new Intent("android.intent.action.PICK",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickIntent.setType("*/*");
                    Intent chooserIntent = Intent.createChooser(pickIntent, "\u9009\u62e9\u4e0a\u4f20\u65b9\u5f0f");
                    // An empty array means the chooser lists no extra activities beyond those
                    // matching pickIntent.
                    chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[0]);
                    mainActivity.startActivityForResult(chooserIntent, 1);
                }
                ((MainActivity) activity).filePathCallback = filePathCallback;
                return true;
            default:
                return showFileChooser(view, filePathCallback, fileChooserParams);
        }
    }
}
