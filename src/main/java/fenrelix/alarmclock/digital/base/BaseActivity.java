/*
 * Base activity that puts the window into full screen and then sets itself up in a fixed order:
 * progress dialog, view binding, the initData hook for subclasses, and a home-key listener.
 * Pressing Home or opening recent apps finishes the activity and removes its task. The listener's
 * receiver is unregistered in onDestroy.
 */
package fenrelix.alarmclock.digital.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.workout.base.HomeKeyDetect;

import fenrelix.alarmclock.digital.utils.MyApplication;
import fenrelix.alarmclock.digital.utils.DisplayUtils;

public class BaseActivity extends AppCompatActivity {
    protected ProgressDialog progressDialog;
    private HomeKeyDetect homeKeyDetect = null;

    /**
     * On API 21 and above the task is also removed from recent apps. A null activity is ignored,
     * and any exception is printed rather than thrown.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            try {
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.finishAndRemoveTask();
                } else {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerHomeKeyListener() {
        try {
            homeKeyDetect = new HomeKeyDetect(this, new HomeKeyDetect.OnHomeKeyListener() {
                @Override
                public void onHome() {

                    finishActivity(BaseActivity.this);
                }

                @Override
                public void onRecentApps() {
                    finishActivity(BaseActivity.this);
                }

                // Locking the screen leaves the activity open.
                @Override
                public void onLock() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initData() {

    }

    protected void bindViews() {
        ButterKnife.bind(this);
    }

    public String getAppString(int id) {
        return MyApplication.appContext.getString(id);
    }

    protected void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍后...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        initProgressDialog();
        // Order matters for subclasses: initData runs after bindViews, and the home-key listener
        // is registered last.
        bindViews();
        initData();
        registerHomeKeyListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The detector stays null if its construction threw in registerHomeKeyListener.
            if (homeKeyDetect != null) {
                homeKeyDetect.unregisterReceiver();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity and still passes the key on to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
