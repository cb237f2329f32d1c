/*
 * 替身（stand-in）：CMAS医院服务器替身的内存数据，不是真正的医院数据。
 * 启动时从种子文件（JSON，默认stubs/cmas/seed.json）读入：医院与模块、科室、医生、排班、用户、
 * 就诊卡登记、待缴账单、问卷与答题卡、医生评价、待评价记录、影像报告。图片在种子文件旁的files/目录。
 * 排班在读入时按"距今天的天数"展开成号源，号源编号为 <医生编号>-<yyyyMMdd>-<时段编号>，如 H1001-20250612-AM。
 * 支付：订单建立后总是未支付，只有测试自己调用markPaid才会变成已支付。
 */
package cmas;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalConfig;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasHospitalModule;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasModuleAdvanceConfig;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasRegistrationDepartment;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySeason;
import mobi.zendetro.medical.convenience.cmas.api.domain.CmasSurveySheetValue;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasCardType;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasPaymentPlatformType;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasRegistrationType;
import mobi.zendetro.medical.convenience.cmas.api.enums.CmasWeekday;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasControlResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasCreatePreviousOrderResult;
import mobi.zendetro.medical.convenience.cmas.api.result.CmasLoginResult;

public class CmasStubData {

	// 错误码
	static final int ERROR_INPUT = 400; // 输入不正确或缺少
	static final int ERROR_LOGIN = 401; // 账号或密码不对
	static final int ERROR_UNPAID = 402; // 订单未支付
	static final int ERROR_NOT_FOUND = 404; // 找不到
	static final int ERROR_STATE = 409; // 当前状态不允许（已约满、已提交、已绑定等）

	// ---- 种子文件的结构（字段名即JSON键名） ----

	static class Group {
		String groupName;
		CmasRegistrationDepartment[] departments = new CmasRegistrationDepartment[0];
	}

	static class Doctor {
		String doctorId; // 本平台医生ID
		String doctorCode; // 医院医生编号
		String doctorName;
		String doctorTitleName;
		Integer doctorAge;
		String doctorIntroduction;
		String departmentCode;
		String doctorImgUrl; // 如 /files/doctor.png
		String[] keywords = new String[0];
	}

	/** 排班：从今天起第fromDay到第toDay天（可只取weekdays所列的星期），每次出诊slots个号 */
	static class Schedule {
		String doctorCode;
		CmasRegistrationType registrationType;
		String periodCode; // 号源编号里的时段编号，如 AM
		String clinicPeriod; // 出诊时段，如 上午
		String scheduleShortTime; // 如 08:00-12:00
		String totalFee; // 元，如 "15.00"
		int fromDay;
		int toDay;
		CmasWeekday[] weekdays;
		int slots;
	}

	static class User {
		String userId;
		String username;
		String mobile;
		String name;
		String password; // 种子里是明文，读入时换成MD5（小写十六进制），与客户端发送的一致
		boolean infoCompleted;
		String[] weixinUnionIds = new String[0];
	}

	/** 医院的就诊卡登记；userId为绑定它的用户，未绑定为null */
	static class Card {
		String cardId;
		CmasCardType cardType;
		String cardNo;
		String idCardNo;
		String userId;
	}

	/** 待缴账单，金额单位：分 */
	static class Bill {
		String billCode;
		String cardId;
		int billTotalPrice;
		boolean paid;
	}

	static class Survey {
		String surveyCode;
		String surveyName;
		String surveyDescription;
		CmasSurveyStatus status;
		int limitAnswerSheetTimes;
		int limitAnswerSheetCount;
		CmasSurveySeason[] seasons = new CmasSurveySeason[0];
	}

	static class Sheet {
		String sheetId;
		String userId;
		String surveyCode;
		CmasAnswerSheetStatus status;
		String finishDateTime;
		List<CmasSurveySheetValue> values = new ArrayList<CmasSurveySheetValue>();
	}

	static class Estimate {
		String doctorId;
		String operatorName;
		int starLevel;
		String estimateComment;
		String createDateTime; // yyyy-MM-dd HH:mm
	}

	/** 用户一次就诊后待评价的医生 */
	static class PendingEstimate {
		String estimateId;
		String userId;
		String doctorId;
		boolean done;
	}

	static class Report {
		String cardId;
		String reportName;
		String reportDateTime;
	}

	// ---- 运行中产生的数据 ----

	/** 展开后的一个号源 */
	static class ScheduleItem {
		String code;
		String date; // yyyy-MM-dd
		CmasWeekday weekday;
		Schedule schedule;
		Doctor doctor;
		int slotsLeft;
	}

	static class Registration {
		String id;
		String userId;
		int feeFen;
		boolean paid;
	}

	static class Order {
		String orderNumber;
		String paymentPlatformId;
		String userId;
		CmasPaymentPlatformType platform;
		Registration registration; // 挂号费订单
		List<Bill> bills = new ArrayList<Bill>(); // 缴费订单
		boolean paid;
	}

	CmasHospitalConfig hospital;
	CmasHospitalModule[] modules = new CmasHospitalModule[0];
	Group[] groups = new Group[0];
	Doctor[] doctors = new Doctor[0];
	Schedule[] schedules = new Schedule[0];
	User[] users = new User[0];
	Card[] cards = new Card[0];
	Bill[] bills = new Bill[0];
	Survey[] surveys = new Survey[0];
	List<Sheet> sheets = new ArrayList<Sheet>();
	List<Estimate> estimates = new ArrayList<Estimate>();
	PendingEstimate[] pendingEstimates = new PendingEstimate[0];
	Report[] imagingReports = new Report[0];
	String paymentPartnerId;
	String paymentKey;

	transient String hospitalAddress;
	transient File filesDir;
	transient Map<String, String> tokens = new HashMap<String, String>(); // 令牌 -> 用户ID
	transient Map<String, ScheduleItem> scheduleItems = new LinkedHashMap<String, ScheduleItem>();
	transient Map<String, Registration> registrations = new HashMap<String, Registration>();
	transient Map<String, Order> orders = new LinkedHashMap<String, Order>();
	transient int serial;

	public static CmasStubData load(File seed) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(seed), "UTF-8");
		try {
			JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
			CmasStubData data = CmasStubServer.GSON.fromJson(root, CmasStubData.class);
			data.filesDir = new File(seed.getAbsoluteFile().getParentFile(), "files");
			// CmasHospitalConfig的地址字段没有getter，医生详情要用，从JSON里直接取
			JsonElement address = root.getAsJsonObject("hospital").get("hospitalAddress");
			data.hospitalAddress = address == null ? null : address.getAsString();
			data.prepare();
			return data;
		} finally {
			in.close();
		}
	}

	private void prepare() {
		for (User user : users) {
			user.password = md5(user.password);
		}
		// 排班按今天展开成号源
		for (Schedule schedule : schedules) {
			Doctor doctor = doctor(null, schedule.doctorCode);
			for (int day = schedule.fromDay; day <= schedule.toDay; day++) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, day);
				CmasWeekday weekday = CmasWeekday.valueOfCalendarDay(c.get(Calendar.DAY_OF_WEEK));
				if (schedule.weekdays != null && !Arrays.asList(schedule.weekdays).contains(weekday)) {
					continue;
				}
				ScheduleItem item = new ScheduleItem();
				item.date = format(c.getTime(), "yyyy-MM-dd");
				item.code = doctor.doctorCode + "-" + item.date.replace("-", "") + "-" + schedule.periodCode;
				item.weekday = weekday;
				item.schedule = schedule;
				item.doctor = doctor;
				item.slotsLeft = schedule.slots;
				scheduleItems.put(item.code, item);
			}
		}
	}

	/** 每个Cmas*Service接口一个服务对象 */
	public List<Object> services() {
		return Arrays.<Object>asList(new AuthenService(this), new HospitalService(this), new DoctorService(this),
				new EstimateService(this), new RegistrationService(this), new PaymentService(this),
				new CardService(this), new ReportService(this), new SurveyService(this));
	}

	public synchronized boolean checkToken(String userId, String token) {
		return userId != null && token != null && userId.equals(tokens.get(token));
	}

	public File filesDir() {
		return filesDir;
	}

	/**
	 * 测试专用：把订单标为已支付（按订单号或支付平台预支付ID），同时标记它的挂号或账单。
	 * 找不到订单返回false。
	 */
	public synchronized boolean markPaid(String orderNumberOrPrepayId) {
		for (Order order : orders.values()) {
			if (order.orderNumber.equals(orderNumberOrPrepayId) || order.paymentPlatformId.equals(orderNumberOrPrepayId)) {
				order.paid = true;
				if (order.registration != null) {
					order.registration.paid = true;
				}
				for (Bill bill : order.bills) {
					bill.paid = true;
				}
				return true;
			}
		}
		return false;
	}

	// ---- 给各服务用的 ----

	static <T> CmasControlResult<T> fail(int errorCode, String errorMessage) {
		return new CmasControlResult<T>(errorCode, errorMessage);
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	static String today() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/** 元（如"15.00"）换成分 */
	static int fen(String yuan) {
		return new BigDecimal(yuan).movePointRight(2).intValue();
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	String newId(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	/** 18位身份证号，含校验位 */
	static boolean isValidIdCardNo(String no) {
		if (no == null || !no.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (no.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
	}

	/** 取列表的一页；参数不对返回null */
	static <T> List<T> page(List<T> list, Integer startIndex, Integer pageSize, int defaultSize) {
		int start = startIndex == null ? 0 : startIndex;
		int size = pageSize == null ? defaultSize : pageSize;
		if (start < 0 || size <= 0) {
			return null;
		}
		return new ArrayList<T>(list.subList(Math.min(start, list.size()), Math.min(start + size, list.size())));
	}

	User currentUser() {
		for (User user : users) {
			if (user.userId.equals(CmasStubServer.currentUserId())) {
				return user;
			}
		}
		return null;
	}

	/** 登录成功：发放令牌 */
	CmasLoginResult login(User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.userId);
		CmasLoginResult result = new CmasLoginResult();
		result.setUserId(user.userId);
		result.setToken(token);
		result.setName(user.name);
		result.setMobile(user.mobile);
		result.setInfoCompleted(user.infoCompleted);
		return result;
	}

	/** 按本平台医生ID或医院医生编号找医生，找不到为null */
	Doctor doctor(String doctorId, String doctorCode) {
		for (Doctor doctor : doctors) {
			if (doctor.doctorId.equals(doctorId) || doctor.doctorCode.equals(doctorCode)) {
				return doctor;
			}
		}
		return null;
	}

	/** 科室所在的分组，找不到为null */
	Group groupOf(String departmentCode) {
		for (Group group : groups) {
			for (CmasRegistrationDepartment department : group.departments) {
				if (department.getDepartmentCode().equals(departmentCode)) {
					return group;
				}
			}
		}
		return null;
	}

	/** 模块高级配置的值，没有为null */
	String configValue(String moduleCode, String configCode) {
		for (CmasHospitalModule module : modules) {
			if (module.getModuleCode().equals(moduleCode)) {
				for (CmasModuleAdvanceConfig config : module.getAdvanceConfigs()) {
					if (config.getConfigCode().equals(configCode)) {
						return config.getConfigValue();
					}
				}
			}
		}
		return null;
	}

	Card card(String cardId) {
		for (Card card : cards) {
			if (card.cardId.equals(cardId)) {
				return card;
			}
		}
		return null;
	}

	Survey survey(String surveyCode) {
		for (Survey survey : surveys) {
			if (survey.surveyCode.equals(surveyCode)) {
				return survey;
			}
		}
		return null;
	}

	/** 当前用户自己的答题卡，找不到为null */
	Sheet mySheet(String sheetId) {
		for (Sheet sheet : sheets) {
			if (sheet.sheetId.equals(sheetId) && sheet.userId.equals(CmasStubServer.currentUserId())) {
				return sheet;
			}
		}
		return null;
	}

	/** 建立未支付的订单，返回客户端拉起支付所需的内容 */
	CmasCreatePreviousOrderResult createOrder(String userId, CmasPaymentPlatformType platform, Registration registration,
			List<Bill> bills) {
		Order order = new Order();
		order.orderNumber = format(new Date(), "yyyyMMddHHmmss") + String.format("%04d", ++serial);
		order.paymentPlatformId = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
		order.userId = userId;
		order.platform = platform;
		order.registration = registration;
		order.bills.addAll(bills);
		orders.put(order.orderNumber, order);

		CmasCreatePreviousOrderResult result = new CmasCreatePreviousOrderResult();
		result.setOrderNumber(order.orderNumber);
		result.setPaymentPlatformId(order.paymentPlatformId);
		result.setPartnerid(paymentPartnerId);
		result.setNoncestr(UUID.randomUUID().toString().replace("-", ""));
		result.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
		// 按参数名排序拼接后加商户密钥做MD5，大写
		result.setSign(md5("noncestr=" + result.getNoncestr() + "&package=Sign=WXPay&partnerid=" + paymentPartnerId
				+ "&prepayid=" + order.paymentPlatformId + "&timestamp=" + result.getTimestamp() + "&key=" + paymentKey)
				.toUpperCase());
		return result;
	}

	/** 订单支付状态：未支付时答失败 */
	CmasControlResult<?> paymentStatus(String orderNumber, CmasPaymentPlatformType platform, String paymentPlatformId,
			boolean registrationOrder) {
		Order order = orders.get(orderNumber);
		if (order == null || !order.userId.equals(CmasStubServer.currentUserId())
				|| (order.registration != null) != registrationOrder) {
			return fail(ERROR_NOT_FOUND, "订单不存在");
		}
		if (order.platform != platform || (paymentPlatformId != null && !paymentPlatformId.equals(order.paymentPlatformId))) {
			return fail(ERROR_INPUT, "支付信息与订单不符");
		}
		if (!order.paid) {
			return fail(ERROR_UNPAID, "订单未支付");
		}
		return new CmasControlResult<Object>();
	}
}
