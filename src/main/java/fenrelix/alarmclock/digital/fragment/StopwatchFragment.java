/*
 * Runs a stopwatch screen with laps, counting on one java.util.Timer thread and drawing on the UI
 * thread. While it runs, counterTask adds one to elapsed every 10 ms. refreshTask is started in
 * initData and keeps running until onDestroy cancels the Timer; every 20 ms it posts message 1 so
 * the handler redraws tvTime from elapsed. The control button starts or pauses counting without
 * clearing elapsed. Reset stops counting and zeroes elapsed and the laps. The lap button adds a
 * Stopwatch entry to laps, which the adapter built in initData shows newest first.
 */
package fenrelix.alarmclock.digital.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.base.BaseFragment;
import fenrelix.alarmclock.digital.bean.Stopwatch;

public class StopwatchFragment extends BaseFragment {

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.ll_time)
    RelativeLayout llTime;

    @BindView(R.id.rv_history)
    RecyclerView rvHistory;

    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    @BindView(R.id.tv_reset)
    TextView tvReset;

    @BindView(R.id.iv_control)
    ImageView ivControl;

    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * True while no counter task is scheduled; the control button flips it and reset forces it
     * back to true.
     */
    private boolean stopped = true;

    private CommonAdapter<Stopwatch> adapter;

    /**
     * Backing list handed to the adapter, so every change must be followed by
     * notifyDataSetChanged. After each lap it is sorted newest first, so index 0 is always the
     * latest lap.
     */
    private ArrayList<Stopwatch> laps = new ArrayList<>();

    // elapsed time in hundredths of a second; volatile, as the Timer thread counts and the UI
    // thread reads and resets it
    private volatile int elapsed = 0;

    /**
     * Numbers the laps; it restarts at 1 whenever laps is empty, which is the case after a reset.
     */
    private int lapCount;

    private Timer timer = new Timer();

    /**
     * Null whenever counting is stopped. startCounting schedules a task only when this is null, so
     * pressing start twice never runs two counters that would double the speed.
     */
    private TimerTask counterTask = null;

    private TimerTask refreshTask = null;

    /**
     * Created with no Looper argument, so it handles messages on the thread that built the
     * fragment. Message 1 is the only one it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                tvTime.setText(formatTime(elapsed));
            }
        }
    };

    /**
     * Elapsed is left untouched, so a pause followed by a start resumes from the same value.
     * Nulling the field matters: a cancelled TimerTask cannot be scheduled again, so startCounting
     * must build a new one.
     */
    private void cancelCounting() {
        if (counterTask != null) {
            counterTask.cancel();
            counterTask = null;
        }
    }

    /**
     * Example: 12345 hundredths gives totalSecs 123, mins 2, secs 3, centis 45, which formats as
     * "02:03.45". Minutes are taken modulo 60 and hours are not shown, so 360000 hundredths (one
     * hour) formats as "00:00.00".
     */
    private String formatTime(int hundredths) {
        int totalSecs = hundredths / 100;
        int mins = totalSecs / 60 % 60;
        int secs = totalSecs % 60;
        int centis = hundredths % 100;

        return String.format("%s:%s.%s",
                mins < 10 ? "0" + mins : mins,
                secs < 10 ? "0" + secs : secs,
                centis < 10 ? "0" + centis : centis);
    }

    private void startCounting() {
        if (counterTask == null) {
            counterTask = new TimerTask() {
                @Override
                public void run() {
                    elapsed++;
                }
            };
            // The first tick comes 10 ms after scheduling and then one every 10 ms, each worth one
            // hundredth. Timer.schedule uses a fixed delay, so a late tick moves the later ones
            // back instead of being made up.
            timer.schedule(counterTask, 10, 10);
        }
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);

    }

    @Override
    protected void initData() {
        super.initData();

        // The adapter reads the laps list itself, so this must be built before any reset or lap
        // click runs.
        adapter = new CommonAdapter<Stopwatch>(getContext(), R.layout.item_stopwatch_lap, laps) {
            @Override
            protected void convert(ViewHolder holder, Stopwatch stopwatch, int position) {
                // Appending "" turns the int position into a String for setText.
                holder.setText(R.id.tv_position, stopwatch.getPosition() + "");
                holder.setText(R.id.tv_current, stopwatch.getCurrentTime());
                holder.setText(R.id.tv_total, stopwatch.getLapTime());
            }
        };
        rvHistory.setAdapter(adapter);


        refreshTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // The redraw runs at half the counter rate, so the display moves two hundredths per
        // refresh while counting, and it keeps redrawing the same value while paused.
        timer.schedule(refreshTask, 20, 20);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        ivControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lap button is shown only while counting, so laps can only be recorded while
                // the counter runs.
                if (stopped) {
                    stopped = false;
                    ivControl.setBackgroundResource(R.mipmap.ic_stopwatch_pause);
                    tvCount.setVisibility(View.VISIBLE);
                    startCounting();
                } else {
                    stopped = true;
                    ivControl.setBackgroundResource(R.mipmap.ic_stopwatch_start);
                    tvCount.setVisibility(View.INVISIBLE);
                    cancelCounting();
                }

                // Reached in both branches, so reset appears after the first start and stays
                // visible until it is pressed.
                tvReset.setVisibility(View.VISIBLE);
            }
        });


        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvReset.setVisibility(View.INVISIBLE);
                tvCount.setVisibility(View.INVISIBLE);

                stopped = true;
                ivControl.setBackgroundResource(R.mipmap.ic_stopwatch_start);
                // The counter is cancelled before elapsed is zeroed, so no later scheduled tick
                // adds to the fresh zero.
                cancelCounting();

                elapsed = 0;
                // Emptying laps makes the next lap take the first-lap branch below, numbered 1
                // again.
                laps.clear();
                adapter.notifyDataSetChanged();
            }
        });

        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int lapTime;

                // The first lap's length is the whole elapsed time. Later laps subtract the
                // previous lap, which the newest-first sort keeps at index 0.
                if (laps.size() == 0) {
                    lapCount = 1;
                    lapTime = elapsed;
                } else {
                    lapCount++;
                    // Example: if the previous lap was stamped at 1500 and elapsed is now 2300,
                    // lapTime is 800, shown as "00:08.00".
                    lapTime = elapsed - laps.get(0).getTimeStamp();
                }

                Stopwatch lap = new Stopwatch();
                lap.setPosition(lapCount);
                lap.setTimeStamp(elapsed);
                // currentTime gets the formatted total and lapTime gets the formatted lap
                // length. The raw timestamp is kept for later arithmetic.
                lap.setCurrentTime(formatTime(elapsed));
                lap.setLapTime(formatTime(lapTime));

                laps.add(lap);

                // newest lap first
                Collections.sort(laps, new Comparator<Stopwatch>() {
                    @Override
                    public int compare(Stopwatch stopwatch, Stopwatch other) {
                        // Sorts by descending position. Positions are small distinct counts, so
                        // the subtraction cannot overflow.
                        return other.getPosition() - stopwatch.getPosition();
                    }
                });

                adapter.notifyDataSetChanged();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutId = R.layout.fragment_stopwatch;
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * The view is kept for the fragment's life (BaseFragment reuses it), so the Timer thread, with
     * its counter and refresh tasks, is ended only when the fragment itself goes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
