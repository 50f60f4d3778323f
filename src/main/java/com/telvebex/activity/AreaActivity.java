/*
 * Runs the city picker screen. The full city list is shown grouped by first letter in a
 * sticky-header list, with an A–Z side bar; touching a letter jumps to its group and briefly shows
 * that letter in a floating overlay. Typing in the search box hides the grouped list and shows a
 * flat list of cities whose pinyin or name starts with the query. Each way of picking (current
 * location, grouped list, search result) ends the activity with RESULT_OK and the chosen city in
 * the "name" extra. The first visible row is tracked while scrolling and saved across recreation
 * so the grouped list reopens at the same place.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvebex.adapter.AreaAdapter;
import com.telvebex.adapter.SameCityAdapter;
import com.telvebex.addressbook.MyLetterListView;
import com.telvebex.addressbook.StickyListHeadersListView;
import com.telvebex.app.UserManager;
import com.telvebex.bean.CityBean;
import com.telvebex.util.CityUtil;
import com.telvebex.util.EditCancel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 城市列表会根据首字母排序，右边显示首字母列表。
 */
public class AreaActivity extends Activity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnHeaderClickListener {
    private static final String TAG = "AreaActivity";
    private ListView lv_city;

    private static final String KEY_LIST_POSITION = "KEY_LIST_POSITION";

    private ImageButton ib_back;

    /**
     * Index of the first visible row in the grouped list; updated by onScroll, saved in
     * onSaveInstanceState and read by initData to restore the position.
     */
    private int firstVisible;

    private StickyListHeadersListView stickyList;
    private AreaAdapter adapter;
    private TextView tv_location;
    private TextView tv_empty;
    private ArrayList<String> text = new ArrayList<String>();
    private static final int AREA_ERROR = 1; // 错误
    private EditCancel et_search;
    private TextView lcity;
    private MyLetterListView letterListView; // A-Z listview
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private Handler handler;
    private OverlayThread overlayThread; // 显示首字母对话框
    private TextView overlay; // 首字母对话框
    private WindowManager windowManager; // 设置对话框信息
    String cityName = "";
    /**
     * Shows msg.obj as a toast when msg.what is AREA_ERROR, so the sender must put a String in
     * obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AREA_ERROR:
                    String error = (String) msg.obj;
                    Toast.makeText(AreaActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        // Keeps the keyboard closed when the screen opens, so the search box gets no input until
        // the user taps it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        lv_city = (ListView) findViewById(R.id.lv_city);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        stickyList = (StickyListHeadersListView) findViewById(R.id.list);
        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);

        stickyList.setOnScrollListener(this);
        stickyList.setOnItemClickListener(this);
        stickyList.setOnHeaderClickListener(this);
        tv_empty = (TextView) findViewById(R.id.empty);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_location.setText(UserManager.INSTANCE.getCity());
        // Restored before initUI runs, because initData applies firstVisible through setSelection;
        // reading it afterwards would leave the list at the top.
        if (savedInstanceState != null) {
            firstVisible = savedInstanceState.getInt(KEY_LIST_POSITION);
        }
        initUI();
    }

    private void initUI() {
        lcity = (TextView) findViewById(R.id.lcity);
        stickyList.setEmptyView(tv_empty);
        et_search = (EditCancel) findViewById(R.id.et_search);
        // Sets the grouped list's adapter and its item listener; this runs after onCreate has
        // registered the activity itself, so CityListOnItemClick is the listener that handles
        // taps.
        initData();
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();
        // Picking the current location returns the city held by UserManager rather than a list
        // entry.
        tv_location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", UserManager.INSTANCE.getCity());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        EditText et = et_search.et;
        et.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // An empty query restores the grouped view (location, letter bar, sticky list); any
            // text switches to the flat search list lv_city.
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    lcity.setVisibility(View.VISIBLE);
                    tv_location.setVisibility(View.VISIBLE);
                    stickyList.setVisibility(View.VISIBLE);
                    letterListView.setVisibility(View.VISIBLE);
                    lv_city.setVisibility(View.GONE);
                } else {
                    lcity.setVisibility(View.GONE);
                    tv_location.setVisibility(View.GONE);
                    stickyList.setVisibility(View.GONE);
                    letterListView.setVisibility(View.GONE);
                    lv_city.setVisibility(View.VISIBLE);

                }
                // The adapter is replaced on every query, so a query that matches no city shows an
                // empty list.
                List<String> mSList = isBeginWith(s.toString());
                if (mSList != null) {

                    SameCityAdapter cityAdapter = new SameCityAdapter(AreaActivity.this,
                            mSList);
                    lv_city.setAdapter(cityAdapter);

                }

            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The search adapter is built from the List<String> of names, so each item is cast
                // back to the city name.
                String name = (String) lv_city.getItemAtPosition(position);
                if (name != null) {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    /**
     * Collects the names of cities that match the query f, keeping the order of CityUtil's list.
     * An English first character matches against each city's pinyin, a Chinese one against its
     * name, both by case-sensitive prefix. Example: "sh" keeps cities whose pinyin starts with
     * "sh"; a query starting with a digit or symbol gives an empty list, never null.
     */
    private List<String> isBeginWith(String f) {

        List<String> reListStrings = new ArrayList<String>();

        List<CityBean> soureList = CityUtil.getCityBeanList();
        String sourceString = null;
        String pinyin = null;
        for (CityBean city : soureList) {
            pinyin = city.getPy();
            sourceString = city.getName();
            // The query's type is the same on each pass; it only depends on f, not on the city.
            int i = isEngsh(f);
            if (i == 1) {
                if (pinyin.startsWith(f)) {// 英文判断开头是否是指定的f
                    reListStrings.add(sourceString);
                }
            } else if (i == 2) {
                if (sourceString.startsWith(f)) {// 中文
                    reListStrings.add(sourceString);
                }
            }
        }
        return reListStrings;
    }

    public int isEngsh(String value) {
        int result = 0;
        if (value.length() != 0) {
            String st = value.substring(0, 1);// 截取首字符
            // 验证是否符合
            Pattern p = Pattern.compile("[a-zA-Z]");
            Matcher m = p.matcher(st);
            Pattern p1 = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher m1 = p1.matcher(st);// 中文
            if (m.matches()) {
                result = 1;
            } else if (m1.matches()) {
                result = 2;
            }
        }
        return result;
    }

    private void initData() {
        // The adapter builds the letter groups (treeMap) and the letter-to-position map
        // (alphaIndexer) used by the click and letter listeners below.
        adapter = new AreaAdapter(this);
        stickyList.setAdapter(adapter);
        // Restores the saved scroll position; firstVisible is 0 on a fresh start.
        stickyList.setSelection(firstVisible);
        stickyList.setDrawingListUnderStickyHeader(true);
        stickyList.setOnItemClickListener(new CityListOnItemClick());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_LIST_POSITION, firstVisible);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Remembers the top row so onSaveInstanceState can store it.
        firstVisible = firstVisibleItem;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
                              int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Adds the big letter view to the window once, hidden. It is flagged not touchable and not
     * focusable so it never blocks touches on the list beneath it; onDestroy removes it again.
     */
    private void initOverlay() {

        overlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    private class LetterListViewListener implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no cities in the adapter's map are ignored, so touching them neither
            // scrolls nor shows the overlay.
            if (adapter.alphaIndexer.get(s) != null) {
                int position = adapter.alphaIndexer.get(s);
                stickyList.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide first means the delay counts from the last letter
                // touched, so sliding across letters keeps the overlay up.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            }
        }

    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        windowManager.removeView(overlay);
    }

    /**
     * Turns a flat list position into a city name by walking the letter groups in the TreeMap's
     * sorted key order, so it relies on the adapter laying out rows in that same order. Example:
     * groups A=[a1,a2], B=[b1,b2,b3] and pos 3: A covers 0–1 so count becomes 2, B covers 2–4, and
     * the name is B's item 3-2=1, b2. If pos lies past every group, an empty name is still
     * returned.
     */
    class CityListOnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                long arg3) {
            TreeMap<String, List<String>> treeMap = adapter.treeMap;
            Set<String> keySet = treeMap.keySet();
            Integer count = 0;
            String cityName = "";
            for (String key : keySet) {
                List<String> cities = treeMap.get(key);
                Integer size = cities.size();
                if (count + size > pos) {
                    cityName = cities.get(pos - count);
                    break;
                }
                count += cities.size();

            }
            Intent intent = new Intent();
            intent.putExtra("name", cityName);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

}
