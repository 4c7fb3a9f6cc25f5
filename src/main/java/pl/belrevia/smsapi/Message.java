package pl.belrevia.smsapi;

import pl.belrevia.smsapi.exceptions.MessageBodyLengthException;
import pl.belrevia.smsapi.exceptions.PhoneNumberException;
import pl.belrevia.smsapi.exceptions.UTF8MessageBodyLengthException;
import pl.belrevia.smsapi.exceptions.WapAddressException;

/**
 * This bean-like data object represents every message sent via SMS API.
 *
 */
public class Message {
	private String phoneNumber;
	private String message;
	private String wapAddress;
	private boolean flashSms;
	private boolean utf8;
	private String hashSign;

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 * @throws PhoneNumberException If phone number that user tried to set was invalid.
	 */
	public void setPhoneNumber(String phoneNumber) throws PhoneNumberException {
		// A null number makes the regex call throw NullPointerException instead of
		// PhoneNumberException. An invalid number leaves the previously stored value unchanged.
		if(Validator.isPhoneNumberValid(phoneNumber)){
			this.phoneNumber = phoneNumber;
			return;
		}
		throw new PhoneNumberException();
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 * @throws UTF8MessageBodyLengthException If message that user tried to set had too many characters (70) and UTF8 was enabled.
	 * @throws MessageBodyLengthException If message that user tried to set had too many characters (160) without using UTF8.
	 */
	public void setMessage(String message) throws UTF8MessageBodyLengthException, MessageBodyLengthException {
		// The limit depends on the current utf8 flag, so a 100-character body is accepted here but
		// then blocks a later switch to UTF-8. A null body always passes.
		Validator.validateMessageLength(message, isUtf8());
		this.message = message;
	}

	/**
	 * @return the wapAddress
	 */
	public String getWapAddress() {
		return wapAddress;
	}

	/**
	 * @param wapAddress the wapAddress to set
	 * @throws WapAddressException If wap address that user tried to set was not valid URL.
	 */
	public void setWapAddress(String wapAddress) throws WapAddressException {
		if(Validator.isWapAddressValid(wapAddress)){
			this.wapAddress = wapAddress;
			return;
		}
		throw new WapAddressException();
	}

	/**
	 * @return the flashSms
	 */
	public boolean isFlashSms() {
		return flashSms;
	}

	/**
	 * @param flashSms the flashSms to set
	 */
	public void setFlashSms(boolean flashSms) {
		this.flashSms = flashSms;
	}

	/**
	 * @return the utf8
	 */
	public boolean isUtf8() {
		return utf8;
	}

	/**
	 * @param utf8 the utf8 to set
	 * @throws UTF8MessageBodyLengthException If body of the message that user tried to set had too many characters (70) and UTF8 was enabled.
	 * @throws MessageBodyLengthException If body of the message that user tried to set had too many characters (160) without using UTF8.
	 */
	public void setUtf8(boolean utf8) throws UTF8MessageBodyLengthException, MessageBodyLengthException {
		// Checks the already stored body against the new mode before storing the flag. If that
		// fails, the flag keeps its old value.
		Validator.validateMessageLength(message, utf8);
		this.utf8 = utf8;
	}

	/**
	 * @param md5Hash Md5 hash value of proper data that will identify message as a real one.
	 */
	public void setHashSign(String md5Hash){
		// SMSSender overwrites this on every send, so a value set here is never the one that gets
		// sent.
		this.hashSign = md5Hash;
	}

	/**
	 * @return the hashSign
	 */
	public String getHashSign() {
		return hashSign;
	}

}
