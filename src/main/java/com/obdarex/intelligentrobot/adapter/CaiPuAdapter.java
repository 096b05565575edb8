/*
 * Binds a list of CaiPuModel recipes to robot_caipu_item rows and recycles rows through a
 * ViewHolder kept in each view's tag. getView fills in the name and info and loads the icon
 * through FinalBitmap, with b_bgpic as the placeholder. It also sets a click on the details area
 * that starts WebShowActivity with the recipe flag and the model in the extras. A null list counts
 * as empty.
 */
package com.obdarex.intelligentrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.intelligentrobot.R;
import com.obdarex.intelligentrobot.activity.WebShowActivity;
import com.obdarex.intelligentrobot.constant.ChatUtils;
import com.obdarex.intelligentrobot.model.CaiPuModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Recipe rows of a 308000 reply; a row opens its recipe page in WebShowActivity.
 */
public class CaiPuAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private FinalBitmap fb;
	private List<CaiPuModel> listData;

	public CaiPuAdapter(Context context, List<CaiPuModel> mData) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		listData = mData;
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.b_bgpic);
	}

	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listData != null ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Replaces the list, as NewsAdapter.addAll does.
	 */
	public void addAll(List<CaiPuModel> list) {
		// Keeps the given list by reference instead of copying it, then redraws.
		listData = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The row is inflated and its child views looked up only when no recycled row is offered.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.robot_caipu_item, parent, false);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
			viewHolder.infoView = (TextView) convertView.findViewById(R.id.info);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.showdetails = (LinearLayout) convertView.findViewById(R.id.showdetails);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All fields are rebound on every call, since a recycled row still shows its previous
		// item.
		viewHolder.nameView.setText(listData.get(position).getName());
		viewHolder.infoView.setText(listData.get(position).getInfo());
		fb.display(viewHolder.iconView, listData.get(position).getIcon());

		// A new listener on each bind ties a recycled row to its current position, which the final
		// parameter captures.
		viewHolder.showdetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("flag", ChatUtils.FLAG_CAIPU);
				// CaiPuModel is Serializable, so it travels in the bundle; WebShowActivity reads
				// only its URL.
				bundle.putSerializable("model", listData.get(position));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public TextView nameView;
		public TextView infoView;
		public ImageView iconView;
		public LinearLayout showdetails;
	}

}
