/*
 * Lists the saved alarms in a RecyclerView and lets the user toggle, edit, delete or add them. The
 * list lives in alarmClocks, which onResume reloads from RemoteConfig under "ALARM_CLOCK_LIST".
 * Toggles and deletes write that list back and update AlarmScheduler. Each row action and the add
 * button first check the write-settings permission on Android M and later. Without it they open
 * the system permission screen and do nothing else. The editor activity receives the whole list,
 * plus the tapped alarm when a row is clicked.
 */
package fenrelix.alarmclock.digital.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.biz.adlibs.RemoteConfig;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.activity.EditAlarmClockActivity;
import fenrelix.alarmclock.digital.activity.alarm.manager.Alarm;
import fenrelix.alarmclock.digital.activity.alarm.manager.AlarmScheduler;
import fenrelix.alarmclock.digital.activity.alarm.manager.ConfirmDialog;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.bean.AlarmClock;

public class AlarmClockFragment extends BaseFragment {
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rv_clock)
    RecyclerView rvClock;
    /**
     * Built in initData; onResume and every click handler call notifyDataSetChanged on it, so
     * initData must have run before onResume.
     */
    private CommonAdapter<AlarmClock> adapter;
    /**
     * This one instance backs the adapter, goes to the editor and is saved to RemoteConfig; it is
     * only mutated in place, so the adapter always sees the current contents.
     */
    private ArrayList<AlarmClock> alarmClocks = new ArrayList<>();

    /**
     * Sends only the list and no ALARM_CLOCK_DATA_SOURCE extra, unlike the row click, which also
     * passes the tapped alarm.
     */
    private void openEditAlarmClock() {
        startActivity(new Intent(getContext(), EditAlarmClockActivity.class)
                .putExtra("ALARM_CLOCK_LIST_DATA_SOURCE", alarmClocks == null ? new ArrayList<AlarmClock>() : alarmClocks)
        );
    }

    /**
     * Returns true below Android M or when the app may already write system settings; otherwise it
     * opens the settings page for this package and returns false so the caller stops.
     */
    private boolean checkWriteSettingsPermission() {
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permission = Settings.System.canWrite(getActivity());
            if (!permission) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // The request code is 1; the same code is used by the add button.
                startActivityForResult(intent, 1);
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new CommonAdapter<AlarmClock>(getContext(), R.layout.item_rv_alarm_clock, alarmClocks) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final AlarmClock alarmClock, final int i) {
                if (alarmClock == null) return;
                // The time is expected as "HH:mm", so index 0 is the hour and index 1 the minutes.
                final String[] time = alarmClock.getTime().split(":");
                String tv_time = alarmClock.getTime();
                String tv_am_pm;
                // A false getIsampm is shown as PM by taking 12 off the hour, e.g. "15:05" becomes
                // hour 3, padded to "03:05" with the pm label; true shows the stored time
                // unchanged with the am label.
                if (!alarmClock.getIsampm()) {
                    int hour = Integer.valueOf(time[0]);
                    int minutes = Integer.valueOf(time[1]);
                    hour -= 12;
                    tv_time = (hour < 10 ? "0" + hour : hour) + ":" + (minutes < 10 ? "0" + minutes : minutes);
                    tv_am_pm = getContext().getResources().getString(R.string.pm);
                } else {
                    tv_am_pm = getContext().getResources().getString(R.string.am);
                }
                holder.setText(R.id.tv_time, tv_time);
                holder.setText(R.id.tv_am_pm, tv_am_pm);

                // Hiding the remarks view when they are null or empty keeps a recycled row from
                // showing another alarm's text.
                if (!TextUtils.isEmpty(alarmClock.getRemarks())) {
                    holder.setText(R.id.tv_remarks, alarmClock.getRemarks());
                    holder.setVisible(R.id.tv_remarks, true);
                } else {
                    holder.setVisible(R.id.tv_remarks, false);
                }

                holder.setText(R.id.tv_number, alarmClock.getDayDesc());

                // Both branches set every color and the switch image, because recycled holders
                // keep whatever the previous binding left.
                if (alarmClock.isOpen()) {
                    holder.setImageResource(R.id.iv_on_off, R.mipmap.switch_on);
                    holder.setTextColor(R.id.tv_time, getContext().getResources().getColor(R.color.colorPrimary));
                    holder.setTextColor(R.id.tv_remarks, getContext().getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.tv_number, getContext().getResources().getColor(R.color.white));
                } else {
                    holder.setImageResource(R.id.iv_on_off, R.mipmap.switch_off);
                    holder.setTextColor(R.id.tv_time, getContext().getResources().getColor(R.color.textColorBlur));
                    holder.setTextColor(R.id.tv_remarks, getContext().getResources().getColor(R.color.textColorBlur));
                    holder.setTextColor(R.id.tv_number, getContext().getResources().getColor(R.color.textColorBlur));
                }

                // Looked up once per binding by the clock's id; the toggle uses its id to enable
                // or disable the scheduled alarm.
                final Alarm alarm = AlarmScheduler.getAlarm(getContext().getContentResolver(), alarmClock.getId());

                holder.setOnClickListener(R.id.iv_on_off, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AlarmClockFragment.this.checkWriteSettingsPermission()) return;
                        // The switch image and colors change immediately, and the scheduler is
                        // told the new state before the list is saved.
                        if (alarmClock.isOpen()) {
                            alarmClock.setOpen(false);
                            holder.setImageResource(R.id.iv_on_off, R.mipmap.switch_off);
                            AlarmScheduler.setAlarmEnabled(getContext(), alarm.id, false);
                            holder.setTextColor(R.id.tv_time, getContext().getResources().getColor(R.color.textColorBlur));
                            holder.setTextColor(R.id.tv_remarks, getContext().getResources().getColor(R.color.textColorBlur));
                            holder.setTextColor(R.id.tv_number, getContext().getResources().getColor(R.color.textColorBlur));
                        } else {
                            alarmClock.setOpen(true);
                            holder.setImageResource(R.id.iv_on_off, R.mipmap.switch_on);
                            AlarmScheduler.setAlarmEnabled(getContext(), alarm.id, true);
                            holder.setTextColor(R.id.tv_time, getContext().getResources().getColor(R.color.colorPrimary));
                            holder.setTextColor(R.id.tv_remarks, getContext().getResources().getColor(R.color.white));
                            holder.setTextColor(R.id.tv_number, getContext().getResources().getColor(R.color.white));
                        }
                        // The whole list is saved, not just this item, because the stored value is
                        // the full list.
                        RemoteConfig.setValue("ALARM_CLOCK_LIST", alarmClocks);
                        adapter.notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.rl_clock, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!AlarmClockFragment.this.checkWriteSettingsPermission()) return;
                        startActivity(new Intent(getContext(), EditAlarmClockActivity.class)
                                .putExtra("ALARM_CLOCK_LIST_DATA_SOURCE", alarmClocks == null ? new ArrayList<AlarmClock>() : alarmClocks)
                                .putExtra("ALARM_CLOCK_DATA_SOURCE", alarmClock));
                    }
                });
                holder.setOnLongClickListener(R.id.rl_clock, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning true when permission is missing still consumes the long press,
                        // so no dialog appears.
                        if (!AlarmClockFragment.this.checkWriteSettingsPermission())
                            return true;

                        final ConfirmDialog dialog = new ConfirmDialog(getContext(), R.style.confirm);
                        dialog.show();
                        dialog.setTitle(R.string.tip);
                        dialog.setMessage(R.string.delete);

                        dialog.setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog.tvCancel == view)
                                    dialog.dismiss();
                                // Confirming cancels the scheduled alarm by id, removes the entry
                                // at the position captured at bind time, saves the shortened list
                                // and redraws the rows.
                                if (dialog.tvConfirm == view) {
                                    AlarmScheduler.cancelAlarm(getContext(), alarmClock.getId());
                                    alarmClocks.remove(i);
                                    RemoteConfig.setValue("ALARM_CLOCK_LIST", alarmClocks);
                                    adapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            }
                        });
                        // Consumed, so the row's click does not also open the editor.
                        return true;
                    }
                });
            }
        };
        rvClock.setAdapter(adapter);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as checkWriteSettingsPermission, written inline so the editor opens
                // only when writing is allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean permission = Settings.System.canWrite(getActivity());
                    if (!permission) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, 1);
                    } else {
                        openEditAlarmClock();
                    }
                } else {
                    openEditAlarmClock();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        layoutId = R.layout.fragment_alarm_clock;
        return super.onCreateView(inflater, group, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null result leaves the current list untouched; otherwise clear and addAll refill the
        // same instance the adapter holds.
        ArrayList<AlarmClock> arrayList = RemoteConfig.getValue("ALARM_CLOCK_LIST");
        if (arrayList != null) {
            alarmClocks.clear();
            alarmClocks.addAll(arrayList);
        }
        // Runs even when nothing was loaded, so the rows are rebound on every resume.
        adapter.notifyDataSetChanged();
    }
}
