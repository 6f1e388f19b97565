/*
 * Renders PG merchant id rows from Entity_CreditCertResultDetail: every row shows the same credit
 * image, the merchant name, the address, and the MID joined to the representative phone by " / ".
 * setSelecteRow stores the chosen position and calls notifyDataSetChanged, and getView colours the
 * inner lay_ul_credit_cert_itm layout rather than the row view itself.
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
import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditCertResultDetail;

import java.util.ArrayList;

/**
 * Rows of the PG merchant ids (MID) stored by Activity_Credit_Cert_BonaPG: merchant name, address
 * and the MID with its representative's phone. The selected row is highlighted.
 */
public class ul_credit_cert_item_adapter extends BaseAdapter
{
    Activity                                    _context;
    ArrayList<Entity_CreditCertResultDetail>    _entity;
    LayoutInflater                              _inflater;
    /**
     * Starts at -1, which matches no position, so nothing is highlighted until the screen selects
     * a row.
     */
    int                                         _selectedRow = -1;

    public ul_credit_cert_item_adapter(Activity context, ArrayList<Entity_CreditCertResultDetail> entity)
    {
        this._context = context;
        this._entity = entity;
        this._inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Any int is accepted; a value outside 0 to getCount()-1 simply clears the highlight on the
     * next repaint.
     */
    public void setSelecteRow(int position) {
        this._selectedRow = position;
        notifyDataSetChanged();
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
            view = _inflater.inflate(R.layout.ul_credit_cert_item, viewGroup, false);

        ImageView imgVanTyp = (ImageView) view.findViewById(R.id.img_ul_credit_cert_itm_VAN_TYP);
        TextView txtName    = (TextView) view.findViewById(R.id.txt_ul_credit_cert_itm_COMPANY_NAME);
        TextView txtAddr    = (TextView) view.findViewById(R.id.txt_ul_credit_cert_itm_ADDR);
        TextView txtMidRep  = (TextView) view.findViewById(R.id.txt_ul_credit_cert_itm_MID_REP);

        Entity_CreditCertResultDetail entity = _entity.get(position);

        imgVanTyp.setImageResource(R.drawable.cert_credit);
        txtName.setText(entity.getMidName());
        txtAddr.setText(entity.getAddr());
        // For example mid "M1" and phone "010" give "M1 / 010"; a null from either getter appears
        // as the text null through string concatenation.
        txtMidRep.setText(entity.getMid() + " / " + entity.getRepTel());

        // The inner layout is looked up on every call, and the transparent branch clears a
        // highlight left on a recycled view.
        view.findViewById(R.id.lay_ul_credit_cert_itm).setBackgroundColor(
                position == _selectedRow ? _context.getResources().getColor(R.color.pressed_color) : Color.TRANSPARENT);

        return view;
    }
}
