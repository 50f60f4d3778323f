/*
 * Binds a list of Cameraman beans into recycled rows of a list view and turns button taps on those
 * rows into activity launches. getView inflates a row only when no recycled view is offered and
 * caches its child views in a ViewHolder, then rebinds every field on each call. The star count
 * from snum and the style from pjstars choose which of four star rows is visible and how many of
 * its five icons show. Each button stores its row position in a tag keyed by its own id, and the
 * click listeners read that tag back and look up the same list, so a tap resolves against the list
 * as it is at click time.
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvebex.activity.CameramanDetailActivity;
import com.telvebex.activity.CommentActivity;
import com.telvebex.activity.PhotoGridViewShowActivity;
import com.telvebex.activity.R;
import com.telvebex.app.Constant;
import com.telvebex.bean.Cameraman;
import com.telvebex.util.CommonUtil;

import java.util.List;

/**
 * List adapter for cameraman rows. Rows are recycled through a ViewHolder kept in the row's tag,
 * so each bind shows the matching star row again and hides the others.
 */
public class CameramanAdapter extends BaseAdapter {

	/**
	 * Used both to read colours while binding and to start activities from the click listeners.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference and shared with the listeners, so changes the caller makes to it show up
	 * only after the list view rebinds.
	 */
	private List<Cameraman> list;
	private ImageLoader mImageLoader;

	public CameramanAdapter(Context context, List<Cameraman> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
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
			view = inflater.inflate(R.layout.item_cameraman, parent, false);
			holder = new ViewHolder();
			holder.iv_head = (CircularImageView) view.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_level = (TextView) view.findViewById(R.id.tv_level);
			holder.tv_money_home = (TextView) view.findViewById(R.id.tv_money_home);
			holder.tv_money_number = (TextView) view.findViewById(R.id.tv_money_number);
			holder.tv_money_shop = (TextView) view.findViewById(R.id.tv_money_shop);
			holder.ll_star_red = (LinearLayout) view.findViewById(R.id.ll_star_red);
			holder.ll_star_demen = (LinearLayout) view.findViewById(R.id.ll_star_demen);
			holder.ll_star_mao = (LinearLayout) view.findViewById(R.id.ll_star_mao);
			holder.ll_star_gold = (LinearLayout) view.findViewById(R.id.ll_star_gold);
			// Caches all twenty star icons once per inflated row, so setStarNum* never searches
			// the view tree on a rebind.
			initImageView(view, holder);
			holder.bt_detail = (Button) view.findViewById(R.id.bt_detail);
			holder.bt_comment = (Button) view.findViewById(R.id.bt_comment);
			holder.bt_works = (Button) view.findViewById(R.id.bt_works); // 作品

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Every field below is written on each bind, because a recycled row still holds the
		// previous cameraman's values.
		Cameraman cameraman = list.get(position);

		mImageLoader.displayImage(Constant.PIC_URL + cameraman.logo, holder.iv_head);
		// 设置边线和阴影
		holder.iv_head.setBorderColor(context.getResources().getColor(R.color.gainsboro));
		// Border and shadow are set again on every bind, not only when the row is inflated.
		holder.iv_head.setBorderWidth(2);// 边线的宽度
		holder.iv_head.addShadow();// 加入阴影
		holder.tv_name.setText("摄影师：" + cameraman.name);
		holder.tv_level.setText(cameraman.level);
		// A null snum counts as zero stars; a non-numeric snum makes Integer.parseInt throw
		// NumberFormatException and fails the bind.
		int stars;
		if (cameraman.snum == null) {
			stars = 0;
		} else {
			stars = Integer.parseInt(cameraman.snum);
		}
		// A missing style defaults to "1", the red row; the default is written back into the bean,
		// so later binds of this item already see "1".
		if (cameraman.pjstars == null) {
			cameraman.pjstars = "1";
		}
		// The count goes back to a String because the star setters parse it again, e.g. snum "3"
		// becomes 3, then "3", then 3.
		setStarShow(stars + "", cameraman.pjstars.trim(), holder);
		// An empty price or count shows nothing, as in a new row, not the recycled row's text.
		if (!CommonUtil.isEmpty(cameraman.price)) {
			holder.tv_money_shop.setText("￥" + cameraman.price + "元/小时");
		} else {
			holder.tv_money_shop.setText("");
		}

		if (!CommonUtil.isEmpty(cameraman.psnum)) {
			holder.tv_money_number.setText(cameraman.psnum + "次");
		} else {
			holder.tv_money_number.setText("");
		}

		// A non-empty value is shown as an hourly home-visit price; the second test covers null or
		// whitespace-only values, which show "无".
		String isDoor = cameraman.isDoor;
		if (!CommonUtil.isEmpty(isDoor)) {
			holder.tv_money_home.setText("￥" + isDoor + "元/小时");
		} else
			if (isDoor == null || isDoor.trim().length() == 0) {
				holder.tv_money_home.setText("无");
			}

		// One listener serves both the detail and comment buttons and tells them apart by view id
		// in onClick.
		DetailListener detailListener = new DetailListener();
		// The tag is keyed by the button's id and rewritten on every bind, so a recycled button
		// always points at the row it currently shows.
		holder.bt_detail.setTag(R.id.bt_detail, position);
		holder.bt_detail.setOnClickListener(detailListener);
		holder.bt_comment.setTag(R.id.bt_comment, position);
		holder.bt_comment.setOnClickListener(detailListener);
		PersonWorks personWorks = new PersonWorks();
		holder.bt_works.setTag(R.id.bt_works, position);
		holder.bt_works.setOnClickListener(personWorks);
		return view;
	}

	/**
	 * Looks up the five icons of each of the four star styles; red1 to red5 and the others map
	 * one-to-one onto ids of the same name.
	 */
	private void initImageView(View view, ViewHolder holder) {
		holder.red1 = (ImageView) view.findViewById(R.id.red1);
		holder.red2 = (ImageView) view.findViewById(R.id.red2);
		holder.red3 = (ImageView) view.findViewById(R.id.red3);
		holder.red4 = (ImageView) view.findViewById(R.id.red4);
		holder.red5 = (ImageView) view.findViewById(R.id.red5);
		holder.demen1 = (ImageView) view.findViewById(R.id.demen1);
		holder.demen2 = (ImageView) view.findViewById(R.id.demen2);
		holder.demen3 = (ImageView) view.findViewById(R.id.demen3);
		holder.demen4 = (ImageView) view.findViewById(R.id.demen4);
		holder.demen5 = (ImageView) view.findViewById(R.id.demen5);
		holder.mao1 = (ImageView) view.findViewById(R.id.mao1);
		holder.mao2 = (ImageView) view.findViewById(R.id.mao2);
		holder.mao3 = (ImageView) view.findViewById(R.id.mao3);
		holder.mao4 = (ImageView) view.findViewById(R.id.mao4);
		holder.mao5 = (ImageView) view.findViewById(R.id.mao5);
		holder.gold1 = (ImageView) view.findViewById(R.id.gold1);
		holder.gold2 = (ImageView) view.findViewById(R.id.gold2);
		holder.gold3 = (ImageView) view.findViewById(R.id.gold3);
		holder.gold4 = (ImageView) view.findViewById(R.id.gold4);
		holder.gold5 = (ImageView) view.findViewById(R.id.gold5);
	}

	/**
	 * Hides the three star rows that do not match the style and shows and fills the matching one.
	 * Style values other than "1" to "4" change nothing.
	 */
	private void setStarShow(String num, String style, ViewHolder holder) {
		if (style.trim().equals("1")) {
			holder.ll_star_gold.setVisibility(View.GONE);
			holder.ll_star_mao.setVisibility(View.GONE);
			holder.ll_star_demen.setVisibility(View.GONE);
			holder.ll_star_red.setVisibility(View.VISIBLE);
			setStarNumRed(num, holder);
		} else
			if (style.trim().equals("2")) {
				holder.ll_star_gold.setVisibility(View.GONE);
				holder.ll_star_mao.setVisibility(View.GONE);
				holder.ll_star_red.setVisibility(View.GONE);
				holder.ll_star_demen.setVisibility(View.VISIBLE);
				setStarNumDem(num, holder);
			} else
				if (style.trim().equals("3")) {
					holder.ll_star_gold.setVisibility(View.GONE);
					holder.ll_star_red.setVisibility(View.GONE);
					holder.ll_star_demen.setVisibility(View.GONE);
					holder.ll_star_mao.setVisibility(View.VISIBLE);
					setStarNumMao(num, holder);
				} else
					if (style.trim().equals("4")) {
						holder.ll_star_red.setVisibility(View.GONE);
						holder.ll_star_mao.setVisibility(View.GONE);
						holder.ll_star_demen.setVisibility(View.GONE);
						holder.ll_star_gold.setVisibility(View.VISIBLE);
						setStarNumGold(num, holder);
					}

	}

	/**
	 * Shows the first number icons of the gold row and hides the rest; 0 hides all five, e.g. 3
	 * shows gold1 to gold3 and hides gold4 and gold5. Values outside 0 to 5 match no branch and
	 * change no icon.
	 */
	private void setStarNumGold(String num, ViewHolder holder) {
		int number = Integer.parseInt(num);
		if (number == 0) {
			holder.gold1.setVisibility(View.GONE);
			holder.gold2.setVisibility(View.GONE);
			holder.gold3.setVisibility(View.GONE);
			holder.gold4.setVisibility(View.GONE);
			holder.gold5.setVisibility(View.GONE);
		} else
			if (number == 1) {
				holder.gold1.setVisibility(View.VISIBLE);
				holder.gold2.setVisibility(View.GONE);
				holder.gold3.setVisibility(View.GONE);
				holder.gold4.setVisibility(View.GONE);
				holder.gold5.setVisibility(View.GONE);
			} else
				if (number == 2) {
					holder.gold1.setVisibility(View.VISIBLE);
					holder.gold2.setVisibility(View.VISIBLE);
					holder.gold3.setVisibility(View.GONE);
					holder.gold4.setVisibility(View.GONE);
					holder.gold5.setVisibility(View.GONE);
				} else
					if (number == 3) {
						holder.gold1.setVisibility(View.VISIBLE);
						holder.gold2.setVisibility(View.VISIBLE);
						holder.gold3.setVisibility(View.VISIBLE);
						holder.gold4.setVisibility(View.GONE);
						holder.gold5.setVisibility(View.GONE);
					} else
						if (number == 4) {
							holder.gold1.setVisibility(View.VISIBLE);
							holder.gold2.setVisibility(View.VISIBLE);
							holder.gold3.setVisibility(View.VISIBLE);
							holder.gold4.setVisibility(View.VISIBLE);
							holder.gold5.setVisibility(View.GONE);
						} else
							if (number == 5) {
								holder.gold1.setVisibility(View.VISIBLE);
								holder.gold2.setVisibility(View.VISIBLE);
								holder.gold3.setVisibility(View.VISIBLE);
								holder.gold4.setVisibility(View.VISIBLE);
								holder.gold5.setVisibility(View.VISIBLE);
							}
	}

	/**
	 * Same mapping as the gold row, applied to red1 to red5: 0 hides all, n from 1 to 5 shows the
	 * first n, other values change nothing.
	 */
	private void setStarNumRed(String num, ViewHolder holder) {
		int number = Integer.parseInt(num);
		if (number == 0) {
			holder.red1.setVisibility(View.GONE);
			holder.red2.setVisibility(View.GONE);
			holder.red3.setVisibility(View.GONE);
			holder.red4.setVisibility(View.GONE);
			holder.red5.setVisibility(View.GONE);
		} else
			if (number == 1) {
				holder.red1.setVisibility(View.VISIBLE);
				holder.red2.setVisibility(View.GONE);
				holder.red3.setVisibility(View.GONE);
				holder.red4.setVisibility(View.GONE);
				holder.red5.setVisibility(View.GONE);
			} else
				if (number == 2) {
					holder.red1.setVisibility(View.VISIBLE);
					holder.red2.setVisibility(View.VISIBLE);
					holder.red3.setVisibility(View.GONE);
					holder.red4.setVisibility(View.GONE);
					holder.red5.setVisibility(View.GONE);
				} else
					if (number == 3) {
						holder.red1.setVisibility(View.VISIBLE);
						holder.red2.setVisibility(View.VISIBLE);
						holder.red3.setVisibility(View.VISIBLE);
						holder.red4.setVisibility(View.GONE);
						holder.red5.setVisibility(View.GONE);
					} else
						if (number == 4) {
							holder.red1.setVisibility(View.VISIBLE);
							holder.red2.setVisibility(View.VISIBLE);
							holder.red3.setVisibility(View.VISIBLE);
							holder.red4.setVisibility(View.VISIBLE);
							holder.red5.setVisibility(View.GONE);
						} else
							if (number == 5) {
								holder.red1.setVisibility(View.VISIBLE);
								holder.red2.setVisibility(View.VISIBLE);
								holder.red3.setVisibility(View.VISIBLE);
								holder.red4.setVisibility(View.VISIBLE);
								holder.red5.setVisibility(View.VISIBLE);
							}
	}

	/**
	 * Same mapping as the gold row, applied to demen1 to demen5; non-numeric input throws from
	 * Integer.parseInt.
	 */
	private void setStarNumDem(String num, ViewHolder holder) {
		int number = Integer.parseInt(num);
		if (number == 0) {
			holder.demen1.setVisibility(View.GONE);
			holder.demen2.setVisibility(View.GONE);
			holder.demen3.setVisibility(View.GONE);
			holder.demen4.setVisibility(View.GONE);
			holder.demen5.setVisibility(View.GONE);
		} else
			if (number == 1) {
				holder.demen1.setVisibility(View.VISIBLE);
				holder.demen2.setVisibility(View.GONE);
				holder.demen3.setVisibility(View.GONE);
				holder.demen4.setVisibility(View.GONE);
				holder.demen5.setVisibility(View.GONE);
			} else
				if (number == 2) {
					holder.demen1.setVisibility(View.VISIBLE);
					holder.demen2.setVisibility(View.VISIBLE);
					holder.demen3.setVisibility(View.GONE);
					holder.demen4.setVisibility(View.GONE);
					holder.demen5.setVisibility(View.GONE);
				} else
					if (number == 3) {
						holder.demen1.setVisibility(View.VISIBLE);
						holder.demen2.setVisibility(View.VISIBLE);
						holder.demen3.setVisibility(View.VISIBLE);
						holder.demen4.setVisibility(View.GONE);
						holder.demen5.setVisibility(View.GONE);
					} else
						if (number == 4) {
							holder.demen1.setVisibility(View.VISIBLE);
							holder.demen2.setVisibility(View.VISIBLE);
							holder.demen3.setVisibility(View.VISIBLE);
							holder.demen4.setVisibility(View.VISIBLE);
							holder.demen5.setVisibility(View.GONE);
						} else
							if (number == 5) {
								holder.demen1.setVisibility(View.VISIBLE);
								holder.demen2.setVisibility(View.VISIBLE);
								holder.demen3.setVisibility(View.VISIBLE);
								holder.demen4.setVisibility(View.VISIBLE);
								holder.demen5.setVisibility(View.VISIBLE);
							}
	}

	/**
	 * Same mapping as the gold row, applied to mao1 to mao5.
	 */
	private void setStarNumMao(String num, ViewHolder holder) {
		int number = Integer.parseInt(num);
		if (number == 0) {
			holder.mao1.setVisibility(View.GONE);
			holder.mao2.setVisibility(View.GONE);
			holder.mao3.setVisibility(View.GONE);
			holder.mao4.setVisibility(View.GONE);
			holder.mao5.setVisibility(View.GONE);
		} else
			if (number == 1) {
				holder.mao1.setVisibility(View.VISIBLE);
				holder.mao2.setVisibility(View.GONE);
				holder.mao3.setVisibility(View.GONE);
				holder.mao4.setVisibility(View.GONE);
				holder.mao5.setVisibility(View.GONE);
			} else
				if (number == 2) {
					holder.mao1.setVisibility(View.VISIBLE);
					holder.mao2.setVisibility(View.VISIBLE);
					holder.mao3.setVisibility(View.GONE);
					holder.mao4.setVisibility(View.GONE);
					holder.mao5.setVisibility(View.GONE);
				} else
					if (number == 3) {
						holder.mao1.setVisibility(View.VISIBLE);
						holder.mao2.setVisibility(View.VISIBLE);
						holder.mao3.setVisibility(View.VISIBLE);
						holder.mao4.setVisibility(View.GONE);
						holder.mao5.setVisibility(View.GONE);
					} else
						if (number == 4) {
							holder.mao1.setVisibility(View.VISIBLE);
							holder.mao2.setVisibility(View.VISIBLE);
							holder.mao3.setVisibility(View.VISIBLE);
							holder.mao4.setVisibility(View.VISIBLE);
							holder.mao5.setVisibility(View.GONE);
						} else
							if (number == 5) {
								holder.mao1.setVisibility(View.VISIBLE);
								holder.mao2.setVisibility(View.VISIBLE);
								holder.mao3.setVisibility(View.VISIBLE);
								holder.mao4.setVisibility(View.VISIBLE);
								holder.mao5.setVisibility(View.VISIBLE);
							}
	}

	/**
	 * Holds the row's child views in the row's tag, so a recycled row is rebound without any
	 * findViewById calls.
	 */
	private static class ViewHolder {
		CircularImageView iv_head;
		TextView tv_name;
		TextView tv_level;
		TextView tv_money_shop;
		TextView tv_money_home;
		TextView tv_money_number;
		Button bt_detail, bt_comment, bt_works;

		LinearLayout ll_star_red, ll_star_gold, ll_star_mao, ll_star_demen;
		RatingBar ratingBarRed, ratingBarGold, ratingBarMao, ratingBarDemen;
		ImageView red1, red2, red3, red4, red5, gold1, gold2, gold3, gold4, gold5, mao1, mao2, mao3, mao4, mao5, demen1, demen2, demen3, demen4,
				demen5;
	}

	/**
	 * Handles taps for both bt_detail and bt_comment; any other view id falls through the switch
	 * and does nothing.
	 */
	private class DetailListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.bt_detail:
					// The keyed tag was set in getView before the listener was attached, so it is
					// present when the button is tapped; unboxing the Integer gives the list
					// index.
					int position = (Integer) v.getTag(R.id.bt_detail);

					Cameraman cameraman = list.get(position);
					Intent intent = new Intent();
					// The detail screen receives only the cameraman id, under the key "caId".
					intent.putExtra("caId", cameraman.id);
					intent.setClass(context, CameramanDetailActivity.class);
					context.startActivity(intent);
					break;
				case R.id.bt_comment:
					int pos = (Integer) v.getTag(R.id.bt_comment);

					Cameraman cameraman2 = list.get(pos);
					Intent i = new Intent();
					// The comment screen gets the same "caId" key as the detail screen, plus the
					// name and logo path so it can show them.
					i.putExtra("caId", cameraman2.id);
					i.putExtra("name", cameraman2.name);
					i.putExtra("image", cameraman2.logo);
					i.setClass(context, CommentActivity.class);
					context.startActivity(i);
					break;
			}
		}
	}

	/**
	 * Opens the works grid for the tapped row's cameraman.
	 */
	private class PersonWorks implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(R.id.bt_works);
			Intent intent = new Intent();
			Cameraman cameraman = list.get(position);
			// The intent carries both an action and an explicit class; setClass fixes the target,
			// and the action string travels with the intent for the receiving activity.
			intent.setAction("intent_product");
			intent.putExtra("id", cameraman.id);
			intent.setClass(context, PhotoGridViewShowActivity.class);
			context.startActivity(intent);
		}
	}
}
