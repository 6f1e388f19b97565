/*
 * Renders tag history rows from Entity_IF_TM_006_OL: getView reuses or inflates a row, then shows
 * WG and TD joined by a space in one view and WN and WR in their own views.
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
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_TM_006_OL;

import java.util.ArrayList;

/**
 * Rows of the tag history: movement label and date (WG TD), counterparty name (WN) and its
 * business number (WR).
 */
public class ul_rfidhistory_item_adapter extends BaseAdapter
{
    Activity                            _context;
    ArrayList<Entity_IF_TM_006_OL>      _entity;
    /**
     * Fetched once in the constructor and reused for every newly inflated row.
     */
    LayoutInflater                      _inflater;

    public ul_rfidhistory_item_adapter(Activity context, ArrayList<Entity_IF_TM_006_OL> entity)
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
        // Inflating with attachToRoot false lets the list attach the row itself while still
        // applying the parent's layout params.
        if(view == null)
            view = _inflater.inflate(R.layout.ul_rfidhistory_item, viewGroup, false);

        TextView txtWGTD = (TextView) view.findViewById(R.id.txt_ulRfidHistory_Itm_WGTD);
        TextView txtWN = (TextView) view.findViewById(R.id.txt_ulRfidHistory_Itm_WN);
        TextView txtWR = (TextView) view.findViewById(R.id.txt_ulRfidHistory_Itm_WR);

        Entity_IF_TM_006_OL entity = _entity.get(position);
        // Plain concatenation: a null WG or TD prints as the text null, e.g. WG null with TD "X"
        // shows "null X".
        txtWGTD.setText(entity.getWG() + " " + entity.getTD());
        txtWN.setText(entity.getWN());
        txtWR.setText(entity.getWR());

        return view;
    }
}
