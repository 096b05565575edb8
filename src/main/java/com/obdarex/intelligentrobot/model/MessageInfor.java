/*
 * Carries one chat message between the chat screen, ChatDao and WebShowActivity as plain
 * properties. Every field is a string except resId, and list holds a JSON array as text. It is
 * Serializable so a link reply can go in an Intent bundle.
 */
package com.obdarex.intelligentrobot.model;

import java.io.Serializable;

/**
 * One chat message, the user's or the robot's, as ChatDao stores it in tb_chat.
 */
public class MessageInfor implements Serializable {

	private String id;
	private String text;
	private String url;
	/**
	 * The API's numeric code as text, such as "100000"; an empty string when the reply had none.
	 */
	private String code;
	private String list;
	private String chatUser;
	private String chatDate;
	private int resId;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getChatUser() {
		return chatUser;
	}

	public void setChatUser(String chatUser) {
		this.chatUser = chatUser;
	}

	public String getChatDate() {
		return chatDate;
	}

	public void setChatDate(String chatDate) {
		this.chatDate = chatDate;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
