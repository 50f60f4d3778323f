/*
 * Shows the photographers carried in the incoming "data" extra in a gallery where exactly one is
 * marked, records the yes/no door choice, and forwards the same TheData to OrderInfoActivity.
 * onCreate binds the views first and then calls initData, which reads the extra and wires the
 * gallery. The selection is written into the RoomStyle.sele flags of objects held by mData, so it
 * travels with mData. A RESULT_OK coming back for request 222 is passed to this screen's caller,
 * and this screen finishes.
 */
package com.telvebex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.adapter.PhotoersGalleryAdapter;
import com.telvebex.bean.RoomStyle;
import com.telvebex.bean.TheData;

import java.util.List;

public class ChooseCameramansActivity extends Activity implements View.OnClickListener {

	private ImageButton ib_back;
	private Gallery gallery;
	
	private RadioButton rb_yes;
	private RadioButton rb_no;
	private Button bt_next;
	
	private Context mContext;
	private ImageLoader mImageLoader;
	private TheData mData;
	private ProgressDialog mDialog;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosecameraman);
		
		findView();
		initData();
	}
	
	private void findView() {
		ib_back=(ImageButton) findViewById(R.id.ib_back);
		gallery=(Gallery) findViewById(R.id.gallery);
		rb_yes=(RadioButton) findViewById(R.id.rb_yes);
		rb_no=(RadioButton) findViewById(R.id.rb_no);
		bt_next=(Button) findViewById(R.id.bt_next);
		title = (TextView) findViewById(R.id.title);
		
		mContext=this;
		ib_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	private void initData() {
		title.setText("推荐摄影师");
		mImageLoader=ImageLoader.getInstance();
		// Without a "data" extra, mData stays null and no adapter is set, so the gallery stays
		// empty.
		mData=(TheData) getIntent().getSerializableExtra("data");
		if(mData!=null){
			final List<RoomStyle> mPhotoers=mData.photographerlist;
			if(mPhotoers!=null&&mPhotoers.size()>0){				
				// The first photographer is preselected, so a non-empty list always starts with
				// one marked entry.
				mPhotoers.get(0).sele=true;
				final PhotoersGalleryAdapter photoersAdapter = new PhotoersGalleryAdapter(mContext, mPhotoers);
				gallery.setAdapter(photoersAdapter);
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// This loop keeps the choice single. Tapping position 2 of 4 sets sele
						// true at index 2 and false at indexes 0, 1 and 3. notifyDataSetChanged
						// then redraws the items from those flags.
						for(int i=0;i<mPhotoers.size();i++){
							RoomStyle roomStyle=mPhotoers.get(i);
							if(i==position){
								roomStyle.sele=true;
							}else{
								roomStyle.sele=false;
							}
						}
						photoersAdapter.notifyDataSetChanged();
					}
				});
			}else{
				Toast.makeText(mContext, "摄影师为空", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		Bundle bundle=null;
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.bt_next:
			// isDoor is "Y" only when rb_yes is checked. Any other state, including neither button
			// checked, gives "N".
			if(rb_yes.isChecked()){
				mData.isDoor="Y";
			}else{
				mData.isDoor="N";
			}
			intent=new Intent();
			intent.setClass(mContext, OrderInfoActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("data", mData);
			intent.putExtras(bundle);
			startActivityForResult(intent, 222);
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 222 is the request code used when OrderInfoActivity is started in onClick.
		if(requestCode==222){
			if(resultCode==Activity.RESULT_OK){
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
		
	}
}
