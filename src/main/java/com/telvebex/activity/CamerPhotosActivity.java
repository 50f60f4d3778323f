/*
 * Shows the photo list for the "id" passed in the intent. The first load and each pull-down
 * refresh show a progress dialog and ask DataRequest for the photos, and the reply comes back to
 * the handler tagged RESULT or REQUEST_ERROR. A result replaces the contents of mPicList, which
 * the adapter shares, and tapping a row opens PhotosActivity with the whole list and the tapped
 * index.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telvebex.adapter.ProductionAdapter;
import com.telvebex.bean.Pic;
import com.telvebex.bean.PicResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CamerPhotosActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageButton ib_back;
    private XListView lv_photo;
    private static final int RESULT = 0X11;
    private List<Pic> mPicList;
    private ProgressDialog mDialog;
    /**
     * Every message first dismisses the progress dialog. A what of REQUEST_ERROR carries an error String, and
     * RESULT carries a PicResult.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case DataRequest.REQUEST_ERROR:
                    String message = (String) msg.obj;
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    onLoad();
                    break;
                case RESULT:
                    PicResult picInfo = (PicResult) msg.obj;
                    onResult(picInfo);
                    onLoad();
                    break;
            }
        }

        ;
    };
    private String mId;

    /**
     * Copies the reply into the same list object the adapter was built with, clearing it first so
     * a refresh replaces the photos instead of adding to them; notifyDataSetChanged then redraws
     * from that list.
     */
    private void onResult(PicResult picInfo) {
        List<Pic> data = picInfo.data;
        mPicList.clear();
        for (Pic pic : data) {
            mPicList.add(pic);
        }
        mProductionAdapter.notifyDataSetChanged();
    }

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerphotos);
        mContext = this;
        findView();
        initData();
    }

    private void findView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        lv_photo = (XListView) findViewById(R.id.lv_photo);
        lv_photo = (XListView) findViewById(R.id.lv_photo);
        // 设置pulldownListView可以下拉刷新、不能上拉加载
        lv_photo.setPullLoadEnable(false);
        lv_photo.setXListViewListener(this);
        lv_photo.setFooterInvisible();
        ib_back.setOnClickListener(this);
    }

    private void initData() {
        lv_photo.setPullLoadEnable(false);
        lv_photo.setXListViewListener(this);
        lv_photo.setFooterInvisible();
        // Null when the caller sets no "id" extra; it is reused for every refresh.
        mId = getIntent().getStringExtra("id");
        mPicList = new ArrayList<>();
        mProductionAdapter = new ProductionAdapter(mContext, mPicList);
        lv_photo.setAdapter(mProductionAdapter);
        // The dialog is shown before the request so the handler's dismiss has something to close
        // for either reply.
        mDialog = CommonUtil.getInstance().showMyDialog(mContext);
        DataRequest.getInstance().getPhotoes(mId, RESULT, handler);
        lv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, PhotosActivity.class);
                intent.putExtra("pics", (Serializable) mPicList);
                // Shifts the list position down by one to index mPicList, e.g. tapping position 1
                // opens photo 0.
                intent.putExtra("position", position - 1);
                startActivity(intent);
            }
        });
    }

    private ProductionAdapter mProductionAdapter;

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
        mDialog = CommonUtil.getInstance().showMyDialog(mContext);
        DataRequest.getInstance().getPhotoes(mId, RESULT, handler);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Called on both success and error, so the pull-to-refresh indicator always stops once a reply
     * arrives.
     */
    private void onLoad() {
        lv_photo.stopRefresh();
        lv_photo.stopLoadMore();
    }
}
