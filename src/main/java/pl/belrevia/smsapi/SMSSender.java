package pl.belrevia.smsapi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import pl.belrevia.smsapi.exceptions.runtime.MessageException;

/**
 * The main class of SMS API. Contains all useable methods that will provide user correct SMS sending.
 */
public class SMSSender {
	private String host;
	private int port;
	private String path;
	private String userId;
	private String userKey;

	/**
	 * In order to create {@link SMSSender} object, user must allocate all necessary data that specifies particular services.
	 * @param _host Host name of the proper service.
	 * @param _port Port number of the proper service.
	 * @param _path Path name that informs service which object user want to use.
	 * @param _userId User identification string.
	 * @param _userKey Key string used to sign messages.
	 */
	public SMSSender(String _host,int _port,String _path,String _userId,String _userKey){
		host = _host;
		port = _port;
		path = _path;
		userId = _userId;
		userKey = _userKey;
	}

	/**
	 * Sends message passed as parameter.
	 * @param smsMessage SMS message that will be sent.
	 * @return String value of response sent by the server (the second line of the response body). Master call of this method should be prepared to managing corrupted or misleading values written to server response.
	 * @throws MessageException If there are any problems with message validation.
	 * @throws IOException If reading or writing to the streams will go wrong, then this {@link IOException} will be thrown.
	 */
	public String sendMessage(Message smsMessage) throws MessageException, IOException{
		// Order matters: validation runs first, then signing, and the post data is built last
		// because it reads the sign that hashSignMessage stores in the message.
		Validator.validateMessage(smsMessage);
		hashSignMessage(smsMessage);
		String data = generatePostData(smsMessage);
		InetAddress addr = InetAddress.getByName(host);
		Socket socket = new Socket(addr,port);
		try {
			BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(),"UTF8"));
			wr.write("POST "+path+" HTTP/1.1\r\n");
			// URLEncoder output is plain ASCII, so the character count equals the number of bytes
			// written in UTF-8.
			wr.write("Content-Length: "+data.length()+"\r\n");
			wr.write("Content-Type: application/x-www-form-urlencoded\r\n");
			wr.write("Host: www.sms-gateway.example\r\n");
			wr.write("Accept: text/plain; text/html\r\n");
			wr.write("Accept-Language: en-gb\r\n");
			wr.write("Connection: close\r\n");
			wr.write("User-Agent: Acme SMS API\r\n");
			wr.write("Accept-Encoding: identity\r\n");
			wr.write("\r\n");
			wr.write(data);
			wr.flush();


			BufferedReader rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line,response = null;
			boolean headersPerformed = false;
			boolean firstLineIgnored = false;
			// Lines up to and including the first empty one are headers. The first body line is
			// skipped and the second is returned. If the stream ends before that, null is
			// returned.
			while ((line = rd.readLine()) != null) {
				if(!headersPerformed){
					headersPerformed = (line.length() == 0);
					continue;
				}
				if(firstLineIgnored){
					response = line;
					break;
				}
				firstLineIgnored = true;
			}

			wr.close();
			rd.close();
			return response;
		} finally {
			// Closes the connection even when writing or reading throws.
			socket.close();
		}
	}

	/**
	 * Sends multiple messages passed as parameter.
	 * @param messages List of messages that will be sent.
	 * @return List of strings of response sent by the server. Master call of this method must be prepared to managing corrupted or misleading values written to server response.
	 * @throws MessageException If there are any problems with message validation.
	 * @throws IOException If reading or writing to the streams will go wrong, then this {@link IOException} will be thrown.
	 */
	public List<String> sendMessages(List<Message> messages) throws MessageException, IOException{
		List<String> response = new ArrayList<String>();
		// Messages are sent one at a time. An exception stops the loop, and the responses of
		// messages already sent are lost.
		for(Message message : messages){
			response.add(sendMessage(message));
		}
		return response;
	}

	/**
	 * Computes the MD5 sign of the message and stores it in the message.
	 * @param smsMessage Message that will be hashed.
	 * @throws RuntimeException If system cannot use MD5 algorithm.
	 */
	private void hashSignMessage(Message smsMessage){
		StringBuffer sb = new StringBuffer();

		// The key is placed at both ends. Optional parts are appended only when set, under the
		// same conditions generatePostData uses to send them. Flags add "1" only when true.
		sb.append(userKey);
		if(smsMessage.isFlashSms())sb.append(1);
		if(smsMessage.getMessage() != null)sb.append(smsMessage.getMessage());
		sb.append(smsMessage.getPhoneNumber());
		sb.append(userId);
		if(smsMessage.isUtf8())sb.append(1);
		if(smsMessage.getWapAddress() != null)sb.append(smsMessage.getWapAddress());
		sb.append(userKey);

		StringBuilder md5 = null;
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(sb.toString().getBytes(StandardCharsets.UTF_8));
			// BigInteger drops leading zeros, so the hex string is left-padded to 32 digits. A
			// digest starting with byte 0x0a gives 31 digits and gets one "0" in front.
			md5 = new StringBuilder( new BigInteger(1,m.digest()).toString(16));
			
		} catch (NoSuchAlgorithmException nsae) {
			throw new RuntimeException("MD5 error");
		}
		while(md5.length() != 32)md5.insert(0, 0);
		smsMessage.setHashSign(md5.toString());
	}

	/**
	 * Phone number, user id and sign are always sent. Message, wapAddress and the flags are sent
	 * only when present or true, with each flag sent as "=1".
	 */
	private String generatePostData(Message smsMessage) throws UnsupportedEncodingException{
		StringBuffer data = new StringBuffer();
		data.append(URLEncoder.encode("phoneNumber", "UTF-8")).append("=").append(URLEncoder.encode(smsMessage.getPhoneNumber(), "UTF-8"));
		data.append("&").append(URLEncoder.encode("userId", "UTF-8")).append("=").append(URLEncoder.encode(userId, "UTF-8"));
		if(smsMessage.getMessage() != null)data.append("&").append(URLEncoder.encode("message", "UTF-8")).append("=").append(URLEncoder.encode(smsMessage.getMessage(), "UTF-8"));
		data.append("&").append(URLEncoder.encode("hashSign", "UTF-8")).append("=").append(URLEncoder.encode(smsMessage.getHashSign(),"UTF-8"));
		if(smsMessage.getWapAddress() != null)data.append("&").append(URLEncoder.encode("wapAddress","UTF-8")).append("=").append(URLEncoder.encode(smsMessage.getWapAddress(),"UTF-8"));
		if(smsMessage.isFlashSms())data.append("&").append(URLEncoder.encode("flashSms","UTF-8")).append("=1");
		if(smsMessage.isUtf8())data.append("&").append(URLEncoder.encode("utf8","UTF-8")).append("=1");
		return data.toString();
	}

}
