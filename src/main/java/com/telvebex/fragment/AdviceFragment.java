/*
 * Collects feedback text and sends it with the user's cjbId through DataRequest. A Handler
 * receives either the reply, shown as a toast with the server's msg, or an error string. A
 * progress dialog is shown while the request runs and is dismissed on any reply.
 */
package com.telvebex.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.app.UserManager;
import com.telvebex.bean.AdviceResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;

/**
 * 意见反馈
 */
public class AdviceFragment extends Fragment implements View.OnClickListener {
	private static final int RESULT_ADVICE = 0x2002;
	private EditText et_advice;
	private ProgressDialog mDialog;

	/**
	 * Created on the thread that builds the fragment, so replies are handled on that thread's
	 * looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			// Other message codes only close the dialog.
			switch (msg.what) {
			case RESULT_ADVICE:
				CommonUtil.showToask(getActivity(), ((AdviceResult) msg.obj).msg);
				break;
			case DataRequest.REQUEST_ERROR:
				CommonUtil.showToask(getActivity(), (String) msg.obj);
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_advice, container, false);
		((TextView) getActivity().findViewById(R.id.tv_title))
				.setBackgroundResource(R.drawable.title_advice);
		getActivity().findViewById(R.id.tv_area).setVisibility(View.GONE);
		et_advice = (EditText) view.findViewById(R.id.et_advice);
		view.findViewById(R.id.bt_advice_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String content = et_advice.getText().toString().trim();
		// The text is trimmed first, so text of only spaces counts as empty and is not sent.
		if (content.length() == 0) {
			CommonUtil.showToask(getActivity(), "请输入您的意见");
		} else {
			// Kept in the field so the handler can dismiss it.
			mDialog = CommonUtil.getInstance().showMyDialog(getActivity());
			DataRequest.getInstance().submitAdvice(content, UserManager.INSTANCE.getCjbId(), RESULT_ADVICE, handler);
		}
	}
}
