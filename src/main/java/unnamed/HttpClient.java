package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与支付服务器通信：请求头(21字节) + 请求体
 */
public class HttpClient {
	private static final int TIMEOUT = 20 * 1000;

	public static HttpPacket post(URL url, BaseRequest request) {
		HttpURLConnection conn = null;
		try {
			byte[] body = request.encode();
			writeHeader(request, body.length);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("sessionid", ZyConfig.getInstance().getSessionId());
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.write(request.header);
			dos.write(body);
			dos.flush();
			dos.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return HttpPacket.readPacket(new DataInputStream(conn.getInputStream()));
			}
			return HttpPacket.readErrorPacket(new DataInputStream(conn.getErrorStream()), request);
		} catch (IOException e) {
			Logger.logErrorTag("HttpClient", "post--" + e.getMessage());
			return new HttpPacket(ResultCode.NET_ERROR, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 请求头：协议版本(short) 接口编号(short) 请求id(short) 加密方式(byte) 请求体长度(int) 保留(10字节)
	 */
	private static void writeHeader(BaseRequest request, int length) {
		byte[] h = request.header;
		putShort(h, 0, request.protocolVersion);
		putShort(h, 2, request.actionCode);
		putShort(h, 4, request.requestId);
		h[6] = request.encryptionMode;
		putShort(h, 7, (short) (length >>> 16));
		putShort(h, 9, (short) length);
	}

	private static void putShort(byte[] b, int offset, short value) {
		b[offset] = (byte) (value >>> 8);
		b[offset + 1] = (byte) value;
	}

	public static String readString(BufferedReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		return sb.toString();
	}
}
