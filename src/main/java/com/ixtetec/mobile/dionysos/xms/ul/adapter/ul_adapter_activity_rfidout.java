/*
 * Binds Entity_RfidOut records to rows that show an item name, its specification and several
 * box/bottle count pairs, using one of two column layouts chosen at construction. In sale mode the
 * count area splits into read, sale and remaining columns, and the read count turns blue when
 * nothing remains and red otherwise. Outside sale mode only the read column shows. setSelecteRow
 * clamps an index, records it in the activity's Intent and triggers a redraw.
 */
package com.ixtetec.mobile.dionysos.xms.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidOut;

import java.util.ArrayList;

public class ul_adapter_activity_rfidout extends BaseAdapter
{
    Activity                    _context;

    LayoutInflater                  _inflater;
    ArrayList<Entity_RfidOut>       _entities;

    /**
     * Fixed for the adapter's lifetime; getView uses it to choose the column layout.
     */
    boolean _isSaleMode;
    int    _selectedRow;

    /**
     * With 3 entries, 9 becomes 2 and -1 becomes 0; an empty list stores -1, or the negative input
     * unchanged.
     */
    public void setSelecteRow(int row){
        if(row < 0 && _entities.size() > 0)
            row = 0;
        if(_entities.size() <= row)
            _selectedRow = _entities.size()-1;
        else
            _selectedRow = row;
        // The clamped index goes into the activity's Intent as SELECTED_ROW_POS.
        _context.getIntent().putExtra("SELECTED_ROW_POS", _selectedRow);
        notifyDataSetChanged();
    }

    public int getSelectedRow(){
        return _selectedRow;
    }

    public ul_adapter_activity_rfidout(Activity ontext, ArrayList<Entity_RfidOut> entities, boolean isSaleMode){
        _context = ontext;
        _entities = entities;
        _isSaleMode = isSaleMode;
        _inflater = (LayoutInflater)ontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * The two-argument form always builds the non-sale layout.
     */
    public ul_adapter_activity_rfidout(Activity ontext, ArrayList<Entity_RfidOut> entities){

        _context = ontext;
        _entities = entities;
        _isSaleMode = false;
        _inflater = (LayoutInflater)ontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return _entities.size(); }

    @Override
    public Object getItem(int i) {
        return _entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // Layout params and visibility are set again on every bind, so a recycled view always
        // matches this adapter's mode.
        if(view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_rfidout_01, viewGroup, false);

        LinearLayout layoutRoot           = view.findViewById(R.id.lay_ul_adapter_activity_rfidout);
        LinearLayout layoutWrap           = view.findViewById(R.id.lay_ul_adapter_activity_rfidout_WRAP);
        LinearLayout layoutName           = view.findViewById(R.id.lay_ul_adapter_activity_rfidout_NAME);
        LinearLayout layoutCount          = view.findViewById(R.id.lay_ul_adapter_activity_rfidout_COUNT);
        LinearLayout layoutRead           = view.findViewById(R.id.lay_ul_adapter_activity_rfidout_READ);
        LinearLayout layoutSale           = view.findViewById(R.id.lay_ul_adapter_activity_rfidout_SALE);
        LinearLayout layoutRemain         = view.findViewById(R.id.lay_ul_adapter_activity_rfidout_REMAIN);
        TextView lblItmNm                 = view.findViewById(R.id.ul_adapter_activity_rfidout_ITM_NM);
        TextView lblStnd                  = view.findViewById(R.id.ul_adapter_activity_rfidout_STND);
        TextView lblSale                  = view.findViewById(R.id.ul_adapter_activity_rfidout_SALE);
        TextView lblRead                  = view.findViewById(R.id.ul_adapter_activity_rfidout_READ);
        TextView lblRemain                = view.findViewById(R.id.ul_adapter_activity_rfidout_REMAIN);

        if(_isSaleMode){

            // Name and count areas split the row evenly at weight 50 each.
            layoutName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 50));
            layoutCount.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 50));
            // A weight sum of 99 with three children at 33 each gives the read, sale and remaining
            // columns a third of the count area apiece.
            layoutCount.setWeightSum(99);
            layoutRead.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 33));
            layoutSale.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 33));
            layoutRemain.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 33));

            layoutSale.setVisibility(View.VISIBLE);
            layoutRemain.setVisibility(View.VISIBLE);

            // Blue only when both box and bottle remainders are zero: 0/0 is blue, and 0/3 is red.
            if (_entities.get(position).getBOX_REMAIN() == 0 && _entities.get(position).getBOTL_REMAIN() == 0)
            {
                lblRead.setTextColor(Color.BLUE);
            }
            else
            {
                lblRead.setTextColor(Color.RED);
            }
        }
        else{

            layoutSale.setVisibility(View.GONE);
            layoutRemain.setVisibility(View.GONE);
            // The name takes 80 of the row's 100 weight and the count area takes 20.
            layoutName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 80));
            layoutCount.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 20));
            // With a weight sum of 1 and a read weight of 1, the read column fills the count area
            // alone.
            layoutCount.setWeightSum(1);
            layoutRead.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        lblItmNm.setText(_entities.get(position).getITM_NM());
        // The specification is shown after the fixed "규격 : " label.
        lblStnd.setText("규격 : " + _entities.get(position).getSTND());
        // Counts are written as box/bottle; for example, 2 boxes and 5 bottles give "2/5". The
        // sale and remaining labels are filled in both modes, even when their containers are GONE.
        lblSale.setText(_entities.get(position).getBOX() + "/" + _entities.get(position).getBOTL());
        lblRead.setText(_entities.get(position).getBOX_READ() + "/" + _entities.get(position).getBOTL_READ());
        lblRemain.setText(_entities.get(position).getBOX_REMAIN() + "/" + _entities.get(position).getBOTL_REMAIN());

        return view;
    }

}
