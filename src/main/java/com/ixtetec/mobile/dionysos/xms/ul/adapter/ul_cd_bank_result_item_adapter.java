/*
 * Renders stored bank and card results from Entity_BankDBResult with one highlighted row. getView
 * picks the kind image from VAN_TYP and TELEX_FG, then shows the formatted DATE plus TIME with the
 * comma-grouped TOT_AMT, and the comma-grouped MX_FEE, each with a won suffix. setSelecteRow
 * stores the position and calls notifyDataSetChanged so the highlight repaints.
 */
package com.ixtetec.mobile.dionysos.xms.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * Rows of the stored bank/card results: kind image (bank transfer, card approval, card cancel),
 * date/time with total amount, and fee. The selected row is highlighted.
 */
public class ul_cd_bank_result_item_adapter extends BaseAdapter
{
    Activity                        _context;
    ArrayList<Entity_BankDBResult>  _entity;
    LayoutInflater                  _inflater;
    /**
     * Defaults to 0, so the first result is highlighted until the screen selects another.
     */
    int                             _selectedRow = 0;

    public ul_cd_bank_result_item_adapter(Activity context, ArrayList<Entity_BankDBResult> entity)
    {
        this._context = context;
        this._entity = entity;
        this._inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelecteRow(int position) {
        this._selectedRow = position;
        notifyDataSetChanged();
    }

    public int getSelectedRow() {
        return this._selectedRow;
    }

    @Override
    public int getCount() {
        return _entity.size();
    }

    @Override
    public Object getItem(int i) {
        return _entity.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if(view == null)
            view = _inflater.inflate(R.layout.ul_adapter_bank_result_itm, viewGroup, false);

        ImageView imgVanTyp = (ImageView) view.findViewById(R.id.img_ul_bank_result_itm_VAN_TYP);
        TextView txtTotAmt  = (TextView) view.findViewById(R.id.txt_ul_bank_result_itm_TOT_AMT);
        TextView txtFee     = (TextView) view.findViewById(R.id.txt_ul_bank_result_item_FEE);

        Entity_BankDBResult entity = _entity.get(position);
        // These values are not trimmed; the checks below use startsWith, so only the leading
        // characters decide the image.
        String vanTyp = entity.getVAN_TYP() == null ? "" : entity.getVAN_TYP();
        String telexFg = entity.getTELEX_FG() == null ? "" : entity.getTELEX_FG();
        // BBCD / BBCE = 신용카드 (승인 / 취소), 그 외 = 계좌이체
        if(vanTyp.startsWith("BBC")) {
            // Only card results (VAN_TYP beginning with BBC) look at TELEX_FG: a CREDIT_CANCEL
            // prefix picks the cancel image, anything else, including empty, the approval image;
            // non-card results ignore TELEX_FG.
            if(telexFg.startsWith("CREDIT_CANCEL"))
                imgVanTyp.setImageResource(R.drawable.credit_result_cancel);
            else
                imgVanTyp.setImageResource(R.drawable.credit_result_approval);
        } else {
            imgVanTyp.setImageResource(R.drawable.activity_bank);
        }

        // DATE and TIME are joined with no separator before formatting, so the date util receives
        // one combined string.
        txtTotAmt.setText(BonaDateUtil.stringToFormatDate(entity.getDATE() + entity.getTIME())
                + "  " + BonaNumberUtil.longToStringComma(entity.getTOT_AMT()) + "원");
        txtFee.setText("수수료 " + BonaNumberUtil.longToStringComma(entity.getMX_FEE()) + "원");

        // Resets reused rows to transparent so only _selectedRow keeps the pressed colour.
        view.setBackgroundColor(position == _selectedRow ? _context.getResources().getColor(R.color.pressed_color) : Color.TRANSPARENT);

        return view;
    }
}
