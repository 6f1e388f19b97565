/*
 * Lists Entity_BankCert entries as rows that each pair a radio button with two labels, for picking
 * one entry. The adapter only displays state: the radio's checked value comes from each entity,
 * and the adapter attaches no click handling.
 */
package com.ixtetec.mobile.dionysos.xms.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;

import java.util.ArrayList;

public class ul_adapter_cd_mx_item extends BaseAdapter
{
    Activity                _context;
    /**
     * Held as passed in, so getCount and getView see later changes made by the caller.
     */
    ArrayList<Entity_BankCert> _entity;
    LayoutInflater              _inflater;

    public ul_adapter_cd_mx_item(Activity context, ArrayList<Entity_BankCert> entity)
    {
        this._context = context;
        this._entity = entity;
        this._inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            view = _inflater.inflate(R.layout.ul_cd_mx_item, viewGroup , false);

        RadioButton rdoMxSelect = view.findViewById(R.id.rdo_ul_cd_mx_itm);
        TextView lblVanNm       = view.findViewById(R.id.txt_ul_cd_mx_itm_VAN_NAME);
        TextView lblMxNm        = view.findViewById(R.id.txt_ul_cd_mx_itm_MXNM);

        // Combines the id and name, e.g. id 7 and name Main give "[7]Main".
        lblVanNm.setText("[" + _entity.get(position).getMXID() + "]" + _entity.get(position).getMXNM());
        // The second label shows the business number, even though its view id names another field.
        lblMxNm.setText(_entity.get(position).getBUSINESS_NO());
        // Set on every bind so a recycled row never keeps another row's check; only a CONN3 of
        // exactly "1" checks it.
        rdoMxSelect.setChecked(_entity.get(position).getCONN3().equals("1"));

        return view;
    }
}
