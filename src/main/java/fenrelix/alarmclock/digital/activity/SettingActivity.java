/*
 * Settings screen whose controls read and write two RemoteConfig keys directly, with no save step:
 * GIVE_TIME from the switch and SENSOR_STRONG from the seek bar. Each control is first set from
 * the stored value and only then given its listener, and every change is written at once. The
 * remaining rows only start AboutUsActivity or FeedbackActivity.
 */
package fenrelix.alarmclock.digital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.biz.adlibs.RemoteConfig;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.base.BaseActivity;

/**
 * The shake-to-speak switch and shake strength that GiveTimeService reads, and the entries that
 * open About and Feedback.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow behaves like the system back key.
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.set_title));

        CompoundButton swGiveTime = findViewById(R.id.sw_give_time);
        // An absent key counts as off.
        swGiveTime.setChecked(RemoteConfig.getBoolean("GIVE_TIME", false));
        swGiveTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RemoteConfig.setValue("GIVE_TIME", isChecked);
            }
        });

        // GiveTimeService speaks above 10 + SENSOR_STRONG / 10 m/s², so only steps of 10 move the
        // threshold: the bar offers 0..10 and stores ten times its position (threshold 10..20).
        SeekBar sbSensorStrong = findViewById(R.id.sb_sensor_strong);
        // Integer division rounds down, so a stored 35 would show as 3; values written here are
        // always multiples of 10. The listener is attached after this call, so this initial
        // setProgress writes nothing back.
        sbSensorStrong.setProgress(RemoteConfig.getInteger("SENSOR_STRONG", 0) / 10);
        sbSensorStrong.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for each step while dragging, so the key is rewritten on every move, not
                // only on release.
                RemoteConfig.setValue("SENSOR_STRONG", progress * 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.ll_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
            }
        });
        findViewById(R.id.ll_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
            }
        });
    }
}
