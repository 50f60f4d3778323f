/*
 * Lists the signed-in user's own reviews, each with its rating, its text and the photographer's
 * reply. onCreateView sets up the title bar and the list, then initData shows a progress dialog
 * and requests the reviews for UserManager's id. The handler dismisses the dialog. It stores a
 * non-empty result in myReviewList and attaches a fresh MyAdapter, which renders its rows from
 * that shared list. An empty or failed result only produces a toast.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvebex.activity.R;
import com.telvebex.app.UserManager;
import com.telvebex.bean.MyReview;
import com.telvebex.bean.MyReviewResult;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;

import java.util.List;

/**
 *
 *         我的评价
 */
public class EvaluateFragment extends Fragment {
    /**
     * Request code echoed back in the reply's Message.what. Within this handler it only has to
     * differ from DataRequest.REQUEST_ERROR.
     */
    protected static final int RESULT =273;
    private ListView lv_evaluate;
    private ProgressDialog mDialog;
    private List<MyReview> myReviewList;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mDialog!=null){
                mDialog.dismiss();
            }
            switch (msg.what) {
                case RESULT:
                    MyReviewResult result=(MyReviewResult) msg.obj ;
                    // A null result, null data or an empty list all end in the 暂无评价 toast and no
                    // adapter is set. The list therefore stays empty, and MyAdapter never sees a
                    // null list.
                    if (result!=null&&result.getData()!=null&&result.getData().size()>0) {
                        myReviewList=result.getData();
                        lv_evaluate.setAdapter(new MyAdapter());
                    }else{
                        CommonUtil.showToask(getActivity(),"暂无评价");
                    }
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
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluate, container,
                false);
        initUI(view);
        initData();
        return view;
    }

    private void initUI(View view) {
        TextView textview = (TextView) getActivity().findViewById(R.id.tv_title);
        textview.setBackgroundResource(R.drawable.myevaluate);
        ((TextView)getActivity().findViewById(R.id.tv_area)).setVisibility(View.GONE);
        lv_evaluate = (ListView) view.findViewById(R.id.lv_evaluate);
        
    }

    private void initData() {
        mDialog = CommonUtil.getInstance().showMyDialog(getActivity());
        DataRequest.getInstance().getMyReview(UserManager.INSTANCE.getCjbId(), RESULT,handler);
    }

    /**
     * Reads myReviewList directly on each call rather than holding its own list, so it must be
     * attached only after that field is filled.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return myReviewList.size();
        }

        @Override
        public Object getItem(int position) {
            return myReviewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since rows have no stable key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: the five child views are looked up once per inflated row and cached
            // in its tag, so recycled rows skip findViewById.
            if (convertView==null){
                convertView=View.inflate(getActivity(), R.layout.item_evaluate, null);
                holder=new ViewHolder();
                holder.ratingBar=(RatingBar) convertView.findViewById(R.id.ratingBar);
                holder.tv_eval_reply_title=(TextView) convertView.findViewById(R.id.tv_eval_reply_title);
                holder.tv_eval_content=(TextView) convertView.findViewById(R.id.tv_eval_content);
                holder.tv_eval_title=(TextView) convertView.findViewById(R.id.tv_eval_title);
                holder.tv_eval_reply_content=(TextView) convertView.findViewById(R.id.tv_eval_reply_content);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            MyReview myReview=myReviewList.get(position);
            // The title reads 我在<time>评价了摄影师<name>:, with getTime and getName inserted exactly as
            // they are given.
            holder.tv_eval_title.setText("我在"+myReview.getTime()+"评价了摄影师"+myReview.getName()+":");
            // The score arrives as a string and is parsed to a float, with null counting as 0. A
            // score of "4.5" therefore shows four and a half stars.
            holder.ratingBar.setRating(Float.valueOf(myReview.getScore()==null? "0":myReview.getScore()));
            // Missing review text shows as 0, while a missing reply two lines below shows as
            // empty.
            holder.tv_eval_content.setText(myReview.getReviewContent()==null? "0":myReview.getReviewContent());
            holder.tv_eval_reply_title.setText("摄影师"+myReview.getName()+"回复");
            holder.tv_eval_reply_content.setText(myReview.getReplyContent()==null? "":myReview.getReplyContent());
            return convertView;
        }
        
        private class ViewHolder{
            RatingBar ratingBar;
            TextView tv_eval_reply_title;
            TextView tv_eval_content;
            TextView tv_eval_title;
            TextView tv_eval_reply_content;
            
        }
        
    }
}
