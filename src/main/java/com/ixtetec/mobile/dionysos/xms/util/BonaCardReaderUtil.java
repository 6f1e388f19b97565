/*
 * Drives a smart card reader through LibSmartReader: each request becomes a byte frame that is
 * written to the reader, and each reply is parsed into the static fields of Variable and reported
 * to the Handler as an integer message code. ReadStart opens the library and enables commands only
 * while LibVariable.bHeadSet is true. After that, cmdPacket builds and sends a frame when
 * cmdAvailable allows it. checkHandlerMessage turns code 4 into a decode through
 * CompleteReceive_Proc and chains the IC steps: activation success requests basic info, and valid
 * basic info requests account info. Failure codes deactivate the card and stop reading. A
 * headset-plug receiver registered in initLib keeps the headset flag current, and Destroy
 * unregisters it.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;

import java.util.Timer;
import java.util.TimerTask;

import zp.cardreader.libmsm.LibSmartReader;
import zp.cardreader.libmsm.LibVariable;
import zp.cardreader.miccreditreader.Variable;

public class BonaCardReaderUtil {

	private String TAG = "From BonaCardReaderUtil";
	Activity_Base _context;
	Handler _handler;

	MediaPlayer _player;
	boolean _isPlay = false;
	AudioTrack _aTrack;
	/**
	 * Last requested command. Values 0–5 index CMD_TBL, and 6082–6085 select dedicated frames. The
	 * same value later decides how a reply is decoded and which message code is sent.
	 */
	private int _cmdIdx = 0;
	private int _cmdFrameLen;
	/**
	 * Character bytes of the PIN string, copied after the two header bytes of the 6084 frame.
	 */
	private byte[] _pinNumber;
	/**
	 * The 6085 frame reads the first four bytes, so this must hold at least four.
	 */
	private byte[] _accPwd;
	/**
	 * Cast to one byte in the 6085 frame, so only the low 8 bits are sent.
	 */
	private int _recordIdx;
	private String _keyVer;
	private String _csn;
	private byte[] _termRandom;
	private String _trackData;
	private LibSmartReader _resourceLib = null;
	/**
	 * True from a successful ReadStart until ReadStop. While false, cmdAvailable refuses every
	 * command.
	 */
	private boolean _bSPCR = false;
	/**
	 * Set by message code 4 and cleared at the start of ReceiveData_getPacket, so each reply is
	 * read once.
	 */
	public boolean _bResp = false;
	/**
	 * A built frame is waiting to be written.
	 */
	private boolean _isCmdFlag = false;
	/**
	 * A frame was written and a reply is awaited. This is cleared on a reply or once RespTime has
	 * elapsed.
	 */
	private boolean _cmdFlag = false;
	/**
	 * Static, so every instance shares it, and RespSetTimer replaces it on each call.
	 */
	static Timer _respTimer;

	private byte[] _cmdFrame = new byte[300];
	public int _readerIdx = 4;

	/**
	 * Each row is length-prefixed: the first byte counts the bytes that follow, and the row index
	 * is the command index. For example, row 2 copies 5 bytes into the frame.
	 */
	final byte[][] CMD_TBL =
			{
					{ 0x02, 0x31, 0x31 }, // 0x00
					{ 0x02, 0x34, 0x42 }, // 0x01
					{ 0x05, 0x34, 0x30, 0x30, 0x30, 0x33 }, // 0x02
					{ 0x03, 0x34, 0x31, 0x30 }, // 0x03
					{ 0x07, 0x34, 0x32, 0x30, 0x00, (byte) 0xA4, 0x04, 0x00 }, // 0x04
					{ 0x02, 0x34, 0x33 }, // 0x05
					{ 0x02, 0x41, 0x31 }, // 0x06
					{ 0x02, 0x41, 0x32 }, // 0x07
					{ 0x08, 0x41, 0x33 } // 0x08
			};
	/**
	 * Same length-prefixed layout. The first byte is both the copy count and the length byte
	 * written into the row 4 frame.
	 */
	final byte[][] AID_TBL =
			{ { 0x0E, 0x31, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31 }, }; // 0x00

	/**
	 * Construction already creates the library and registers the headset receiver through initLib.
	 */
	public BonaCardReaderUtil(Activity_Base context, Handler handler) {
		this._context = context;
		this._handler = handler;
		initLib();
	}

	public String getKeyVersion() {
		return this._keyVer;
	}

	public String getCardSerialNo() {
		return this._csn;
	}

	public void initLib() {
		_resourceLib = new LibSmartReader(_context, _handler);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
		BonaCommUtil.setRegisterReceiver(_context, mHeadsetStateReceiver, intentFilter, true);
	}

	/**
	 * Both parameters default to 1 and keep that value when the stored option is null, non-numeric
	 * or outside short range, since Short.parseShort throws NumberFormatException in each case.
	 */
	private void setParam() {
		short param1 = 0x01;
		short param2 = 0x01;
		// param2 is only read when param1 is a valid number
		try {
			String p1 = BonaLocalDBUtil.simpleSelectOption(_context, "COMM_READER_PARAM1");
			param1 = Short.parseShort(p1);
			try {
				String p2 = BonaLocalDBUtil.simpleSelectOption(_context, "COMM_READER_PARAM2");
				param2 = Short.parseShort(p2);
			} catch (NumberFormatException e) {
			}
		} catch (NumberFormatException e) {
		}
		try {
			// These are static library fields, so they must be set before Open for the values to
			// apply.
			LibVariable.param1 = param1;
			LibVariable.param2 = param2;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 카드리더 이벤트시 트랙데이터 가져오기
	public String getTrack() {
		return _trackData;
	}

	/**
	 * setParam runs before Open so the library parameters are in place when it opens.
	 */
	public void ReadStart() {
		setParam();
		_resourceLib.Open();
		if (_resourceLib != null && LibVariable.bHeadSet) {
			Log.i(TAG, "ReadStart()");
			_cmdFlag = false;
			_isCmdFlag = false;
			_bSPCR = true;
			_resourceLib.Start();
		} else {
			// Without a headset only 6033 is sent, and _bSPCR keeps its previous value.
			_handler.sendEmptyMessage(6033);
		}
	}

	/**
	 * Clearing both flags stops a pending frame from being written and ends any wait for a reply.
	 */
	public void ReadStop() {
		Log.d(TAG,"BonaCardReaderUtil STOP READ");
		_cmdFlag = false;
		_isCmdFlag = false;
		if (_resourceLib != null) {
			_resourceLib.Stop();
			_handler.sendEmptyMessage(6037);
		}
		_bSPCR = false;
		Log.d(TAG, "Demo Stop");
	}

	public void getFWVersion() {
		cmdPacket(0);
	}

	public void getICDevVersion() {
		cmdPacket(1);
	}

	public void ICC_activation() {
		cmdPacket(2);
	}

	/**
	 * The 6082–6085 indexes double as the success message codes sent back, so checkHandlerMessage
	 * sees the same number.
	 */
	public void ICC_getBasicInfomation() {
		cmdPacket(6082);
	}

	public void ICC_getAccountInfomation() {
		cmdPacket(6083);
	}

	public void ICC_getVerifyPin() {
		cmdPacket(6084);
	}

	public void ICC_getEncInformaion() {
		cmdPacket(6085);
	}

	public void ICC_deactivation() {
		cmdPacket(3);
	}

	public void ICC_selectAID() {
		cmdPacket(4);
	}

	public void ICC_AUTOMATIC_RETRY() {
		cmdPacket(5);
	}

	/**
	 * _cmdIdx is overwritten even when the command is skipped, so the next reply is decoded
	 * against the new index.
	 */
	protected void cmdPacket(int cmd) {
		_cmdIdx = cmd;

		if (cmdAvailable() == true)
			cmdCreatePacket();
		else
			Log.d(TAG, "ESCAPE COMMAND");
	}

	/**
	 * Index 0 and 6082–6085 need only an active session. Indexes 1–3 also need a card present, and
	 * 4 also needs activation. Both flags come from the status byte of the last decoded reply.
	 */
	protected boolean cmdAvailable() {
		boolean avail = false;

		if (_bSPCR == true) {
			switch (_cmdIdx) {
			case 1:
				avail = Variable.bICCPresent;
				break;
			case 2:
				avail = Variable.bICCPresent;
				break;
			case 3:
				avail = Variable.bICCPresent;
				break;
			case 4:
				avail = Variable.bICCPresent == true && Variable.bICCActivation == true;
				break;
			default:
				avail = true;
				break;
			}
		}
		return avail;
	}

	/**
	 * Each character must be a decimal digit, or the per-character parse throws
	 * NumberFormatException. The stored bytes are the string's character bytes; for example,
	 * "1234" gives 0x31 0x32 0x33 0x34.
	 */
	public void setPinNumber(String pin) {
		byte[] pinByte = new byte[pin.length()];
		for (int idx = 0; idx < pin.length(); idx++)
			pinByte[idx] = (byte) Integer.parseInt(pin.substring(idx, idx + 1));
		this._pinNumber = pin.getBytes();
	}

	public void setTermRandom(String termRandom) {
		this._termRandom = hexToByteArray(termRandom);
	}

	public void setRecordIndex(int num) {
		this._recordIdx = num;
	}

	public void setAccountPassword(String pwd) {
		this._accPwd = pwd.getBytes();
	}

	// 카드리더기 CMD
	protected void cmdCreatePacket() {
		_cmdFrameLen = 0;
		// PIN frame: two header bytes followed by the PIN bytes, so a 4-digit PIN gives a 6-byte
		// frame.
		if (_cmdIdx == 6084) {
			_cmdFrame = new byte[2 + this._pinNumber.length];
			_cmdFrame[0] = 0x41;
			_cmdFrame[1] = 0x33;
			for (int i = 0; i < this._pinNumber.length; i++) {
				_cmdFrame[i + 2] = this._pinNumber[i];
			}
			_cmdFrameLen = this._pinNumber.length + 2;
		} else if (_cmdIdx == 6085) {
			String pinNumString = Integer.toString(this._recordIdx);

			// 7 bytes: two header bytes, the record index byte and the first four password bytes.
			_cmdFrame = new byte[] { 0x41, 0x34, (byte) this._recordIdx, this._accPwd[0], this._accPwd[1],
					this._accPwd[2], this._accPwd[3] };
			_cmdFrameLen = 7;
		} else if (_cmdIdx == 6082) {
			_cmdFrame = new byte[] { 0x41, 0x31 };
			_cmdFrameLen = 2;
		} else if (_cmdIdx == 6083) {
			_cmdFrame = new byte[] { 0x41, 0x32 };
			_cmdFrameLen = 2;
		} else {
			// the fixed-size commands above replace the frame buffer, so restore a full-size one
			_cmdFrame = new byte[300];
			// Copies as many bytes as the row's first byte says; row 0 gives a 2-byte frame.
			for (int idx = 0; idx < CMD_TBL[_cmdIdx][0]; idx++) {
				_cmdFrame[_cmdFrameLen++] = CMD_TBL[_cmdIdx][idx + 1];
			}
		}

		// The select frame then holds the 7 row 4 bytes, one AID length byte, that many AID bytes
		// and a closing zero.
		if (_cmdIdx == 0x04) {
			byte lc = AID_TBL[0][0];
			_cmdFrame[_cmdFrameLen++] = lc;
			for (int idx = 0; idx < lc; idx++) {
				_cmdFrame[_cmdFrameLen++] = AID_TBL[0][idx + 1];
			}
			_cmdFrame[_cmdFrameLen] = 0x00;
			_cmdFrameLen += 1;
		}
		// The timeout is set before sending so the wait check uses this command's limit.
		// _isCmdFlag lets MSM2XXX_Send write the frame.
		cmdSetRespTime();
		_isCmdFlag = true;
		MSM2XXX_Send();
	}

	/**
	 * Values are in milliseconds, since they are compared with differences of currentTimeMillis.
	 * Indexes 0–1 get 1000, 2–3 get 2000, and all others, including 6082–6085, get 4000.
	 */
	protected void cmdSetRespTime() {
		switch (_cmdIdx) {
		case 0:
			Variable.RespTime = 1000;
			break;
		case 1:
			Variable.RespTime = 1000;
			break;
		case 2:
			Variable.RespTime = 2000;
			break;
		case 3:
			Variable.RespTime = 2000;
			break;
		case 4:
			Variable.RespTime = 4000;
			break;
		default:
			Variable.RespTime = 4000;
			break;
		}
	}

	/**
	 * A pending frame is written first. Otherwise, an awaited reply is dropped once the time since
	 * RcvStTime exceeds RespTime; a frame sent at t with a 2000 ms limit is dropped by a call at
	 * t+2500.
	 */
	public void MSM2XXX_Send() {
		if (_isCmdFlag) {
			_isCmdFlag = false;
			if (MSM2XXX_cmdTransmit() == true)
				_cmdFlag = true;
		} else if (_cmdFlag) {
			Variable.RcvNowTime = System.currentTimeMillis();
			if (Variable.RcvNowTime - Variable.RcvStTime > Variable.RespTime)
				_cmdFlag = false;
		}
	}

	/**
	 * Only the first matching branch runs per call: decode a reply, else write a pending frame,
	 * else check the timeout.
	 */
	public void CompleteReceive_Proc() {
		Log.d("DIONYSOS PAY", "COMPLETERECEIVE_PROC");
		if (_bResp) {// receive and create packet
			if (_cmdFlag)
				_cmdFlag = false;
			ReceiveData_getPacket();
		} else if (_isCmdFlag) {// send command
			_isCmdFlag = false;
			if (MSM2XXX_cmdTransmit() == true)
				_cmdFlag = true;
		} else if (_cmdFlag) { // response timecheck
			Variable.RcvNowTime = System.currentTimeMillis();
			if (Variable.RcvNowTime - Variable.RcvStTime > Variable.RespTime) {
				_cmdFlag = false;
			}
		}
	}

	// 카드리더기 CMD
	private boolean ReceiveData_getPacket() {
		Log.d("DIONYSOS XMS LOG","RECEIVE DATA PACKET");

		char T1Dat[] = new char[104];
		char T2Dat[] = new char[104];

		boolean ret = false;

		_bResp = false;
		Variable.RcvResp = _resourceLib.Read();
		if (Variable.RcvResp == null || Variable.RcvResp.length < 6) {
			return ret;
		}
		// The two length bytes form a 16-bit value, and 2 is added to that whole value.
		// For length bytes 0x00 0x10 this gives 18.
		int iTotalLen = (int) ((((Variable.RcvResp[0] & 0xff) << 8) | (Variable.RcvResp[1] & 0xff)) + 2);
		Variable.RespCode = (char) (Variable.RcvResp[2] & 0xff);
		Log.d(TAG," ReceiveData : " + Variable.RespCode);
		if (Variable.RespCode == 'E') {
		} else {
			// Status bits 0–4 set the battery, card present, activation, device and auto-process
			// flags that cmdAvailable checks for the next command.
			Variable.RespStat = (byte) (Variable.RcvResp[3] & 0xff);
			Variable.bBattWarning = (Variable.RespStat & 0x01) == 0x01;// 배터리 지표값
			Variable.bICCPresent = (Variable.RespStat & 0x02) == 0x02;// 카드인식
			Variable.bICCActivation = (Variable.RespStat & 0x04) == 0x04;
			Variable.bICCDevice = (Variable.RespStat & 0x08) == 0x08;
			Variable.bAutoProcess = (Variable.RespStat & 0x10) == 0x10;

			Variable.Voltage = (int) (((Variable.RcvResp[4] & 0xff) << 8) | (Variable.RcvResp[5] & 0xff));
			if (Variable.bBattWarning) {
				_handler.sendEmptyMessage(6035);
			} else {
				// The raw bytes are passed on as ints, so values of 0x80 and above arrive
				// negative. checkHandlerMessage masks them with 0xff; (byte)0x9C arrives as -100
				// and is restored to 156.
				Message msg = new Message();
				msg.arg1 = Variable.RcvResp[4];
				msg.arg2 = Variable.RcvResp[5];
				msg.what = 6034;
				_handler.sendMessage(msg);
			}

			if (Variable.RespCode == 'V') {
				// The version takes every byte after the header and ignores the length field.
				Variable.FWVersion = new String(Variable.RcvResp, 6, Variable.RcvResp.length - 6);
			} else if (Variable.RespCode == 'P') {// 카드리더 로직
				Variable.RcvDat_Len = payloadLength(iTotalLen);

				Variable.RcvDat = new byte[Variable.RcvDat_Len];

				for (int idx = 0; idx < Variable.RcvDat_Len; idx++) {
					Variable.RcvDat[idx] = Variable.RcvResp[idx + 6];
				}
				
				// The reply is decoded according to the command last sent, not anything inside the
				// reply.
				if (this._cmdIdx == 2) {//카드 활성화
					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - ACTIVATE : " + HexToString(Variable.RcvDat, Variable.RcvDat_Len));

					_handler.sendEmptyMessage(6081);
				} else if (this._cmdIdx == 6082) {//기본정보 응답
					String resMessage = HexToString(Variable.RcvDat, Variable.RcvDat_Len);

					String[] basicInfo = new String[2];

					// AscToString turns each hex pair back into a char, so the result holds the
					// payload bytes as chars. At least 18 are needed: 2 for the key version and 16
					// for the serial number, or substring throws.
					resMessage = AscToString(resMessage);
					basicInfo[0] = resMessage.substring(0, 2);
					basicInfo[1] = resMessage.substring(2, 18);

					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - BASIC INFO[KEYVERSION] : " + basicInfo[0]);
					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - BASIC INFO[CSN] : " + basicInfo[1]);
					Message msg = new Message();
					msg.what = this._cmdIdx;
					msg.obj = basicInfo;
					_handler.sendMessage(msg);
				} else if (this._cmdIdx == 6083) {//계좌수 응답
					String resMessage = HexToString(Variable.RcvDat, Variable.RcvDat_Len);
					// The count's two hex digits are parsed in base 10, so both must be decimal
					// digits. Each account is preceded by a skipped byte, and its length byte is
					// parsed in base 16 and doubled for hex chars. For example, "02 00 03 313233
					// 00 02 3435" gives "123" and "45".
					int acctCnt = Integer.parseInt(resMessage.substring(0, 2));
					String[] accountsInfo = new String[acctCnt];

					int startIdx = 2;
					int endIdx = 0;
					for (int i = 0; i < acctCnt; i++) {
						startIdx += 2;
						endIdx = startIdx + 2;
						int accountLen = Integer.parseInt(resMessage.substring(startIdx, endIdx), 16)*2;

						startIdx = endIdx;
						endIdx = startIdx + accountLen;

						accountsInfo[i] = resMessage.substring(startIdx, endIdx);
						accountsInfo[i] = AscToString(accountsInfo[i]);
						Log.d("DIONYSOS XMS LOG","[IC POSITIVE RESPONSE] - ACCOUNT INFO[" + i + "] : " + accountsInfo[i]);

						startIdx = endIdx;
					}
					Message msg = new Message();
					msg.what = this._cmdIdx;
					msg.obj = accountsInfo;
					_handler.sendMessage(msg);
				} else if (this._cmdIdx == 6084) {//PIN인증 응답
					String resMessage = HexToString(Variable.RcvDat, Variable.RcvDat_Len);

					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - VERIFY PIN : PASS" + resMessage);
					Message msg = new Message();
					msg.what = this._cmdIdx;
					// The payload hex string goes out with code 6084, which checkHandlerMessage
					// has no case for.
					msg.obj = resMessage;
					_handler.sendMessage(msg);
				} else if (this._cmdIdx == 6085) {//암호화 정보 응답
					String[] encInfo = new String[5];
					String resMessage = HexToString(Variable.RcvDat, Variable.RcvDat_Len);
					
					resMessage = AscToString(resMessage);

					// The chars are sliced at 106, 138, 170 and 202, so at least 202 are needed.
					// encInfo[4] is chars 5–7 of the part of the first slice before any '='.
					String resEncInfo = resMessage.substring(0, 106).split("=")[0];
					Log.d("DIONYSOS PAY : ", "[IC TRACK3] - " + resMessage + "(" + resMessage.length() + ")");

					encInfo[0] = resMessage.substring(0, 106);
					encInfo[1] = resMessage.substring(106, 138);
					encInfo[2] = resMessage.substring(138, 170);
					encInfo[3] = resMessage.substring(170, 202);
					encInfo[4] = resEncInfo.substring(5, 8);

					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - ENCRYPTION INFO[TRACK3] : " + encInfo[0]);
					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - ENCRYPTION INFO[CR] : " + encInfo[1]);
					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - ENCRYPTION INFO[TR] : " + encInfo[2]);
					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - ENCRYPTION INFO[ENCINFO] : " + encInfo[3]);
					Message msg = new Message();
					msg.what = this._cmdIdx;
					msg.obj = encInfo;
					_handler.sendMessage(msg);
				}

				System.out.println(
						Variable.RespCode + ": " + HexToString(Variable.RcvDat, Variable.RcvDat_Len));
			} else if (Variable.RespCode == 'N') {// 카드리더 로직
				// This branch does not refresh RcvDat, so the logs print the payload left by the
				// last 'P', 'D' or 'I' reply.
				if (Variable.RcvResp.length >= 8) {
					Variable.ErrNo = (int) (((Variable.RcvResp[6] & 0xff) << 8) | (Variable.RcvResp[7] & 0xff));
				}
				Log.d(TAG,"ZPIC NEGATIVE");

				// Maps the failed command to its failure code: 2 to 6055, then 6082–6085 to
				// 6086–6089. Other indexes send nothing.
				if (this._cmdIdx == 2) {//NEGATIVE - 카드인식
					Log.d("DIONYSOS XMS LOG", "[IC NEGATIVE RESPONSE] - ACTIVATED : " + HexToString(Variable.RcvDat, Variable.RcvDat_Len));

					_handler.sendEmptyMessage(6055);
				} else if (this._cmdIdx == 6082) { //NEGATIVE - 기본정보 
					Log.d("DIONYSOS XMS LOG", "[IC NEGATIVE RESPONSE] - BASIC INFO : " + HexToString(Variable.RcvDat, Variable.RcvDat_Len));
	
					_handler.sendEmptyMessage(6086);
				} else if (this._cmdIdx == 6083) { //NEGATIVE - 계좌수
					Log.d("DIONYSOS XMS LOG", "[IC NEGATIVE RESPONSE] - ACCOUNT INFO : " + HexToString(Variable.RcvDat, Variable.RcvDat_Len));

					_handler.sendEmptyMessage(6087);
				} else if (this._cmdIdx == 6084) { //NEGATIVE -PIN
					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - VERIFY PIN : PASS" + HexToString(Variable.RcvDat, Variable.RcvDat_Len));

					_handler.sendEmptyMessage(6088);
				} else if (this._cmdIdx == 6085) {//NEGATIVE - 암호화
					Log.d("DIONYSOS XMS LOG", "[IC POSITIVE RESPONSE] - ENC INFO : PASS" + HexToString(Variable.RcvDat, Variable.RcvDat_Len));

					_handler.sendEmptyMessage(6089);
				}

			} else if (Variable.RespCode == 'D') { // CARD READER LOGIC
				Variable.RcvDat_Len = payloadLength(iTotalLen);
				Variable.RcvDat = new byte[Variable.RcvDat_Len];
				for (int idx = 0; idx < Variable.RcvDat_Len; idx++)
					Variable.RcvDat[idx] = Variable.RcvResp[idx + 6];

				 Log.d("DIONYSOS XMS LOG","[IC DETECTED]" +
				 HexToString(Variable.RcvDat, Variable.RcvDat_Len));

				_handler.sendEmptyMessage(6001);
			} else if (Variable.RespCode == 'M' && Variable.RcvResp.length >= 12) {
				// Bounding by the received length keeps a larger length field from reading past
				// the array.
				int end = Math.min(iTotalLen, Variable.RcvResp.length);
				Variable.T1ErrNo = (int) (((Variable.RcvResp[6] & 0xff) << 8) | (Variable.RcvResp[7] & 0xff));
				Variable.T2ErrNo = (int) (((Variable.RcvResp[8] & 0xff) << 8) | (Variable.RcvResp[9] & 0xff));
				Variable.T3ErrNo = (int) (((Variable.RcvResp[10] & 0xff) << 8) | (Variable.RcvResp[11] & 0xff));
				// Track 1 runs from byte 12 to a zero byte, the end or 104 chars, and one
				// separator is then skipped. Track 2 is indexed from 13 plus the track 1 length.
				// For bytes 'A','B',0,'C',0,'D','E' with end 19, this gives "AB", "C" and "DE".
				int startIdx = 12;
				for (startIdx = 12; startIdx < end && startIdx - 12 < T1Dat.length
						&& Variable.RcvResp[startIdx] != 0x00; startIdx++) {
					T1Dat[startIdx - 12] = (char) (Variable.RcvResp[startIdx] & 0xff);
				}
				Variable.T1Dat = new String(T1Dat, 0, startIdx - 12);
				startIdx++;
				for (; startIdx < end && startIdx - (13 + Variable.T1Dat.length()) < T2Dat.length
						&& Variable.RcvResp[startIdx] != 0x00; startIdx++) {
					T2Dat[startIdx - (13 + Variable.T1Dat.length())] = (char) (Variable.RcvResp[startIdx] & 0xff);
				}
				Variable.T2Dat = new String(T2Dat, 0, startIdx - (13 + Variable.T1Dat.length()));
				Variable.RcvDat_Len = startIdx - (13 + Variable.T1Dat.length());
				int t3Start = Math.min(startIdx + 1, end);
				// Track 3 is everything after track 2's separator up to end, decoded with the
				// default charset.
				Variable.T3Dat = new String(Variable.RcvResp, t3Start, end - t3Start);

				String[] trackData = { Variable.T1Dat, Variable.T2Dat, Variable.T3Dat };
				Message msg = new Message();
				msg.what = 6036;
				msg.obj = trackData;
				_handler.sendMessage(msg);
			} else if (Variable.RespCode == 'I') {
				Variable.RcvDat_Len = payloadLength(iTotalLen);
				Variable.RcvDat = new byte[Variable.RcvDat_Len];
				for (int idx = 0; idx < Variable.RcvDat_Len; idx++)
					Variable.RcvDat[idx] = Variable.RcvResp[idx + 6];
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * For example, length bytes 0x00 0x10 give a total of 18, but with only 15 bytes received the
	 * payload length is 9. Negative results become 0.
	 */
	private int payloadLength(int totalLen) {
		int len = Math.min(totalLen, Variable.RcvResp.length) - 6;
		return len < 0 ? 0 : len;
	}

	private boolean MSM2XXX_cmdTransmit() {
		boolean ret = false;

		// RcvStTime is stamped only on a successful write, so the wait is timed from the actual
		// send.
		ret = _resourceLib.Write(_cmdFrame, _cmdFrameLen);
		if (ret)
			Variable.RcvStTime = System.currentTimeMillis();
		return ret;
	}

	/**
	 * Schedules one task after RespTime ms. The task's only action is to cancel the timer.
	 */
	public void RespSetTimer() {
		_respTimer = new java.util.Timer();
		_respTimer.schedule(new RespTimeOutTask(), (long) Variable.RespTime);
	}

	/**
	 * Two hex digits make one byte, and a trailing odd digit is ignored. Null gives null and an
	 * empty string gives an empty array, whereas hexToByteArray returns null for empty input.
	 */
	public static byte[] HexToBytes(String hex) {
		byte[] bytes = null;

		if (hex != null) {
			bytes = new byte[hex.length() / 2];
			for (int idx = 0; idx < bytes.length; idx++) {
				bytes[idx] = (byte) Integer.parseInt(hex.substring(2 * idx, 2 * idx + 2), 16);
			}
		}
		return bytes;
	}

	public static byte[] hexToByteArray(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}

		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return ba;
	}

	/**
	 * Each of the first len bytes becomes two lowercase digits by prefixing "0" and keeping the
	 * last two: 0x0A gives "0a" and 0xFF gives "ff". A len above value.length throws.
	 */
	public String HexToString(byte[] value, int len) {
		String buf = null;
		StringBuilder stringBuffer = new StringBuilder(value.length * 2);
		String hexChar;
		for (int i = 0; i < len; i++) {
			hexChar = "0" + Integer.toHexString(value[i] & 0xFF);
			stringBuffer.append(hexChar.substring(hexChar.length() - 2));
		}
		buf = stringBuffer.toString();
		return buf;
	}

	public void Destroy() {
		ReadStop();
		// Unregistering a receiver that is not registered throws, which is caught here.
		if (mHeadsetStateReceiver != null) {
			try{
				_context.unregisterReceiver(mHeadsetStateReceiver);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public AudioManager _am = null;

	public BroadcastReceiver mHeadsetStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
				int state = intent.getIntExtra("state", 0);
				// A state extra of 0 means unplugged. Any other state sets the flag, but 6032 is
				// sent only when the microphone extra is 1.
				if (state == 0) {// Plug out
					LibVariable.bHeadSet = false;
					_handler.sendEmptyMessage(6031);
					ReadStop();
				} else {
					LibVariable.bHeadSet = true;
					int micro = intent.getIntExtra("microphone", 0);
					if (micro == 1) { // plug in
						LibVariable.bHeadSet = true;
						_handler.sendEmptyMessage(6032);
						Handler handler = new Handler();
					} else {// plug in without microphone
						Log.e(TAG, "PLUG IN1");
					}
				}
			}
		}
	};

	/**
	 * Each hex pair becomes one char, so "3132" gives "12". An odd length throws on the last
	 * substring.
	 */
	public String AscToString(String packet) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < packet.length(); i += 2)
			sb.append((char)Integer.parseInt(packet.substring(i,i+2), 16));

		return sb.toString();
	}
	
	public void checkHandlerMessage(Message msg) {
		switch (msg.what) {
		case 6000:
			break;
		case 6031:
			_context.hideProgressDialog();
			Toast.makeText(_context, "리더기를 연결해 주십시오.", Toast.LENGTH_LONG).show();
			ReadStop();
			_context.onCardReadOff();
			break;
		case 6032:
			Toast.makeText(_context, "리더기가 연결되었습니다.", Toast.LENGTH_LONG).show();
			_context.onCardReadOn();
			break;
		case 6055:
			_context.hideProgressDialog();
			_context.showAlert("IC 인증에 실패했습니다.");
			ICC_deactivation();
			ReadStop();
			break;
		// The toast shows the same 16-bit value as Variable.Voltage; bytes 0x00 and 0x64 show
		// "100".
		case 6034:
			
			String batteryPercentVal = String.valueOf(((msg.arg1 & 0xff) << 8) | (msg.arg2 & 0xff));
			Toast.makeText(_context, "Reader Bettery : " + batteryPercentVal + "%", Toast.LENGTH_LONG).show();
			
			break;
		case 6035:
			_context.hideProgressDialog();
			Toast.makeText(_context, "리더기를 충전후 사용하세요.", Toast.LENGTH_LONG).show();
			ReadStop();
			_context.onCardReadOff();
			break;
		case 6081:
			_context.showProgressDialog("IC 기본정보 불러오는 중...",false, "CARD_WAITING");
			this.ICC_getBasicInfomation();
			break;
		// A null obj or a short array throws on indexing, and that is caught as an invalid card.
		// The length checks then require exactly 2 and 16 chars before the account request is
		// sent.
		case 6082:
			_context.showProgressDialog("IC 계좌정보 불러오는 중...",false, "CARD_WAITING");
		
			String[] basicInfo = (String[])msg.obj;
			
			try {
			
				this._keyVer = basicInfo[0];
				this._csn = basicInfo[1];
				
				} catch (NullPointerException e) {
					_context.showAlert("잘못된 카드입니다.");
					_context.hideProgressDialog();
					return;
				} catch (ArrayIndexOutOfBoundsException e) {
					_context.showAlert("잘못된 카드입니다.");
					_context.hideProgressDialog();
					return;
				}
			
			if (this._keyVer == null || this._keyVer.length() != 2) { // KEY
				_context.showAlert("IC 키버전을 가져올 수 없습니다.");
				_context.hideProgressDialog();
				return;
			} else if (this._csn == null || this._csn.length() != 16) { // CSN
				_context.showAlert("IC 카드번호를 가져올 수 없습니다.");
				_context.hideProgressDialog();
				return;
			}
			
			this.ICC_getAccountInfomation();
			break;
		case 6083:
			break;
		case 6086:
			_context.hideProgressDialog();
			_context.showAlert("카드정보를 읽을 수 없습니다.");
			// Deactivation must come before ReadStop, because cmdAvailable refuses every command
			// once _bSPCR is false.
			ICC_deactivation();
			ReadStop();
			break;
		case 6087:
			_context.hideProgressDialog();
			_context.showAlert("계좌정보를 읽을 수 없습니다.");
			ICC_deactivation();
			ReadStop();
			break;
		
		case 6088:
			_context.hideProgressDialog();
			_context.showAlert("PIN 인증에 실패했습니다.");
			ICC_deactivation();
			ReadStop();
			break;
		
		case 6089:
			_context.hideProgressDialog();
			_context.showAlert("IC 암호화에 실패했습니다.");
			ICC_deactivation();
			ReadStop();
			break;
		
		// Setting _bResp makes CompleteReceive_Proc take its decode branch.
		case 4:
			_bResp = true;
			CompleteReceive_Proc();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static, so it works on the shared _respTimer rather than on any instance.
	 */
	public static class RespTimeOutTask extends TimerTask {
		@Override
		public void run() {
			_respTimer.cancel();
		}
	}
}
