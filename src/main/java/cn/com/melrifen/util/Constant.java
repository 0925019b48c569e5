/*
 * Holds the server base address and the apicode strings that name each server operation, the kind
 * of value passed to RequestCallBack and sent inside PostBaseRequest. Field names often differ
 * from their values; only the value travels to the server, so a field can be renamed but its
 * string must stay exactly as written.
 */
package cn.com.melrifen.util;

public class Constant {
	public static class Hosts {

		/**
		 * Same address as MainClient.MAIN_API_URL, which MainClient uses instead of this field, so
		 * moving the host means changing both.
		 */
		public static final String API_HOST_RELEASE = "http://203.0.113.10:8182/";

	}

	public static class APICODE{
		public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";// 修改密码
		public static final String RESET_PASSWORD = "RESET_PASSWORD";// 重置密碼
		/**
		 * The server receives "USER_LOGIN", not the field name.
		 */
		public static final String COACH_LOGIN = "USER_LOGIN";// 教练登陆
		public static final String COACH_REGISTER_SIMPLEMODE = "COACH_REGISTER_SIMPLEMODE";// 教练注册
		public static final String GET_CAPTCHAS = "GET_CAPTCHAPORT";// 获取验证码
		public static final String GET_SYS_TIME = "GET_SYS_TIME";// 获取后台系统时间
		public static final String GET_DRIVING_SCHOOL = "GET_DRIVINGSCHOOLNAMELIST";// 获取驾校信息

		/**
		 * The value asks for a training field name list, unlike what the field name suggests.
		 */
		public static final String GET_FILES = "GET_TRAININGFIELDNAMELIST";// 获取场地信息

		/**
		 * The "_2" suffix is part of the operation name and must be kept.
		 */
		public static final String GET_COACH_INFO = "GET_COACHDETAIL_2";// 获取教练信息

		/**
		 * The value mixes upper and lower case; keep it exactly as written.
		 */
		public static final String UPDATE_COACH_INFO = "UPDATE_CoachDetail";// 更改教练信息
		public static final String GET_COACH_PERSONAL_INFO = "GET_COACH_AUTHENTICATION_INFO";// 获取教练个人信息

		public static final String UPDATE_COACH_DAILYSCHEDULE = "UPDATE_COACH_DAILYSCHEDULE";// 更新教练练车时间
		public static final String GET_DRIVING_TIME = "GET_COACH_DAILYSCHEDULE";// 获取教练练车时间

		public static final String LOOK_COACH_JUDGE = "GET_TRAINEEEVALUATION";// 查看教练评价

		public static final String GET_DRIVING_PEOPLE = "GET_COACH_CANSELECTED_LISTENER";// 获取学员信息

		public static final String GET_COACH_LESSON = "GET_COACH_DAILYSCHEDULE_LISTENER";// 获取教练课程表

		public static final String SET_PRICE = "UPDATE_COACH_PRICES_SETTING";// 设置价格

		public static final String GET_PRICE = "GET_COACH_PRICES_SETTING";// 获取价格

		public static final String GET_MESSAGEINFO = "GET_MESSAGEINFO";// 获取消息通知

		public static final String UPDATE_MESSAGESTATE = "UPDATE_MESSAGESTATE";// 更新消息状态

		public static final String SEND_MESSAGE = "SEND_MESSAGE";// 发送消息

		public static final String COACH_LEAVE = "COACH_LEAVE";// 设置教练离职、复职

		/**
		 * Despite the field name, this sends the auth-info update operation.
		 */
		public static final String COACH_RESIGN = "UPDATE_COACH_AUTHINFO";// 更新教练认证信息

		public static final String GET_STUDENT_BY_PROGRESS = "GET_STUDENT_BY_PROGRESS";// 获取学生ID

		public static final String UPDATE_STUDENT_PROGRESS = "UPDATE_STUDENT_PROGRESS";// 更新学生状态

		public static final String GET_DRIVING_LESSON = "GET_COURSEITEM_LIST";// 服务特色-获取科目ID

		public static final String GET_CONTACT_TELEPHONE = "GET_CONTACT_TELEPHONE";// 获取招生服务电话

		public static final String GET_NOTICE = "GET_NOTICE";// 获取系统公告

		public static final String GET_COACH_NO = "GET_COACH_NO";// 绑定教练获取教练编号

		/**
		 * The field name is misspelled but the value is spelled out in full; callers refer to the
		 * field name as written.
		 */
		public static final String GET_SEVICE = "GET_SERVICEFEATURE_LIST";// 获取特色服务

		public static final String GET_CHATINFO = "GET_CHATINFO";// IM聊天记录

		public static final String SEND_CHAT_MESSAGE = "SEND_CHAT_MESSAGE";// IM聊天

	}
}
