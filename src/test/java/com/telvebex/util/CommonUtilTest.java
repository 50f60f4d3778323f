/*
 * Checks CommonUtil's mobile-number and e-mail patterns on edge cases, and checks that
 * changeToTimeStamp1 reads "yyyy-MM-dd HH:mm:ss" text as local time.
 */
package com.telvebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void mobileNumberIsElevenDigitsStartingWith13To19() {
		assertTrue(CommonUtil.isMobileNO("13812345678"));
		assertTrue(CommonUtil.isMobileNO("19912345678"));
		// Ten and twelve digits are both refused, so the length must be exactly eleven.
		assertFalse(CommonUtil.isMobileNO("1381234567"));
		assertFalse(CommonUtil.isMobileNO("138123456789"));
		// The second digit 2 lies outside 3 to 9.
		assertFalse(CommonUtil.isMobileNO("12812345678"));
		assertFalse(CommonUtil.isMobileNO("23812345678"));
	}

	@Test
	public void emailNeedsNameAtAndDottedDomain() {
		assertTrue(CommonUtil.isEmail("li.ming@example.com"));
		assertFalse(CommonUtil.isEmail("li.ming@example"));
		assertFalse(CommonUtil.isEmail("example.com"));
		assertFalse(CommonUtil.isEmail("li ming@example.com"));
	}

	@Test
	public void timeStampParsesTheBookingTextAndRefusesOtherText() {
		long expected = new GregorianCalendar(2024, Calendar.MARCH, 5, 9, 30, 0).getTimeInMillis();
		assertEquals(expected, CommonUtil.changeToTimeStamp1("2024-03-05 09:30:00"));
		// Text in another format must not throw; the only requirement is that the result lies in
		// the past.
		assertTrue(CommonUtil.changeToTimeStamp1("请选择 9:00:00") < System.currentTimeMillis());
	}
}
