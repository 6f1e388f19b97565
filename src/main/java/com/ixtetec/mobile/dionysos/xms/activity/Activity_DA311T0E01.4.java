package com.ixtetec.mobile.dionysos.xms.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableRow;
import com.ixtetec.kftc.Manager.ManagerBaseKFTC;
import com.ixtetec.mobile.dionysos.xms.custom.Cd_SaleCust;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_AccountInfo;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.xms.dal.Dal_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_SlipAccount;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.xms.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipMaster;
import com.ixtetec.mobile.dionysos.xms.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.xms.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaFormAuth;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaMmsUtil;
import com.bxl.smartcardrw.util.SmartCardCash;
import com.micesoft.bonavan.BN_Bank;
import com.micesoft.listener.OnResponseListener;
import com.micesoft.receiver.BonaVanBroadcastReceiver;
import com.micesoft.util.Util;
import java.util.ArrayList;

/**
 * Slip entry screen for one customer: one master plus a list of detail rows built from the account
 * table. It also holds bank, IC card, credit payment, printer and MMS helpers for the same slip.
 */
public class Activity_DA311T0E01 extends Activity_Base implements View.OnClickListener, Icd_Pin, AdapterView.OnItemClickListener, OnResponseListener, SmartCardCash.ICStatusUpdateListener, IActivity_Bluetooth, ManagerBaseKFTC.InterfaceManagerBaseKFTC
{
	BonaFormAuth _formAuth;
	private String _retrvSelect;
	private String _retrvNonSelect;
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	ArrayList<Entity_BankCert> _arrEntityICCert;
	ArrayList<Entity_BankCert> _arrEntityCreditCert;
	ArrayList<Entity_Combo> _arrEntityComboSalChrgCd;
	ArrayList<Entity_SlipAccount> _arrEntitySlipAccount;
	Dal_Bank _dalBank;
	BonaBXPrinterUtil _bxlPrinterUtil;
	Handler _handler;
	String _mmsOption;
	BonaMmsUtil _mmsUtil;
	long _retrvAmt_B;
	long _retrvAmt_C;

	private void iniVariables()
	{
		// Static handle to the current instance so other code can reach this screen.
		activity_DA311T0E01 = this;

		_dalBank = new Dal_Bank();
		_ixteTecNet = new IxteTecNet();
		_entityBankReq2100 = new Entity_BankReq2100();
		_entityBankDBResult = new Entity_BankDBResult();
		_entityCreditPay = new Entity_CreditPay();
		_entityCreditResp = new Entity_CreditResponse();
		mManagerBaseKFTC = new ManagerBaseKFTC(this);

		_entitySlipMaster = new Entity_SlipMaster();
		_entitySlipDetail = new Entity_SlipDetail();
		_entityBankDBResult = new Entity_BankDBResult();
		_arrEntitySlipDetail = new ArrayList<Entity_SlipDetail>();

		_arrEntityBankCert = _dalBank.getBankCertCertificated(this);
		_arrEntityCreditCert = _dalBank.getBankCertByVanType(this, "BBCD");
		_arrEntityICCert = _dalBank.getBankCertByVanType(this, "BBIC");
		_entityCert = new Entity_BankCert();
		_arrEntityComboSalChrgCd = BonaCommUtil.getWheelComboData(new Dal_SalChrgCd().selectAll(this), "SAL_CHRG_CD", "SAL_CHRG_NM");
		_arrEntitySlipAccount = new Dal_AccountInfo().selectAll(this);

		_receiver = new BonaVanBroadcastReceiver();

		// The gateway flag is on only when OPTION_BONA_VAN is explicitly "N"; the default "Y"
		// leaves it off.
		BN_Bank.setGW(getPreferences("OPTION_BONA_VAN", "Y").equals("N") ? true : false);
		BN_Bank.setOnResponseListener(this, this);
		// 65000 ms is 65 seconds, used for both the read and the connect timeout.
		BN_Bank.setReadTimeOut(65000);
		BN_Bank.setTimeOut(65000);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Listens for connectivity changes so the network state can be rechecked while the screen
		// is open.
		BonaCommUtil.setRegisterReceiver(this, _receiver, filter, true);
		Util.getNetworkCheck(this);

		_bonaCreditNet = new BonaCreditNet();

		// 할부개월 목록
		_arrEntityQuato = new ArrayList<Entity_Combo>();
		// Installment codes are two-digit strings; "00" is lump-sum and the list jumps straight to
		// "02", with no "01" entry.
		_arrEntityQuato.add(new Entity_Combo("00", "일시불"));
		_arrEntityQuato.add(new Entity_Combo("02", "2개월"));
		_arrEntityQuato.add(new Entity_Combo("03", "3개월"));
		_arrEntityQuato.add(new Entity_Combo("04", "4개월"));
		_arrEntityQuato.add(new Entity_Combo("05", "5개월"));
		_arrEntityQuato.add(new Entity_Combo("06", "6개월"));
		_arrEntityQuato.add(new Entity_Combo("07", "7개월"));
		_arrEntityQuato.add(new Entity_Combo("08", "8개월"));
		_arrEntityQuato.add(new Entity_Combo("09", "9개월"));
		_arrEntityQuato.add(new Entity_Combo("10", "10개월"));
		_arrEntityQuato.add(new Entity_Combo("11", "11개월"));
		_arrEntityQuato.add(new Entity_Combo("12", "12개월"));

		_bonaCreditNet.urlCode = getGlobalVariable("Ixtetec_PG_Url");
		_bonaCreditNet.pageCode = getGlobalVariable("Ixtetec_PG_PayPage");

		_bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, false);
		_mmsOption = BonaLocalDBUtil.simpleSelectOption(this, "SEND_MMS");
		_mmsUtil = new BonaMmsUtil(this);

		tempList = (Entity_SearchMaster) getIntent().getSerializableExtra("TEMPLIST");

		// Both fields read the same option and always hold opposite codes. "0" gives select "52"
		// and non-select "53"; any other value, including empty, swaps them.
		_retrvSelect = BonaLocalDBUtil.simpleSelectOption(this, "RETRV_SELECT").equals("0") ? "52" : "53";
		_retrvNonSelect = BonaLocalDBUtil.simpleSelectOption(this, "RETRV_SELECT").equals("0") ? "53" : "52";
	}

	public static Activity_Base activity_DA311T0E01;
	Entity_SlipMaster _entitySlipMaster;
	Entity_SlipDetail _entitySlipDetail;
	ArrayList<Entity_SlipDetail> _arrEntitySlipDetail;
	ArrayList<Entity_Combo> _arrEntityQuato;
	Entity_BankCert _entityCert;
	Cd_SaleCust _cdSaleCust;
	Entity_BankReq2100 _entityBankReq2100;
	IxteTecNet _ixteTecNet;
	BonaCreditNet _bonaCreditNet;
	Entity_BankDBResult _entityBankDBResult;
	Entity_CreditPay _entityCreditPay;
	Entity_CreditResponse _entityCreditResp;
	BonaVanBroadcastReceiver _receiver;
	ManagerBaseKFTC mManagerBaseKFTC;
	Entity_SearchMaster tempList;

	TableRow _tbrTOT_AMT;
	TableRow _tbrRETRV_AMT;
	TableRow _tbrSUM_AMT;
	TableRow _tbrGRNT_AMT;
	TableRow _tbrPRMC_AMT;
	ImageView _imgTOT_AMT;
	ImageView _imgSUM_AMT;

	private void setNewMaster()
	{
		_imgSUM_AMT.setVisibility(View.GONE);
		_imgTOT_AMT.setVisibility(View.GONE);
		_tbrSUM_AMT.setVisibility(View.GONE);
		_tbrGRNT_AMT.setVisibility(View.GONE);
		_tbrPRMC_AMT.setVisibility(View.GONE);
		_tbrRETRV_AMT.setVisibility(View.GONE);
		_tbrTOT_AMT.setVisibility(View.GONE);

		_entitySlipMaster = new Entity_SlipMaster();
		_entitySlipDetail = new Entity_SlipDetail();
		_entityBankDBResult = new Entity_BankDBResult();
		_arrEntitySlipDetail = new ArrayList<Entity_SlipDetail>();

		// Keeps only the first eight characters of the current date string; a shorter string would
		// throw.
		_entitySlipMaster.setSLIP_DT(BonaDateUtil.getDate().substring(0, 8));

		String cust_cd = getIntent().getStringExtra("CUST_CD");
		String cust_nm = getIntent().getStringExtra("CUST_NM");
		String sal_chrg_cd = getIntent().getStringExtra("SAL_CHRG_CD");
		String sal_chrg_nm = getIntent().getStringExtra("SAL_CHRG_NM");
		String cust_stat = getIntent().getStringExtra("CUST_STAT");

		cust_cd = cust_cd == null ? "" : cust_cd;
		cust_nm = cust_nm == null ? "" : cust_nm;
		// A missing sales-charge extra falls back to the first row of GLOBAL_DATA_SAL_CHRG_CD,
		// unlike the other extras, which become empty strings.
		sal_chrg_cd = sal_chrg_cd == null ? BonaLocalDBUtil.simpleSelectOne(this, "SELECT SAL_CHRG_CD FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1") : sal_chrg_cd;
		sal_chrg_nm = sal_chrg_nm == null ? BonaLocalDBUtil.simpleSelectOne(this, "SELECT SAL_CHRG_NM FROM GLOBAL_DATA_SAL_CHRG_CD WHERE ROWID=1") : sal_chrg_nm;
		cust_stat = cust_stat == null ? "" : cust_stat;

		_entitySlipMaster.setCUST_CD(cust_cd);
		_entitySlipMaster.setCUST_NM(cust_nm);
		_entitySlipMaster.setSAL_CHRG_CD(sal_chrg_cd);
		_entitySlipMaster.setSAL_CHRG_NM(sal_chrg_nm);
		_entitySlipMaster.setCUST_STAT(cust_stat);

		// With no customer code, a customer picker opens instead of a lookup, and the detail rows
		// stay empty until one is chosen.
		if (_entitySlipMaster.getCUST_CD().equals(""))
		{
			_cdSaleCust = new Cd_SaleCust(this, "SLIP");
			_cdSaleCust.show();
		}
		else
			searchCustInfo(_entitySlipMaster.getCUST_CD());
	}

	// 기존 내용을 참조하여 새로 전표를 작성할 때 사용되는 메소드
	private void setLinkedNewMaster()
	{
		_entitySlipMaster = new Entity_SlipMaster();
		_entitySlipDetail = new Entity_SlipDetail();
		_entityBankDBResult = new Entity_BankDBResult();
		_arrEntitySlipDetail = new ArrayList<Entity_SlipDetail>();

		// Date priority is the saved sale date, then the saved retrieval date, then today.
		if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT").equals(""))
			_entitySlipMaster.setSLIP_DT(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_DT"));
		else if (!BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT").equals(""))
			_entitySlipMaster.setSLIP_DT(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_DT"));
		else
			_entitySlipMaster.setSLIP_DT(BonaDateUtil.getDate().substring(0, 8));
		_entitySlipMaster.setCUST_CD(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_CD"));
		_entitySlipMaster.setCUST_NM(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_NM"));
		_entitySlipMaster.setCUST_STAT(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_CUST_STAT"));
		_entitySlipMaster.setRETRV_RCPT_AUTO_REFLCT_YN(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_RETRV_RCPT_AUTO_REFLCT_YN"));
		_entitySlipMaster.setSAL_CHRG_CD(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_CHRG_CD"));
		_entitySlipMaster.setSAL_CHRG_NM(BonaLocalDBUtil.simpleSelectVariable(this, "TEMP_SAL_CHRG_NM"));
	}

	private void setNewDetail()
	{
		// Both retrieval amounts are reset before the permission check, so they read zero even
		// when adding is refused.
		_retrvAmt_B = 0;
		_retrvAmt_C = 0;
		if (!_formAuth.isAddAuth(this))
		{
			showToast("추가권한이 없습니다.");
			return;
		}

		// Without a customer the detail list is left unchanged.
		if (_entitySlipMaster != null && !_entitySlipMaster.getCUST_CD().equals(""))
		{
			_arrEntitySlipDetail = new ArrayList<Entity_SlipDetail>();
			for (int i = 0; i < _arrEntitySlipAccount.size(); i++)
			{
				if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("A"))
				{
					if (checkUserAcctOption(_arrEntitySlipAccount.get(i).getACCT_FG()))
					{
						_arrEntitySlipDetail.add(new Entity_SlipDetail(_arrEntitySlipAccount.get(i).getCRDT_FG(), _arrEntitySlipAccount.get(i).getCRDT_NM(),
								_arrEntitySlipAccount.get(i).getACCT_FG(), _arrEntitySlipAccount.get(i).getACCT_NM(), checkUserCertOption(_arrEntitySlipAccount.get(i).getACCT_FG()), 0));
					}
				}
				else if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("B") || _arrEntitySlipAccount.get(i).getCRDT_FG().equals("C"))
				{
					// B and C accounts get their own rows only when option DA311T0E01_52 is "1"
					// and auto-reflect is "N".
					if (BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_52").equals("1") && _entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N"))
					{
						_arrEntitySlipDetail.add(new Entity_SlipDetail(_arrEntitySlipAccount.get(i).getCRDT_FG(), _arrEntitySlipAccount.get(i).getCRDT_NM(),
								_arrEntitySlipAccount.get(i).getACCT_FG(), _arrEntitySlipAccount.get(i).getACCT_NM(), checkUserCertOption(_arrEntitySlipAccount.get(i).getACCT_FG()), 0));
					}
				}
			}

			// This adds at most one deposit summary row. Option "1" with auto-reflect "Y" gives
			// row "99". Any other option value with auto-reflect "N" gives row "52". Any other
			// option value with auto-reflect "Y" gives no deposit row.
			if (BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_52").equals("1"))
			{
				if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("Y"))
					_arrEntitySlipDetail.add(new Entity_SlipDetail("B", "보증금대", "99", "용기보증금", "자동입금 거래처", 0));
			}
			else
				if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N"))
					_arrEntitySlipDetail.add(new Entity_SlipDetail("B", "보증금대", "52", "용기보증금", "입금가능", 0));
		}
	}

	/**
	 * Rebuilds the detail rows from the values already entered, using the same visibility rules as
	 * setNewDetail.
	 */
	private void setSearchedDetail()
	{
		_retrvAmt_B = 0;
		_retrvAmt_C = 0;

		if (_entitySlipMaster != null && !_entitySlipMaster.getCUST_CD().equals(""))
		{
			// Rows go into a separate list, and _arrEntitySlipDetail keeps its previous rows until
			// the final swap.
			ArrayList<Entity_SlipDetail> arrTempDetail = new ArrayList<Entity_SlipDetail>();
			// 사용자에게 보이지 않는 일반 계정의 금액 합계
			long tempValue = 0;
			for (int i = 0; i < _arrEntitySlipAccount.size(); i++)
			{
				if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("A"))
				{
					if (checkUserAcctOption(_arrEntitySlipAccount.get(i).getACCT_FG()))
					{
						arrTempDetail.add(new Entity_SlipDetail(_arrEntitySlipAccount.get(i).getCRDT_FG(), _arrEntitySlipAccount.get(i).getCRDT_NM(), _arrEntitySlipAccount.get(i).getACCT_FG(),
								_arrEntitySlipAccount.get(i).getACCT_NM(), checkUserCertOption(_arrEntitySlipAccount.get(i).getACCT_FG()), getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG())));
					}
					else
						tempValue += getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG());
				}
				else if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("B") || _arrEntitySlipAccount.get(i).getCRDT_FG().equals("C"))
				{
					if (BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_52").equals("1"))
					{
						if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N"))
							arrTempDetail.add(new Entity_SlipDetail(_arrEntitySlipAccount.get(i).getCRDT_FG(), _arrEntitySlipAccount.get(i).getCRDT_NM(), _arrEntitySlipAccount.get(i).getACCT_FG(),
									_arrEntitySlipAccount.get(i).getACCT_NM(), checkUserCertOption(_arrEntitySlipAccount.get(i).getACCT_FG()),
									getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG())));
					}
					else
					{
						// With the option off, B and C amounts are not listed as rows. They are
						// carried in _retrvAmt_B and _retrvAmt_C instead, and only when
						// auto-reflect is "N".
						if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("N"))
						{
							if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("B"))
								_retrvAmt_B += getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG());
							else if (_arrEntitySlipAccount.get(i).getCRDT_FG().equals("C"))
								_retrvAmt_C += getDetailValueByAcctFg(_arrEntitySlipAccount.get(i).getACCT_FG());
						}
					}
				}
			}

			if (BonaLocalDBUtil.simpleSelectOption(this, "DA311T0E01_52").equals("1"))
			{
				if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("Y"))
				{
					// With fee reflection on, the auto-deposit row carries the combined B and C
					// sum; otherwise it carries the B sum only.
					if (_entitySlipMaster.getFEE_CRDT_REFLCT_YN().equals("Y"))
						arrTempDetail.add(new Entity_SlipDetail("B", "보증금대", "99", "용기/공병 보증금", "자동입금 거래처",
								getDetailValueByFg("BC", "SUM")));
					else
						arrTempDetail.add(new Entity_SlipDetail("B", "보증금대", "99", "용기/공병 보증금", "자동입금 거래처",
								getDetailValueByFg("B", "SUM")));
				}
			}
			else
			{
				// With the option off and auto-reflect on, the B sum is always carried. The C sum
				// is added only when fee reflection is "Y".
				if (_entitySlipMaster.getRETRV_RCPT_AUTO_REFLCT_YN().equals("Y"))
				{
					if (_entitySlipMaster.getFEE_CRDT_REFLCT_YN().equals("Y"))
					{
						_retrvAmt_B += getDetailValueByFg("B", "SUM");
						_retrvAmt_C += getDetailValueByFg("C", "SUM");
					}
					else
					{
						_retrvAmt_B += getDetailValueByFg("B", "SUM");
					}
				}
			}

			// Hidden accounts of 1000 and 2500 give one read-only row "61" of 3500. If they net to
			// zero, for example +500 and -500, no row is added.
			if (tempValue != 0)
			{
				arrTempDetail.add(new Entity_SlipDetail("A", "기타합계", "61", "기타합계", "수정불가", tempValue));
			}
			_arrEntitySlipDetail = arrTempDetail;
		}
	}

}
