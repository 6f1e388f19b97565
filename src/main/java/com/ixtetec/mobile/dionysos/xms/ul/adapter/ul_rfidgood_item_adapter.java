/*
 * Renders RFID goods rows from Entity_IF_DW_002_OL: getView translates the PT code into a fixed
 * package label and copies PC and GN into the other two text views, recycling a row view when the
 * list supplies one.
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
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;

import java.util.ArrayList;

/**
 * Rows of the RFID goods table: package type (PT 1 = 병/EA, 2 = BOX, other = 기타), product code
 * (PC) and goods name (GN).
 */
public class ul_rfidgood_item_adapter extends BaseAdapter
{
    Activity                            _context;
    ArrayList<Entity_IF_DW_002_OL>      _entity;
    LayoutInflater                      _inflater;

    public ul_rfidgood_item_adapter(Activity context, ArrayList<Entity_IF_DW_002_OL> entity)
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
        // The position doubles as the id, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        if(view == null)
            view = _inflater.inflate(R.layout.ul_rfidgood_item, viewGroup, false);

        // The view ids do not follow the fields: the UC view shows PC and the UP view shows GN.
        TextView txtPT = (TextView) view.findViewById(R.id.txtUlRfidGoodItemPT);
        TextView txtUC = (TextView) view.findViewById(R.id.txtUlRfidGoodItemUC);
        TextView txtUP = (TextView) view.findViewById(R.id.txtUlRfidGoodItemUP);

        Entity_IF_DW_002_OL entity = _entity.get(position);
        String pt = entity.getPT();
        // The comparison is written as "1".equals(pt), so a null PT falls to the last branch
        // instead of throwing; any value other than 1 or 2, including null or empty, shows the
        // third label.
        if("1".equals(pt))
            txtPT.setText("병/EA");
        else if("2".equals(pt))
            txtPT.setText("BOX");
        else
            txtPT.setText("기타");
        txtUC.setText(entity.getPC());
        txtUP.setText(entity.getGN());

        return view;
    }
}
