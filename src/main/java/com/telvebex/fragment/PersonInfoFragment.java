/*
 * Shows and edits the signed-in user's profile. On creation it requests the profile and fills the
 * form. On confirm it checks phone and email, may upload a new portrait, and then sends the form
 * fields. Every network reply comes back through one Handler keyed by message code, and that
 * Handler first dismisses the shared progress dialog. Saving is a chain: upLoadFlile always ends
 * by posting UPLOAD_PIC, with or without a returned picture name, and only that message triggers
 * uploadInfo. show() fixes picPath before the gallery or camera returns, and onActivityResult
 * previews or writes the image at that path.
 */
package com.telvebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.activity.R;
import com.telvebex.app.Constant;
import com.telvebex.app.UserManager;
import com.telvebex.bean.MyInfo;
import com.telvebex.bean.MyInfoResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息主页
 */
public class PersonInfoFragment extends Fragment implements View.OnClickListener {
	protected static final String TAG = "PersonInfoFragment";
	/**
	 * Message codes routed by handler: UPLOAD_PIC carries the server's picture name or no object
	 * at all, while GET_INFO and INFO_UPLOAD carry a MyInfoResult.
	 */
	protected static final int UPLOAD_PIC = 17;
	private static final int GET_INFO = 34;
	private static final int INFO_UPLOAD = 4386;
	/**
	 * path is the picture directory; localFile and cameFile both point at picPath, for the gallery
	 * flow and the camera flow respectively.
	 */
	private File path, localFile, cameFile;
	/**
	 * Set by show() on every portrait tap to sdPath plus the current millis plus ".jpg"; until
	 * then it is empty, which upLoadFlile treats as no new portrait.
	 */
	private String picPath;
	private View mView;
	private ImageView iv_portrait, iv_change;
	private TextView tv_percent;
	private ProgressBar progressBar;
	private Button bt_confirm;
	private EditText et_name, et_age, et_phone, et_email, et_address, et_hobby,
			et_num;
	private RadioButton rb_male, rb_female;

	/**
	 * Shared by the initial load and by each save; every showMyDialog call reassigns it, and the
	 * next message the handler receives dismisses it.
	 */
	private ProgressDialog mDialog;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissing before the switch means any reply, including an error, ends the wait
			// indicator.
			if (mDialog != null) {
				mDialog.dismiss();
			}

			switch (msg.what) {
			case UPLOAD_PIC:// 图片上传
				// Null when no new portrait was sent, which uploadInfo treats the same as an empty
				// name.
				String pic = (String) msg.obj;
				uploadInfo(pic);
				break;
			case GET_INFO://获取详细资料
				MyInfoResult infoResult = (MyInfoResult) msg.obj;
				onResult(infoResult);
				break;
			case INFO_UPLOAD://上传个人信息
				MyInfoResult result = (MyInfoResult) msg.obj;
				String resultMessage = result.msg;
				// Only the server's message is shown; the form is not reloaded after a save.
				CommonUtil.showToask(getActivity(), resultMessage);
				break;
			case DataRequest.REQUEST_ERROR:
				String message = (String) msg.obj;
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Side length in pixels asked of the gallery crop; the camera flow asks for 64 instead.
	 */
	private int crop = 180;// 裁剪照片的宽高

	// 将复杂的信息上传至服务器
	private void uploadInfo(String pic) {
		if (!TextUtils.isEmpty(pic)) {// 没有新头像时保留原来的头像
			ImageLoader.getInstance()
					.displayImage(Constant.PIC_URL + pic, iv_portrait);// 显示上次上传的头像
		}
		iv_change.setImageBitmap(null);
		iv_change.setBackgroundResource(R.drawable.upload);// 上传成功则将图片更改回去

		String name = et_name.getText().toString().trim();
		// Sent as the same strings onResult compares against; anything other than male checked is
		// sent as female.
		String sex;
		if (rb_male.isChecked()) {
			sex = "男";
		} else {		
			sex = "女";
		}
		String age = et_age.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		String hobby = et_hobby.getText().toString().trim();
		String num = et_num.getText().toString().trim();
		DataRequest.getInstance().uploadPerInfo(name, sex, age, phone, email,
				address, hobby, num, INFO_UPLOAD, handler);
	}

	// 获取个人信息主页的全部信息
	private void onResult(MyInfoResult infoResult) {
		MyInfo info = infoResult.data;
		String wanzhengdu = info.wanzhengdu;// 86%
		String percentText = wanzhengdu
				.substring(0, wanzhengdu.length() - 1);// 去掉"%"
		int percent = Integer.parseInt(percentText);// 获取完整度的数值
		int progress = 100 - percent;
		progressBar.setProgress(progress);
		tv_percent.setText(progress + "%");
		et_name.setText(info.username);
		et_age.setText(info.age);
		et_phone.setText(info.tel);
		et_email.setText(info.email);
		et_address.setText(info.address);
		et_hobby.setText(info.hobby);
		et_num.setText(info.familynum);
		String sex = info.sex;

		// Any other value, null included, checks the female button.
		if ("男".equals(sex)) {
			rb_male.setChecked(true);
		} else {
			rb_female.setChecked(true);
		}
		ImageLoader.getInstance().displayImage(Constant.PIC_URL + info.photo,
				iv_portrait);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_personinfo, null);

		// initUI must run first, because initData uses the views it looks up.
		initUI();

		initData();

		return mView;
	}

	/**
	 * Changes the host activity's title bar, so the activity must already contain tv_title and
	 * tv_area; it then caches this layout's views.
	 */
	private void initUI() {
		((TextView) getActivity().findViewById(R.id.tv_title))
				.setBackgroundResource(R.drawable.title_person);
		((TextView) getActivity().findViewById(R.id.tv_area))
				.setVisibility(View.GONE);

		iv_portrait = (ImageView) mView.findViewById(R.id.iv_portrait);
		progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
		tv_percent = (TextView) mView.findViewById(R.id.tv_percent);
		iv_change = (ImageView) mView.findViewById(R.id.iv_change);

		et_name = (EditText) mView.findViewById(R.id.et_name);
		rb_male = (RadioButton) mView.findViewById(R.id.rb_male);
		rb_female = (RadioButton) mView.findViewById(R.id.rb_female);
		et_age = (EditText) mView.findViewById(R.id.et_age);
		et_phone = (EditText) mView.findViewById(R.id.et_phone);
		et_email = (EditText) mView.findViewById(R.id.et_email);
		et_address = (EditText) mView.findViewById(R.id.et_address);
		et_hobby = (EditText) mView.findViewById(R.id.et_hobby);
		et_num = (EditText) mView.findViewById(R.id.et_num);

		bt_confirm = (Button) mView.findViewById(R.id.bt_confirm);
	}

	private void initData() {
		// Defaults to male until the profile reply overwrites it.
		rb_male.setChecked(true);
		iv_change.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);

		// The dialog is shown before the request so that the handler's dismissal on GET_INFO or
		// REQUEST_ERROR closes it.
		mDialog = CommonUtil.getInstance().showMyDialog(getActivity());

		DataRequest.getInstance().getPersonInfo(GET_INFO, handler);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_change:// 点击头像即更改头像

			show();

			break;
		case R.id.bt_confirm:// 点击确认，将信息上传至服务器
			String phone = et_phone.getText().toString().trim();
			// Empty phone and email are allowed; only non-empty values must pass the format
			// checks, and a failed check stops the save before any dialog or upload.
			if (!TextUtils.isEmpty(phone) && !CommonUtil.isMobileNO(phone)) {
				Toast.makeText(getActivity(), "手机号格式不正确",
						Toast.LENGTH_SHORT).show();
				break;
			}

			String email = et_email.getText().toString().trim();
			if (!TextUtils.isEmpty(email) && !CommonUtil.isEmail(email)) {
				Toast.makeText(getActivity(), "邮箱格式不正确",
						Toast.LENGTH_SHORT).show();
				break;
			}

			upLoadFlile();// 一旦该页面点击了确认，就更改图片并上传，图片不一定非要上传

			break;
		default:
			break;
		}
	}

	/**
	 * Both branches end in UPLOAD_PIC. Without a new image the message has no object, so
	 * uploadInfo keeps the old portrait. With one, the file is posted first and only a returned
	 * name continues the chain. Because show() sets picPath before the user chooses, a cancelled
	 * pick leaves a path whose file does not exist, and that takes the no-upload branch.
	 */
	private void upLoadFlile() {
		mDialog = CommonUtil.getInstance().showMyDialog(getActivity());
		if (TextUtils.isEmpty(picPath)) {// 若未更改图片
			Message msg = new Message();
			msg.what = UPLOAD_PIC;
			handler.sendMessage(msg);
		} else {// 更改了头像用户头像
			final File file = new File(picPath);
			if (!file.exists()) {
				Message msg = new Message();
				msg.what = UPLOAD_PIC;
				handler.sendMessage(msg);
			} else {
				AsyncHttpClient httpClient = new AsyncHttpClient();
				RequestParams requestParams = new RequestParams();

				try {
					requestParams.put("cjbid", UserManager.INSTANCE.getCjbId());
					requestParams.put("uploadfile", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				httpClient.post(Constant.SERVER_URL + "/uploadphoto.api", requestParams,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(Throwable throwable) {
								LogUtil.e(TAG, "上传失败+" + throwable);
								Message msg = new Message();
								msg.what = DataRequest.REQUEST_ERROR;
								msg.obj = "头像上传失败";
								handler.sendMessage(msg);
							}

							@Override
							public void onSuccess(String contentString) {
								LogUtil.e(TAG, "上传成功" + contentString);
								String pic = "";
								try {
									JSONObject jsonObject = new JSONObject(
											contentString);
									// A null or missing data field gives an empty name, and a
									// parse failure also leaves pic empty; both are treated as
									// failure below.
									pic = jsonObject.isNull("data") ? "" : jsonObject.optString("data");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

								if (TextUtils.isEmpty(pic)) {// 没有返回图片名，说明服务器没有收下图片
									// Reuses onFailure so the user sees the same error and the
									// info upload is skipped.
									onFailure(new Throwable(contentString));
									return;
								}
								Message msg = new Message();
								msg.what = UPLOAD_PIC;
								msg.obj = pic;
								handler.sendMessage(msg);

							}
						});
			}
		}
	}

	// 展示弹出框，选择相片
	private void show() {
		path = new File(Constant.sdPath);
		// Each tap gets a new timestamped name, so earlier picks are not overwritten; both dialog
		// choices save to this path.
		picPath = Constant.sdPath + System.currentTimeMillis() + ".jpg";

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("提示");
		dialog.setMessage("修改头像");
		dialog.setPositiveButton("本地相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The directory is created only when a choice is made.
				if (!path.exists()) {
					path.mkdirs();
				}
				localFile = new File(picPath);

				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*"); // 从内容提供者中去找内容
				// The gallery crop is asked to write its square output straight into picPath,
				// which onActivityResult then decodes.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(localFile));
				intent.putExtra("crop", "true");

				intent.putExtra("aspectX", 1);// 描绘的长宽比
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", crop);// 剪裁相片的长宽
				intent.putExtra("outputY", crop);
				startActivityForResult(intent, 100);
			}

		});

		dialog.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!path.exists()) {
					path.mkdirs();
				}
				try {
					cameFile = new File(picPath);

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(cameFile));// 正好创建一个文件来当照相产生的文件的保存路径

					startActivityForResult(intent, 101); // 有了返回值，知道图片的路径之后就去处理
				} catch (Exception e) {
					Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
			}
		});
		dialog.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The gallery result is read from picPath rather than from data, relying on the crop
		// having written there; a set localFile shows this flow started in show().
		if (requestCode == 100 && resultCode == Activity.RESULT_OK
				&& localFile != null) {
			// 说明我刚才已经获取到了照片
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			iv_change.setImageBitmap(bm);
		}

		if (requestCode == 101) {
			if (resultCode == Activity.RESULT_OK) {
				// The camera photo goes to a separate crop activity, which returns the bitmap in
				// the result extras instead of writing a file.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(cameFile), "image/*");
				intent.putExtra("crop", "true");

				intent.putExtra("aspectX", 1);// 描绘的长宽比
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 64);// 拍照后剪裁相片的长宽
				intent.putExtra("outputY", 64);
				intent.putExtra("return-data", true);

				startActivityForResult(intent, 102); // 有了返回值，知道图片的路径之后就去处理
			}
		}
		if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK && cameFile != null) {
				// 剪裁后的图片在返回的数据里，存回照片文件以便上传
				Bitmap bm = data.getParcelableExtra("data");
				iv_change.setImageBitmap(bm);
				try {
					// Overwrites the full camera image at picPath with the 64x64 crop as a JPEG at
					// quality 100, so upLoadFlile sends the cropped version.
					FileOutputStream out = new FileOutputStream(cameFile);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
