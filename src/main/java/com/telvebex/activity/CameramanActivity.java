/*
 * Shows the list of cameramen for the "id" passed in the intent. initData shows a progress dialog
 * and asks DataRequest for the list, and the reply returns to the handler as RESULT or
 * REQUEST_ERROR. A result replaces the contents of mList, which the adapter holds, and pull-down
 * refresh repeats the same request.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telvebex.adapter.CameramanAdapter;
import com.telvebex.bean.Cameraman;
import com.telvebex.bean.CameramanResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CameramanActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageButton ib_back;
    private XListView listView;
    private static final int RESULT = 0X11;
    private List<Cameraman> mList;
    private CameramanAdapter mCameramanAdapter;
    private String mId;
    private ProgressDialog mDialog;
    /**
     * Any reply dismisses the loading dialog. A what of REQUEST_ERROR shows msg.obj as an error toast, and
     * RESULT must carry a CameramanResult.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case DataRequest.REQUEST_ERROR:
                    String error = (String) msg.obj;
                    Toast.makeText(CameramanActivity.this, error, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
                case RESULT:
                    CameramanResult cameramans = (CameramanResult) msg.obj;
                    onResult(cameramans);
                    onLoad();
                    break;
            }

        };
    };

    /**
     * Clears and refills the adapter's own list instead of assigning a new one, so the adapter
     * sees the new rows when notified; a refresh replaces the old entries.
     */
    private void onResult(CameramanResult cameramans) {
        List<Cameraman> data = cameramans.data;
        mList.clear();
        for (Cameraman cameraman : data) {
            mList.add(cameraman);
        }
        mCameramanAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameraman);
        initUI();
        initData();
    }

    private void initUI() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        listView = (XListView) findViewById(R.id.listView);
        // 设置pulldownListView可以下拉刷新、不能上拉加载
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setFooterInvisible();
        ib_back.setOnClickListener(this);
    }

    private void initData() {
        mList = new ArrayList<Cameraman>();
        mCameramanAdapter = new CameramanAdapter(this, mList);
        listView.setAdapter(mCameramanAdapter);
        // The same id is used for the first load and for every refresh.
        mId = getIntent().getStringExtra("id");
        mDialog = CommonUtil.getInstance().showMyDialog(this);
        DataRequest.getInstance().getCameramans(mId, RESULT, handler);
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
    public void onRefresh() {
        // Unlike the first load, a refresh shows no progress dialog; the handler's onLoad call
        // stops the pull indicator when the reply arrives.
        DataRequest.getInstance().getCameramans(mId, RESULT, handler);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Run after both result and error replies so the refresh header never stays in its loading
     * state.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
