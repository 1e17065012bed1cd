/*
 * Shows the splash layout with a status bar tinted by R.color.splash, then after one second runs a
 * SwitchRunnable built with 10 and this activity.
 */
package com.ralladex.ai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.SwitchRunnable;

public class SplashActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 设置状态栏背景色
        window.setStatusBarColor(getResources().getColor(R.color.splash));
        // The same layout is set again, replacing the view tree set above.
        setContentView(R.layout.activity_splash);
        // 延迟1秒执行
        new Handler().postDelayed(new SwitchRunnable(10, this), 1000);
    }
}
