/*
 * Drives MainActivity under Robolectric against a local HTTP server that answers in the chat API's
 * JSON; the server's address reaches the app through the chat.url property. Tests seed history
 * with ChatDao, start the activity, scroll rows into view with row, click controls and compare
 * text and visibility. Sending waits, by polling and idling the main looper, until two rows
 * appear: the question and the reply. Clicks that open a page are checked by building
 * WebShowActivity from the recorded intent. After each test the server stops and the helper
 * singleton is cleared.
 */
package com.obdarex.intelligentrobot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.intelligentrobot.R;
import com.obdarex.intelligentrobot.constant.ChatUtils;
import com.obdarex.intelligentrobot.db.ChatDao;
import com.obdarex.intelligentrobot.db.DbOpenHelper;
import com.obdarex.intelligentrobot.model.MessageInfor;

import chatapi.ChatApiServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ChatApiServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; url() reports the real one, and ask reads
		// chat.url on every request.
		server = new ChatApiServer(0);
		System.setProperty("chat.url", server.url());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Each test has its own application and database file; the app keeps one helper a process.
		Field instance = DbOpenHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Writes straight to the table before start, so the activity loads it as history; id and date
	 * stay unset.
	 */
	private static MessageInfor save(String type, String code, String text, String url, String list) {
		MessageInfor msg = new MessageInfor();
		msg.setType(type);
		msg.setCode(code);
		msg.setText(text);
		msg.setUrl(url);
		msg.setList(list);
		new ChatDao(RuntimeEnvironment.getApplication()).saveChatInfor(msg);
		return msg;
	}

	private static MainActivity start() {
		// setup runs create, start and resume, so the history is loaded when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The row at position in the activity's list with that id, scrolled into view. */
	private static View row(MainActivity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// A ListView has child views only for rows on screen, so selecting the position and idling
		// lays the list out there. The child index is shifted by the first visible position: with
		// rows 3 to 7 shown, position 5 is child 2.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static View row(MainActivity activity, int position) {
		return row(activity, R.id.chat_list, position);
	}

	private static int count(MainActivity activity) {
		return ((ListView) activity.findViewById(R.id.chat_list)).getAdapter().getCount();
	}

	/** Types the question, sends it and waits for the robot's reply. */
	private static void send(final MainActivity activity, String question) throws Exception {
		// Counted before the click, since the question row appears at once and the reply later,
		// which makes the goal before plus 2.
		final int before = count(activity);
		((TextView) activity.findViewById(R.id.input)).setText(question);
		activity.findViewById(R.id.send).performClick();
		waitFor(() -> count(activity) == before + 2);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 100 rounds of a 20 ms sleep, about 2 seconds in all. Each round idles the main
		// looper so that the reply posted by runOnUiThread from the worker thread runs.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// Checked once more so a timeout fails the test.
		assertTrue(done.call());
	}

	/** Starts the page that the click opens, checks its flag and loaded url, and closes it. */
	private static void assertOpens(View clicked, String flag, String url) {
		clicked.performClick();
		// Robolectric records the started intent instead of launching it, so the page is built
		// from that intent here.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebShowActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(flag, intent.getStringExtra("flag"));
		WebShowActivity page = Robolectric.buildActivity(WebShowActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.btn_title_back).performClick();
		assertTrue(page.isFinishing());
	}

	/**
	 * %1$d is the entry number counting from 1 and %2$s the server root without /api, so icons and
	 * detail pages hit the local server. A count of 2 gives two comma-joined objects in brackets.
	 */
	private String entries(String format, int count) {
		StringBuilder list = new StringBuilder("[");
		for (int i = 1; i <= count; i++) {
			list.append(i > 1 ? "," : "").append(String.format(format, i, server.url().replace("/api", "")));
		}
		return list.append("]").toString();
	}

	@Test
	public void startShowsStoredUserAndRobotRows() {
		save(ChatUtils.MY_TYPE, null, "你好", null, null);
		// A robot row saved without text shows the alertmsg string and hides its link.
		save(ChatUtils.ROBOT_TYPE, ChatUtils.CODE_WENZI, null, null, null);
		MainActivity activity = start();
		assertEquals("你好", text(row(activity, 0), R.id.id_to_msg_info));
		assertEquals(activity.getString(R.string.alertmsg), text(row(activity, 1), R.id.id_from_msg_info));
		assertEquals(View.GONE, row(activity, 1).findViewById(R.id.url).getVisibility());
	}

	@Test
	public void linkRowOpensItsPage() {
		save(ChatUtils.ROBOT_TYPE, ChatUtils.CODE_LINK, "图片", "http://127.0.0.1/pic", null);
		View row = row(start(), 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.url).getVisibility());
		assertOpens(row.findViewById(R.id.url), ChatUtils.FLAG_MSG, "http://127.0.0.1/pic");
	}

	@Test
	public void newsRowsShowTwoThenAll() throws Exception {
		save(ChatUtils.ROBOT_TYPE, ChatUtils.CODE_NEWS, "新闻", null, entries(
				"{\"article\":\"a%1$d\",\"source\":\"s\",\"icon\":\"%2$s/icon/%1$d.png\",\"detailurl\":\"%2$s/news/%1$d\"}", 5));
		MainActivity activity = start();
		final ListView items = (ListView) row(activity, 0).findViewById(R.id.listitems);
		Button more = (Button) row(activity, 0).findViewById(R.id.bt_jz);
		// Five news entries start with two shown; the button reads seeother, then 5 minus 2 = 3,
		// then result.
		assertEquals(2, items.getChildCount());
		assertEquals(activity.getString(R.string.seeother) + 3 + activity.getString(R.string.result), more.getText());
		more.performClick();
		assertEquals(5, row(activity, 0).<ListView>findViewById(R.id.listitems).getChildCount());
		final ImageView icon = (ImageView) items.getChildAt(4).findViewById(R.id.icon);
		// The server's icon is a 5 by 5 PNG, so a width of 5 means the loaded image replaced the
		// placeholder.
		waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 5);
		assertOpens(items.getChildAt(4).findViewById(R.id.showdetails), ChatUtils.FLAG_NEWS,
				server.url().replace("/api", "/news/5"));
	}

	@Test
	public void recipeRowsShowAllWithoutButton() {
		save(ChatUtils.ROBOT_TYPE, ChatUtils.CODE_CAIPU, "菜谱", null, entries(
				"{\"name\":\"n%1$d\",\"info\":\"i\",\"icon\":\"%2$s/icon/%1$d.png\",\"detailurl\":\"%2$s/caipu/%1$d\"}", 2));
		View row = row(start(), 0);
		ListView items = (ListView) row.findViewById(R.id.listitems);
		// Two recipes are all shown at once, and the more button is hidden.
		assertEquals(2, items.getChildCount());
		assertEquals(View.GONE, row.findViewById(R.id.bt_jz).getVisibility());
		assertOpens(items.getChildAt(1).findViewById(R.id.showdetails), ChatUtils.FLAG_CAIPU,
				server.url().replace("/api", "/caipu/2"));
	}

	@Test
	public void sentQuestionsGetRepliesKeptAfterRestart() throws Exception {
		MainActivity activity = start();
		send(activity, "你好");
		assertEquals("你好", text(row(activity, 0), R.id.id_to_msg_info));
		assertEquals("", text(activity.findViewById(android.R.id.content), R.id.input));
		// Plain questions come back echoed after the server's fixed prefix.
		assertEquals("你说的是：你好", text(row(activity, 1), R.id.id_from_msg_info));
		// The number in a question sets how many entries the server returns: 5 news entries here
		// and 2 recipes next. Each send adds two rows, so this reply is row 3.
		send(activity, "体育新闻 5");
		assertEquals(2, row(activity, 3).<ListView>findViewById(R.id.listitems).getChildCount());
		assertEquals(activity.getString(R.string.seeother) + 3 + activity.getString(R.string.result),
				text(row(activity, 3), R.id.bt_jz));
		send(activity, "红烧肉怎么做 2");
		assertEquals(2, row(activity, 5).<ListView>findViewById(R.id.listitems).getChildCount());
		assertEquals(View.GONE, row(activity, 5).findViewById(R.id.bt_jz).getVisibility());
		// Flight questions get code 306000 and a url to /link/306000, so the reply shows its link
		// view.
		send(activity, "明天北京到上海的航班");
		assertEquals(View.VISIBLE, row(activity, 7).findViewById(R.id.url).getVisibility());
		assertOpens(row(activity, 7).findViewById(R.id.url), ChatUtils.FLAG_MSG, server.url().replace("/api", "/link/306000"));

		// A new activity reads the same database, so all eight rows return and row 5 keeps the
		// recipe code.
		MainActivity restarted = start();
		assertEquals(8, count(restarted));
		assertEquals("你好", text(row(restarted, 0), R.id.id_to_msg_info));
		assertEquals(ChatUtils.CODE_CAIPU, ((MessageInfor) ((ListView) restarted.findViewById(R.id.chat_list))
				.getAdapter().getItem(5)).getCode());
	}

	@Test
	public void emptyInputSendsNothingAndFailedRequestShowsAlert() throws Exception {
		// With the server stopped the request fails, so the reply carries no text and shows
		// alertmsg.
		server.stop();
		MainActivity activity = start();
		// Send with an empty input only shows the empty_input toast and adds no row.
		activity.findViewById(R.id.send).performClick();
		assertEquals(activity.getString(R.string.empty_input), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(activity));
		send(activity, "你好");
		assertEquals(activity.getString(R.string.alertmsg), text(row(activity, 1), R.id.id_from_msg_info));
	}

	@Test
	public void clearEmptiesHistoryThenGivesNotice() {
		save(ChatUtils.MY_TYPE, null, "你好", null, null);
		MainActivity activity = start();
		activity.findViewById(R.id.clear).performClick();
		assertEquals(0, count(activity));
		// A fresh activity also finds no rows, so the delete reached the table and not only the
		// list.
		assertEquals(0, start().<ListView>findViewById(R.id.chat_list).getAdapter().getCount());
		// The first clear removed rows, so it shows no toast; the second finds nothing and shows
		// no_history.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.clear).performClick();
		assertEquals(activity.getString(R.string.no_history), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutFlipsInAndOut() {
		MainActivity activity = start();
		View button = activity.findViewById(R.id.about_btn);
		button.performClick();
		View panel = (View) activity.findViewById(R.id.appname).getParent();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The about button stays disabled while the panel is up and is enabled again after back.
		assertFalse(button.isEnabled());
		assertEquals("智能机器人", text(panel, R.id.appname));
		assertEquals("1", text(panel, R.id.versioncode));
		assertEquals("1.0", text(panel, R.id.versionname));
		assertEquals(activity.getString(R.string.about), text(panel, R.id.titlsname));
		assertEquals(1, panel.<ViewGroup>findViewById(R.id.appx_banner_container).getChildCount());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		panel.findViewById(R.id.btn_title_back).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, panel.getVisibility());
		assertTrue(button.isEnabled());
		button.performClick();
		assertTrue("a panel shown again still keeps clicks from the chat below", panel.isClickable());
		assertEquals("a panel shown again holds one banner", 1,
				panel.<ViewGroup>findViewById(R.id.appx_banner_container).getChildCount());
	}

	@Test
	public void helpListsTheSixteenCommands() {
		MainActivity activity = start();
		activity.findViewById(R.id.help).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.help_list).getVisibility());
		// There is one help row per HELP_XUSHUS entry, 16 in all, so row 15 is the last.
		assertEquals(16, activity.<ListView>findViewById(R.id.help_list).getAdapter().getCount());
		assertEquals("聊天", text(row(activity, R.id.help_list, 0), R.id.help_name));
		assertEquals(ChatUtils.HEALP_CONTENTS[0], text(row(activity, R.id.help_list, 0), R.id.help_content));
		// getCreatedFromResId shows the icon came from HELP_ICON_IDS[0].
		assertEquals(ChatUtils.HELP_ICON_IDS[0], shadowOf(row(activity, R.id.help_list, 0)
				.<ImageView>findViewById(R.id.help_icon).getDrawable()).getCreatedFromResId());
		assertEquals("计算", text(row(activity, R.id.help_list, 15), R.id.help_name));
	}
}
