package com.valtetor.conveniencemedical.act.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/**
 * 无卡预约表单与挂号日期所依的规则：中文姓名、手机号、身份证号，日期的解析与格式化。
 */
public class CommonUtilsTest {

	@Test
	public void chineseNamesMobilesAndIdCardNumbersAreCheckedAsTheFormNeeds() {
		assertTrue(CommonUtils.isChineseByREG("赵小明"));
		for (String bad : new String[] { "Tom", "赵 小明", "赵1", "赵小明A", "", null }) {
			assertFalse(bad, CommonUtils.isChineseByREG(bad));
		}

		assertTrue(CommonUtils.isMobileNO("13800138000"));
		assertTrue(CommonUtils.isMobileNO("19912345678"));
		for (String bad : new String[] { "12800138000", "1380013800", "138001380001", "1380013800a", "+8613800138000", null }) {
			assertFalse(bad, CommonUtils.isMobileNO(bad));
		}

		// 校验位（ISO 7064 MOD 11-2），X大小写都认
		assertTrue(CommonUtils.isValidIdCardNo("11010519491231002X"));
		assertTrue(CommonUtils.isValidIdCardNo("11010519491231002x"));
		assertTrue(CommonUtils.isValidIdCardNo("110101198503120033"));
		String[] bad = { "110105194912310021", // 校验位错
				"110105194913310021", // 13月，校验位对
				"110105210001010023", // 生日在将来，校验位对
				"11010519491231002", "1101051949123100XX", null };
		for (String no : bad) {
			assertFalse(no, CommonUtils.isValidIdCardNo(no));
		}
	}

	@Test
	public void datesParseStrictlyAndFormatBack() {
		Date leapDay = CommonUtils.stringToDate("2024-02-29", "yyyy-MM-dd");
		assertEquals("2024-02-29", CommonUtils.dateToString(leapDay, "yyyy-MM-dd"));
		assertEquals("2024年03月05日", CommonUtils.dateToString(CommonUtils.stringToDate("2024-03-05", "yyyy-MM-dd"), "yyyy年MM月dd日"));
		assertEquals("2024-12-31", CommonUtils.dateToString(CommonUtils.stringToDate("20241231", "yyyyMMdd"), "yyyy-MM-dd"));
		for (String bad : new String[] { "2023-02-29", "2024-13-01", "2024-04-31", "2024/02/01", "", null }) {
			assertNull(bad, CommonUtils.stringToDate(bad, "yyyy-MM-dd"));
		}
		assertNull(CommonUtils.dateToString(null, "yyyy-MM-dd"));
	}
}
