// Stand-in for the app's own server, for running the app and its tests on this machine only.
// A small HTTP server on 127.0.0.1: it answers the app's POSTs to dta/servicefun from state kept
// in memory, seeded from stubs/seed.json (or the file in the system property stub.data), and
// serves the images it stores at /img/NAME. Tokens are not checked.
package cn.com.melrifen.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class StubServer {
	/** What PersonDetailActivity puts before the name of an image it keeps unchanged. */
	private static final String KEEP_IMAGE = "XCL_DONOT_SAVE_IMAGE_/";

	// Seeded from the data file.
	public String servicePhone;
	public List<School> schools = new ArrayList<>();
	public List<Dic> features = new ArrayList<>();
	public List<CourseItem> courseItems = new ArrayList<>();
	public List<Slot> slots = new ArrayList<>();
	public List<Coach> coaches = new ArrayList<>();
	public List<Trainee> trainees = new ArrayList<>();
	public List<Rating> ratings = new ArrayList<>();
	/** Chat messages, oldest first. */
	public List<Message> messages = new ArrayList<>();
	public Map<String, String> noticeTypes = new LinkedHashMap<>();
	public List<Notice> notices = new ArrayList<>();
	/** Image name to the Base64 text of the image, as the app sends it. */
	public Map<String, String> images = new HashMap<>();
	/** Also set while running. */
	public List<Lesson> lessons = new ArrayList<>();

	// Made while running.
	/** The last captcha code handed out, by phone number. */
	public Map<String, String> captchas = new HashMap<>();

	public transient int port;
	private transient HttpServer server;
	private transient int nextId = 1000;
	private transient final Random random = new Random();
	private transient final Gson gson = new Gson();

	public static class School {
		public String dsID;
		public String dsName;
		public List<Field> fields = new ArrayList<>();
	}

	public static class Field {
		public String tfID;
		public String tfName;
	}

	public static class Dic {
		public String DicKey;
		public String DicValue;
	}

	public static class CourseItem extends Dic {
		/** The progress statuses of the trainees who can take this course item. */
		public List<Integer> progressStatus = new ArrayList<>();
	}

	public static class Slot {
		public String SysDailyScheduleId;
		public String DurationText;
		public int DisplayOrder;
	}

	public static class Coach {
		public String coachId;
		public String mobileNo;
		public String md5Password;
		public String token;
		public int approveState;
		public int userType;
		/** Image name of the head, "" for none. */
		public String portrait = "";
		// Certification, null until submitted.
		public String coachName;
		public int gender;
		public String idCard;
		public String coachNo;
		public String drivingSchoolId;
		public String trainingFieldId;
		public String licenseType;
		public int trainingMode;
		public String teachingStartTime;
		public String idCardFrontImage;
		public String idCardBackImage;
		public String coachCertImage;
		/** Null until first saved. */
		public Detail detail;
		public float RegistrationFee;
		public float TrainingFee;
		public float TotalFee;
		public int JoinGroupCouponFlag;
	}

	public static class Detail {
		public String coachDeclaration;
		public List<Feature> features = new ArrayList<>();
		/** Key ("3" head, "10", "11") to image names. */
		public Map<String, List<String>> images = new LinkedHashMap<>();
	}

	public static class Feature {
		public String FeatureId;
		public String FeatureName;
		public int hasFlag;
	}

	public static class Trainee {
		public String traineeId;
		public String traineeName;
		public String mobile;
		/** Image name of the head, "" for none. */
		public String head = "";
		public String coachId;
		public int progressStatus;
		public long progressTime;
	}

	public static class Rating {
		public String traineeId;
		public String coachId;
		public long time;
		public int score;
		public String content;
	}

	public static class Message {
		public String msgID;
		public String sendId;
		/** 1 a coach, 2 a trainee. */
		public int sendType;
		public String receiveId;
		public String content;
		public long time;
		public int isRead;
		/** The msgID of the first copy of a message sent to several at once, one copy each. */
		public String firstCopyId;
	}

	public static class Notice {
		public String msgID;
		public String receiveId;
		public String type;
		public String content;
		public long time;
		public int isRead;
	}

	public static class Lesson {
		public String coachId;
		/** yyyy-MM-dd in this machine's time zone. */
		public String day;
		public String slotId;
		public String courseItemId;
		public List<String> traineeIds = new ArrayList<>();
		/** Those of traineeIds who asked for leave, in the trainee's own app. */
		public List<String> leaveIds = new ArrayList<>();
	}

	private StubServer() {
	}

	public static StubServer start(int port) throws IOException {
		StubServer stub;
		try (Reader in = new InputStreamReader(new FileInputStream(
				System.getProperty("stub.data", "stubs/seed.json")), StandardCharsets.UTF_8)) {
			stub = new Gson().fromJson(in, StubServer.class);
		}
		for (Message m : stub.messages) {
			m.msgID = stub.newId();
		}
		for (Notice n : stub.notices) {
			n.msgID = stub.newId();
		}
		stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		stub.port = stub.server.getAddress().getPort();
		stub.server.createContext("/", stub::handle);
		stub.server.start();
		return stub;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = start(Integer.getInteger("stub.port", 18182));
		System.out.println("StubServer listening on http://127.0.0.1:" + stub.port + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		// The whole URI: a path that starts with "//" would parse as an authority.
		String path = exchange.getRequestURI().toString();
		int status = 200;
		byte[] body = new byte[0];
		String type = "text/plain";
		if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("dta/servicefun")) {
			JsonObject request = gson.fromJson(new InputStreamReader(
					exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
			body = gson.toJson(answer(request)).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/img/")
				&& images.containsKey(path.substring(5))) {
			body = Base64.getMimeDecoder().decode(images.get(path.substring(5)));
			type = body.length > 1 && body[0] == (byte) 0x89 && body[1] == 'P' ? "image/png" : "image/jpeg";
		} else {
			status = 404;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** {retcode, data, msg: {prompt, error}}; data is left out when null. */
	private Map<String, Object> answer(JsonObject request) {
		Map<String, Object> reply = new LinkedHashMap<>();
		Map<String, String> msg = new LinkedHashMap<>();
		msg.put("prompt", "");
		msg.put("error", "");
		try {
			JsonObject args = request.has("args") ? request.getAsJsonObject("args") : new JsonObject();
			Object data = data(str(request, "apicode"), args);
			reply.put("retcode", 1);
			reply.put("data", data);
		} catch (RuntimeException e) {
			reply.put("retcode", -1);
			msg.put("error", e.getMessage() != null ? e.getMessage() : e.toString());
		}
		reply.put("msg", msg);
		return reply;
	}

	private Object data(String apicode, JsonObject a) {
		switch (apicode) {
		case "USER_LOGIN":
			for (Coach c : coaches) {
				if ((str(a, "account").equals(c.mobileNo) || str(a, "account").equals(c.coachNo))
						&& c.md5Password.equals(str(a, "passwordMd5"))) {
					c.token = UUID.randomUUID().toString();
					return loginRecord(c);
				}
			}
			throw new IllegalStateException("账号或密码错误");
		case "GET_CONTACT_TELEPHONE":
			return servicePhone;
		case "GET_CAPTCHAPORT": {
			String code = String.format("%06d", random.nextInt(1000000));
			captchas.put(str(a, "cellPhoneNo"), code);
			return map("captchaCode", code);
		}
		case "COACH_REGISTER_SIMPLEMODE": {
			if (coachByMobile(str(a, "mobileNo")) != null) {
				throw new IllegalStateException("该手机号已注册");
			}
			Coach c = new Coach();
			c.coachId = newId();
			c.mobileNo = str(a, "mobileNo");
			c.md5Password = str(a, "md5Password");
			c.approveState = 3;
			c.userType = 1;
			coaches.add(c);
			return map("coachId", c.coachId, "userType", c.userType, "approveState", c.approveState);
		}
		case "GET_COACH_NO": {
			Coach c = coachByMobile(str(a, "mobileNo"));
			return c == null ? null : map("CoachNo", c.coachNo, "ApproveStatus", c.approveState);
		}
		case "RESET_PASSWORD": {
			Coach c = coachByMobile(str(a, "mobileNo"));
			if (c == null) {
				throw new IllegalStateException("此手机号未注册");
			}
			c.md5Password = str(a, "passwordMd5");
			return true;
		}
		case "CHANGE_PASSWORD": {
			Coach c = coach(str(a, "loginuserId"));
			if (!c.md5Password.equals(str(a, "oldPasswordMd5"))) {
				throw new IllegalStateException("原密码错误");
			}
			c.md5Password = str(a, "newPasswordMd5");
			return true;
		}
		case "GET_DRIVINGSCHOOLNAMELIST": {
			List<Object> list = new ArrayList<>();
			for (School s : schools) {
				list.add(map("dsID", s.dsID, "dsName", s.dsName));
			}
			return orNull(list);
		}
		case "GET_TRAININGFIELDNAMELIST": {
			School s = school(str(a, "DrivingSchoolId"));
			return s == null ? null : orNull(s.fields);
		}
		case "UPDATE_COACH_AUTHINFO": {
			Coach c = coach(str(a, "coachId"));
			c.coachName = str(a, "coachName");
			c.gender = num(a, "gender");
			c.idCard = str(a, "idCard");
			c.coachNo = str(a, "coachNo");
			c.drivingSchoolId = str(a, "drivingSchoolId");
			c.trainingFieldId = str(a, "trainingFieldId");
			c.licenseType = str(a, "licenseType");
			c.trainingMode = num(a, "trainingMode");
			c.teachingStartTime = str(a, "teachingStartTime");
			c.idCardFrontImage = saveImage(str(a, "idCardFrontImage"));
			c.idCardBackImage = saveImage(str(a, "idCardBackImage"));
			c.coachCertImage = saveImage(str(a, "coachCertImage"));
			// Nobody reviews here: a complete submission is certified at once.
			if (filled(c.coachName, c.idCard, c.coachNo, c.drivingSchoolId, c.trainingFieldId,
					c.licenseType, c.teachingStartTime, c.idCardFrontImage, c.idCardBackImage,
					c.coachCertImage) && c.trainingMode > 0) {
				c.approveState = 1;
			}
			return loginRecord(c);
		}
		case "GET_COACH_AUTHENTICATION_INFO": {
			Coach c = coach(str(a, "coachId"));
			if (c.coachName == null) {
				return null;
			}
			School s = school(c.drivingSchoolId);
			String fieldName = null;
			if (s != null) {
				for (Field f : s.fields) {
					if (f.tfID.equals(c.trainingFieldId)) {
						fieldName = f.tfName;
					}
				}
			}
			return map("coachName", c.coachName, "coachNo", c.coachNo, "gender", c.gender,
					"licenseType", c.licenseType, "idCard", c.idCard, "trainingMode", c.trainingMode,
					"idCardFrontImage", url(c.idCardFrontImage), "idCardBackImage", url(c.idCardBackImage),
					"coachCertImage", url(c.coachCertImage),
					"drivingSchoolId", c.drivingSchoolId, "drivingSchoolName", s == null ? null : s.dsName,
					"trainingFieldId", c.trainingFieldId, "trainingFieldName", fieldName,
					"mobileNo", c.mobileNo, "teachingStartTime", c.teachingStartTime);
		}
		case "GET_SERVICEFEATURE_LIST":
		case "GET_COURSEITEM_LIST": {
			List<Object> list = new ArrayList<>();
			for (Dic d : num(a, "DicType") == 1 ? features : courseItems) {
				list.add(map("DicKey", d.DicKey, "DicValue", d.DicValue));
			}
			return orNull(list);
		}
		case "GET_COACHDETAIL_2": {
			Detail d = coach(str(a, "coachId")).detail;
			if (d == null) {
				return null;
			}
			List<Object> imageList = new ArrayList<>();
			for (Map.Entry<String, List<String>> e : d.images.entrySet()) {
				List<String> urls = new ArrayList<>();
				for (String name : e.getValue()) {
					urls.add(url(name));
				}
				imageList.add(map("Key", e.getKey(), "Value", urls));
			}
			return map("ImageUrlList", imageList, "ServiceFeatureList", d.features,
					"coachDeclaration", d.coachDeclaration);
		}
		case "UPDATE_CoachDetail": {
			Coach c = coach(str(a, "coachId"));
			Detail d = new Detail();
			d.coachDeclaration = str(a, "coachDeclaration");
			d.features = gson.fromJson(a.get("ServiceFeatureList"), new TypeToken<List<Feature>>() {
			}.getType());
			for (JsonElement e : a.getAsJsonArray("ImageUrlList")) {
				List<String> names = new ArrayList<>();
				for (JsonElement v : e.getAsJsonObject().getAsJsonArray("Value")) {
					String name = saveImage(v.getAsString());
					if (name != null) {
						names.add(name);
					}
				}
				d.images.put(str(e.getAsJsonObject(), "Key"), names);
			}
			c.detail = d;
			List<String> head = d.images.get("3");
			if (head != null && !head.isEmpty()) {
				c.portrait = head.get(0);
			}
			return orEmpty(url(c.portrait));
		}
		case "GET_COACH_DAILYSCHEDULE": {
			String coachId = str(a, "coachId");
			String day = day(str(a, "currentTimeStamp"));
			List<Object> list = new ArrayList<>();
			for (Slot s : slots) {
				list.add(map("SysDailyScheduleId", s.SysDailyScheduleId, "DurationText", s.DurationText,
						"DisplayOrder", s.DisplayOrder,
						"IsSelected", lesson(coachId, day, s.SysDailyScheduleId) != null ? 1 : 0));
			}
			return orNull(list);
		}
		case "GET_COACH_CANSELECTED_LISTENER": {
			CourseItem item = courseItem(str(a, "subjectTypeId"));
			List<Object> list = new ArrayList<>();
			for (Trainee t : trainees) {
				if (t.coachId.equals(str(a, "coachId")) && item != null
						&& item.progressStatus.contains(t.progressStatus)) {
					list.add(map("traineeId", t.traineeId, "traineeName", t.traineeName));
				}
			}
			return orNull(list);
		}
		case "UPDATE_COACH_DAILYSCHEDULE": {
			String coachId = str(a, "coachId");
			String day = day(str(a, "currentTimeStamp"));
			for (JsonElement e : a.getAsJsonArray("allScheduleDurationList")) {
				if (num(e.getAsJsonObject(), "IsSelected") != 1) {
					continue;
				}
				Lesson l = new Lesson();
				l.coachId = coachId;
				l.day = day;
				l.slotId = str(e.getAsJsonObject(), "SysDailyScheduleId");
				l.courseItemId = str(a, "courseItemId");
				for (JsonElement t : a.getAsJsonArray("choosedTraineeIDList")) {
					l.traineeIds.add(str(t.getAsJsonObject(), "traineeId"));
				}
				lessons.remove(lesson(coachId, day, l.slotId));
				lessons.add(l);
			}
			return true;
		}
		case "GET_COACH_DAILYSCHEDULE_LISTENER": {
			String coachId = str(a, "coachId");
			String day = day(str(a, "currentTimeStamp"));
			List<Object> list = new ArrayList<>();
			for (Slot s : slots) {
				Lesson l = lesson(coachId, day, s.SysDailyScheduleId);
				if (l == null) {
					continue;
				}
				List<Object> people = new ArrayList<>();
				for (String id : l.traineeIds) {
					people.add(map("traineeId", id, "traineeName", trainee(id) == null ? null : trainee(id).traineeName));
				}
				CourseItem item = courseItem(l.courseItemId);
				list.add(map("SubjectTypeId", l.courseItemId, "SubjectTypeName", item == null ? null : item.DicValue,
						"DisplayOrder", s.DisplayOrder, "DurationText", s.DurationText,
						"HasAlreadyAskForLeaveFlag", l.leaveIds.isEmpty() ? 0 : 1, "TraineeList", people));
			}
			return orNull(list);
		}
		case "GET_STUDENT_BY_PROGRESS": {
			List<Object> list = new ArrayList<>();
			for (Trainee t : trainees) {
				if (t.coachId.equals(str(a, "coachId")) && t.progressStatus == num(a, "progressStatus")) {
					list.add(map("traineeId", t.traineeId, "traineeName", t.traineeName,
							"progressStatus", t.progressStatus, "progressTime", String.valueOf(t.progressTime)));
				}
			}
			return orNull(list);
		}
		case "UPDATE_STUDENT_PROGRESS": {
			Trainee t = trainee(str(a, "traineeId"));
			if (t == null) {
				return false;
			}
			t.progressStatus = num(a, "progressStatus");
			t.progressTime = now();
			return true;
		}
		case "GET_TRAINEEEVALUATION": {
			List<Rating> mine = new ArrayList<>();
			for (Rating r : ratings) {
				if (r.coachId.equals(str(a, "evaluationObjectId"))) {
					mine.add(r);
				}
			}
			mine.sort((x, y) -> Long.compare(y.time, x.time));
			int size = num(a, "pageSize");
			List<Object> list = new ArrayList<>();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = (num(a, "pageNo") - 1) * size; i >= 0 && i < mine.size() && list.size() < size; i++) {
				Rating r = mine.get(i);
				Trainee t = trainee(r.traineeId);
				list.add(map("StudentAccount", t.traineeName, "StudentMobile", t.mobile,
						"StudentImage", orEmpty(url(t.head)),
						"EvaluationTime", format.format(new Date(r.time * 1000L)),
						"EvaluationTimeStamp", String.valueOf(r.time),
						"EvaluationContent", r.content, "EvaluationScore", r.score));
			}
			return orNull(list);
		}
		case "GET_COACH_PRICES_SETTING": {
			Coach c = coach(str(a, "coachId"));
			return map("coachId", c.coachId, "RegistrationFee", c.RegistrationFee, "TrainingFee", c.TrainingFee,
					"TotalFee", c.TotalFee, "JoinGroupCouponFlag", c.JoinGroupCouponFlag);
		}
		case "UPDATE_COACH_PRICES_SETTING": {
			Coach c = coach(str(a, "coachId"));
			c.RegistrationFee = a.get("RegistrationFee").getAsFloat();
			c.TrainingFee = a.get("TrainingFee").getAsFloat();
			c.TotalFee = a.get("TotalFee").getAsFloat();
			c.JoinGroupCouponFlag = num(a, "JoinGroupCouponFlag");
			return true;
		}
		case "GET_MESSAGEINFO": {
			String coachId = str(a, "msgReceiveId");
			List<Map<String, Object>> list = new ArrayList<>();
			// One conversation per trainee who wrote, showing its latest message either way.
			Map<String, Message> latest = new LinkedHashMap<>();
			Map<String, Integer> unread = new HashMap<>();
			for (Message m : messages) {
				if (m.sendType == 2 && m.receiveId.equals(coachId)) {
					latest.put(m.sendId, m);
					unread.merge(m.sendId, 1 - m.isRead, Integer::sum);
				} else if (m.sendType == 1 && m.sendId.equals(coachId)) {
					latest.put(m.receiveId, m);
				}
			}
			for (Map.Entry<String, Message> e : latest.entrySet()) {
				if (!unread.containsKey(e.getKey())) {
					continue;
				}
				Trainee t = trainee(e.getKey());
				Message m = e.getValue();
				String head = t == null ? null : url(t.head);
				list.add(map("msgType", "1", "msgSendID", e.getKey(), "msgSendName", t == null ? null : t.traineeName,
						"msgSendUrl", head, "msgReceiveUrl", head, "content", m.content,
						"msgTime", String.valueOf(m.time), "msgID", m.msgID,
						"unreadCount", String.valueOf(unread.get(e.getKey()))));
			}
			// One per kind of notice.
			for (Map.Entry<String, String> type : noticeTypes.entrySet()) {
				Notice newest = null;
				int count = 0;
				for (Notice n : notices) {
					if (n.receiveId.equals(coachId) && n.type.equals(type.getKey())) {
						if (newest == null || n.time >= newest.time) {
							newest = n;
						}
						count += n.isRead == 0 ? 1 : 0;
					}
				}
				if (newest != null) {
					list.add(map("msgType", type.getKey(), "msgSendName", type.getValue(), "content", newest.content,
							"msgTime", String.valueOf(newest.time), "msgID", newest.msgID,
							"unreadCount", String.valueOf(count)));
				}
			}
			list.sort((x, y) -> Long.compare(Long.parseLong((String) y.get("msgTime")),
					Long.parseLong((String) x.get("msgTime"))));
			return orNull(list);
		}
		case "GET_CHATINFO": {
			String coachId = str(a, "msgReceiveID");
			List<String> ids = List.of(str(a, "msgSendID").split(","));
			List<Object> list = new ArrayList<>();
			// A message sent to several shows once in the chat with them.
			Set<String> sent = new HashSet<>();
			for (Message m : messages) {
				if (((m.sendType == 1 && m.sendId.equals(coachId) && ids.contains(m.receiveId))
						|| (m.sendType == 2 && ids.contains(m.sendId) && m.receiveId.equals(coachId)))
						&& (m.firstCopyId == null || sent.add(m.firstCopyId))) {
					list.add(map("msgID", m.msgID, "msgSendID", m.sendId, "messageSendType", m.sendType,
							"msgReceiveID", m.receiveId, "content", m.content,
							"msgSendUrl", m.sendType == 1 ? url(coach(m.sendId).portrait)
									: trainee(m.sendId) == null ? null : url(trainee(m.sendId).head),
							"msgReceiveTime", String.valueOf(m.time), "isRead", String.valueOf(m.isRead)));
				}
			}
			return orNull(list);
		}
		case "SEND_CHAT_MESSAGE":
		case "SEND_MESSAGE": {
			String first = null;
			for (String receiver : str(a, "MessageReceiveId").split(",")) {
				Message m = new Message();
				m.msgID = newId();
				first = first == null ? m.msgID : first;
				m.firstCopyId = first;
				m.sendId = str(a, "MessageSendId");
				m.sendType = num(a, "MessageSendType");
				m.receiveId = receiver;
				m.content = str(a, "MessageContent");
				m.time = now();
				messages.add(m);
			}
			return true;
		}
		case "UPDATE_MESSAGESTATE": {
			String id = str(a, "msgID");
			for (Notice n : notices) {
				if (n.msgID.equals(id)) {
					n.isRead = 1;
					return true;
				}
			}
			Message read = null;
			for (Message m : messages) {
				if (m.msgID.equals(id)) {
					read = m;
				}
			}
			if (read == null) {
				return false;
			}
			// The message and the earlier ones between the same two are read.
			for (Message m : messages) {
				if ((m.sendId.equals(read.sendId) && m.receiveId.equals(read.receiveId))
						|| (m.sendId.equals(read.receiveId) && m.receiveId.equals(read.sendId))) {
					m.isRead = 1;
				}
				if (m == read) {
					break;
				}
			}
			return true;
		}
		case "GET_NOTICE": {
			List<Notice> found = new ArrayList<>();
			for (Notice n : notices) {
				if (n.receiveId.equals(str(a, "msgReceiveID")) && n.type.equals(str(a, "type"))) {
					found.add(n);
				}
			}
			found.sort((x, y) -> Long.compare(y.time, x.time));
			int size = num(a, "pageSize");
			List<Object> list = new ArrayList<>();
			for (int i = (num(a, "pageNo") - 1) * size; i >= 0 && i < found.size() && list.size() < size; i++) {
				Notice n = found.get(i);
				list.add(map("msgID", n.msgID, "content", n.content,
						"msgReceiveTime", String.valueOf(n.time), "isRead", String.valueOf(n.isRead)));
			}
			return orNull(list);
		}
		default:
			throw new IllegalStateException("未知接口 " + apicode);
		}
	}

	/** What USER_LOGIN answers, and UPDATE_COACH_AUTHINFO too. */
	private Map<String, Object> loginRecord(Coach c) {
		return map("userId", c.coachId, "userToken", c.token, "coachNo", c.coachNo, "realName", c.coachName,
				"mobileNo", c.mobileNo, "portraitImageUrl", orEmpty(url(c.portrait)),
				"approveState", c.approveState, "userType", String.valueOf(c.userType));
	}

	/**
	 * Stores an image sent as Base64 under a new name, or keeps the one named after KEEP_IMAGE
	 * (the head comes with one more "/"). Returns the name, null for none.
	 */
	private String saveImage(String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		if (value.startsWith(KEEP_IMAGE)) {
			return value.substring(KEEP_IMAGE.length()).replaceFirst("^/+", "");
		}
		String name = newId();
		images.put(name, value);
		return name;
	}

	/** http://127.0.0.1:PORT/img/NAME, which with a 5-digit port is as long as the address PersonDetailActivity cuts off. */
	private String url(String name) {
		return name == null || name.isEmpty() ? null : "http://127.0.0.1:" + port + "/img/" + name;
	}

	private Coach coach(String id) {
		for (Coach c : coaches) {
			if (c.coachId.equals(id)) {
				return c;
			}
		}
		throw new IllegalStateException("此教练账号不存在");
	}

	private Coach coachByMobile(String mobileNo) {
		for (Coach c : coaches) {
			if (c.mobileNo.equals(mobileNo)) {
				return c;
			}
		}
		return null;
	}

	private Trainee trainee(String id) {
		for (Trainee t : trainees) {
			if (t.traineeId.equals(id)) {
				return t;
			}
		}
		return null;
	}

	private School school(String id) {
		for (School s : schools) {
			if (s.dsID.equals(id)) {
				return s;
			}
		}
		return null;
	}

	private CourseItem courseItem(String id) {
		for (CourseItem c : courseItems) {
			if (c.DicKey.equals(id)) {
				return c;
			}
		}
		return null;
	}

	private Lesson lesson(String coachId, String day, String slotId) {
		for (Lesson l : lessons) {
			if (l.coachId.equals(coachId) && l.day.equals(day) && l.slotId.equals(slotId)) {
				return l;
			}
		}
		return null;
	}

	/** The day that a time in seconds falls on, in this machine's time zone. */
	private static String day(String seconds) {
		return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	private static boolean filled(String... values) {
		for (String v : values) {
			if (v == null || v.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		return o.get(key).getAsInt();
	}

	private static Object orNull(List<?> list) {
		return list.isEmpty() ? null : list;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}
}
