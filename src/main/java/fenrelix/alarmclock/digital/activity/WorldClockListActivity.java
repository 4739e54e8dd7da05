/*
 * Lists every time zone from the timezone.json asset, sorted by a pinyin key, above an analog
 * clock that updates itself, and each row has a toggle that adds the zone to or removes it from
 * the list stored under WORLD_CLOCK_LIST. initProgressDialog copies the stored selections into
 * selectedTimeZones before calling loadTimeZones, which parses the asset, presets matching rows,
 * builds each key and sorts. initData starts the clock and wraps the same timeZones list in the
 * adapter, and the side bar jumps to the first row with the tapped letter. A toggle rewrites the
 * stored list and posts on UPDATE_WORLD_CLOCK, and onDestroy stops the clock's updates.
 */
package fenrelix.alarmclock.digital.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.biz.adlibs.CaseType;
import com.biz.adlibs.PinyinFormat;
import com.biz.adlibs.PinyinConverter;
import com.biz.adlibs.RemoteConfig;
import com.biz.adlibs.ToneType;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tomerrosenfeld.customanalogclockview.CustomAnalogClock;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import fenrelix.alarmclock.digital.R;
import fenrelix.alarmclock.digital.base.BaseActivity;
import fenrelix.alarmclock.digital.bean.TimeZoneInfo;
import fenrelix.alarmclock.digital.bean.TimeZoneRoot;
import fenrelix.alarmclock.digital.utils.TimeUtils;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.greenrobot.eventbus.EventBus;

public class WorldClockListActivity extends BaseActivity {
    /**
     * All zones parsed from the asset in sorted order; the adapter and the side bar both index
     * into this one list.
     */
    private List<TimeZoneInfo> timeZones = new ArrayList<>();
    /**
     * Selections read once at start, used only to preset flags while loading; later toggles write
     * to RemoteConfig, not here.
     */
    private List<TimeZoneInfo> selectedTimeZones = new ArrayList<>();
    @BindView(R.id.llTopBar)
    LinearLayout llTopBar;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvArea)
    RecyclerView rvArea;
    @BindView(R.id.sideBar)
    WaveSideBar sideBar;
    private CommonAdapter<TimeZoneInfo> adapter;
    @BindView(R.id.viewClock)
    CustomAnalogClock viewClock;

    /**
     * A first pass drops ASCII punctuation and whitespace, and a second pattern drops full-width
     * and CJK marks; "Hong Kong (SAR)" ends as "HongKongSAR".
     */
    public static String removePunctuation(String str) {
        // 将所有标点符号、标记、空格替换为空
        // \p{Punct} 匹配所有的标点字符 '!"#&%'()*+,-./:;<=>?@[\]_`{|}~$^+<>
        // \p{Space} 一个空格
        // [\p{Punct}\p{Space}] 一个标点或空白字符
        String ret = str.replaceAll("[\\p{Punct}\\p{Space}]+", "");
        // 将一些特殊的符号，譬如< ， | 替换成空
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}<>《》【】‘；：”“’。，、？]";
        return Pattern.compile(regEx).matcher(ret).replaceAll("").trim();
    }

    /**
     * Produces the sort key: chars above 128 become a reading from the converter and other chars
     * stay as they are, so "New York" gives "NewYork". If converting a char throws, that char is
     * skipped and the loop goes on.
     */
    public static String toPinyin(String cn) {
        char[] cn_char = removePunctuation(cn).toCharArray();
        PinyinFormat pinyinOutputFormat = new PinyinFormat();
        pinyinOutputFormat.setToneType(ToneType.DEFAULT);
        pinyinOutputFormat.setCaseType(CaseType.DEFAULT);
        String pinyin = "";
        for (int i = 0; i < cn_char.length; i++) {
            if (cn_char[i] > 128) { // 汉字是以双字节形式存在
                try {
                    String[] temp = PinyinConverter.toPinyin(cn_char[i], pinyinOutputFormat);
                    // A character with several readings contributes only its first.
                    pinyin += temp[0];
                } catch (BadHanyuPinyinOutputFormatCombination combination) {
                    combination.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else {
                pinyin += cn_char[i];
            }
        }
        return pinyin;
    }

    /**
     * Returns the stream's text as UTF-8 with \n after every line; an IOException prints its trace
     * and yields what was read up to that point. Closing the reader also closes the stream.
     */
    private String readStream(InputStream is) {
        InputStreamReader isr;
        try {
            isr = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            isr = null;
        }
        BufferedReader br = new BufferedReader(isr);
        StringBuffer sb = new StringBuffer("");
        try {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Picks the first row whose key starts with the tapped letter once upper-cased; with the
        // case-insensitive sort that is the top of the group, so "B" finds "beijing". If no key
        // matches, nothing scrolls.
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                for (int i = 0; i < timeZones.size(); i++) {
                    if (timeZones.get(i).getPinyin().substring(0, 1)
                            .toUpperCase().equals(index)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvArea.getLayoutManager();
                        // Offset 0 places the matched row at the top edge of the list.
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the layout first means it is already in place while super.onCreate runs.
        setContentView(R.layout.activity_world_clock_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initProgressDialog() {
        super.initProgressDialog();
        // These selections have to be in place before loadTimeZones, which checks each parsed
        // entry against them.
        ArrayList<TimeZoneInfo> list = RemoteConfig.getValue("WORLD_CLOCK_LIST");
        if (list != null && selectedTimeZones != null) {
            selectedTimeZones.addAll(list);
        }
        if (timeZones != null) {
            loadTimeZones();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Updates are turned on here and turned off again in onDestroy.
        viewClock.setAutoUpdate(true);
        viewClock.init(this,
                R.drawable.ic_clock_base,
                R.drawable.ic_clock_hand_hour,
                R.drawable.ic_clock_hand_minute,
                0,
                false, false);
        // Backed by the timeZones list itself, so the rows appear in the order loadTimeZones
        // sorted them into.
        adapter = new CommonAdapter<TimeZoneInfo>(WorldClockListActivity.this, R.layout.item_world_clock_list, timeZones) {
            @Override
            protected void convert(ViewHolder holder, TimeZoneInfo item, int position) {
                System.out.println("item = " + item.getText().get(1));
                holder.setText(R.id.tvTitle, item.getText().get(1));
                // The time shown comes from TimeUtils, given the second timeZone entry's text and
                // the value 1.
                holder.setText(R.id.tvContent, TimeUtils.getTimeInZone(item.getTimeZone().get(1).getText(), 1));
                holder.setImageResource(R.id.ivSwitch, item.isSelect() ? R.drawable.ic_rb_green : R.drawable.ic_rb_black);
                holder.setOnClickListener(R.id.ivSwitch, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the flag on the item and re-binds its row, so the icon reflects
                        // the new state.
                        item.setSelect(!item.isSelect());
                        adapter.notifyItemChanged(timeZones.indexOf(item));

                        // Re-reading the stored list on each tap keeps entries saved by other
                        // screens; when nothing is stored, an empty list is used.
                        ArrayList<TimeZoneInfo> list = RemoteConfig.getValue("WORLD_CLOCK_LIST");
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (item.isSelect()) {
                            list.add(item);
                        } else {
                            int mIndex = -1;
                            for (TimeZoneInfo info : list) {
                                if (info.getMsgId().equals(item.getMsgId())) {
                                    mIndex = list.indexOf(info);
                                }
                            }
                            // When several stored entries share the msgId, the index of the last
                            // match is the one removed; when none does (another screen cleared
                            // it), nothing is.
                            if (mIndex >= 0) {
                                list.remove(mIndex);
                            }
                        }
                        // Saves the whole list, then posts 1 on UPDATE_WORLD_CLOCK so observers of
                        // that key are told.
                        RemoteConfig.setValue("WORLD_CLOCK_LIST", list);
                        LiveEventBus
                                .get("UPDATE_WORLD_CLOCK")
                                .post(1);
                    }
                });
            }
        };
        rvArea.setAdapter(adapter);
    }

    /**
     * Parses the asset with Gson and appends its entries, sets each key from the entry's second
     * text, marks the entry selected when its msgId is stored, then sorts by key. An asset that
     * cannot be opened prints its trace and leaves timeZones unchanged.
     */
    public void loadTimeZones() {
        try {
            String text_json = readStream(getAssets().open("timezone.json"));
            TimeZoneRoot timeZone = new Gson().fromJson(text_json, TimeZoneRoot.class);
            if (timeZone.getString() != null && timeZones != null) {
                timeZones.addAll(timeZone.getString());
            }
            for (TimeZoneInfo item : timeZones) {
                item.setPinyin(toPinyin(item.getText().get(1)));
                for (TimeZoneInfo info : selectedTimeZones) {
                    // Matching uses msgId, not object identity; the first hit stops the search.
                    if (item.getMsgId().equals(info.getMsgId())) {
                        item.setSelect(true);
                        break;
                    }
                }
            }
            // Case is ignored, so Latin names and lower-case pinyin sort together.
            Collections.sort(timeZones, new Comparator<TimeZoneInfo>() {
                @Override
                public int compare(TimeZoneInfo a, TimeZoneInfo b) {
                    return a.getPinyin().compareToIgnoreCase(b.getPinyin());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clock updates are stopped only when the view was bound, then this activity is unregistered
     * from the default EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewClock != null) {
            viewClock.setAutoUpdate(false);
        }
        EventBus.getDefault().unregister(this);
    }

}
