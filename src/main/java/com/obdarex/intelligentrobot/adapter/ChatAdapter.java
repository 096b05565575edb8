/*
 * Binds chat messages to a list using two row layouts: one for messages whose type equals MY_TYPE
 * (the user) and one for every other type (the robot). getView inflates or reuses a row, then
 * fills in the date, the text, the sender name and the avatar. It then picks extra content by the
 * message code. Recipe and news codes parse the message's JSON list into a nested NoScrollListView
 * through CaiPuAdapter or NewsAdapter, showing two entries and a button that reveals the rest.
 * CODE_LINK, CODE_TRANK and CODE_FLY show a link that opens WebShowActivity. The message list sits
 * in a static field, so every instance shares it and each constructor replaces it.
 */
package com.obdarex.intelligentrobot.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.intelligentrobot.R;
import com.obdarex.intelligentrobot.activity.WebShowActivity;
import com.obdarex.intelligentrobot.constant.ChatUtils;
import com.obdarex.intelligentrobot.model.CaiPuModel;
import com.obdarex.intelligentrobot.model.MessageInfor;
import com.obdarex.intelligentrobot.model.NewsModel;
import com.obdarex.intelligentrobot.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, reading string resources and starting WebShowActivity from click
	 * listeners.
	 */
	private Context mContext;
	/**
	 * Static, so it is shared by all ChatAdapter instances and reachable as ChatAdapter.listData;
	 * the most recently constructed adapter sets it for all of them.
	 */
	public static List<MessageInfor> listData;
	private LayoutInflater mInflater;

	public ChatAdapter(Context context, List<MessageInfor> mData) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		listData = mData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public MessageInfor getItem(int position) {
		return listData != null ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids carry no identity for any row.
		return 0;
	}

	@Override
	public int getViewTypeCount() { // 此方法为获得视图类型的方法,返回视图类型的个数
		return 2;
	}

	/**
	 * View type 0 only when type is exactly MY_TYPE; any other value, null included, gets 1. The
	 * result must stay within 0..1 because getViewTypeCount returns 2, or view recycling fails.
	 */
	public int getItemViewType(int position) { // 此方法为获得当前postion 位置所需要用到的视图类型

		if (ChatUtils.MY_TYPE.equals(listData.get(position).getType())) { // 以自生成item视图区别文本消息和表格的item为例
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final because the link click listener below captures the message and sends it to
		// WebShowActivity.
		final MessageInfor msg = listData.get(position);
		ViewHolder viewHolder = null;
		// Only a fresh row inflates a layout. A recycled convertView comes from the same view
		// type, so its tag holds a holder bound to matching ids. Date, text and avatar ids differ
		// between the two layouts, while the remaining ids are shared.
		if (convertView == null) {
			if(getItemViewType(position) == 0){ //用户
				convertView = mInflater.inflate(R.layout.my_msg_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mDate = (TextView) convertView.findViewById(R.id.id_to_msg_date);
				viewHolder.mMsg = (TextView) convertView.findViewById(R.id.id_to_msg_info);
				viewHolder.chatname = (TextView)convertView.findViewById(R.id.chatname);
				viewHolder.mImage = (ImageView)convertView.findViewById(R.id.man);
				viewHolder.urlbtnView = (TextView)convertView.findViewById(R.id.urlbtn);
				viewHolder.urlLayout = (LinearLayout)convertView.findViewById(R.id.url);
				viewHolder.listchild = (LinearLayout)convertView.findViewById(R.id.listchild);
				viewHolder.bt_jzBtn = (Button) convertView.findViewById(R.id.bt_jz);
				viewHolder.listitemsView = (NoScrollListView)convertView.findViewById(R.id.listitems);
			}else {
				convertView = mInflater.inflate(R.layout.robot_msg_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mDate = (TextView) convertView.findViewById(R.id.id_form_msg_date);
				viewHolder.mMsg = (TextView) convertView.findViewById(R.id.id_from_msg_info);
				viewHolder.chatname = (TextView)convertView.findViewById(R.id.chatname);
				viewHolder.mImage = (ImageView)convertView.findViewById(R.id.robot);
				viewHolder.urlbtnView = (TextView)convertView.findViewById(R.id.urlbtn);
				viewHolder.urlLayout = (LinearLayout)convertView.findViewById(R.id.url);
				viewHolder.listchild = (LinearLayout)convertView.findViewById(R.id.listchild);
				viewHolder.bt_jzBtn = (Button) convertView.findViewById(R.id.bt_jz);
				viewHolder.listitemsView = (NoScrollListView)convertView.findViewById(R.id.listitems);
			}
			// The tag keeps the holder, so recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mDate.setText(msg.getChatDate());
		String text = msg.getText();
		// Null, empty or the literal string "null" all show the R.string.alertmsg fallback instead
		// of the message text.
		if(TextUtils.isEmpty(text) || "null".equals(text)){
			viewHolder.mMsg.setText(R.string.alertmsg);
		}else{
			// Text is treated as HTML, so "<b>hi</b>" shows a bold "hi".
			viewHolder.mMsg.setText(Html.fromHtml(text));
		}
		
		viewHolder.chatname.setText(msg.getChatUser());
		
		if(getItemViewType(position) == 0){ //用户
			viewHolder.mImage.setImageResource(R.drawable.me);
		}else{
			viewHolder.mImage.setImageResource(R.drawable.robot_icon);
		}
		
		// Every branch below sets the visibility of both urlLayout and listchild. A recycled row
		// keeps whatever the previous message left showing, so skipping either call would leak
		// stale content.
		if(ChatUtils.CODE_CAIPU.equals(getItem(position).getCode()) || ChatUtils.CODE_NEWS.equals(getItem(position).getCode())){
			viewHolder.urlLayout.setVisibility(View.GONE);
			viewHolder.listchild.setVisibility(View.VISIBLE);
			if(ChatUtils.CODE_CAIPU.equals(getItem(position).getCode())){
			    String list = msg.getList();
			    try {
			    	// Each entry must have every key read below. A missing key throws
			    	// JSONException, which skips the whole list and hides the row's child list.
			    	JSONArray jsonArray = new JSONArray(list);
			    	List<CaiPuModel> caiItems = new ArrayList<CaiPuModel>();
			    	CaiPuModel item;
					for (int i = 0; i < jsonArray.length(); i++) {
						item = new CaiPuModel();
						JSONObject obj = jsonArray.getJSONObject(i);
						item.setName(obj.getString("name"));
						item.setUrl(obj.getString("detailurl"));
						item.setIcon(obj.getString("icon"));
						item.setInfo(obj.getString("info"));
						caiItems.add(item);
					}
					// The nested adapter starts with the full list, but addAll replaces it with
					// whatever subset is passed, so only that subset shows until the button is
					// clicked.
					final CaiPuAdapter adapter = new CaiPuAdapter(mContext, caiItems);
				    int num = caiItems.size();
					// Two or fewer entries show all at once, with no button.
					if(num <= 2){
						viewHolder.bt_jzBtn.setVisibility(View.GONE);
						adapter.addAll(caiItems);
						viewHolder.listitemsView.setAdapter(adapter);
					}else{
						 viewHolder.bt_jzBtn.setVisibility(View.VISIBLE);
						 // With 5 entries, the first two show and the button reads seeother + "3"
						 // + result.
						 viewHolder.bt_jzBtn.setText(mContext.getString(R.string.seeother)+(num-2)+mContext.getString(R.string.result));
						 List<CaiPuModel> caiItems2 = new ArrayList<CaiPuModel>();
						 for(int i=0;i<2;i++){
							 caiItems2.add(caiItems.get(i));
						  }
						 adapter.addAll(caiItems2);
						 viewHolder.listitemsView.setAdapter(adapter);
						 // A final copy is needed so the anonymous listener can reach the holder.
						 final ViewHolder finalviewHolder = viewHolder;
						 // A click hides the button and hands the full list to the nested adapter,
						 // which replaces its data and notifies, so the remaining entries appear.
						 viewHolder.bt_jzBtn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									 finalviewHolder.bt_jzBtn.setVisibility(View.GONE);
									 adapter.addAll(caiItems);
								}
						 });
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure the child list is hidden, and the row keeps only its
					// text.
					viewHolder.listchild.setVisibility(View.GONE);
				}
			
			}else if(ChatUtils.CODE_NEWS.equals(getItem(position).getCode())){
			    String list = msg.getList();
			    try {
			    	// Every news entry needs article, source, icon and detailurl. One missing key
			    	// throws JSONException and hides the child list.
			    	JSONArray jsonArray = new JSONArray(list);
			    	List<NewsModel> newsItems = new ArrayList<NewsModel>();
			    	NewsModel item;
					for (int i = 0; i < jsonArray.length(); i++) {
						item = new NewsModel();
						JSONObject obj = jsonArray.getJSONObject(i);
						item.setArticle(obj.getString("article"));
						item.setSource(obj.getString("source"));
						item.setIcon(obj.getString("icon"));
						item.setUrl(obj.getString("detailurl"));
						newsItems.add(item);
					}
					final NewsAdapter adapter = new NewsAdapter(mContext, newsItems);
				    int num = newsItems.size();
					// Same two-entry threshold and reveal button as the recipe branch.
					if(num <= 2){
						viewHolder.bt_jzBtn.setVisibility(View.GONE);
						adapter.addAll(newsItems);
						viewHolder.listitemsView.setAdapter(adapter);
					}else{
						 viewHolder.bt_jzBtn.setVisibility(View.VISIBLE);
						 viewHolder.bt_jzBtn.setText(mContext.getString(R.string.seeother)+(num-2)+mContext.getString(R.string.result));
						 List<NewsModel> newsItems2 = new ArrayList<NewsModel>();
						 for(int i=0;i<2;i++){
							 newsItems2.add(newsItems.get(i));
						  }
						 adapter.addAll(newsItems2);
						 viewHolder.listitemsView.setAdapter(adapter);
						 final ViewHolder finalviewHolder = viewHolder;
						 viewHolder.bt_jzBtn.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									 finalviewHolder.bt_jzBtn.setVisibility(View.GONE);
									 adapter.addAll(newsItems);
								}

						});
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					viewHolder.listchild.setVisibility(View.GONE);
				}
			}
		}else{
			// These three codes show only the link area, never the nested list.
			if(ChatUtils.CODE_LINK.equals(getItem(position).getCode()) || ChatUtils.CODE_TRANK.equals(getItem(position).getCode()) || ChatUtils.CODE_FLY.equals(getItem(position).getCode())){
				viewHolder.urlLayout.setVisibility(View.VISIBLE);
				// The link label is wrapped in <u> so Html.fromHtml renders it underlined.
				viewHolder.urlbtnView.setText(Html.fromHtml("<u>" + mContext.getString(R.string.linkstr) + "</u>"));
				viewHolder.listchild.setVisibility(View.GONE);
				viewHolder.urlLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,WebShowActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("flag", ChatUtils.FLAG_MSG);
					// The whole message goes to WebShowActivity under "model", with FLAG_MSG for
					// this link case. MessageInfor must therefore be Serializable.
					bundle.putSerializable("model", msg);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}

			  });
		   }else{
			    // Any other code, null included, shows neither the link area nor the nested list.
			    viewHolder.urlLayout.setVisibility(View.GONE);
			    viewHolder.listchild.setVisibility(View.GONE);
		   }
		}
		Log.v("---lyyo---", mContext.getResources().getString(R.string.app_name));
		return convertView;
	}

	/**
	 * Holds the views of one row. Both layouts fill the same fields, so binding code needs no
	 * layout check apart from the avatar.
	 */
	public final class ViewHolder {
		public TextView mDate;
		public TextView chatname;
		public TextView mMsg;
		public ImageView mImage;
		public TextView urlbtnView;
		public LinearLayout urlLayout;
		public LinearLayout listchild;
		public NoScrollListView listitemsView;
		public Button bt_jzBtn;
	}

}
