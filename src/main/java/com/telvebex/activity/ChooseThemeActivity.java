/*
 * Fetches themes and photographers for the booking described by the incoming TheData, lets the
 * user toggle any number of themes, and passes the chosen themes and the fetched photographers on
 * to ChooseCameramansActivity. initData shows a dialog and calls getBookInfo2 with the RESULT code
 * and handler. The handler dismisses the dialog and sends RESULT replies to onResult, which fills
 * mThemes and mPhotoGrapherList and wires the gallery. onClick reads those fields, so until a
 * reply has filled mThemes the next button does nothing. A RESULT_OK from the next screen (request
 * 11) is passed up, and this screen finishes.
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
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.adapter.GalleryAdapter;
import com.telvebex.bean.BookInfo2;
import com.telvebex.bean.RoomStyle;
import com.telvebex.bean.TheData;
import com.telvebex.http.DataRequest;
import com.telvebex.util.CommonUtil;
import com.telvebex.util.ThemeView;

import java.util.ArrayList;
import java.util.List;

public class ChooseThemeActivity extends Activity implements View.OnClickListener {

	protected static final int MAKE_ORDER = 0x3332;
	/**
	 * This is the message code passed to getBookInfo2, and the handler matches on it.
	 */
	protected static final int RESULT = 0x38;
	private ImageButton ib_back;
	private Gallery gallery;
	
	private Button bt_next;
	
	private Context mContext;
	private ImageLoader mImageLoader;
	private TheData mData;
	private ProgressDialog mDialog;	
	
	private List<ThemeView> mViewList;
	private int currentPos;
	private List<RoomStyle> mThemes;
	private List<RoomStyle> mPhotoers;
	private List<RoomStyle> mPhotoGrapherList;
	
	/**
	 * This handler is created on the main thread, so replies are handled there. The dialog is
	 * dismissed for every reply. RESULT carries a BookInfo2, and REQUEST_ERROR carries an error string.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mDialog!=null) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case RESULT:			
				BookInfo2 info = (BookInfo2)msg.obj;
				onResult(info);
				break;
			
			case DataRequest.REQUEST_ERROR:
				String error = (String) msg.obj;
				CommonUtil.showToask(mContext, error);
			
			}

		};
	};
	/**
	 * A null reply or null data leaves the earlier lists untouched. Otherwise both lists are
	 * replaced and the gallery gets a new adapter.
	 */
	private void onResult(final BookInfo2 info) {
		if(info!=null&&info.data != null){
			mPhotoGrapherList = info.data.photographerlist;
			mThemes=info.data.themelist;
			mViewList=new ArrayList<ThemeView>();	
			
			if(mThemes!=null&&mThemes.size()>0){
				// The first theme starts out selected, but the user can clear it later.
				mThemes.get(0).sele=true;
				final GalleryAdapter galleryAdapter=new GalleryAdapter(mContext, mThemes);
				gallery.setAdapter(galleryAdapter);
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap toggles one theme's flag, unlike the single-choice photographer
						// screen. Several themes, or none, can end up selected.
						RoomStyle roomStyle=mThemes.get(position);
						if(roomStyle.sele){
							roomStyle.sele=false;
						}else{
							roomStyle.sele=true;
						}
						galleryAdapter.notifyDataSetChanged();
					}
					
				});
				gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// The centred gallery item is stored in currentPos; this does not change
						// any sele flag.
						currentPos=position;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
			}else{
				Toast.makeText(mContext,"主题为空", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_theme);
		
		findView();
		initData();
	}
	
	private void findView() {
		ib_back=(ImageButton) findViewById(R.id.ib_back);
		gallery=(Gallery) findViewById(R.id.gallery);
		bt_next=(Button) findViewById(R.id.bt_next);
		
		mContext=this;
		ib_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
	}

	private void initData() {
		mImageLoader=ImageLoader.getInstance();
		mData=(TheData) getIntent().getSerializableExtra("data");
		if(mData!=null){
				
			// The handler dismisses this dialog on whichever reply arrives, success or error.
			mDialog=CommonUtil.getInstance().showMyDialog(mContext);
			DataRequest.getInstance().getBookInfo2(mData.yinglouId,
					mData.time, mData.time2, mData.personNum, mData.layout1, mData.reason,RESULT,handler);
	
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
			// themeList is rebuilt on every press, so repeated presses do not pile up entries. If
			// themes A and C of A, B, C are selected, themeList is [A, C], in gallery order.
			mData.themeList=new ArrayList<RoomStyle>();
			// If no themes were loaded, pressing next neither fills the photographer list nor
			// opens the next screen.
			if(mThemes!=null&&mThemes.size()>0){
				for(RoomStyle theme:mThemes){
					if(theme.sele){
						mData.themeList.add(theme);
					}
				}
				// The photographer list from the latest reply is copied into a fresh list, which
				// the next screen receives as photographerlist; a reply without one gives it none.
				mData.photographerlist=new ArrayList<RoomStyle>();
				if(mPhotoGrapherList!=null){
					for(RoomStyle roomStyle:mPhotoGrapherList){
						mData.photographerlist.add(roomStyle);
					}
				}
				intent=new Intent();
				intent.setClass(mContext, ChooseCameramansActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("data", mData);
				intent.putExtras(bundle);
				startActivityForResult(intent, 11);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 11 is the request code used when ChooseCameramansActivity is started in onClick.
		if(requestCode==11){
			if(resultCode==Activity.RESULT_OK){
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}
}
