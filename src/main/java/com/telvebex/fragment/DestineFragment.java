/*
 * Shows the signed-in user's bookings in a list, with a total count above it. onCreateView
 * inflates the layout and adjusts the host activity's title bar through initUI. initData then
 * opens a progress dialog and requests the list for UserManager's id, and onResume repeats that
 * request. Replies arrive on the handler, which dismisses the dialog and either hands the book
 * list to onResult or shows the error text as a toast.
 */
package com.telvebex.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.adapter.BookAdapter;
import com.telvebex.app.UserManager;
import com.telvebex.bean.Book;
import com.telvebex.bean.BookResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.LogUtil;

import java.util.List;

/**
 *
 *         我的预约
 */
public class DestineFragment extends Fragment {
    /**
     * Message code that the request echoes back, so the handler can tell a book-list reply from
     * DataRequest.REQUEST_ERROR.
     */
    protected static final int RESULT_BOOK = 273;


    private ListView mListView;
    private TextView mTv_total;
    private Button yuyue_pl;
    private static ProgressDialog mDialog;
    private String userId;

    /**
     * Runs on the main thread, so it may touch views. The dialog is dismissed first so that it
     * closes whatever the reply turns out to be.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mDialog != null) {
                mDialog.dismiss();

            }
            switch (msg.what) {
                case RESULT_BOOK:
                    BookResult bookResult = (BookResult) msg.obj;
                    List<Book> bookList=bookResult.data;
                    onResult(bookList);

                    break;
                case DataRequest.REQUEST_ERROR:
                    String error = (String) msg.obj;
                    CommonUtil.showToask(getActivity(), error);

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A null list leaves the current text and adapter as they are. With three books the total
     * reads 您一共有3条预约, and a new BookAdapter, given this fragment, replaces any previous adapter.
     */
    private void onResult(List<Book> bookList) {
        if (bookList != null) {
            mTv_total.setText("您一共有" + bookList.size() + "条预约");
            BookAdapter bookAdapter = new BookAdapter(getActivity(), bookList,this);
            mListView.setAdapter(bookAdapter);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destine, container,
                false);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.update");
        initUI(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initUI(View view) {
        // The title and area views belong to the host activity, not to this layout, so they are
        // looked up through getActivity().
        TextView textview = (TextView) getActivity().findViewById(R.id.tv_title);
        textview.setBackgroundResource(R.drawable.myorder);
        ((TextView) getActivity().findViewById(R.id.tv_area)).setVisibility(View.GONE);
        mTv_total = (TextView) view.findViewById(R.id.tv_total);
        mListView = (ListView) view.findViewById(R.id.listView);
    }

    public void initData() {
        mDialog = CommonUtil.getInstance().showMyDialog(getActivity());
        DataRequest.getInstance().getBookList(UserManager.INSTANCE.getCjbId(), RESULT_BOOK, handler);
    }
    @Override
    public void onResume() {
        // This also fires right after onCreateView on first display, so two replies may arrive,
        // and each one rebuilds the adapter. Unlike initData, this call opens no progress dialog.
        DataRequest.getInstance().getBookList(UserManager.INSTANCE.getCjbId(), RESULT_BOOK, handler);
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 is handled. Its extras must hold a DATA string, which is stored in
        // userId and logged.
        if (resultCode==20){
            userId=data.getExtras().getString("DATA");
            LogUtil.e("TAG", "AAAAAAAAAAAAAAAAAAAA"+userId);
        }
    }

    public interface Refresh{
        void refresh();

    }
}
