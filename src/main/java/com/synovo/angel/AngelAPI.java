/*
 * Collects remote service endpoints as string constants in three groups: methods under one web
 * service root, methods appended to SERVER_URL, and one standalone portal address. Entries
 * containing %s are templates whose placeholders the caller fills in the order they appear; the
 * rest are complete as written.
 */
package com.synovo.angel;

public interface AngelAPI {

	/**
	 * Interface fields are implicitly public static final, so these modifiers are redundant and
	 * each constant is shared by every reader.
	 */
	public static final String LOGON = "http://card.service-one.example/WebServiceTheAngel.asmx/logOn";// 登录接口
	public static final String IS_VALIDATE = "http://card.service-one.example/WebServiceTheAngel.asmx/IsValidate";// 验证用户
	public static final String REGIST_USER = "http://card.service-one.example/WebServiceTheAngel.asmx/RegistrationBaseIMEI";// 用户注册接口
	public static final String GETHISLOC_BYTIME = "http://card.service-one.example/WebServiceTheAngel.asmx/LocationList";// 获取
	public static final String GET_ALL_LOCATION = "http://card.service-one.example/WebServiceTheAngel.asmx/IMEIList";// 获取我绑定成员的当前位置
	public static final String CORRECT_LOCATION = "http://card.service-one.example/WebServiceTheAngel.asmx/CorrectLac";// 基站纠偏接口
	public static final String UPDATE_PWD = "http://card.service-one.example/WebServiceTheAngel.asmx/UpdatePwd";// 修改密码接口
	public static final String DELE_CHILD = "http://card.service-one.example/WebServiceTheAngel.asmx/DeleteBabe"; // 通过用户号码和
																											// IMEI
																											// 号移除亲情号
	public static final String UPDATE_CHILD = "http://card.service-one.example/WebServiceTheAngel.asmx/UpdateBabe";// 修改账号信息
	public static final String ADD_CHILD = "http://card.service-one.example/WebServiceTheAngel.asmx/BindingTerminal";// 绑定设备(注册)
	/**
	 * The bare root; the other first-group entries repeat it literally, so changing the host means
	 * editing each of them.
	 */
	public static final String URL = "http://card.service-one.example/WebServiceTheAngel.asmx";
	public static final String ADD_SUGGESTION = "http://card.service-one.example/WebServiceTheAngel.asmx/AddSuggestion";// 添加建议
	public static final String ADD_FELLOW = "http://card.service-one.example/WebServiceTheAngel.asmx/AddFellow"; // 添加Fellow用户
	public static final String UPDATE_USER = "http://card.service-one.example/WebServiceTheAngel.asmx/UpdateUser"; // 修改用户信息
	/**
	 * Takes one argument for UserNo, e.g. user number 1001 gives GetFellow?UserNo=1001;
	 * GetBabeList, GetSharePositions and GetPerson work the same way.
	 */
	public static final String GET_FELLOW = "http://card.service-one.example/WebServiceTheAngel.asmx/GetFellow?UserNo=%s"; // 获取跟随人员列表
	public static final String GET_ALL_CHILD_BY_USERNO = "http://card.service-one.example/WebServiceTheAngel.asmx/GetBabeList?UserNo=%s"; // 获取所有孩子列表
	public static final String GET_APPVERSION = "http://card.service-one.example/WebServiceTheAngel.asmx/GetAPPVersion"; // 获取包版本
	public static final String GET_SHAREPOSITIONS = "http://card.service-one.example/WebServiceTheAngel.asmx/GetSharePositions?UserNo=%s";// 获取转赠的GPS记录列表
	public static final String DELSHAREPOSITION = "http://card.service-one.example/WebServiceTheAngel.asmx/DeleteSharePosition";// 根据不同ID删除分享记录
	public static final String INSERTSHAREPOSITION = "http://card.service-one.example/WebServiceTheAngel.asmx/InsertSharePosition";/// 根据不同ID插入分享记录
	public static final String SHARECONTENT = "http://card.service-one.example/WebServiceTheAngel.asmx/InsertShareContent"; // 根据不同ID插入分享记录
	public static final String UPDATE_VALIDATE = "http://card.service-one.example/WebServiceTheAngel.asmx/UpdateValidate"; // 修改验证状态
	public static final String GET_PERSON = "http://card.service-one.example/WebServiceTheAngel.asmx/GetPerson?UserNo=%s"; // 获取用户
	/**
	 * The trailing slash lets each following constant append a method name directly. These
	 * concatenations are compile-time constants, so classes reading them hold inlined copies and
	 * need recompiling when this value changes.
	 */
	public static final String SERVER_URL = "http://app.api.service-two.example/card/v20/"; // 新服务器Url
	/**
	 * Placeholders fill left to right: imei 123 and flag 1 give
	 * SetBlueToothWorkMode?imei=123&flag=1.
	 */
	public static final String SETXSK_BLUE_URL = SERVER_URL + "SetBlueToothWorkMode?imei=%s&flag=%s";// 设置智能终端蓝牙开放
	public static final String SETXSK_DEL_BLUE_URL = SERVER_URL + "RemoveBluetoothDevice?imei=%s&device=%s";// 设置智能终端删除绑定蓝
	/**
	 * The template inserts values without encoding, so a name containing & would add an extra
	 * query parameter unless the caller encodes it first.
	 */
	public static final String SETXSK_ADD_BLUE_URL = SERVER_URL + "SetBluetoothDevice?imei=%s&name=%s&mac=%s";// 设置智能终端
	public static final String SETXSK_CUR_LOC_URL = SERVER_URL + "GetCurrentLocation?imei=%s";// 当前位置
	public static final String SETXSK_CUR_LISTEN_URL = SERVER_URL + "SetListen?imei=%s&mobile=%s";// 环境监听
	public static final String SETXSK_HIDDEN_URL = SERVER_URL + "SetHiddenTimes?imei=%s&hiddenTimes=%s";// 隐藏按钮轮询次数
	public static final String SETXSK_HIDDEN_CLOSE_URL = SERVER_URL + "SetHDTSwitch?imei=%s&flag=%s";// 隐藏按钮开关
	public static final String SETXSK_GPS_URL = SERVER_URL + "SetGpsWorkTimes?imei=%s&times=%s";// GPS开机开工轮询时间设置
	public static final String SET_IS_WCALL = SERVER_URL + "SetCallAllow?imei=%s&flag=%s";// 设置是否接收未知号码设置
	public static final String SETXSK_GET_BLUE_URL = SERVER_URL + "GetBluetoothDevice?imei=%s";// 获取智能终端蓝牙设备设备
	/**
	 * Neither built from SERVER_URL nor parameterised; its query string is fixed.
	 */
	public static final String WEB_GW_URL = "http://portal.service-three.example/74954?_r=6176";// 火防盗手机登陆页地址
	/**
	 * Needs three values in the order imei, spanLBS, spGPS; if String.format gets fewer, it throws
	 * MissingFormatArgumentException.
	 */
	public static final String SET_UPLOAD_SPAN_URL = SERVER_URL + "SetUploadSpan?imei=%s&spanLBS=%s&spGPS=%s";// 设置上传的时间间隔
	public static final String KIN_SHIP_PHONE = SERVER_URL + "SetSOS?imei=%s&sosPhone=%s";// 设置SOS号码
	public static final String FRIEND_SHIP_PHONE = SERVER_URL + "SetFriendsPhone?imei=%s&friendsPhone=%s";// 设置亲情号码
	/**
	 * Turns GPS work mode on or off via flag, separately from the polling times set by
	 * SETXSK_GPS_URL.
	 */
	public static final String OPENXSK_GPS_URL = SERVER_URL + "SetGpsWorkSwitch?imei=%s&flag=%s";// 启用智能终端GPS开机开工设置

}
