// Stand-in for the audio-jack IC/MS card reader SDK (zp.cardreader): link settings and the headset flag.
package zp.cardreader.libmsm;

public class LibVariable {
	public static boolean bHeadSet = false;
	public static short param1;
	public static short param2;
}
