package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class HttpPacket {
	PacketHeader header;
	String body;
	
	private HttpPacket() {
		
	}

	public HttpPacket(ResultCode resultCode, String body) {
		header = new PacketHeader();
		header.resultCode = resultCode;
		this.body = body;
	}

	public static HttpPacket readPacket(DataInputStream dis) {
		HttpPacket resp = new HttpPacket();
		try {
			resp.header = new PacketHeader();
			resp.header.version = dis.readShort();
			resp.header.sessionNo = dis.readInt();
			resp.header.encryptType = dis.readByte();
			resp.header.resultCode = ResultCode.fromCode(dis.readInt());
			resp.header.flags = dis.readShort();
			dis.readFully(resp.header.extra);
			resp.body = HttpClient.readString(new BufferedReader(new InputStreamReader(dis), 512));
		} catch (IOException e) {
			e.printStackTrace();
			resp.header.resultCode = ResultCode.OTHER_ERROR;
		}
		// Only the length is logged; the body can carry tokens.
		Logger.logInfoTag("HttpPacket", "post--" + (resp.body == null ? 0 : resp.body.length()));
		return resp;
	}

	public static HttpPacket readErrorPacket(DataInputStream dis,
			BaseRequest request) {
		HttpPacket resp = new HttpPacket();
		try {
			resp.header = new PacketHeader();
			resp.header.encryptType = 0;
			resp.header.flags = request.actionCode;
			resp.header.resultCode = ResultCode.OTHER_ERROR;
			resp.body = HttpClient.readString(new BufferedReader(new InputStreamReader(dis), 512));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resp;
	}
	
	public PacketHeader getHeader() {
		return header;
	}
}
