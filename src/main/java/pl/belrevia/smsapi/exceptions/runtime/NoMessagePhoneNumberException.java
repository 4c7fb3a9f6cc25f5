package pl.belrevia.smsapi.exceptions.runtime;

/**
 * This {@link RuntimeException} signalizes that user tried to send message without recipient of the message.
 */
public class NoMessagePhoneNumberException extends MessageException {

}
