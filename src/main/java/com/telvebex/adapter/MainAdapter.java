/*
 * Binds a list of Data items into recycled rows that show a picture, name, area, an optional
 * distance and a starting price, each with an order button. getView inflates a row only when no
 * recycled view is offered, caches its views in a ViewHolder, and stores the row position on the
 * button. One shared listener handles every order button. It refuses with a toast when no user is
 * logged in; otherwise it looks up the item by the stored position and starts ToOrderActivity with
 * the item's id, time block and start and end times.
 */
package com.telvebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telvebex.activity.R;
import com.telvebex.activity.ToOrderActivity;
import com.telvebex.app.Constant;
import com.telvebex.app.UserManager;
import com.telvebex.bean.Data;
import com.telvebex.util.CommonUtil;

import java.util.List;

public class MainAdapter extends BaseAdapter {

	private List<Data> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private MyOnClick mMyOnClick;

	public MainAdapter(Context context, List<Data> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		// 可以让图片变成圆角
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();

		// A single listener instance serves every row, because it keeps no row state and takes the
		// row from the button's tag.
		mMyOnClick = new MyOnClick();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_main, parent, false);
			holder = new ViewHolder();
			holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			holder.bt_order = (Button) view.findViewById(R.id.bt_order);
			holder.tv_area = (TextView) view.findViewById(R.id.tv_area);
			holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.bt_order = (Button) view.findViewById(R.id.bt_order);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Data data = list.get(position);

		// FIT_XY stretches the image to fill the view without keeping its aspect ratio.
		holder.iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(Constant.PIC_URL + data.logo, holder.iv_pic);

		holder.tv_name.setText(data.name);
		holder.tv_area.setText(data.area);

		// A null or empty distance hides the view; any other shows it again in a recycled row.
		if (data.distance == null || data.distance.length() == 0) {
			// INVISIBLE keeps the view's space in the layout, so rows with and without a distance
			// line up the same.
			holder.tv_distance.setVisibility(View.INVISIBLE);
		} else {
			holder.tv_distance.setVisibility(View.VISIBLE);
			holder.tv_distance.setText("距您" + data.distance);
		}

		holder.tv_money.setText(data.startPrice + "起拍");

		holder.bt_order.setOnClickListener(mMyOnClick);
		// The position is rewritten on each bind, so a recycled button orders the item it
		// currently shows.
		holder.bt_order.setTag(R.id.bt_order, position);
		return view;
	}

	private static class ViewHolder {
		Button bt_order;

		ImageView iv_pic;
		TextView tv_area;
		TextView tv_distance;
		TextView tv_money;
		TextView tv_name;
	}

	private class MyOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When no user is logged in, only the toast is shown and no screen is opened.
			if (!UserManager.INSTANCE.isLogin()) {
				CommonUtil.showToask(context, "您还未登录，请先登陆");
			} else {

				int position = (Integer) v.getTag(R.id.bt_order);
				Data data = list.get(position);
				// A null element in the list makes the tap do nothing.
				if (data != null) {
					Intent intent = new Intent();
					intent.setClass(context, ToOrderActivity.class);
					intent.putExtra("id", data.id);
					intent.putExtra("timeBlock", data.timeBlock);
					intent.putExtra("start", data.startTime);
					intent.putExtra("end", data.endTime);
					context.startActivity(intent);
				}
			}
		}

	}

}
