package pl.belrevia.smsapi;

import pl.belrevia.smsapi.exceptions.MessageBodyLengthException;
import pl.belrevia.smsapi.exceptions.UTF8MessageBodyLengthException;
import pl.belrevia.smsapi.exceptions.runtime.NoMessageBodyException;
import pl.belrevia.smsapi.exceptions.runtime.NoMessagePhoneNumberException;

/**
 * This class performs main validations for properties of {@link Message} class.
 */
public class Validator {

	/**
	 * Checks if the phone number is valid.<br>
	 * Valid phone numbers in Poland are simply made of 9 digits, optionally prepended with +48 or 48.
	 * @param phoneNumber Phone number that will be checked.
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Accepts "123456789", "48123456789" and "+48123456789". Rejects "0048123456789" and any
		// number with spaces or dashes. A null number throws NullPointerException.
		return phoneNumber.matches("(\\+48|48)?[0-9]{9}");
	}

	/**
	 * Validates the message body to avoid {@link UTF8MessageBodyLengthException} and {@link MessageBodyLengthException}.
	 * @param message Message the body for which will be validated.
	 * @param utf8 When set to true the message may have at most 70 characters, otherwise at most 160.
	 * @throws UTF8MessageBodyLengthException If message has more than 70 characters and UTF-8 is switched on.
	 * @throws MessageBodyLengthException If message has more than 160 characters and UTF-8 is not switched on.
	 */
	public static void validateMessageLength(String message, boolean utf8) throws UTF8MessageBodyLengthException,MessageBodyLengthException{
		// A missing body is not a length error. validateMessage decides whether a body is
		// required.
		if(message == null)return;
		// Length counts UTF-16 chars. With UTF-8 on, 70 pass and 71 fail; otherwise 160 pass and
		// 161 fail.
		if((utf8 && message.length()>70))throw new UTF8MessageBodyLengthException();
		else if((!utf8 && message.length()>160))throw new MessageBodyLengthException();
	}

	/**
	 * Checks if the WAP address is valid.<br>
	 * URL must be in full format in order to get validation succeeded.<br><br>
	 * Example valid URL:
	 * <ul>
	 * <li>- https://google.com/index.php?something&other
	 * </ul>
	 * @param wapAddress The address that will be checked. Syntax must conform to URL style.
	 * @return True if address matches the URL pattern.
	 */
	public static boolean isWapAddressValid(String wapAddress){
		return wapAddress.matches("(http://|https://){1}[a-zA-Z_0-9\\-]+(\\.\\w[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+\\%/\\.\\w]+)?");
	}

	/**
	 * Checks if the message passed as argument is valid.
	 * @param smsMessage Message object that will be tested.
	 * @throws NoMessageBodyException If message body was not allocated.
	 * @throws NoMessagePhoneNumberException If message recipient's phone number was not allocated.
	 */
	public static void validateMessage(Message smsMessage){
		// Either a non-empty body or a non-empty WAP address is enough. The body check runs first,
		// so when both body and phone are missing, NoMessageBodyException is thrown.
		if((smsMessage.getMessage() == null || smsMessage.getMessage().length() == 0) && (smsMessage.getWapAddress() == null || smsMessage.getWapAddress().length() == 0)){
			throw new NoMessageBodyException();
		}
		if(smsMessage.getPhoneNumber() == null || smsMessage.getPhoneNumber().length() == 0)throw new NoMessagePhoneNumberException();
	}

}
