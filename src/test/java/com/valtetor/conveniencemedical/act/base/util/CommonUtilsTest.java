/*
 * Checks CommonUtils.isValidIdCardNo with one accepted 18-character number ending in a lowercase
 * x, and three rejected ones.
 */
package com.valtetor.conveniencemedical.act.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 无卡预约表单所依的身份证号规则：出生日期须有效且不在将来，校验位（小写x也认）。
 */
public class CommonUtilsTest {

	@Test
	public void idCardNumbersNeedAPastValidBirthdayAndTheirCheckDigit() {
		assertTrue(CommonUtils.isValidIdCardNo("11010519491231002x"));
		String[] bad = { "110105194913310021", // 13月，校验位对
				"110105210001010023", // 生日在将来，校验位对
				"11010519491231002" };
		for (String no : bad) {
			// Each number doubles as the failure message, so the case that fails is named.
			assertFalse(no, CommonUtils.isValidIdCardNo(no));
		}
	}
}
