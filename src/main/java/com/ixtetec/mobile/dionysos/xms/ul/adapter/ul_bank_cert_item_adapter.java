/*
 * Renders terminal certificate rows from Entity_BankCert and tracks one highlighted row. getView
 * normalises VAN_TYP (null becomes empty, then trimmed) and uses that one value to choose the kind
 * image, the shown VAN name, the serial caption and the registration status, appending MXNM to the
 * name when it is not blank. setSelecteRow stores a position and calls notifyDataSetChanged, so
 * every visible row repaints its background against _selectedRow.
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
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;

import java.util.ArrayList;

/**
 * Rows of the terminal certificates: kind image (bank transfer / credit card), VAN name, business
 * number, terminal serial and whether the terminal is registered. The selected row is highlighted.
 */
public class ul_bank_cert_item_adapter extends BaseAdapter
{
    Activity                    _context;
    ArrayList<Entity_BankCert>  _entity;
    LayoutInflater              _inflater;
    /**
     * Starts at 0, so the first row is highlighted before any selection; a position outside the
     * list highlights nothing.
     */
    int                         _selectedRow = 0;

    public ul_bank_cert_item_adapter(Activity context, ArrayList<Entity_BankCert> entity)
    {
        this._context = context;
        this._entity = entity;
        this._inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelecteRow(int position) {
        this._selectedRow = position;
        // Forces getView on the visible rows; without it the old highlight would stay until the
        // rows were redrawn for another reason.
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
            view = _inflater.inflate(R.layout.ul_bank_cert_item, viewGroup, false);

        ImageView imgVanTyp = (ImageView) view.findViewById(R.id.img_ul_bank_cert_itm_VAN_TYP);
        ImageView imgCertYn = (ImageView) view.findViewById(R.id.img_ul_bank_cert_itm_CERT_YN);
        TextView txtVanName = (TextView) view.findViewById(R.id.txt_ul_bank_cert_itm_VAN_NAME);
        TextView txtBizNo   = (TextView) view.findViewById(R.id.txt_ul_bank_cert_itm_BUSINESS_NO);
        TextView txtTermSn  = (TextView) view.findViewById(R.id.txt_ul_bank_cert_itm_TERM_SN);
        TextView txtSn      = (TextView) view.findViewById(R.id.txt_ul_bank_cert_itm_SN);
        TextView txtCertYn  = (TextView) view.findViewById(R.id.txt_ul_bank_cert_itm_CERT_YN);

        Entity_BankCert entity = _entity.get(position);
        // Trimming matters because the checks below are exact: a value with trailing spaces would
        // fail equals("BB") and fall through to the raw code.
        String vanTyp = entity.getVAN_TYP() == null ? "" : entity.getVAN_TYP().trim();

        // BBCD / BBIC = 신용카드, BB / KFTC = 계좌이체
        if(vanTyp.startsWith("BBC") || vanTyp.equals("BBIC")) {
            // Any code starting with BBC, not only BBCD, gets the credit image, as does BBIC;
            // everything else, including empty, gets the bank image.
            imgVanTyp.setImageResource(R.drawable.cert_credit);
        } else {
            imgVanTyp.setImageResource(R.drawable.cert_bank);
        }

        String vanName;
        // Known codes map to fixed labels; any other code, including the empty string made from a
        // null, is shown as it is.
        if(vanTyp.equals("KFTC"))
            vanName = "금융결제원";
        else if(vanTyp.equals("BBCD"))
            vanName = "신용카드(PG)";
        else if(vanTyp.equals("BBIC"))
            vanName = "신용카드(IC)";
        else if(vanTyp.equals("BB"))
            vanName = "보나밴";
        else
            vanName = vanTyp;
        String mxNm = entity.getMXNM() == null ? "" : entity.getMXNM().trim();
        // A blank MXNM gives the VAN label alone with no trailing space; otherwise the two are
        // joined by one space, e.g. code "BB" with MXNM "X" shows the BB label, a space, then X.
        txtVanName.setText(mxNm.length() == 0 ? vanName : vanName + " " + mxNm);
        txtBizNo.setText(entity.getBUSINESS_NO());
        txtTermSn.setText(entity.getTERM_SN());
        // Only KFTC rows show the "PB" caption; all others show "S/N".
        txtSn.setText(vanTyp.equals("KFTC") ? "PB" : "S/N");

        // BBIC needs no registration. The others are registered once a terminal id is stored.
        if(vanTyp.equals("BBIC")) {
            imgCertYn.setImageResource(R.drawable.cert_unidenfied);
            txtCertYn.setText("인증불필요");
        } else if(entity.getTERM_ID() != null && entity.getTERM_ID().trim().length() > 0) {
            imgCertYn.setImageResource(R.drawable.cert_ok);
            txtCertYn.setText("인증");
        } else {
            imgCertYn.setImageResource(R.drawable.cert_no);
            txtCertYn.setText("미인증");
        }

        // The transparent branch resets recycled views, so a highlight never carries over to
        // another position.
        view.setBackgroundColor(position == _selectedRow ? _context.getResources().getColor(R.color.pressed_color) : Color.TRANSPARENT);

        return view;
    }
}
