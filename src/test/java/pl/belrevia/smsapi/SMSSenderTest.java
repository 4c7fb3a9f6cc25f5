package pl.belrevia.smsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import pl.belrevia.smsapi.exceptions.runtime.NoMessagePhoneNumberException;
import stubs.SmsGateway;

/**
 * Tests of sending messages through {@link SMSSender} to the stand-in gateway on 127.0.0.1.
 */
public class SMSSenderTest {
	private static HttpServer gateway;
	private static int port;
	private static SMSSender sender;

	/**
	 * Starts the stand-in gateway on a free port and a sender with its user id and key.
	 */
	@BeforeClass
	public static void startGateway() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back for the sender. The id
		// and key must match the sender's, or every message fails its sign.
		gateway = SmsGateway.start(0, "/sms", "demo", "secret");
		port = gateway.getAddress().getPort();
		sender = new SMSSender("127.0.0.1", port, "/sms", "demo", "secret");
	}

	/**
	 * Stops the stand-in gateway.
	 */
	@AfterClass
	public static void stopGateway() {
		gateway.stop(0);
	}

	private static Message message(String phoneNumber, String text) throws Exception {
		Message m = new Message();
		m.setPhoneNumber(phoneNumber);
		m.setMessage(text);
		return m;
	}

	/**
	 * A message with every field set arrives as it was signed, and the gateway's id comes back.
	 */
	@Test
	public void sendMessageReturnsTheGatewaysId() throws Exception {
		// Polish letters and the & inside the address check that the sign and the form encoding
		// agree on non-ASCII and reserved characters.
		Message m = message("+48123456789", "zażółć gęślą jaźń");
		m.setWapAddress("https://example.com/index.php?a=1&b");
		m.setFlashSms(true);
		m.setUtf8(true);
		String id = sender.sendMessage(m);
		assertTrue(id, id.matches("[0-9]+"));
	}

	/**
	 * A message with a WAP address and no text is sent too.
	 */
	@Test
	public void messageWithOnlyAWapAddressIsSent() throws Exception {
		Message m = new Message();
		m.setPhoneNumber("123456789");
		m.setWapAddress("https://example.com/x");
		String id = sender.sendMessage(m);
		assertTrue(id, id.matches("[0-9]+"));
	}

	/**
	 * A message signed with the wrong key gets the gateway's refusal back.
	 */
	@Test
	public void wrongKeyIsRefused() throws Exception {
		// A refusal comes back as the gateway's reason line, not as an exception.
		assertEquals("wrong hash sign", new SMSSender("127.0.0.1", port, "/sms", "demo", "wrong").sendMessage(message("123456789", "Hello")));
	}

	/**
	 * Several messages get one answer each, in order.
	 */
	@Test
	public void sendMessagesAnswersEachInOrder() throws Exception {
		List<String> ids = sender.sendMessages(Arrays.asList(message("48123456789", "one"), message("123456789", "two")));
		assertEquals(2, ids.size());
		// The gateway numbers each message it accepts, so ids one apart show the second message
		// was sent right after the first.
		assertEquals(Integer.parseInt(ids.get(0)) + 1, Integer.parseInt(ids.get(1)));
	}

	/**
	 * A message without a number is refused before anything is sent.
	 */
	@Test
	public void messageWithoutNumberIsRefused() throws Exception {
		Message m = new Message();
		m.setMessage("Hello");
		assertThrows(NoMessagePhoneNumberException.class, () -> sender.sendMessage(m));
	}

}
