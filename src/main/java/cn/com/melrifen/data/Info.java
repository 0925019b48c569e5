/*
 * Holds process-wide mutable state in public static fields. Screens write these fields before
 * starting another screen, and later screens read them back. The values last only as long as the
 * process, and any screen can overwrite them. Fields start at null or 0 until a screen assigns
 * them, except the two option arrays and four lists that are created here.
 */
package cn.com.melrifen.data;

import java.util.ArrayList;

/**
 * 全局数据：登录用户、认证表单、排课、消息等各界面之间传递的静态字段
 */
public class Info {
	// 登录用户
	public static String token;
	public static String user;
	public static String password;
	public static String user_password;
	public static String userID;
	public static String user_name;
	public static String user_num;
	public static String coach_num;
	/**
	 * FragmentCenter shows the head image from this path and falls back to a bundled picture when
	 * it is empty.
	 */
	public static String img_head_path;
	/**
	 * FragmentCenter opens the certification form when this is 3 and LookIdentificationActivity
	 * for any other value.
	 */
	public static int userState;
	public static int login_flag;
	public static String zixun_phone;

	// 找回密码
	public static String coach_no;
	public static String coach_phone;
	public static int state_coach_find_password;

	// 认证信息
	public static final String[] DRIVING_TYPE = { "计时培训", "预约培训", "包干培训" };
	/**
	 * Fixed option lists like DRIVING_TYPE above; final stops the field from being reassigned, not
	 * the elements from being changed.
	 */
	public static final String[] CAR_TYPE = { "C1", "C2", "B1", "B2", "A1", "A2", "A3" };
	/**
	 * FragmentCenter sets this to 0 before opening IdentificationActivity.
	 */
	public static int indenty_flag;
	public static String choose_coach_name;
	public static String choose_coach_num;
	public static String choose_idcard;
	public static int choose_sex_id;
	public static String choose_drivingschool_id;
	public static String choose_drivingschool_name;
	public static String choose_trainfile_id;
	public static String choose_traineefile_name;
	public static int choose_driving_type;
	public static String choose_teaching_type;
	public static String choose_start_time;
	public static String path_front;
	public static String path_back;
	public static String path_coach;

	// 教练详情
	public static String coach_declaration;
	public static ArrayList<String> severce_id;
	public static ArrayList<String> severce_name;
	public static ArrayList<String> urlList1;
	public static ArrayList<String> urlList2;
	public static ArrayList<String> urlList3;

	// 价格
	public static int enroll_price;
	public static int train_price;
	public static int train_total;
	public static int isChoose;

	// 排课
	public static String coach_choose_time;
	/**
	 * coach_choose_time above is set by FragmentTime to the chosen day in the pattern yyyy年MM月dd日,
	 * which ChangeDate.getTime parses.
	 */
	public static ArrayList<Integer> coach_choose_time_is_choose;
	public static ArrayList<String> choose_driving_time;
	public static ArrayList<String> choose_driving_time_id;
	public static String choose_lesson;
	public static String choose_lesson_id;
	public static ArrayList<String> choose_driving_people;
	public static ArrayList<String> choose_driving_people_id;
	/**
	 * These are created here, unlike most lists in this class, so they can be added to before any
	 * screen assigns them.
	 */
	public static ArrayList<String> is_choose_driving_people = new ArrayList<String>();
	public static ArrayList<String> is_choose_driving_people_id = new ArrayList<String>();
	/**
	 * Before opening SendMessageActivity, FragmentTime stores one lesson's trainee names here,
	 * joined with 、, and their ids, joined with commas.
	 */
	public static String send_people;
	public static String send_people_id;

	// 消息
	public static ArrayList<String> message_arr_content;
	public static ArrayList<String> message_arr_url;
	public static ArrayList<String> message_arr_send_id;
	public static ArrayList<String> message_arr_send_name;
	public static ArrayList<String> message_arr_send_time;
	public static ArrayList<String> message_arr_bianhao;
	public static ArrayList<String> message_head;
	public static ArrayList<String> message_type;
	public static ArrayList<String> message_arr_total;
	public static String message_type_choose;
	public static String choose_message_arr_send_id;
	public static String choose_message_arr_send_name;
	public static String choose_message_arr_send_head_url;
	public static String choose_message_arr_bianhao;
	public static ArrayList<String> choose_message_chat_people_id = new ArrayList<String>();
	public static ArrayList<String> choose_message_chat_people_name = new ArrayList<String>();
	public static ArrayList<String> get_message_time;
	public static String chat_name;

	// 系统公告
	public static ArrayList<String> sys_message_url;
	public static ArrayList<String> sys_message_time;
	public static ArrayList<String> sys_message_isread;
	public static ArrayList<String> sys_message_content;
	public static ArrayList<String> sys_message_msgID;
	public static String sys_detail_url;
	public static String sys_detail_content;
	public static String sys_detail_msgID;
}
