/*
 * Checks that Message setters keep valid values and refuse invalid ones with a distinct exception,
 * leaving the earlier value in place. It also checks that Validator.validateMessage needs a phone
 * number plus either a text or a WAP address. Each test builds its own Message, and the order of
 * setter calls matters because switching to UTF-8 rechecks the text already set.
 */
package pl.belrevia.smsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pl.belrevia.smsapi.exceptions.MessageBodyLengthException;
import pl.belrevia.smsapi.exceptions.PhoneNumberException;
import pl.belrevia.smsapi.exceptions.UTF8MessageBodyLengthException;
import pl.belrevia.smsapi.exceptions.WapAddressException;
import pl.belrevia.smsapi.exceptions.runtime.NoMessageBodyException;
import pl.belrevia.smsapi.exceptions.runtime.NoMessagePhoneNumberException;

/**
 * Tests of composing a {@link Message}: what {@link Validator} lets through and what it refuses.
 */
public class MessageTest {

	/**
	 * A message built of valid parts keeps every part that was set.
	 */
	@Test
	public void validMessageKeepsWhatWasSet() throws Exception {
		Message m = new Message();
		// One Message is reused, and each accepted number replaces the previous one, with or
		// without the +48 or 48 prefix.
		for(String number : new String[]{"+48123456789", "48123456789", "123456789"}){
			m.setPhoneNumber(number);
			assertEquals(number, m.getPhoneNumber());
		}
		m.setMessage("Hello");
		m.setWapAddress("https://example.com/index.php?a=1&b");
		m.setFlashSms(true);
		m.setUtf8(true);
		assertEquals("Hello", m.getMessage());
		assertEquals("https://example.com/index.php?a=1&b", m.getWapAddress());
		assertTrue(m.isFlashSms());
		assertTrue(m.isUtf8());
	}

	/**
	 * Each mistake is refused with its own exception and leaves the field as it was.
	 */
	@Test
	public void mistakesAreRefusedAndLeaveTheFieldAsItWas() throws Exception {
		Message m = new Message();
		m.setPhoneNumber("123456789");
		// A number that is too short is refused, and so are nine digits under another country
		// prefix, leaving the earlier number in place.
		assertThrows(PhoneNumberException.class, () -> m.setPhoneNumber("12345"));
		assertThrows(PhoneNumberException.class, () -> m.setPhoneNumber("+49123456789"));
		assertEquals("123456789", m.getPhoneNumber());

		// A 161-character text is over the plain-text limit, so the body stays null.
		assertThrows(MessageBodyLengthException.class, () -> m.setMessage("x".repeat(161)));
		assertNull(m.getMessage());
		m.setMessage("x".repeat(100));
		// Turning on UTF-8 rechecks the current 100-character body against the shorter limit,
		// where 70 characters pass and 71 fail.
		assertThrows(UTF8MessageBodyLengthException.class, () -> m.setUtf8(true));
		assertFalse(m.isUtf8());
		m.setMessage("x".repeat(70));
		m.setUtf8(true);
		assertThrows(UTF8MessageBodyLengthException.class, () -> m.setMessage("x".repeat(71)));
		assertEquals("x".repeat(70), m.getMessage());

		// An https address is accepted in the first test, while a bare host and an ftp address are
		// refused here.
		assertThrows(WapAddressException.class, () -> m.setWapAddress("www.example.com"));
		assertThrows(WapAddressException.class, () -> m.setWapAddress("ftp://example.com"));
		assertNull(m.getWapAddress());
	}

	/**
	 * {@link Validator#validateMessage(Message)} wants a number and a text or a WAP address.
	 */
	@Test
	public void validateMessageWantsANumberAndABody() throws Exception {
		Message m = new Message();
		m.setPhoneNumber("123456789");
		// A number alone is not enough, and the WAP address added next serves as the body without
		// any text.
		assertThrows(NoMessageBodyException.class, () -> Validator.validateMessage(m));
		m.setWapAddress("https://example.com/x");
		Validator.validateMessage(m);
		// A fresh Message is needed because m already has a number.
		Message noNumber = new Message();
		noNumber.setMessage("Hello");
		assertThrows(NoMessagePhoneNumberException.class, () -> Validator.validateMessage(noNumber));
	}

}
