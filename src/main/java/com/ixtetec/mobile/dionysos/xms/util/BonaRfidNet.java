/*
 * Talks to an RFID server over HTTP, with one public method per server endpoint, and turns its
 * length-prefixed text replies into entity objects. Each request method builds fields of a
 * two-letter code, a three-digit length and a value, encodes the body with a fresh 16-digit key
 * from createKey, and obtains a reqSecu value for that key from a separate socket service through
 * getRSAHexData. It then posts a form in EUC-KR to an OIS .jsp endpoint on the rfidUrl host and,
 * for most endpoints, decodes the reply with the same key. List replies are walked field by field,
 * with progress posted to the activity's handler. bitToEntity separately unpacks a string of
 * binary digits into PT, UC and PC values.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import android.os.Message;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_001_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_001_O;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_O;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_001_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_001_O;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_001_OL;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_002_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_002_O;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_002_OL;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_003_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_004_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_005_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_006_I;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_006_O;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_006_OL;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;

public class BonaRfidNet {
	public String rfidUrl = "";
	public String pageCode = "";
	
	/**
	 * Decodes a string of '0' and '1' characters. Chars 0 to 8 must match one of two accepted
	 * headers, chars 8 to 11 pick PT, and chars 11 to 14 pick how the following bits split between
	 * UC and PC. The rest holds UC and then PC as binary numbers. Any other header returns null,
	 * and a string shorter than the fields it needs throws StringIndexOutOfBoundsException.
	 */
	public Entity_IF_DW_002_OL bitToEntity(String bs) {
		Entity_IF_DW_002_OL item = new Entity_IF_DW_002_OL();
		String bsCheck = bs.substring(0,8);
		String bsPT = bs.substring(8,11);
		String bsUCPC = bs.substring(11,14);
		String ucTemp = "";
		String pcTemp = "";
		String ucTempR = "";
		String pcTempR = "";
		int maxUCByte = 0;
		int maxPCByte = 0;
		int ucL = 12;
		int pcL = 5;
		// Only these two header patterns are decoded; the header also chooses which partition
		// table below applies and how PT is set.
		if(bsCheck.equals("00110000") || bsCheck.equals("00110001")) {
			if(bsCheck.equals("00110000")) {
				// Under the first header, PT bits 001 or 011 give "1" and 010 gives "2"; any other
				// PT bits leave PT unset on the returned item.
				if(bsPT.equals("001") || bsPT.equals("011")) {
					item.setPT("1");
				}else if(bsPT.equals("010")) {
					item.setPT("2");
				}
			}else if(bsCheck.equals("00110001")) {
				// The second header always gives PT "3", whatever the PT bits hold.
				item.setPT("3");
			}
			// Partition table for the first header. Each of the seven codes 000 to 110 sets the
			// bit widths of UC and PC, which always add to 44, and the decimal digit counts ucL
			// and pcL, which always add to 13. Code 111 matches nothing and leaves both widths at
			// 0.
			if(bsCheck.equals("00110000")) {
				if(bsUCPC.equals("000")) {
					maxUCByte=40;
					maxPCByte=4;
					ucL = 12;
					pcL = 1;
				}else if(bsUCPC.equals("001")) {
					maxUCByte=37;
					maxPCByte=7;
					ucL = 11;
					pcL = 2;
				}else if(bsUCPC.equals("010")) {
					 maxUCByte=34;
					 maxPCByte=10;
					 ucL = 10;
					 pcL = 3;
				}else if(bsUCPC.equals("011")) {
					 maxUCByte=30;
					 maxPCByte=14;
					 ucL = 9;
					 pcL = 4;
				}else if(bsUCPC.equals("100")) {
					 maxUCByte=27;
					 maxPCByte=17;
					 ucL = 8;
					 pcL = 5;
				}else if(bsUCPC.equals("101")) {
					 maxUCByte=24;
					 maxPCByte=20;
					 ucL = 7;
					 pcL = 6;
				}else if(bsUCPC.equals("110")) {
					 maxUCByte=20;
					 maxPCByte=24;
					 ucL = 6;
					 pcL = 7;
				}
			}else {
				// The second header uses the same UC widths and digit counts as the first, but PC
				// gets 14 more bits and 4 more digits. Its widths therefore add to 58 and its
				// digit counts to 17.
				if(bsUCPC.equals("000")) {
					maxUCByte=40;
					maxPCByte=18;
					ucL = 12;
					pcL = 5;
				}else if(bsUCPC.equals("001")) {
					maxUCByte=37;
					maxPCByte=21;
					ucL = 11;
					pcL = 6;
				}else if(bsUCPC.equals("010")) {
					 maxUCByte=34;
					 maxPCByte=24;
					 ucL = 10;
					 pcL = 7;
				}else if(bsUCPC.equals("011")) {
					 maxUCByte=30;
					 maxPCByte=28;
					 ucL = 9;
					 pcL = 8;
				}else if(bsUCPC.equals("100")) {
					 maxUCByte=27;
					 maxPCByte=31;
					 ucL = 8;
					 pcL = 9;
				}else if(bsUCPC.equals("101")) {
					 maxUCByte=24;
					 maxPCByte=34;
					 ucL = 7;
					 pcL = 10;
				}else if(bsUCPC.equals("110")) {
					 maxUCByte=20;
					 maxPCByte=38;
					 ucL = 6;
					 pcL = 11;
				}
			}
			
			// UC bits start right after the 14 header bits, and PC bits follow UC immediately. The
			// string must therefore hold at least 14 + maxUCByte + maxPCByte characters, which is
			// 58 under the first header and 72 under the second.
			int ucBaseLoc = 14;
			
			// Example: the second header with partition 100 takes UC from chars 14 to 41 (27 bits)
			// and PC from chars 41 to 72 (31 bits).
			ucTemp = bs.substring(ucBaseLoc, ucBaseLoc+maxUCByte).trim();
			pcTemp = bs.substring(ucBaseLoc+maxUCByte, ucBaseLoc+maxUCByte+maxPCByte).trim();
			// Both slices are read as base-2 numbers into a long and turned back into decimal
			// text. If no partition matched, both slices are empty and Long.parseLong throws
			// NumberFormatException.
			ucTempR = Long.toString(Long.parseLong(ucTemp, 2));
			pcTempR = Long.toString(Long.parseLong(pcTemp, 2));
			// Each value is padded with "0" on the left up to the table's digit count; for
			// example, a UC of 123 with ucL 8 becomes 00000123.
			ucTempR = BonaStringUtil.leftFill(ucTempR, "0", ucL);
			pcTempR = BonaStringUtil.leftFill(pcTempR, "0", pcL);
			// PC then loses its first digit, so the stored PC has pcL - 1 digits. With pcL 9 and a
			// value of 12345678, the padded 012345678 is stored as 12345678.
			pcTempR = pcTempR.substring(1);
			
			
			item.setUC(ucTempR);
			item.setPC(pcTempR);
			
			return item;
		}else {
			return null;
		}
	}
	
	/**
	 * Requests one record from IF_DW_001 by the WR value and reads TA, TG, WN, TP and BN from the
	 * decoded reply. Most errors come back in the result rather than as exceptions: TC is set to
	 * TC003999 and TM to a message when key setup fails, the server returns nothing, or decoding
	 * is interrupted. Malformed length digits still throw NumberFormatException.
	 */
	public Entity_IF_DW_001_O IF_DW_001(Activity_Base activity_Base, Entity_IF_DW_001_I entity) throws UnsupportedEncodingException {
		Entity_IF_DW_001_O returnValue = new Entity_IF_DW_001_O();
		String commTI = "";
		
		String bodyTA= "";
		String secuGS = "";
		// The three digits after the code give the value length, so TI010 expects getTI() to
		// return exactly 10 characters; nothing here pads or checks the value.
		commTI = "TI010"+entity.getTI();
		// The body is WR with a 10-character value, followed by TG0010, which is a TG field of
		// length 1 whose value is 0.
		bodyTA = "WR010"+entity.getWR();
		bodyTA+= "TG0010";
		String randKey = "";
		// The order matters. The key is made first, used to encode the body, then sent to
		// getRSAHexData for reqSecu, and finally kept to decode this call's reply. Each call gets
		// its own key.
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA, randKey);
		
		// A null here means the key service failed, so no request is sent.
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue.setTC("TC003999");
			returnValue.setTM("TM016암호키 생성 실패");
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		// The ML field here is written with a fixed digit count of 002, followed by the encoded
		// body's length.
		sb.append("ML002");
		sb.append(bodySeendEncoded.length());
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		// Only the body value is upper-cased; its length for ML was already taken from the same
		// string.
		sb.append(bodySeendEncoded.toUpperCase());

		// Every endpoint in this class gets these same two headers and an EUC-KR form post, and
		// the reply comes back as one string.
		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_DW_001.jsp", sb.toString(), "EUC-KR", rh);
		// An empty reply is the only transport failure this method checks before it starts
		// parsing.
		if(rv.equals("")) {
			returnValue.setTC("TC003999");
			returnValue.setTM("RFID 응답서버 오류");
			return returnValue;
		}else {
			int tmpForLength = 0;
			String rvML="";
			// A reply without the ML003 marker carries no encoded body, so TC and TM are read
			// straight from the plain text. TC keeps its code and length prefix, for example
			// TC003999 in full, matching the values this method sets itself on failure. TM keeps
			// only its value.
			if(rv.indexOf("ML003") < 0) {
				tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TC")+2, rv.indexOf("TC")+5));
				returnValue.setTC(BonaStringUtil.subString(rv, rv.indexOf("TC"), 5+tmpForLength, "euc-kr"));
				tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TM")+2, rv.indexOf("TM")+5));
				returnValue.setTM(BonaStringUtil.subString(rv, rv.indexOf("TM")+5, tmpForLength, "euc-kr"));
				return returnValue;
			}
			// Skips the five characters of ML003 and the three length digits that follow, leaving
			// only the encoded body.
			rvML = rv.substring(rv.indexOf("ML003")+8);
			String actualResult = "";
			try {
				// Decoding uses the same randKey that encoded the request. An interruption is
				// reported as a communication failure in TM instead of being thrown.
				actualResult = BonaCrypt.seedDecodeProc(activity_Base, rvML, randKey);
			} catch (InterruptedException e) {
				e.printStackTrace();
				returnValue.setTC("TC003999");
				returnValue.setTM("TM008통신실패");
				return returnValue;
			}
			// 항목 형식: 코드(2) + 길이(3) + 값
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, 2, 3, "euc-kr"));
			returnValue.setTA(BonaStringUtil.subString(actualResult, 5, tmpForLength, "euc-kr"));
			// After the first field, location points at the next value rather than at its code:
			// the value length, plus 5 header chars, plus the next field's 5. For example, a TA of
			// length 16 ends at offset 21, so location becomes 26 and TG's length digits sit at 23
			// to 26.
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTG(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			// Each later step adds the value length and the following field's five-char header.
			// The reply must therefore list TA, TG, WN, TP and BN in exactly this order.
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setWN(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTP(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			// Anything in the decoded reply after BN is ignored.
			returnValue.setBN(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
		}
		return returnValue;
	}
	
	/**
	 * Posts the same WR query to IF_DW_002 and reads a list reply. The reply holds the header
	 * fields TI, TC and TM, then repeated CC, PC, PT, GN and UC fields grouped into
	 * Entity_IF_DW_002_OL records that each end at UP. Messages 301 and 302 go to
	 * activity_Base._basehandler while the list is parsed.
	 */
	public Entity_IF_DW_002_O IF_DW_002(Activity_Base activity_Base, Entity_IF_DW_002_I entity) throws UnsupportedEncodingException {
		Entity_IF_DW_002_O returnValue = new Entity_IF_DW_002_O();
		String commTI = "";
		
		String bodyTA= "";
		String secuGS = "";
		String commML= "";
		commTI = "TI010"+entity.getTI();
		bodyTA = "WR010"+entity.getWR();
		bodyTA+= "TG0010";
		String randKey = "";
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA, randKey);
		
		// ML holds a three-digit count of length digits, then the length itself. An encoded body
		// of 96 characters gives 96, whose 2 digits become 002, so commML is ML00296.
		String tmpStr = Integer.toString(bodySeendEncoded.length());
		tmpStr = BonaStringUtil.leftFill(Integer.toString(tmpStr.length()), "0", 3)+tmpStr;
		commML = "ML"+tmpStr;
		
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue.setTC("TC003999");
			returnValue.setTM("TM016암호키 생성 실패");
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		sb.append(commML);
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		sb.append(bodySeendEncoded.toUpperCase());


		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_DW_002.jsp", sb.toString(), "EUC-KR", rh);
		
		if(rv.equals("")) {
			returnValue.setTC("TC003999");
			returnValue.setTM("RFID 응답서버 오류");
			return returnValue;
		}else {
			int rvML = 0;
			// Reads the three digits after ML in the reply, which give how many length digits
			// follow, mirroring how the request built its own ML.
			rvML = Integer.parseInt(rv.substring(rv.indexOf("ML")+2, rv.indexOf("ML")+5));
			// Skips ML, its three-digit count and that many length digits; everything after that
			// is the encoded body. For ML003120 followed by the body, rvML is 3 and the body
			// starts 8 characters after ML.
			String rvML2 = rv.substring(rv.indexOf("ML")+5+rvML);
			String actualResult = "";
			try {
				// A count of 0 means the reply has no encoded body, so TC, with its prefix kept,
				// and TM are taken from the plain text.
				if(rvML == 0) {
					int tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TC")+2, rv.indexOf("TC")+5));
					returnValue.setTC(BonaStringUtil.subString(rv, rv.indexOf("TC"), 5+tmpForLength, "euc-kr"));
					tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TM")+2, rv.indexOf("TM")+5));
					returnValue.setTM(BonaStringUtil.subString(rv, rv.indexOf("TM")+5, tmpForLength, "euc-kr"));
					return returnValue;
				}
				// The plain text before ML is kept and the decoded body is appended to it, so the
				// parse below starts at offset 0 with the reply's TI field.
				actualResult = rv.substring(0,rv.indexOf("ML"))+BonaCrypt.seedDecodeProc(activity_Base, rvML2, randKey);
			} catch (InterruptedException e) {
				e.printStackTrace();
				returnValue.setTC("TC003999");
				returnValue.setTM("TM008통신실패");
				return returnValue;
			}
			int tmpForLength = 0;
			// TI, TC and TM are read in that order with the same location stepping as IF_DW_001.
			// Here TC keeps only its value, so success is the bare string 000.
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, 2, 3, "euc-kr"));
			returnValue.setTI(BonaStringUtil.subString(actualResult, 5, tmpForLength, "euc-kr"));
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTC(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTM(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			// After TM only the value length is added, so location now points at the next field's
			// two-letter code, which is what the list loop expects.
			location += tmpForLength;
			// Any TC other than 000 returns the header fields with no list set.
			if(returnValue.getTC().equals("000") == false) return returnValue;
			// Message 301 carries the text (3/3)Binding..., the total length in arg1 and the
			// list's start offset in arg2. Later 302 messages report the current offset, which can
			// be read against these two values.
			int rvRealLength = BonaStringUtil.getRealLen(actualResult);
			Message msg = new Message();
			msg.what = 301;
			msg.obj = "(3/3)Binding...";
			msg.arg1 = rvRealLength;
			msg.arg2 = location;
			activity_Base._basehandler.sendMessage(msg);
			
			// The 100 ms pause runs on the calling thread; an interrupt is only printed and
			// parsing goes on.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// tmpOL collects fields until a closing code adds it to the list and replaces it with
			// a fresh record.
			ArrayList<Entity_IF_DW_002_OL> DW_002_OL = new ArrayList();
			Entity_IF_DW_002_OL tmpOL = new Entity_IF_DW_002_OL();
			System.out.println("LENGTH_CHECK : "+actualResult.length()+":"+BonaStringUtil.getRealLen(actualResult));
			// The loop slices this EUC-KR byte array rather than the String, so location counts
			// encoded bytes. The header offsets above were passed to subString with the same
			// charset name.
			byte[] bytes = actualResult.getBytes("euc-kr");
			
			// 항목 형식: 코드(2) + 길이(3) + 값, UP 항목에서 한 건이 끝난다
			while(true) {
				// The loop stops once location reaches the last position of rvRealLength, which is
				// taken from the whole reply. The offsets and that length must therefore be
				// counted in the same unit.
				if(rvRealLength-1 <= location) {
					break;
				}else {
				// Progress is posted, followed by a 10 ms pause, only when location is a multiple
				// of 10, so many steps send no message at all.
				if(location%10==0) {
					Message msg2 = new Message();
					msg2.what = 302;
					msg2.arg1 = location;
					activity_Base._basehandler.sendMessage(msg2);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Reads the two-letter code at location, its three-digit length at +2 and the
				// value at +5, then moves location past all three.
				String tempChecCode = BonaStringUtil.subString(bytes, location,2,"euc-kr");
				// UP ends a record: its value is stored, the record goes into the list, and a new
				// empty record takes its place. For example, CC, PC, UP, GN, UP yields two
				// records, the second holding only GN and UP.
				if(tempChecCode.equals("UP")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(bytes, location+2, 3, "euc-kr"));
					tmpOL.setUP(BonaStringUtil.subString(bytes, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
					DW_002_OL.add(tmpOL);
					tmpOL = new Entity_IF_DW_002_OL();
				}else if(tempChecCode.equals("CC")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(bytes, location+2, 3, "euc-kr"));
					tmpOL.setCC(BonaStringUtil.subString(bytes, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else if(tempChecCode.equals("PC")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(bytes, location+2, 3, "euc-kr"));
					tmpOL.setPC(BonaStringUtil.subString(bytes, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else if(tempChecCode.equals("PT")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(bytes, location+2, 3, "euc-kr"));
					tmpOL.setPT(BonaStringUtil.subString(bytes, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(tempChecCode.equals("GN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(bytes, location+2, 3, "euc-kr"));
					tmpOL.setGN(BonaStringUtil.subString(bytes, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(tempChecCode.equals("UC")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(bytes, location+2, 3, "euc-kr"));
					tmpOL.setUC(BonaStringUtil.subString(bytes, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(tempChecCode.equals("UP")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(bytes, location+2, 3, "euc-kr"));
					tmpOL.setUP(BonaStringUtil.subString(bytes, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else{
					break;
				}
				
				}
			}
			
			// Fields read after the last UP are never added, because only UP adds a record to the
			// list.
			returnValue.setLIST(DW_002_OL);			
		}

		return returnValue;
	}
	
	/**
	 * Queries by TA and LI and reads records that each end at WR. When GPSPartsCheckBool is set,
	 * the body gains a TQ field and the request goes to IF_TM_009 instead of IF_TM_006. The reply
	 * is parsed the same way in either case.
	 */
	public Entity_IF_TM_006_O IF_TM_006(Activity_Base activity_Base, Entity_IF_TM_006_I entity,boolean GPSPartsCheckBool) throws UnsupportedEncodingException {
	    boolean bGPSPartsCheck    = GPSPartsCheckBool;
		Entity_IF_TM_006_O returnValue = new Entity_IF_TM_006_O();
		String commTI = "";
		String commML= "";
		
		String bodyTA= "";
		String secuGS = "";
		commTI = "TI010"+entity.getTI();
		bodyTA = "TA016"+entity.getTA();
		bodyTA+= "LI024"+entity.getLI();
		String bodyTA_FINAL = bodyTA;
		// With the flag set, TQ0011 sits between TA and LI, giving a TQ field of length 1 whose
		// value is 1. TA must still supply 16 characters and LI 24.
		if(bGPSPartsCheck)bodyTA_FINAL= "TA016"+entity.getTA()+"TQ0011"+"LI024"+entity.getLI();// GPS 구분자(TQ) 추가
		String randKey = "";
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA_FINAL, randKey);
		
		String tmpStr = Integer.toString(bodySeendEncoded.length());
		tmpStr = BonaStringUtil.leftFill(Integer.toString(tmpStr.length()), "0", 3)+tmpStr;
		commML = "ML"+tmpStr;
		
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue.setTC("TC003999");
			returnValue.setTM("TM016암호키 생성 실패");
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		sb.append(commML);
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		sb.append(bodySeendEncoded.toUpperCase());

		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = "";
		if(bGPSPartsCheck)rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_TM_009.jsp", sb.toString(), "EUC-KR", rh);
		else rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_TM_006.jsp", sb.toString(), "EUC-KR", rh);
		if(rv.equals("")) {
			returnValue.setTC("TC003999");
			returnValue.setTM("RFID 응답서버 오류");
			return returnValue;
		}else {
			int rvML = 0;
			// The reply's ML count, its zero-count path and the decoded-body splice follow the
			// same steps as in IF_DW_002.
			rvML = Integer.parseInt(rv.substring(rv.indexOf("ML")+2, rv.indexOf("ML")+5));
			String rvML2 = rv.substring(rv.indexOf("ML")+5+rvML);
			String actualResult = "";
			try {
				if(rvML == 0) {
					int tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TC")+2, rv.indexOf("TC")+5));
					returnValue.setTC(BonaStringUtil.subString(rv, rv.indexOf("TC"), 5+tmpForLength, "euc-kr"));
					tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TM")+2, rv.indexOf("TM")+5));
					returnValue.setTM(BonaStringUtil.subString(rv, rv.indexOf("TM")+5, tmpForLength, "euc-kr"));
					return returnValue;
				}
				actualResult = rv.substring(0,rv.indexOf("ML"))+BonaCrypt.seedDecodeProc(activity_Base, rvML2, randKey);
			} catch (InterruptedException e) {
				e.printStackTrace();
				returnValue.setTC("TC003999");
				returnValue.setTM("TM008통신실패");
				return returnValue;
			}
			int tmpForLength = 0;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, 2, 3, "euc-kr"));
			returnValue.setTI(BonaStringUtil.subString(actualResult, 5, tmpForLength, "euc-kr"));
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTC(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTM(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength;
			// Only a bare 000 in TC goes on to the list parse.
			if(returnValue.getTC().equals("000") == false) return returnValue;
			int rvRealLength = BonaStringUtil.getRealLen(actualResult);
			Message msg = new Message();
			msg.what = 301;
			msg.obj = "(3/3)Binding...";
			msg.arg1 = rvRealLength;
			msg.arg2 = location;
			activity_Base._basehandler.sendMessage(msg);
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// Records end at WR, and any fields after the last WR are dropped.
			ArrayList<Entity_IF_TM_006_OL> DW_002_OL = new ArrayList();
			Entity_IF_TM_006_OL tmpOL = new Entity_IF_TM_006_OL();
			
			// 항목 형식: 코드(2) + 길이(3) + 값, WR 항목에서 한 건이 끝난다
			while(true) {
				if(rvRealLength-1 <= location) {
					break;
				}else {
					// Unlike IF_DW_002, this loop posts a 302 message and pauses 1 ms on every
					// field.
					Message msg2 = new Message();
					msg2.what = 302;
					msg2.arg1 = location;
					activity_Base._basehandler.sendMessage(msg2);
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				String testString = "";
				
				// Offsets here index the String through subString with euc-kr, not a byte array as
				// in IF_DW_002.
				testString = BonaStringUtil.subString(actualResult, location,2,"euc-kr");
				
				if(testString.equals("WR")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setWR(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
					DW_002_OL.add(tmpOL);
					tmpOL = new Entity_IF_TM_006_OL();
				}else if(testString.equals("PW")||testString.equals("LI")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setPW(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else if(testString.equals("GN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setGN(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else if(testString.equals("GQ")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setGQ(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(testString.equals("US")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setUS(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else if(testString.equals("PO")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setPO(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(testString.equals("WG")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setWG(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(testString.equals("TD")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setTD(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(testString.equals("WN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setWN(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else{
					break;
				}
				
				}
			}
			
			returnValue.setLIST(DW_002_OL);			
		}

		return returnValue;
	}
	
	/**
	 * Queries IF_TM_002 with TA, TD and WR. It reads the header and a DQ field, then records of
	 * DN, BN, GN, PO, GQ and CX fields that each end at CN. DN is carried forward into later
	 * records that have a BN.
	 */
	public Entity_IF_TM_002_O IF_TM_002(Activity_Base activity_Base, Entity_IF_TM_002_I entity) throws UnsupportedEncodingException {
		Entity_IF_TM_002_O returnValue = new Entity_IF_TM_002_O();
		String commTI = "";
		String commML= "";
		
		String bodyTA= "";
		String secuGS = "";
		commTI = "TI010"+entity.getTI();
		// TA016, TD008 and WR010 require values of exactly 16, 8 and 10 characters.
		bodyTA = "TA016"+entity.getTA();
		bodyTA+= "TD008"+entity.getTD();
		bodyTA+= "WR010"+entity.getWR();
		String randKey = "";
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA, randKey);
		
		String tmpStr = Integer.toString(bodySeendEncoded.length());
		tmpStr = BonaStringUtil.leftFill(Integer.toString(tmpStr.length()), "0", 3)+tmpStr;
		commML = "ML"+tmpStr;
		
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue.setTC("TC003999");
			returnValue.setTM("TM016암호키 생성 실패");
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		sb.append(commML);
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		sb.append(bodySeendEncoded.toUpperCase());


		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_TM_002.jsp", sb.toString(), "EUC-KR", rh);

		if(rv.equals("")) {
			returnValue.setTC("TC003999");
			returnValue.setTM("RFID 응답서버 오류");
			return returnValue;
		}else {
			int rvML = 0;
			rvML = Integer.parseInt(rv.substring(rv.indexOf("ML")+2, rv.indexOf("ML")+5));
			String rvML2 = rv.substring(rv.indexOf("ML")+5+rvML);
			String actualResult = "";
			try {
				if(rvML == 0) {
					int tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TC")+2, rv.indexOf("TC")+5));
					returnValue.setTC(BonaStringUtil.subString(rv, rv.indexOf("TC"), 5+tmpForLength, "euc-kr"));
					tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TM")+2, rv.indexOf("TM")+5));
					returnValue.setTM(BonaStringUtil.subString(rv, rv.indexOf("TM")+5, tmpForLength, "euc-kr"));
					return returnValue;
				}
				actualResult = rv.substring(0,rv.indexOf("ML"))+BonaCrypt.seedDecodeProc(activity_Base, rvML2, randKey);
			} catch (InterruptedException e) {
				e.printStackTrace();
				returnValue.setTC("TC003999");
				returnValue.setTM("TM008통신실패");
				return returnValue;
			}
			int tmpForLength = 0;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, 2, 3, "euc-kr"));
			returnValue.setTI(BonaStringUtil.subString(actualResult, 5, tmpForLength, "euc-kr"));
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTC(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTM(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength;
			if(returnValue.getTC().equals("000") == false) return returnValue;
			// DQ follows TM only on success. location first skips DQ's five-char header, the
			// length is read from the three chars just before it, and location then moves past the
			// value to the next code.
			location += 5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setDQ(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength;
			
			int rvRealLength = BonaStringUtil.getRealLen(actualResult);
			Message msg = new Message();
			msg.what = 301;
			msg.obj = "(3/3)Binding...";
			msg.arg1 = rvRealLength;
			msg.arg2 = location;
			activity_Base._basehandler.sendMessage(msg);
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			ArrayList<Entity_IF_TM_002_OL> DW_002_OL = new ArrayList();
			Entity_IF_TM_002_OL tmpOL = new Entity_IF_TM_002_OL();
			
			System.out.println("LENGTH_CHECK : "+actualResult.length()+":"+BonaStringUtil.getRealLen(actualResult));
			
			// 값이 있는 BN 항목에는 마지막으로 받은 DN 값을 채운다
			String preDN = "";
			// Example: the records DN A, BN 1, CN and then DN empty, BN 2, CN. The first record
			// gets DN A. The second first sets DN to empty, then BN 2 replaces it with A. A BN
			// with an empty value leaves that record's DN untouched.
			while(true) {
				if(rvRealLength-1 <= location) {
					break;
				}else {
					Message msg2 = new Message();
					msg2.what = 302;
					msg2.arg1 = location;
					activity_Base._basehandler.sendMessage(msg2);
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				String tempChecCode = BonaStringUtil.subString(actualResult, location,2,"euc-kr");
				String tmpChar = "";
				// CN closes a record and starts a new one, so anything after the last CN is
				// dropped.
				if(tempChecCode.equals("CN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setCN(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
					DW_002_OL.add(tmpOL);
					tmpOL = new Entity_IF_TM_002_OL();
				}else if(tempChecCode.equals("DN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpChar = BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr");
					tmpOL.setDN(tmpChar);
					location += 5+tmpForLength;
					if(!tmpChar.equals("")) preDN = tmpChar;
				}else if(tempChecCode.equals("BN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpChar = BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr");
					tmpOL.setBN(tmpChar);
					location += 5+tmpForLength;
					if(!tmpChar.equals("")) {
						tmpOL.setDN(preDN);
					}
				}else if(tempChecCode.equals("GN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setGN(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else if(tempChecCode.equals("PO")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setPO(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(tempChecCode.equals("GQ")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setGQ(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(tempChecCode.equals("CX")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setCX(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else{
					break;
				}
				
				}
			}
			
			returnValue.setLIST(DW_002_OL);			
		}

		return returnValue;
	}
	
	
	
	/**
	 * Builds the same TA, TD and WR request as IF_TM_002 and parses the reply the same way,
	 * including DQ and the DN carry-over, but posts to IF_TM_008.
	 */
	public Entity_IF_TM_002_O IF_TM_008(Activity_Base activity_Base, Entity_IF_TM_002_I entity) throws UnsupportedEncodingException {
		Entity_IF_TM_002_O returnValue = new Entity_IF_TM_002_O();
		String commTI = "";
		String commML= "";
		
		String bodyTA= "";
		String secuGS = "";
		commTI = "TI010"+entity.getTI();
		bodyTA = "TA016"+entity.getTA();
		bodyTA+= "TD008"+entity.getTD();
		bodyTA+= "WR010"+entity.getWR();
		String randKey = "";
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA, randKey);
		
		String tmpStr = Integer.toString(bodySeendEncoded.length());
		tmpStr = BonaStringUtil.leftFill(Integer.toString(tmpStr.length()), "0", 3)+tmpStr;
		commML = "ML"+tmpStr;
		
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue.setTC("TC003999");
			returnValue.setTM("TM016암호키 생성 실패");
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		sb.append(commML);
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		sb.append(bodySeendEncoded.toUpperCase());


		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_TM_008.jsp", sb.toString(), "EUC-KR", rh);
		
		if(rv.equals("")) {
			returnValue.setTC("TC003999");
			returnValue.setTM("RFID 응답서버 오류");
			return returnValue;
		}else {
			int rvML = 0;
			rvML = Integer.parseInt(rv.substring(rv.indexOf("ML")+2, rv.indexOf("ML")+5));
			String rvML2 = rv.substring(rv.indexOf("ML")+5+rvML);
			String actualResult = "";
			try {
				if(rvML == 0) {
					int tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TC")+2, rv.indexOf("TC")+5));
					returnValue.setTC(BonaStringUtil.subString(rv, rv.indexOf("TC"), 5+tmpForLength, "euc-kr"));
					tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TM")+2, rv.indexOf("TM")+5));
					returnValue.setTM(BonaStringUtil.subString(rv, rv.indexOf("TM")+5, tmpForLength, "euc-kr"));
					return returnValue;
				}
				actualResult = rv.substring(0,rv.indexOf("ML"))+BonaCrypt.seedDecodeProc(activity_Base, rvML2, randKey);
			} catch (InterruptedException e) {
				e.printStackTrace();
				returnValue.setTC("TC003999");
				returnValue.setTM("TM008통신실패");
				return returnValue;
			}
			int tmpForLength = 0;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, 2, 3, "euc-kr"));
			returnValue.setTI(BonaStringUtil.subString(actualResult, 5, tmpForLength, "euc-kr"));
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTC(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTM(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength;
			if(returnValue.getTC().equals("000") == false) return returnValue;
			location += 5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setDQ(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength;
			
			int rvRealLength = BonaStringUtil.getRealLen(actualResult);
			Message msg = new Message();
			msg.what = 301;
			msg.obj = "(3/3)Binding...";
			msg.arg1 = rvRealLength;
			msg.arg2 = location;
			activity_Base._basehandler.sendMessage(msg);
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			ArrayList<Entity_IF_TM_002_OL> DW_002_OL = new ArrayList();
			Entity_IF_TM_002_OL tmpOL = new Entity_IF_TM_002_OL();
			// tmpChar and preDN live outside the loop, so the carried DN spans all records of one
			// reply but starts empty again on each call.
			String tmpChar = "";
			// 값이 있는 BN 항목에는 마지막으로 받은 DN 값을 채운다
			String preDN = "";
			
			// Each pass posts a 302 message with the current offset and pauses 1 ms before it
			// reads the next code.
			while(true) {
				if(rvRealLength-1 <= location) {
					break;
				}else {
					Message msg2 = new Message();
					msg2.what = 302;
					msg2.arg1 = location;
					activity_Base._basehandler.sendMessage(msg2);
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				String tempChecCode = BonaStringUtil.subString(actualResult, location,2,"euc-kr");
				
				if(tempChecCode.equals("CN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setCN(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
					DW_002_OL.add(tmpOL);
					tmpOL = new Entity_IF_TM_002_OL();
				}else if(tempChecCode.equals("DN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpChar = BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr");
					tmpOL.setDN(tmpChar);
					location += 5+tmpForLength;
					if(!tmpChar.equals("")) preDN = tmpChar;
				}else if(tempChecCode.equals("BN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpChar = BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr");
					tmpOL.setBN(tmpChar);
					location += 5+tmpForLength;
					if(!tmpChar.equals("")) {
						tmpOL.setDN(preDN);
					}
				}else if(tempChecCode.equals("GN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setGN(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else if(tempChecCode.equals("PO")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setPO(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(tempChecCode.equals("GQ")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setGQ(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(tempChecCode.equals("CX")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setCX(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else{
					break;
				}
				
				}
			}
			
			returnValue.setLIST(DW_002_OL);			
		}

		return returnValue;
	}
	
	
	/**
	 * Queries IF_TM_001 with TA, TD and WR, then reads the header and records of GN, PO, GQ and CX
	 * fields that each end at CN. Unlike IF_TM_002, there is no DQ field and no DN carry-over.
	 */
	public Entity_IF_TM_001_O IF_TM_001(Activity_Base activity_Base, Entity_IF_TM_001_I entity) throws UnsupportedEncodingException {
		Entity_IF_TM_001_O returnValue = new Entity_IF_TM_001_O();
		String commTI = "";
		String commML= "";
		
		String bodyTA= "";
		String secuGS = "";
		commTI = "TI010"+entity.getTI();
		bodyTA = "TA016"+entity.getTA();
		bodyTA+= "TD008"+entity.getTD();
		bodyTA+= "WR010"+entity.getWR();
		String randKey = "";
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA, randKey);
		
		String tmpStr = Integer.toString(bodySeendEncoded.length());
		tmpStr = BonaStringUtil.leftFill(Integer.toString(tmpStr.length()), "0", 3)+tmpStr;
		commML = "ML"+tmpStr;
		
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue.setTC("TC003999");
			returnValue.setTM("TM016암호키 생성 실패");
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		sb.append(commML);
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		sb.append(bodySeendEncoded.toUpperCase());


		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_TM_001.jsp", sb.toString(), "EUC-KR", rh);
		
		if(rv.equals("")) {
			returnValue.setTC("TC003999");
			returnValue.setTM("RFID 응답서버 오류");
			return returnValue;
		}else {
			int rvML = 0;
			rvML = Integer.parseInt(rv.substring(rv.indexOf("ML")+2, rv.indexOf("ML")+5));
			String rvML2 = rv.substring(rv.indexOf("ML")+5+rvML);
			String actualResult = "";
			try {
				if(rvML == 0) {
					int tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TC")+2, rv.indexOf("TC")+5));
					returnValue.setTC(BonaStringUtil.subString(rv, rv.indexOf("TC"), 5+tmpForLength, "euc-kr"));
					tmpForLength = Integer.parseInt(rv.substring(rv.indexOf("TM")+2, rv.indexOf("TM")+5));
					returnValue.setTM(BonaStringUtil.subString(rv, rv.indexOf("TM")+5, tmpForLength, "euc-kr"));
					return returnValue;
				}
				actualResult = rv.substring(0,rv.indexOf("ML"))+BonaCrypt.seedDecodeProc(activity_Base, rvML2, randKey);
			} catch (InterruptedException e) {
				e.printStackTrace();
				returnValue.setTC("TC003999");
				returnValue.setTM("TM008통신실패");
				return returnValue;
			}
			int tmpForLength = 0;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, 2, 3, "euc-kr"));
			returnValue.setTI(BonaStringUtil.subString(actualResult, 5, tmpForLength, "euc-kr"));
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTC(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location-3, 3, "euc-kr"));
			returnValue.setTM(BonaStringUtil.subString(actualResult, location, tmpForLength, "euc-kr"));
			location += tmpForLength;
			
			
			// TC must be the bare 000 for the list to be parsed; otherwise only TI, TC and TM are
			// set.
			if(returnValue.getTC().equals("000") == false) return returnValue;
			
			int rvRealLength = BonaStringUtil.getRealLen(actualResult);
			Message msg = new Message();
			msg.what = 301;
			msg.obj = "(3/3)Binding...";
			msg.arg1 = rvRealLength;
			msg.arg2 = location;
			activity_Base._basehandler.sendMessage(msg);
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			ArrayList<Entity_IF_TM_001_OL> DW_002_OL = new ArrayList();
			Entity_IF_TM_001_OL tmpOL = new Entity_IF_TM_001_OL();
			
			while(true) {
				if(rvRealLength-1 <= location) {
					break;
				}else {
					Message msg2 = new Message();
					msg2.what = 302;
					msg2.arg1 = location;
					activity_Base._basehandler.sendMessage(msg2);
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				String testChar = "";
				testChar = BonaStringUtil.subString(actualResult, location,2,"euc-kr");
				// CN stores its value, closes the record and starts the next one; fields after the
				// last CN are not kept.
				if(testChar.equals("CN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setCN(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
					DW_002_OL.add(tmpOL);
					tmpOL = new Entity_IF_TM_001_OL();
				}else if(testChar.equals("GN")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setGN(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;
				}else if(testChar.equals("PO")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setPO(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(testChar.equals("GQ")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setGQ(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else if(testChar.equals("CX")){
					tmpForLength = Integer.parseInt(BonaStringUtil.subString(actualResult, location+2, 3, "euc-kr"));
					tmpOL.setCX(BonaStringUtil.subString(actualResult, location+5, tmpForLength, "euc-kr"));
					location += 5+tmpForLength;		
				}else{
					break;
				}
				
				}
			}
			
			returnValue.setLIST(DW_002_OL);			
		}

		return returnValue;
	}
	
	
	
	/**
	 * Sends TA, TD, WR, DR, TN, SP, AT, TQ and a list of LI values to IF_TM_004 and returns a
	 * string. The string is a fixed success text, TC:TM when the server returns an error code, or
	 * a message when key setup fails or the reply is empty. The reply is parsed as plain text
	 * without decoding.
	 */
	public String IF_TM_004(Activity_Base activity_Base, Entity_IF_TM_004_I entity) throws UnsupportedEncodingException {
		String returnValue = "";
		String commTI = "";
		String commML= "";
		
		String bodyTA= "";
		String secuGS = "";
		commTI = "TI010"+entity.getTI();
		bodyTA = "TA016"+entity.getTA();
		// TD018 declares 18 characters and four zeros are appended after getTD(), so getTD() must
		// supply 14 characters.
		bodyTA+= "TD018"+entity.getTD()+"0000";
		bodyTA+= "WR010"+entity.getWR();
		bodyTA+= "DR010"+entity.getDR();
		bodyTA+= "TN012"+entity.getTN();
		// SP, AT and TQ take their lengths from their own values, so an SP of AB12 becomes
		// SP004AB12. The length holds three digits, so each value must stay under 1000 characters.
		bodyTA+= "SP"+BonaStringUtil.leftFill(Integer.toString(entity.getSP().length()),"0",3)+entity.getSP();
		bodyTA+= "AT"+BonaStringUtil.leftFill(Integer.toString(entity.getAT().length()),"0",3)+entity.getAT();
		bodyTA+= "TQ"+BonaStringUtil.leftFill(Integer.toString(entity.getTQ().length()),"0",3)+entity.getTQ();
		StringBuffer tmpLI = new StringBuffer();
		// Each list entry becomes its own LI field of declared length 24, in list order; an empty
		// list sends no LI field at all.
		for(int t = 0;t < entity.getLI().size();t++) {
			tmpLI.append("LI024"+entity.getLI().get(t));
		}
		bodyTA+=tmpLI.toString();
		System.out.println(bodyTA);
		String randKey = "";
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA, randKey);
		
		String tmpStr = Integer.toString(bodySeendEncoded.length());
		tmpStr = BonaStringUtil.leftFill(Integer.toString(tmpStr.length()), "0", 3)+tmpStr;
		commML = "ML"+tmpStr;
		
		// Errors here are plain strings, not TC and TM fields as in the list methods.
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue = "암호키 생성실패";
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		sb.append(commML);
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		sb.append(bodySeendEncoded.toUpperCase());
		System.out.println(sb.toString());

		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_TM_004.jsp", sb.toString(), "EUC-KR", rh);
		
		if(rv.equals("")) {
			returnValue = "RFID 응답서버 오류";
			return returnValue;
		}else {
			int tmpForLength = 0;
			// The reply is read from offset 0 without any ML handling. The first field's value is
			// read and discarded, and TC and TM are then found with the same stepping as the other
			// methods.
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, 2, 3, "euc-kr"));
			BonaStringUtil.subString(rv, 5, tmpForLength, "euc-kr");
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, location-3, 3, "euc-kr"));
			String checkTC = BonaStringUtil.subString(rv, location, tmpForLength, "euc-kr");
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, location-3, 3, "euc-kr"));
			String checkTM = BonaStringUtil.subString(rv, location, tmpForLength, "euc-kr");
			// Any TC other than 000 yields TC:TM, for example 999 followed by a colon and the
			// message; 000 yields the success text.
			if(checkTC.equals("000") == false) {
				returnValue = checkTC+":"+checkTM;
			}else {
				returnValue = "성공";
			}
		}
		return returnValue;
	}
	
	/**
	 * Follows the same flow and returns the same result strings as IF_TM_004. Its body carries
	 * only TA, TD, WR, DR, TQ and the LI list, and it posts to IF_TM_005.
	 */
	public String IF_TM_005(Activity_Base activity_Base, Entity_IF_TM_005_I entity) throws UnsupportedEncodingException {
		String returnValue = "";
		String commTI = "";
		String commML= "";
		
		String bodyTA= "";
		String secuGS = "";
		commTI = "TI010"+entity.getTI();
		bodyTA = "TA016"+entity.getTA();
		bodyTA+= "TD018"+entity.getTD()+"0000";
		bodyTA+= "WR010"+entity.getWR();
		bodyTA+= "DR010"+entity.getDR();
		bodyTA+= "TQ"+BonaStringUtil.leftFill(Integer.toString(entity.getTQ().length()),"0",3)+entity.getTQ();
		StringBuffer tmpLI = new StringBuffer();
		for(int t = 0;t < entity.getLI().size();t++) {
			tmpLI.append("LI024"+entity.getLI().get(t));
		}
		bodyTA+=tmpLI.toString();
		System.out.println(bodyTA);
		String randKey = "";
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA, randKey);
		
		String tmpStr = Integer.toString(bodySeendEncoded.length());
		tmpStr = BonaStringUtil.leftFill(Integer.toString(tmpStr.length()), "0", 3)+tmpStr;
		commML = "ML"+tmpStr;
		
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue = "암호키 생성실패";
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		sb.append(commML);
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		sb.append(bodySeendEncoded.toUpperCase());
		System.out.println(sb.toString());

		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_TM_005.jsp", sb.toString(), "EUC-KR", rh);
		
		if(rv.equals("")) {
			returnValue = "RFID 응답서버 오류";
			return returnValue;
		}else {
			int tmpForLength = 0;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, 2, 3, "euc-kr"));
			BonaStringUtil.subString(rv, 5, tmpForLength, "euc-kr");
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, location-3, 3, "euc-kr"));
			String checkTC = BonaStringUtil.subString(rv, location, tmpForLength, "euc-kr");
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, location-3, 3, "euc-kr"));
			String checkTM = BonaStringUtil.subString(rv, location, tmpForLength, "euc-kr");
			if(checkTC.equals("000") == false) {
				returnValue = checkTC+":"+checkTM;
			}else {
				returnValue = "성공";
			}
		}
		return returnValue;
	}
	
	/**
	 * Follows the same flow and returns the same result strings as IF_TM_004. Its body carries TA,
	 * TD, WR, TQ and the LI list, and it posts to IF_TM_003.
	 */
	public String IF_TM_003(Activity_Base activity_Base, Entity_IF_TM_003_I entity) throws UnsupportedEncodingException {
		String returnValue = "";
		String commTI = "";
		String commML= "";
		
		String bodyTA= "";
		String secuGS = "";
		commTI = "TI010"+entity.getTI();
		bodyTA = "TA016"+entity.getTA();
		bodyTA+= "TD018"+entity.getTD()+"0000";
		bodyTA+= "WR010"+entity.getWR();
		bodyTA+= "TQ"+BonaStringUtil.leftFill(Integer.toString(entity.getTQ().length()),"0",3)+entity.getTQ();
		StringBuffer tmpLI = new StringBuffer();
		for(int t = 0;t < entity.getLI().size();t++) {
			tmpLI.append("LI024"+entity.getLI().get(t));
		}
		bodyTA+=tmpLI.toString();
		System.out.println(bodyTA);
		String randKey = "";
		randKey = createKey();
		String bodySeendEncoded = BonaCrypt.encode(bodyTA, randKey);
		
		String tmpStr = Integer.toString(bodySeendEncoded.length());
		tmpStr = BonaStringUtil.leftFill(Integer.toString(tmpStr.length()), "0", 3)+tmpStr;
		commML = "ML"+tmpStr;
		
		secuGS = getRSAHexData(randKey);
		if(secuGS == null) {
			returnValue = "암호키 생성실패";
			return returnValue;
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("reqComm=");
		sb.append(commTI);
		sb.append(commML);
		sb.append("&reqSecu=");
		sb.append(secuGS);
		sb.append("&reqBody=");
		sb.append(bodySeendEncoded.toUpperCase());
		System.out.println(sb.toString());

		String[][] rh = {{"User-Agent","OIS/1.0"}, {"Content-Type", "application/x-www-form-urlencoded"}};
		String rv = BonaNet.requestPostUrl("http://"+rfidUrl+"/OIS/IF_TM_003.jsp", sb.toString(), "EUC-KR", rh);
		
		if(rv.equals("")) {
			returnValue = "RFID 응답서버 오류";
			return returnValue;
		}else {
			int tmpForLength = 0;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, 2, 3, "euc-kr"));
			BonaStringUtil.subString(rv, 5, tmpForLength, "euc-kr");
			int location = tmpForLength+5+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, location-3, 3, "euc-kr"));
			String checkTC = BonaStringUtil.subString(rv, location, tmpForLength, "euc-kr");
			location += tmpForLength+5;
			tmpForLength = Integer.parseInt(BonaStringUtil.subString(rv, location-3, 3, "euc-kr"));
			String checkTM = BonaStringUtil.subString(rv, location, tmpForLength, "euc-kr");
			if(checkTC.equals("000") == false) {
				returnValue = checkTC+":"+checkTM;
			}else {
				returnValue = "성공";
			}
		}
		return returnValue;
	}
	
	/**
	 * Builds a 16-character key of digits from SecureRandom. The caller uses it both as the encode
	 * and decode key and as the value sent to getRSAHexData.
	 */
	public String createKey() {
		SecureRandom rand = new SecureRandom();
		StringBuffer returnkey = new StringBuffer();
		for(int x=0;x<16;x++) {
			int intRand=0;
			while(true) {
				intRand = rand.nextInt(10);
				
				// Zero draws are retried, so every digit is 1 to 9 and the key never starts with
				// 0. Each position takes 10/9 draws on average.
				if(intRand != 0) {
					returnkey.append(intRand);
					break;
				}
			}
		}
		return returnkey.toString();
	}
	
	// 키 서버에 "ST|키|ED" 형식으로 보내고, 같은 형식의 응답에서 값을 꺼낸다
	public String getRSAHexData(String key_number) {
		// Returns the text between ST| and |ED in the service's reply, or null on an I/O error or
		// an empty reply. Each request method stops before posting when it gets null.
		StringBuffer reval = new StringBuffer();
		String result = "";
		Socket socket = null;
		BufferedWriter sout = null;
		BufferedReader sin = null;
		try {
			// The host and port are fixed, and connect is given no timeout, so it blocks until the
			// connection succeeds or fails.
			socket = new Socket();
			socket.connect(new InetSocketAddress("203.0.113.10", 8000));
			sout = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			sin = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			int temp;
			// The writer and reader use the platform default charset, and the request ends at ED
			// with no line terminator.
			sout.write("ST|"+key_number+"|ED");
			sout.flush();
			// Reads one char at a time and stops at the first |ED or at end of stream, so anything
			// after the marker stays unread.
			while(true) {
				temp = sin.read();
				if(temp == -1) {
					break;
				}else {
					reval.append((char)temp);
					if(reval.toString().indexOf("|ED")!=-1) {
						break;
					}
				}
			}
			
			socket.close();
			sout.close();
			sin.close();
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally {
            // Socket.close and the stream close methods have no effect on an object already
            // closed, so this second round after a normal exit does nothing more.
            try {
                if(socket != null){socket.close();}
                if(sout != null){sout.close();}
                if(sin != null){sin.close();}
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		// The reply must contain both markers. If the stream ended before |ED, indexOf gives -1
		// and substring throws StringIndexOutOfBoundsException; if ST| is missing, extraction
		// starts at index 2.
		if(reval.length()>0) {
			result = reval.substring(reval.indexOf("ST|")+3,reval.indexOf("|ED"));
		}else {
			result = null;
		}
		return result;
	}
}
