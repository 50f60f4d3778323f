/*
 * Shows one cameraman's profile for the "caId" passed in the intent. initData creates the image
 * loader, shows a progress dialog and requests the detail, and the handler passes the reply's data
 * to onResult. onResult loads the head and background images, fills the name, city and card text,
 * and inflates one row per entry of the experience and skills strings.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.telvebex.app.Constant;
import com.telvebex.bean.CamerDetail;
import com.telvebex.bean.CamerDetailResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.ImageLoader;
import com.telvebex.util.LogUtil;

public class CameramanDetailActivity extends Activity implements View.OnClickListener {
    private ImageButton ib_back;
    private CircularImageView iv_head;
    private TextView tv_name;
    private TextView tv_area;
    private TextView tv_content;
    private static final int RESULT = 0X11;
    private static final String TAG = "CameramanDetailActivity";
    private ProgressDialog mDialog;
    /**
     * Any reply dismisses the loading dialog. RESULT must carry a CamerDetailResult whose data
     * fills the page, and REQUEST_ERROR carries an error String.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case DataRequest.REQUEST_ERROR:
                    String error = (String) msg.obj;
                    Toast.makeText(CameramanDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;
                case RESULT:
                    CamerDetailResult camerDetail = (CamerDetailResult) msg.obj;
                    CamerDetail caDetail = camerDetail.data;
                    onResult(caDetail);
                    break;
            }

        }

        ;
    };
    private Context mContext;
    private ImageLoader mImageLoader;
    private LinearLayout ll_experience;
    private LinearLayout ll_good_at;
    private ImageView imageView;

    /**
     * Image fields hold paths that are appended to Constant.PIC_URL to form the full address. No
     * container is cleared before rows are added, so each call appends a new set of experience and
     * skill rows.
     */
    private void onResult(CamerDetail caDetail) {
        mImageLoader.DisplayImage(Constant.PIC_URL + caDetail.logo, iv_head, false);
        LogUtil.e(TAG, "头像url==" + Constant.PIC_URL + caDetail.logo);
        tv_name.setText(caDetail.name);
        tv_area.setText(caDetail.city);
        tv_content.setText(caDetail.mingPian);
        mImageLoader.DisplayImage(Constant.PIC_URL + caDetail.background, imageView, false);
        LogUtil.e(TAG, "背景url==" + Constant.PIC_URL + caDetail.background);
        // Entries are separated by the literal word "split"; e.g. "AsplitB" gives rows "A" and
        // "B". An empty string still yields one empty row, and trailing empty entries are dropped
        // by String.split.
        String[] sContent = caDetail.jingLi.split("split");
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < sContent.length; i++) {
            // Inflated without a parent, and then added to the container, so each entry becomes
            // its own child row.
            LinearLayout item_expe = (LinearLayout) inflater.inflate(R.layout.item_experence, null, false);
            TextView tv_member = (TextView) item_expe.findViewById(R.id.tv_member);
            tv_member.setText(sContent[i]);
            ll_experience.addView(item_expe);
        }
        // Skills use the same separator and row layout as experience but go into ll_good_at.
        String[] sChang = caDetail.shanChang.split("split");
        for (int i = 0; i < sChang.length; i++) {
            LinearLayout good_at = (LinearLayout) inflater.inflate(R.layout.item_experence, null, false);
            TextView tv_member = (TextView) good_at.findViewById(R.id.tv_member);
            tv_member.setText(sChang[i]);
            ll_good_at.addView(good_at);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameraman_detail);
        mContext = this;
        initUI();
        initData();
    }

    private void initUI() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_experience = (LinearLayout) findViewById(R.id.ll_experience);
        ll_good_at = (LinearLayout) findViewById(R.id.ll_good_at);
        iv_head = (CircularImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_area = (TextView) findViewById(R.id.tv_area);
        imageView = (ImageView) findViewById(R.id.imageView);
        ib_back.setOnClickListener(this);
    }

    private void initData() {
        // Created before the request is sent so it exists when onResult runs.
        mImageLoader = new ImageLoader(mContext);
        String caId = getIntent().getStringExtra("caId");
        // Shown before the request so that the handler's dismiss closes it on either reply.
        mDialog = CommonUtil.getInstance().showMyDialog(this);
        DataRequest.getInstance().getCameramansDetail(caId, RESULT, handler);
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

}
