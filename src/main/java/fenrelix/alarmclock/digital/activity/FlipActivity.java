/*
 * Shows the activity_flip layout with a primary-colour status bar, and offers check, which prints
 * a random digit.
 */
package fenrelix.alarmclock.digital.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.Random;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.base.BaseActivity;

public class FlipActivity extends BaseActivity {

    public void check(View view) {
        // nextInt() can return negative values, and Java's % keeps the dividend's sign, so -27 %
        // 10 is -7, which is negated to 7. The printed value is always 0 to 9.
        int num = new Random().nextInt() % 10;
        if (num < 0) {
            num = -num;
        }
        System.out.println(num);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //设置statusBar颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

    }

}
