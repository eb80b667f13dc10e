package unnamed;

class PacketHeader {
	short version;
	int sessionNo;
	byte encryptType;
	public ResultCode resultCode;
	short flags;
	byte[] extra = new byte[19];
}
