/*
 * Binds a list of Entity_RfidIn records to list rows: getView inflates the row layout only when
 * the list offers no recycled view, then fills the item name, a labelled spec and a combined read
 * count from the entity at the same position.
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
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidIn;

import java.util.ArrayList;

/**
 * Rows of the tag-in list: item name, spec, and box/bottle read counts.
 */
public class ul_adapter_activity_rfidin extends BaseAdapter
{
    Activity                    _context;

    LayoutInflater                  _inflater;
    /**
     * Held by reference as passed to the constructor, so changes the owner makes appear only after
     * it calls notifyDataSetChanged on this adapter.
     */
    ArrayList<Entity_RfidIn>        _entities;

    public ul_adapter_activity_rfidin(Activity context, ArrayList<Entity_RfidIn> entities){
        _context = context;
        _entities = entities;
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return _entities.size(); }

    @Override
    public Object getItem(int i) {
        return _entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids change when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // Reused views keep their old text, so every label below is set again on every call, not
        // only after inflating.
        if(view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_rfidin_01, viewGroup, false);

        TextView lblItmNm                 = view.findViewById(R.id.ul_adapter_activity_rfidin_ITM_NM);
        TextView lblStnd                  = view.findViewById(R.id.ul_adapter_activity_rfidin_STND);
        TextView lblRead                  = view.findViewById(R.id.ul_adapter_activity_rfidin_READ);

        lblItmNm.setText(_entities.get(position).getITM_NM());
        lblStnd.setText("규격 : " + _entities.get(position).getSTND());
        // "box/bottle", for example 3/12
        lblRead.setText(_entities.get(position).getBOX_READ() + "/" + _entities.get(position).getBOTL_READ());

        return view;
    }
}
