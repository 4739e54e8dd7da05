/*
 * Shows the about screen: a top bar with a back arrow and title, links to the privacy policy and
 * to this app's store listing, the installed version name, and a hidden multi-tap action on the
 * home icon. All of this is set up once in onCreate. The tap counter lives in two fields that only
 * the home icon's listener reads and writes.
 */
package fenrelix.alarmclock.digital.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.biz.adlibs.InstallUtils;
import com.dorrovia.config.ConfigDownloader;
import com.workout.base.BaseModuleContext;
import com.workout.base.incident.AOPSAVEEvent;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {
    /**
     * Taps counted in the current window. It goes back to 0 only when a tap arrives more than 5000
     * ms after lastClickTime.
     */
    private int clickCount;
    /**
     * Start of the current tap window in epoch milliseconds; 0 means no window is open, so the
     * next tap opens one.
     */
    private long lastClickTime = 0;

    /**
     * Must run after setContentView, because it looks up the shared top-bar views by id. The back
     * arrow acts like the system back button.
     */
    private void setupTopBar() {
        View icBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(getString(R.string.set_about_us));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //设置statusBar颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        setupTopBar();

        // Tapping repeatedly within five seconds triggers the hidden actions
        findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window is timed from its first tap, not between taps. Taps at 0 s, 3 s and 6
                // s give counts 1, 2 and then 1 again, because 6 s minus 0 s exceeds 5000 ms.
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - lastClickTime > 5000) {
                    lastClickTime = System.currentTimeMillis();
                    clickCount = 0;
                }
                clickCount++;
                // From the 16th tap on, each tap also posts the event. A failure there is only
                // printed and does not stop the toast below.
                if (clickCount > 15) {
                    try {
                        BaseModuleContext.postEvent(new AOPSAVEEvent(AboutUsActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (clickCount >= 15) {
                    Toast.makeText(AboutUsActivity.this, "Hello, how can I help?", Toast.LENGTH_SHORT).show();
                    ConfigDownloader.getInstance().checkForUpdate(AboutUsActivity.this);
                    // clickCount is kept, so after the 15th tap every later tap reopens the window
                    // at itself, skips the reset above and raises the count, repeating the toast
                    // and the update check.
                    lastClickTime = 0;
                }
            }
        });

        // Privacy Policy
        findViewById(R.id.ll_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstallUtils.startActivityWithUri(AboutUsActivity.this, Intent.ACTION_VIEW, "https://app-site.example/privacy", null);
            }
        });

        // Rate Us
        findViewById(R.id.ll_rate_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both store addresses are built from this app's own package name; the market: URI
                // is passed first and the web address second.
                InstallUtils.openStore(AboutUsActivity.this,
                        "market://details?id=" + AboutUsActivity.this.getPackageName(),
                        "https://play.google.com/store/apps/details?id=" + AboutUsActivity.this.getPackageName());
            }
        });

        // Flag 0 asks for no extra package data. If the lookup fails, the version view keeps
        // whatever text the layout gives it.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            TextView tvVersion = findViewById(R.id.tv_version);
            tvVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
