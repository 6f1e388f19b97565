/*
 * Binds Entity_RfidReturn records to rows with an item name, its specification and box/bottle
 * count pairs, in a layout fixed by the sale-mode flag passed at construction. In sale mode the
 * read, sale and remaining columns share the count area, and the read count is colored blue or red
 * depending on whether any box or bottle remains. Otherwise only the read column is visible.
 * setSelecteRow clamps a row index, writes it into the activity's Intent and refreshes the list.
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
import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidReturn;

import java.util.ArrayList;

public class ul_adapter_activity_rfidreturn extends BaseAdapter
{
    Activity                    _context;

    LayoutInflater                  _inflater;
    ArrayList<Entity_RfidReturn>    _entities;

    /**
     * Set once in the constructor and read on every bind to choose the columns.
     */
    boolean _isSaleMode;
    int    _selectedRow;

    /**
     * Clamps into range: with 4 entries, 10 becomes 3 and -2 becomes 0; with no entries the stored
     * value is -1 or the negative input.
     */
    public void setSelecteRow(int row){
        if(row < 0 && _entities.size() > 0)
            row = 0;
        if(_entities.size() <= row)
            _selectedRow = _entities.size()-1;
        else
            _selectedRow = row;
        // Stores the index in the hosting activity's Intent under SELECTED_ROW_POS.
        _context.getIntent().putExtra("SELECTED_ROW_POS", _selectedRow);
        notifyDataSetChanged();
    }

    public int getSelectedRow(){
        return _selectedRow;
    }

    public ul_adapter_activity_rfidreturn(Activity ontext, ArrayList<Entity_RfidReturn> entities, boolean isSaleMode){
        _context = ontext;
        _entities = entities;
        _isSaleMode = isSaleMode;
        _inflater = (LayoutInflater)ontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Two-argument form; the row always uses the read-only layout.
     */
    public ul_adapter_activity_rfidreturn(Activity ontext, ArrayList<Entity_RfidReturn> entities){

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
        // Because views are recycled, weights and visibility are reapplied on every call rather
        // than only on inflation.
        if(view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_rfidreturn_01, viewGroup, false);

        LinearLayout layoutRoot           = view.findViewById(R.id.lay_ul_adapter_activity_rfidreturn);
        LinearLayout layoutName           = view.findViewById(R.id.lay_ul_adapter_activity_rfidreturn_NAME);
        LinearLayout layoutCount          = view.findViewById(R.id.lay_ul_adapter_activity_rfidreturn_COUNT);
        LinearLayout layoutRead           = view.findViewById(R.id.lay_ul_adapter_activity_rfidreturn_READ);
        LinearLayout layoutSale           = view.findViewById(R.id.lay_ul_adapter_activity_rfidreturn_SALE);
        LinearLayout layoutRemain         = view.findViewById(R.id.lay_ul_adapter_activity_rfidreturn_REMAIN);
        TextView lblItmNm                 = view.findViewById(R.id.ul_adapter_activity_rfidreturn_ITM_NM);
        TextView lblStnd                  = view.findViewById(R.id.ul_adapter_activity_rfidreturn_STND);
        TextView lblSale                  = view.findViewById(R.id.ul_adapter_activity_rfidreturn_SALE);
        TextView lblRead                  = view.findViewById(R.id.ul_adapter_activity_rfidreturn_READ);
        TextView lblRemain                = view.findViewById(R.id.ul_adapter_activity_rfidreturn_REMAIN);

        if(_isSaleMode){

            layoutName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 50));
            layoutCount.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 50));
            // Three children at weight 33 against a sum of 99 split the count area into equal
            // thirds.
            layoutCount.setWeightSum(99);
            layoutRead.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 33));
            layoutSale.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 33));
            layoutRemain.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 33));


            // The read count is blue only when box and bottle remainders are both zero, for
            // example 0/0; a remainder such as 1/0 makes it red.
            if (_entities.get(position).getBOX_REMAIN() == 0 && _entities.get(position).getBOTL_REMAIN() == 0)
            {
                lblRead.setTextColor(Color.BLUE);
            }
            else
            {
                lblRead.setTextColor(Color.RED);
            }
            layoutSale.setVisibility(View.VISIBLE);
            layoutRemain.setVisibility(View.VISIBLE);
        }
        else{
            // The non-sale layout gives the name 80 and the count area 20 of the row's weight.
            layoutName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 80));
            layoutCount.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 20));
            // A weight sum of 1 matched by the read column's weight of 1 lets that single column
            // take the whole count area.
            layoutCount.setWeightSum(1);
            layoutRead.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            layoutSale.setVisibility(View.GONE);
            layoutRemain.setVisibility(View.GONE);
        }
        lblItmNm.setText(_entities.get(position).getITM_NM());
        // The specification follows the fixed "규격 : " label.
        lblStnd.setText("규격 : " + _entities.get(position).getSTND());
        lblSale.setText(_entities.get(position).getBOX() + "/" + _entities.get(position).getBOTL());
        // Shown as box/bottle read, e.g. 3 and 12 give "3/12"; the sale and remaining labels are
        // filled even while hidden.
        lblRead.setText(_entities.get(position).getBOX_READ() + "/" + _entities.get(position).getBOTL_READ());
        lblRemain.setText(_entities.get(position).getBOX_REMAIN() + "/" + _entities.get(position).getBOTL_REMAIN());

        return view;
    }
}
