package unnamed;

import android.text.TextUtils;
import android.util.Base64;

public class BaseResponse {
	PacketHeader header;
	String body;
	
	public BaseResponse(HttpPacket packet) {
		this.header = packet.header;
		try {
			String jsonString = decodeBody(packet);
			if(!TextUtils.isEmpty(jsonString)) {
				parseBody(jsonString);
			}
			if(header.resultCode == ResultCode.OTHER_ERROR)
				body = packet.body;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Overridden by subclasses to read the decoded body.
	void parseBody(String body) {
		
	}
	
	public ResultCode getStatus() {
		return header.resultCode;
	}
	
	private String decodeBody(HttpPacket packet) {
		byte[] data = new byte[0];
		if(!TextUtils.isEmpty(packet.body)) {
			try {
				data = Base64.decode(packet.body, Base64.NO_WRAP);
				switch (packet.header.encryptType) {
				case 2: {
					try {
						data = DesCipher.decrypt(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				}
			} catch (Exception ae) {
				throw ae;
			}
		}
		return new String(data);
	}
}
