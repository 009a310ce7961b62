/*
 * Static, stateless helpers shared across screens. They validate phone numbers, bank card numbers
 * and 18-digit resident ID numbers, compute an MD5 hex digest, and show the message of an error
 * result. The two name constants are preference file names handed to PreferencesUtils by callers.
 */
package com.belrimex.util;

import com.belrimex.base.DataResult;
import com.belrimex.ui.CustomToast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CommonUtils {

	/** 设置文件名(保存 LastLogin) */
	public static final String SETTING_NAME = "setting";
	/** 联系人文件名(保存 PushId) */
	public static final String CONTACTS_NAME = "contacts";

	/** 身份证号前两位: 省级行政区代码 */
	private static final List<String> PROVINCE_CODES = Arrays.asList(
			"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
			"41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65",
			"71", "81", "82", "91");
	/** 身份证号前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 身份证号校验码, 按加权和除以11的余数取 */
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 处理接口返回的异常情况。
	 * 返回 true 表示已处理(结果为空, 或无网络时的占位结果, 此时提示其消息), 调用方不必再处理。
	 */
	public static boolean disposeSoapDataException(Object result) {
		// A null result counts as handled without any message. Only a DataResult whose command is
		// "error" shows a toast; any other object gives false, leaving it to the caller.
		if (result == null) {
			return true;
		}
		if (result instanceof DataResult) {
			DataResult dataResult = (DataResult) result;
			if ("error".equals(dataResult.getCommand())) {
				CustomToast.show(dataResult.getMessage());
				return true;
			}
		}
		return false;
	}

	/**
	 * 手机号: 1 开头的 11 位数字
	 */
	public static boolean checkPhoneNo(String phone) {
		// matches must cover the whole string, so an 11-digit number starting with 1 passes while
		// a 12-digit or spaced one fails; a null phone throws.
		return phone.matches("1\\d{10}");
	}

	/**
	 * 银行卡号: 16~19 位数字, 最后一位符合 Luhn 校验
	 */
	public static boolean isCard(String cardNo) {
		if (!cardNo.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		boolean doubled = false;
		// Walks from the rightmost digit and doubles every second one. A doubled 7 becomes 14,
		// then 14 - 9 = 5, the same as adding its two digits.
		for (int i = cardNo.length() - 1; i >= 0; i--) {
			int n = cardNo.charAt(i) - '0';
			if (doubled) {
				n *= 2;
				if (n > 9) {
					n -= 9;
				}
			}
			sum += n;
			doubled = !doubled;
		}
		return sum % 10 == 0;
	}

	/**
	 * 18 位居民身份证号: 地区码、出生日期、校验码(ISO 7064 MOD 11-2, 可为 X)
	 */
	public static boolean personIdValidation(String personId) {
		// Upper-casing lets a trailing lower-case x pass the pattern and equal the 'X' check code.
		String id = personId.toUpperCase();
		if (!id.matches("\\d{17}[0-9X]")) {
			return false;
		}
		//地区
		if (!PROVINCE_CODES.contains(id.substring(0, 2))) {
			return false;
		}
		//出生日期
		String birth = id.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible days such as a 30th of February instead of rolling
		// them into the next month.
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			if (Integer.parseInt(birth.substring(0, 4)) < 1900 || date.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		//校验码
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits, modulo 11, indexes ID_CHECK_CODES. For example,
		// a sum of 167 leaves 2 and requires 'X'.
		return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}

	/**
	 * MD5, 小写十六进制
	 */
	public static String toMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff prints a byte of -1 as "ff" rather than a sign-extended value,
				// and %02x pads 5 to "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
