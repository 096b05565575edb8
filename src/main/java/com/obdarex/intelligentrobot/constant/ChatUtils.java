/*
 * Shared constants for the chat robot: message flags and sender types, the chat service endpoint
 * and credentials, the reply codes the service sends, the app's package name, and three parallel
 * help tables.
 */
package com.obdarex.intelligentrobot.constant;

import com.obdarex.intelligentrobot.R;

public class ChatUtils {

	public static final String FLAG_MSG = "1";
	public static final String FLAG_CAIPU = "2";
	public static final String FLAG_NEWS = "3";
	
	public static final String MY_TYPE = "0";
	public static final String ROBOT_TYPE = "1";
	
	public static final String URL = "http://www.tuling123.com/openapi/api";
	public static final String API_KEY = "YOUR_TULING_API_KEY";
	public static final String USERID = "YOUR_TULING_USER_ID";
	
	/**
	 * Six-digit reply codes are held as strings, which matches the code column that ChatDao reads
	 * back with getString.
	 */
	public static final String CODE_WENZI = "100000";// common text
	public static final String CODE_LINK = "200000";// url
	public static final String CODE_NEWS = "302000";// news
	public static final String CODE_CAIPU = "308000";// cook

	public static final String CODE_TRANK = "305000";// train
	public static final String CODE_FLY = "306000";// flight

	/**
	 * getVerCode in AboutFragment looks up the version code under this fixed name, not under the
	 * running context's package.
	 */
	public static final String PACKAGE_NAME = "com.obdarex.intelligentrobot";

	
	// 帮助指令图标
	public static final int[] HELP_ICON_IDS = new int[] {
		R.drawable.robot_liaotian,
		R.drawable.robot_xiaohua,
		R.drawable.robot_tupian,
		R.drawable.robot_tianqi,
		R.drawable.robot_wenda,
		R.drawable.robot_baike,
		R.drawable.robot_gushi,
		R.drawable.robot_xinwen,
		R.drawable.robot_caipu,
		R.drawable.robot_xingzuo,
		R.drawable.robot_xiongji,
		R.drawable.robot_chengyu,
		R.drawable.robot_kuaidi,
		R.drawable.robot_fly,
		R.drawable.robot_lieche,
		R.drawable.robot_jisuan,
	};
	/**
	 * Index i here labels the icon at HELP_ICON_IDS[i]. All three help arrays hold 16 entries, so
	 * a change to one must be made in the others too.
	 */
	public static final String[] HELP_XUSHUS = new String[] {
		"聊天",
		"笑话",
		"图片",
		"天气",
		"问答",
		"百科",
		"故事",
		"新闻",
		"菜谱",
		"星座",
		"凶吉",
		"成语接龙",
		"快递",
		"飞机",
		"列车",
		"计算",
	};
	
	/**
	 * Example phrases for the help entry at the same index; one entry can hold several phrases
	 * separated by newline characters.
	 */
	public static final String[] HEALP_CONTENTS = new String[]{
		"你好，你是美女么？\n挖掘机技术哪家强？",
		"讲个笑话\n冷笑话",
		"刘亦菲的图片",
		"北京今天的天气\n北京今天的空气质量",
		"地球到月球的距离\n感冒怎么办\n虎皮鹦鹉吃什么",
		"百科周杰伦\n李连杰的介绍",
		"讲个故事\n讲个白雪公主的故事",
		"我要看新闻\n体育新闻\n周杰伦的新闻",
		"红烧肉怎么做\n辣子鸡丁的菜谱",
		"天蝎座明天的运势\n今年属牛的运势",
		"解梦：梦到桃花怎么回事\n周杰伦这个名字好不好",
		"开始成语接龙",
		"顺丰快递",
		"明天从北京到上海的航班",
		"明天从北京到石家庄的火车",
		"3乘以5等于多少\n25*25等多少",
	};
}
