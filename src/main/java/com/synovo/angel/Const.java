/*
 * Shared constants: string keys, message type codes, phone-list sizes, request and result codes
 * and password length bounds; as interface fields they are implicitly public static final.
 */
package com.synovo.angel;

import android.os.Environment;

import java.io.File;

public interface Const {
	String TOKEN = "token";
	String PWD_KEY = "pwd";
	String USER_NO = "UserNo";
	String AREA = "area";
	String AREA_BTN = "areabtn";
	String USER_NAME = "nickName";
	String REM_PWD_KEY = "rem_pwd";
	String CUR_USER_KEY = "curuser";
	String CHANNEL_ID = "ChannelId";
	String SHOW_HEAD_KEY = "show_head";
	String CHAR_SUCCESS_OK = "1";
	String CITY = "city";
	String USER_ID = "UserId";// 个人id
	String CID = "cid";// 城市id
	String CUR_ACTIVITY = "activity"; // 当前Activity

	String GROUP_ALL_KEY = "group_all"; // 群组
	String MESSAGE_SOUND_KEY = "message_sound"; // 设置声音 默认为true 打开、 false
												// 关闭
	String MESSAGE_SHAKE_KEY = "message_shake"; // 设置震动 默认为true 打开、 false
												// 关闭

	String IS_FIRE_FLAG = "fire_flag";// 火防盗标志
	int FRIEND_PHONE_SIZE = 10; // 亲情电话号码个数

	int KIN_PHONE_SIZE = 8; // Sos 亲友、亲情电话号码个数

	/**
	 * Computed once when Const is initialised, from the external storage root plus Angel/voice;
	 * unlike the other fields it is not a compile-time constant.
	 */
	String VOICE_PATH = Environment.getExternalStorageDirectory() + File.separator + "Angel/voice";

	int DATE_REQ = 100;
	int DATE_RES = 101;
	String CELL_TYPE = "2";
	String GPS_TYPE = "1";
	/**
	 * Message codes span 102 to 113 plus 116 and 401, clear of DATE_REQ 100 and DATE_RES 101; a
	 * reused value could not be told apart.
	 */
	int MESSAGE_GROUP = 102;
	int MESSAGE_ADDPERSON = 103;// 新增好友
	int MESSAGE_LOC = 104;// 基站纠偏 位置
	int MESSAGE_ADMIN = 105; // 系统消息
	int MESSAGE_STORY = 106;
	int MESSAGE_ABK = 107;
	int MESSAGE_SHARE = 108;/// 位置分享
	int MESSAGE_BLUETOOTH = 109;
	int MESSAGE_RFID = 110;
	int MESSAGE_LABEL = 111;
	int MESSAGE_AUDIO = 112;
	int MESSAGE_SOS = 113;
	int MESSAGE_BLUETOOTH_DISCONNECT = 401;// 蓝牙断开连接
	int MESSAGE_ELECT = 116;

	String FIRST_OPEN = "first_open";

	String UPLOAD_TIME = "upload_time";// 关于城市上次更新时间
	String CITY_UPDATE_TIME = "update_time";// 上次更新时间

	public static final int PASS_WORD_MIN = 6;
	public static final int PASS_WORD_MAX = 16;

}
