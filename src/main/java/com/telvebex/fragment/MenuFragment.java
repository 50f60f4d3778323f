/*
 * Builds the slide-out menu of the main screen and swaps the main content area to match the item
 * that was tapped. The menu has two states. Signed out, only the login entry shows; signed in,
 * every item is visible and the login entry becomes 我的预约. showView and inShowView switch between
 * these states, and tv_login's text then doubles as the state that onClick reads. Signing in goes
 * through FirstActivity and onActivityResult, and signing out goes through the exit dialog's
 * listener. The photo item is gated by a password checked through DataRequest, whose reply reaches
 * the handler and sets MyApp.isCheck.
 */
package com.telvebex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvebex.activity.FirstActivity;
import com.telvebex.activity.MainActivity;
import com.telvebex.activity.R;
import com.telvebex.app.MyApp;
import com.telvebex.app.UserManager;
import com.telvebex.bean.LoginInfo;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;

/**
 *
 *         左侧菜单
 */
public class MenuFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MenuFragment";
    private TextView tv_mian, tv_login, tv_exit, tv_person, tv_myinfo, textview, tv_evaluate,
            tv_feedback, tv_abort, tv_update, tv_myphoto;
    private ImageView iv_mouse;
    private RelativeLayout rl_mouse;
    /**
     * Request code for the login screen, matched in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 0x11;
    /**
     * Message code that the password check returns through the handler.
     */
    private static final int RESULT_LOGIN = 0x1111;
    private LinearLayout ll_login;
    /**
     * Divider views that showView and inShowView show and hide together with their menu items.
     */
    private View separatorEvaluate, separatorExit, separatorAbort,
            separatorUpdate, separatorFeedback, separatorMyPhoto, separatorMyInfo;
    /**
     * Password field of the photo dialog. It is recreated on each prompt and read later by
     * listener1.
     */
    private EditText editText;
    private ProgressDialog mDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_left, container, false);
        initUI(view);
        initData();
        return view;
    }

    private void initUI(View view) {
        tv_mian = (TextView) view.findViewById(R.id.tv_mian);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_evaluate = (TextView) view.findViewById(R.id.tv_evaluate);
        separatorEvaluate = view.findViewById(R.id.v);
        tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        separatorExit = view.findViewById(R.id.vv);
        tv_person = (TextView) view.findViewById(R.id.tv_person);
        iv_mouse = (ImageView) view.findViewById(R.id.iv_mouse);
        rl_mouse = (RelativeLayout) view.findViewById(R.id.rl_mouse);
        textview = (TextView) view.findViewById(R.id.textview);
        tv_feedback = (TextView) view.findViewById(R.id.tv_feedback);
        tv_abort = (TextView) view.findViewById(R.id.tv_abort);
        separatorAbort = view.findViewById(R.id.vvv);
        tv_update = (TextView) view.findViewById(R.id.tv_update);
        separatorUpdate = view.findViewById(R.id.vvvv);
        separatorFeedback = view.findViewById(R.id.vvvvv);
        tv_myphoto = (TextView) view.findViewById(R.id.tv_myphoto);
        separatorMyPhoto = view.findViewById(R.id.vvvvvv);
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        tv_myinfo = (TextView) view.findViewById(R.id.tv_myinfo);
        separatorMyInfo = view.findViewById(R.id.vvvvvvv);
        tv_myinfo.setOnClickListener(this);
        tv_mian.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
        tv_myphoto.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_abort.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        ll_login.setOnClickListener(this);
        // The menu starts in the state that matches UserManager's login flag at the moment the
        // view is built.
        if (UserManager.INSTANCE.isLogin()) {
            showView();
        } else {
            inShowView();
        }

    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Assumes the host is MainActivity. Every navigation case replaces R.id.content and then
        // toggles that activity's sliding menu.
        FragmentManager fragmentManager = ((MainActivity) getActivity())
                .getFragmentManager();
        switch (v.getId()) {
            case R.id.ll_login:
                // The label text stands for the login state. 登录 means signed out, and the tap
                // opens FirstActivity with isOpen=true for a result. Otherwise the label reads
                // 我的预约, and the tap opens the bookings.
                if (tv_login.getText().toString().trim().equals("登录")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FirstActivity.class);
                    intent.putExtra("isOpen", true);
                    startActivityForResult(intent, REQUEST_LOGIN);
                } else {
                    fragmentManager.beginTransaction()
                            .replace(R.id.content, new DestineFragment()).commit();
                    ((MainActivity) getActivity()).getSlidingMenu().toggle();

                }
                break;
            case R.id.tv_mian:
                fragmentManager.beginTransaction()
                        .replace(R.id.content, new ContentFragment()).commit();
                ((MainActivity) getActivity()).getSlidingMenu().toggle();
                break;
            case R.id.tv_evaluate:
                fragmentManager.beginTransaction()
                        .replace(R.id.content, new EvaluateFragment()).commit();
                ((MainActivity) getActivity()).getSlidingMenu().toggle();
                break;
            case R.id.tv_myphoto:
                // The handler sets MyApp.isCheck after a correct password. The prompt therefore
                // appears until the first success, and later taps skip it for as long as the flag
                // holds.
                if (MyApp.isCheck) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.content, new PhotoFragment()).commit();
                    ((MainActivity) getActivity()).getSlidingMenu().toggle();
                }else{
                    editText=new EditText(getActivity());
                    // Text class with the password variation, so the typed characters are masked.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    new AlertDialog.Builder(getActivity())
                            .setTitle("请输入传家宝密码")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setView(editText)
                            .setPositiveButton("确定", listener1)
                            .setNegativeButton("取消", null)
                            .show();
                }

                break;
            case R.id.tv_myinfo:
                fragmentManager.beginTransaction()
                        .replace(R.id.content, new PersonInfoFragment()).commit();
                ((MainActivity) getActivity()).getSlidingMenu().toggle();
                break;
            case R.id.tv_feedback:
                fragmentManager.beginTransaction()
                        .replace(R.id.content, new AdviceFragment()).commit();
                ((MainActivity) getActivity()).getSlidingMenu().toggle();
                break;
            case R.id.tv_abort:
                fragmentManager.beginTransaction()
                        .replace(R.id.content, new AboutMeFragment()).commit();
                ((MainActivity) getActivity()).getSlidingMenu().toggle();
                break;
            case R.id.tv_update:
                // Only shows a toast; no version lookup is made.
                CommonUtil.showToask(getActivity(), "当前版本为最新版本");
                break;
            case R.id.tv_exit:
                AlertDialog isExit = new AlertDialog.Builder(getActivity())
                        .create();
                isExit.setTitle("系统提示");
                isExit.setMessage("确定要退出吗");
                // Both buttons share listener, which acts only on BUTTON_POSITIVE, so 取消 simply
                // closes the dialog.
                isExit.setButton("确定", listener);
                isExit.setButton2("取消", listener);
                isExit.show();
                break;

            default:
                break;
        }
    }


    /**
     * Sign-out: shows ContentFragment and toggles the menu before clearing UserManager, then hides
     * the signed-in items.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case AlertDialog.BUTTON_POSITIVE:// "确定"按钮退出登录
                    FragmentManager fragmentManager = ((MainActivity) getActivity())
                            .getFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.content, new ContentFragment()).commit();
                    ((MainActivity) getActivity()).getSlidingMenu().toggle();
                    // Clearing happens after the fragment swap. inShowView then resets tv_login to
                    // 登录, so the next tap on ll_login opens the login screen again.
                    UserManager.INSTANCE.clear();
                    inShowView();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the login request is handled. Even then the menu switches only if
        // UserManager reports a login; any other result leaves the menu signed out.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_LOGIN:
                        if (UserManager.INSTANCE.isLogin()) {
                            showView();

                        }
                        break;

                    default:
                        break;
                }
                break;

        }
    }

    /**
     * Signed-in layout: every item and divider becomes visible, and the login entry turns into a
     * dark-gray, centered 我的预约 link. The mouse image, its container and textview are removed with
     * GONE.
     */
    private void showView() {
        tv_evaluate.setVisibility(View.VISIBLE);
        separatorEvaluate.setVisibility(View.VISIBLE);
        tv_exit.setVisibility(View.VISIBLE);
        separatorExit.setVisibility(View.VISIBLE);
        tv_abort.setVisibility(View.VISIBLE);
        separatorAbort.setVisibility(View.VISIBLE);
        tv_update.setVisibility(View.VISIBLE);
        separatorUpdate.setVisibility(View.VISIBLE);
        tv_feedback.setVisibility(View.VISIBLE);
        separatorFeedback.setVisibility(View.VISIBLE);
        tv_evaluate.setVisibility(View.VISIBLE);
        tv_myphoto.setVisibility(View.VISIBLE);
        separatorMyPhoto.setVisibility(View.VISIBLE);
        tv_myinfo.setVisibility(View.VISIBLE);
        separatorMyInfo.setVisibility(View.VISIBLE);
        tv_login.setText("我的预约");
        tv_login.setTextColor(getResources().getColor(R.color.darkgray));
        iv_mouse.setVisibility(View.GONE);
        rl_mouse.setVisibility(View.GONE);
        tv_login.setGravity(Gravity.CENTER);
        textview.setVisibility(View.GONE);
    }

    /**
     * Signed-out layout: the reverse of showView, except that textview is set to INVISIBLE rather
     * than GONE, so it keeps its space.
     */
    private void inShowView() {
        tv_evaluate.setVisibility(View.GONE);
        separatorEvaluate.setVisibility(View.GONE);
        tv_exit.setVisibility(View.GONE);
        separatorExit.setVisibility(View.GONE);
        tv_feedback.setVisibility(View.GONE);
        tv_abort.setVisibility(View.GONE);
        separatorAbort.setVisibility(View.GONE);
        tv_update.setVisibility(View.GONE);
        separatorUpdate.setVisibility(View.GONE);
        separatorFeedback.setVisibility(View.GONE);
        tv_evaluate.setVisibility(View.GONE);
        tv_myphoto.setVisibility(View.GONE);
        separatorMyPhoto.setVisibility(View.GONE);
        tv_myinfo.setVisibility(View.GONE);
        separatorMyInfo.setVisibility(View.GONE);
        tv_login.setText("登录");
        tv_login.setTextColor(getResources().getColor(R.color.white));
        iv_mouse.setVisibility(View.VISIBLE);
        rl_mouse.setVisibility(View.VISIBLE);
        textview.setVisibility(View.INVISIBLE);
    }

    /**
     * Receives replies from the password check. The progress dialog is dismissed first so that it
     * closes on every outcome.
     */
    private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mDialog != null) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case RESULT_LOGIN:
                    LoginInfo loginInfo=(LoginInfo) msg.obj;
                    // Success needs non-null data and code 0000: the photos open, a toast
                    // confirms, and isCheck is set so that later taps skip the prompt. The 2000
                    // toast belongs to the outer test, so it shows only when data is null.
                    // Non-null data with any other code does nothing.
                    if (loginInfo.data!=null){
                    if (TextUtils.equals(loginInfo.code,"0000")) {
                        FragmentManager fragmentManager = ((MainActivity) getActivity())
                                .getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.content, new PhotoFragment())
                                .commit();
                        ((MainActivity) getActivity()).getSlidingMenu().toggle();
                        CommonUtil.showToask(getActivity(),"密码验证成功");
                        MyApp.isCheck=true;
                    }}else if(TextUtils.equals(loginInfo.code,"2000")){
                        CommonUtil.showToask(getActivity(),"密码输入有误");
                    }
                    break;

                case DataRequest.REQUEST_ERROR:
                    String error=(String) msg.obj;
                    // The error text carried in msg.obj is shown as a short toast.
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * Positive button of the photo password dialog. The dialog closes on the tap either way, so
     * after an empty entry the user must tap the menu item again.
     */
    DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {

            // The empty check uses the trimmed text, as is sent, so only spaces count as empty.
            if (TextUtils.isEmpty(editText.getText().toString().trim())){
                CommonUtil.showToask(getActivity(),"请输入传家宝密码");
            }else{
                // The trimmed password goes to ToLogin together with UserManager's id, and the
                // reply comes back as RESULT_LOGIN on the handler.
                mDialog=CommonUtil.getInstance().showMyDialog(getActivity());
                DataRequest.getInstance().ToLogin(UserManager.INSTANCE
                        .getCjbId(),editText.getText().toString().trim(), RESULT_LOGIN, handler);
            }

        }
    };
}
