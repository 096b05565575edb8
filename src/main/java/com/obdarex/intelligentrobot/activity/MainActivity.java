/*
 * Runs the chat screen. onCreate loads the saved messages into a list shared with ChatAdapter and
 * wires the buttons. send adds the user's message, asks the chat API on a background thread and
 * adds the reply on the UI thread. Every message passes through add, which stamps the time, saves
 * the row, appends it and refreshes the adapter, so the table and the list keep the same order.
 */
package com.obdarex.intelligentrobot.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.obdarex.intelligentrobot.R;
import com.obdarex.intelligentrobot.adapter.ChatAdapter;
import com.obdarex.intelligentrobot.constant.ChatUtils;
import com.obdarex.intelligentrobot.db.ChatDao;
import com.obdarex.intelligentrobot.fragment.AboutFragment;
import com.obdarex.intelligentrobot.model.MessageInfor;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat screen: the stored history, the input, and the help, clear and about controls.
 */
public class MainActivity extends FragmentActivity {

	private ChatDao chatDao;
	private List<MessageInfor> messages;
	private ChatAdapter adapter;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		chatDao = new ChatDao(this);
		messages = chatDao.getMessageList();
		adapter = new ChatAdapter(this, messages);
		((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
		input = (EditText) findViewById(R.id.input);

		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(input.getText().toString());
			}
		});
		findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only when deleteBook reports success is the in-memory list emptied to match the
				// table; otherwise the list stays and the no-history notice shows.
				if (chatDao.deleteBook()) {
					messages.clear();
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(MainActivity.this, R.string.no_history, Toast.LENGTH_SHORT).show();
				}
			}
		});

		final AboutFragment about = (AboutFragment) getSupportFragmentManager().findFragmentById(R.id.about);
		findViewById(R.id.about_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				about.show(v);
			}
		});

		List<Map<String, Object>> helps = new ArrayList<Map<String, Object>>();
		// The three help arrays are read by the same index, so HELP_ICON_IDS and HEALP_CONTENTS
		// need at least as many entries as HELP_XUSHUS or this loop throws.
		for (int i = 0; i < ChatUtils.HELP_XUSHUS.length; i++) {
			Map<String, Object> help = new HashMap<String, Object>();
			help.put("icon", ChatUtils.HELP_ICON_IDS[i]);
			help.put("name", ChatUtils.HELP_XUSHUS[i]);
			help.put("content", ChatUtils.HEALP_CONTENTS[i]);
			helps.add(help);
		}
		final ListView helpList = (ListView) findViewById(R.id.help_list);
		helpList.setAdapter(new SimpleAdapter(this, helps, R.layout.help_item,
				new String[] { "icon", "name", "content" },
				new int[] { R.id.help_icon, R.id.help_name, R.id.help_content }));
		findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helpList.setVisibility(helpList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	private void send(final String text) {
		// Empty or null text only shows a toast. Otherwise the user's message is added before the
		// network call, so it shows even if the request fails.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, R.string.empty_input, Toast.LENGTH_SHORT).show();
			return;
		}
		input.setText("");
		MessageInfor mine = new MessageInfor();
		mine.setText(text);
		mine.setType(ChatUtils.MY_TYPE);
		mine.setChatUser(getString(R.string.me));
		add(mine);

		// Android forbids network access on the main thread, so ask runs on a new thread. Its
		// reply is posted back with runOnUiThread, since add touches the adapter.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final MessageInfor reply = ask(text);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						add(reply);
					}
				});
			}
		}).start();
	}

	/**
	 * Asks the chat API; a request that fails gives a reply without text.
	 */
	private MessageInfor ask(String text) {
		MessageInfor reply = new MessageInfor();
		reply.setType(ChatUtils.ROBOT_TYPE);
		reply.setChatUser(getString(R.string.robot));
		try {
			// A chat.url system property overrides ChatUtils.URL. The question is URL-encoded as
			// UTF-8, so for example a space goes out as '+'.
			URL url = new URL(System.getProperty("chat.url", ChatUtils.URL) + "?key=" + ChatUtils.API_KEY
					+ "&info=" + URLEncoder.encode(text, "UTF-8") + "&userid=" + ChatUtils.USERID);
			InputStream in = url.openStream();
			// The \A delimiter makes Scanner return the whole body as one token; an empty body
			// throws, and the catch below absorbs that.
			JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			// optString gives a numeric code such as 100000 as "100000", or an empty string if the
			// code is missing; text and url default to null.
			reply.setCode(json.optString("code"));
			reply.setText(json.optString("text", null));
			reply.setUrl(json.optString("url", null));
			JSONArray list = json.optJSONArray("list");
			reply.setList(list != null ? list.toString() : null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reply;
	}

	private void add(MessageInfor msg) {
		// The message is stamped when it is added, so a reply gets its arrival time, in local time
		// to the second.
		msg.setChatDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		chatDao.saveChatInfor(msg);
		messages.add(msg);
		adapter.notifyDataSetChanged();
	}
}
