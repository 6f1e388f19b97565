// Stand-in for the audio-jack IC/MS card reader SDK (zp.cardreader): the shared reader state fields the
// app reads and writes while it parses reader frames.
package zp.cardreader.miccreditreader;

public class Variable {
	public static int RespTime;
	public static long RcvStTime;
	public static long RcvNowTime;
	public static byte[] RcvResp;
	public static byte[] RcvDat;
	public static int RcvDat_Len;
	public static char RespCode;
	public static byte RespStat;
	public static boolean bBattWarning;
	public static boolean bICCPresent;
	public static boolean bICCActivation;
	public static boolean bICCDevice;
	public static boolean bAutoProcess;
	public static int Voltage;
	public static int ErrNo;
	public static int T1ErrNo;
	public static int T2ErrNo;
	public static int T3ErrNo;
	public static String FWVersion;
	public static String T1Dat;
	public static String T2Dat;
	public static String T3Dat;
}
