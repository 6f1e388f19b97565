/*
 * Binds payment entries to a flat ListView, one row per entry showing its account name and amount.
 * The caller's list is held by reference, and positions serve as ids.
 */
package com.ixtetec.mobile.dionysos.xms.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceSlipMaster;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * 거래명세 결제 내역: one row per payment (account name, amount).
 */
public class ul_adapter_activity_da251t0r01_slip extends BaseAdapter {
    Activity _context;
    LayoutInflater _inflater;
    /**
     * Read on every getView call, so changes to the caller's list show after notifyDataSetChanged.
     */
    ArrayList<Entity_InvoiceSlipMaster> _entities;

    public ul_adapter_activity_da251t0r01_slip(Activity context, ArrayList<Entity_InvoiceSlipMaster> entities) {
        _context = context;
        _entities = entities;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _entities.size();
    }

    @Override
    public Object getItem(int i) {
        return _entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row view is reused; both texts are overwritten below.
        if (view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0r01_lm, viewGroup, false);

        TextView lblAmtNm = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0r01_lm_AMT_NM);
        TextView lblAmt = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0r01_lm_AMT);

        // The label is ACCT_NM and the amount is AMT, turned to text by
        // BonaNumberUtil.longToStringComma.
        lblAmtNm.setText(_entities.get(position).getACCT_NM());
        lblAmt.setText(BonaNumberUtil.longToStringComma(_entities.get(position).getAMT()));
        return view;
    }
}
