/*
 * Collects feedback text and hands it to a mail app as a pre-filled message to the support
 * address, with the app name in the subject. The send button rejects text that is empty after
 * trimming. sendFeedback closes the screen only when a mail app accepted the intent.
 */
package fenrelix.alarmclock.digital.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.workout.base.system.SafeToast;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    private EditText etFeedback;

    private void setupTopBar() {
        View icBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText(getString(R.string.set_feedback));
    }

    /**
     * Only delegates. The top-bar arrow also ends here, so any change applies to both ways of
     * leaving.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //设置statusBar颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        setupTopBar();

        etFeedback = findViewById(R.id.et_feedback);
        View viewSend = findViewById(R.id.iv_send);
        // Drawn in its activated state from the start; activation does not depend on whether any
        // text has been entered.
        viewSend.setActivated(true);

        viewSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it shows the alert
                // instead of sending.
                String content = etFeedback.getText().toString().trim();
                if (content.length() == 0) {
                    SafeToast.makeText(FeedbackActivity.this, getString(com.workout.base.R.string.common_empty_alert), Toast.LENGTH_SHORT).show();
                    return;
                }
                sendFeedback(content);
            }
        });
    }

    /**
     * Public, so it sends whatever text it is given; only the click handler rejects empty text.
     */
    public void sendFeedback(String content) {
        String titleFormat = "Feedback - %s";
        // With an app name of Clock the subject becomes Feedback - Clock.
        String title = String.format(titleFormat, getString(com.workout.base.R.string.app_name));

        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        Uri data = Uri.parse("mailto:" + "support@mail.example");
        // ACTION_SENDTO with a mailto: URI is what limits the handlers to mail apps. The recipient
        // comes from the URI rather than from an extra.
        emailIntent.setAction(Intent.ACTION_SENDTO);
        emailIntent.setData(data);
        // Without a mail app startActivity throws: the screen says so and stays open with the text.
        try {
            startActivity(emailIntent);
        } catch (Exception e) {
            SafeToast.makeText(FeedbackActivity.this, getString(R.string.feedback_no_mail_app), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when startActivity did not throw.
        finish();
    }
}
