/*
 * Shows news entries (article, source, icon) as rows of a nested list, and ChatAdapter uses it for
 * news messages. Each bind sets the texts, loads the icon through FinalBitmap and attaches a click
 * listener that opens WebShowActivity with that entry. addAll swaps in a new list and notifies,
 * which lets ChatAdapter show two entries first and all of them later.
 */
package com.obdarex.intelligentrobot.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.obdarex.intelligentrobot.model.NewsModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Created per adapter, with b_bgpic shown in an icon view while its image is loading.
	 */
	private FinalBitmap fb;
	private List<NewsModel> listData;
	
	public NewsAdapter(Context context,List<NewsModel> mData) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		listData = mData;	
		fb = FinalBitmap.create(context);
		fb.configLoadingImage(R.drawable.b_bgpic);
	}
	
	@Override
	public int getCount() {
		return listData!=null?listData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listData!=null?listData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void addAll(List<NewsModel> list){
		// Replaces the list instead of appending: after a two-entry list, passing a five-entry
		// list shows five rows, not seven.
		listData = list ;
		notifyDataSetChanged();
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the XML root's layout params are not applied.
			// SuppressLint silences lint about this.
			convertView = mInflater.inflate(R.layout.robot_news_item, null);
			viewHolder.articleView = (TextView)convertView.findViewById(R.id.article);
			viewHolder.sourceView = (TextView)convertView.findViewById(R.id.source);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.icon);
			viewHolder.showdetails = (LinearLayout)convertView.findViewById(R.id.showdetails);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		viewHolder.articleView.setText(listData.get(position).getArticle());
		viewHolder.sourceView.setText(listData.get(position).getSource());
		
		Log.v("---lyyo---", mContext.getResources().getString(R.string.app_name));
			
		// The icon field is handed to FinalBitmap as the image location. The loading image set in
		// the constructor shows until the image arrives.
		fb.display(viewHolder.iconView, listData.get(position).getIcon());
		
		// The listener is set again on each bind, so a recycled row opens the entry at its current
		// position, which is final so the listener can capture it.
		viewHolder.showdetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,WebShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("flag", ChatUtils.FLAG_NEWS);
				// NewsModel must be Serializable to go under "model". FLAG_NEWS goes with news
				// entries.
				bundle.putSerializable("model", listData.get(position));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
				
		return convertView;
	}
	
	public final class ViewHolder{
		public TextView articleView;
		public TextView sourceView;
		public ImageView iconView;
		public LinearLayout showdetails;
	}

}
