import java.util.ArrayList;
import java.util.List;

import pl.belrevia.smsapi.Message;
import pl.belrevia.smsapi.SMSSender;

/**
 * Example caller: sends one text to several numbers and prints each gateway answer.<br>
 * Run as {@code java -cp target/classes examples/SendSms.java HOST PORT PATH USER_ID USER_KEY TEXT NUMBER...}.
 */
public class SendSms {

	/**
	 * Builds one {@link Message} a number with the text and sends them all.
	 * @param args HOST PORT PATH USER_ID USER_KEY TEXT NUMBER...
	 * @throws Exception A mistake that the library checks for, or a failed connection, ends the example with its report.
	 */
	public static void main(String[] args) throws Exception {
		// Arguments 0 to 4 are host, port, path, user id and key, in the order the constructor
		// takes them.
		SMSSender sender = new SMSSender(args[0], Integer.parseInt(args[1]), args[2], args[3], args[4]);
		List<Message> messages = new ArrayList<Message>();
		// Index 5 is the shared text, so numbers start at index 6.
		for(int i = 6; i < args.length; i++){
			Message message = new Message();
			message.setPhoneNumber(args[i]);
			message.setMessage(args[5]);
			messages.add(message);
		}
		// The answers come one per message, in list order.
		for(String answer : sender.sendMessages(messages)){
			System.out.println(answer);
		}
	}

}
