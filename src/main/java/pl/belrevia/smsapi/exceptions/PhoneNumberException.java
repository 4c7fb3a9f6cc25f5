package pl.belrevia.smsapi.exceptions;

/**
 * This {@link Exception} signalizes that phone number user tried to give to {@link Message} object was invalid.
 */
public class PhoneNumberException extends Exception {

}
