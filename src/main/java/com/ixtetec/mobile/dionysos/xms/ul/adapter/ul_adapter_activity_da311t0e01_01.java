/*
 * Binds slip account lines to a ListView, each row showing the account name, amount, description
 * and two icons chosen from the description. A selected row index is kept: setSelecteRow clamps
 * it, stores it in the host's intent and triggers a redraw, getSelectedRow returns it, and getView
 * greys that row. The settle icon's click goes to the host activity, which must implement
 * IActivity_Base, and carries the row position. The caller's list is held by reference, so the
 * host's changes show after notifyDataSetChanged.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.activity.IActivity_Base;
import com.ixtetec.mobile.dionysos.xms.entity.slip.Entity_SlipDetail;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * 입금/전표: one slip account line (account name, amount, state). A tap on the settle icon goes to
 * the host through IActivity_Base.onListViewItemClick("EXCHANGE", position, ...); a tap on the row
 * itself reaches the host's ListView item listener.
 */
public class ul_adapter_activity_da311t0e01_01 extends BaseAdapter
{
    Activity _context;

    LayoutInflater _inflater;
    ArrayList<Entity_SlipDetail> _entities;
    /**
     * Starts at 0, so the first row is greyed before setSelecteRow is called.
     */
    int         _selectedRow;

    /**
     * Clamps the row into range (-1 becomes 0) and keeps it in the host's intent as
     * "SELECTED_ROW_POS", which the host reads back after the adapter is replaced.
     */
    public void setSelecteRow(int row){
        // With 3 rows, 5 becomes 2. With an empty list, any input ends as -1, so no row is greyed.
        if(row < 0 && _entities.size() > 0)
            row = 0;
        if(_entities.size() <= row)
            _selectedRow = _entities.size()-1;
        else
            _selectedRow = row;
        _context.getIntent().putExtra("SELECTED_ROW_POS", _selectedRow);
        notifyDataSetChanged();
    }

    /**
     * Returns -1 after setSelecteRow runs on an empty list, so callers must check before indexing.
     */
    public int getSelectedRow(){
        return _selectedRow;
    }

    public ul_adapter_activity_da311t0e01_01(Activity context, ArrayList<Entity_SlipDetail> entities)
    {
        this._context = context;
        this._entities = entities;
        this._inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // A recycled view keeps the previous row's icons, background and listener, so each is set
        // again below.
        if(view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da311t0e01_01, viewGroup, false);

        LinearLayout layoutRoot = view.findViewById(R.id.ul_adapter_activity_da311t0e01_LAY);
        TextView lblAcctFg      = view.findViewById(R.id.ul_adapter_activity_da311t0e01_ACCT_FG);
        TextView lblAmt         = view.findViewById(R.id.ul_adapter_activity_da311t0e01_AMT);
        TextView lblDescr       = view.findViewById(R.id.ul_adapter_activity_da311t0e01_DESCR);
        ImageView imageStats    = view.findViewById(R.id.ul_adapter_activity_da311t0e01_STATS);
        ImageView imageExchange = view.findViewById(R.id.ul_adapter_activity_da311t0e01_EXCHANGE);

        Entity_SlipDetail entity = _entities.get(position);

        // Both branches set a color so a recycled row never keeps another row's grey.
        if(position == _selectedRow)
            layoutRoot.setBackgroundColor(Color.parseColor("#d7d7d7"));
        else
            layoutRoot.setBackgroundColor(Color.parseColor("#00000000"));

        lblAcctFg.setText(entity.getACCT_FG_NM());
        lblAmt.setText(BonaNumberUtil.longToStringComma(entity.getAMT()));
        // The description both fills the text and picks the icons below, so it must not be null.
        lblDescr.setText(entity.getDESCR());

        // "입금가능" rows take an amount; every other description marks the row closed.
        if(entity.getDESCR().equals("입금가능")) {
            imageStats.setImageResource(R.drawable.slip_stats_able);
            imageExchange.setImageResource(R.drawable.crdt_exchange);
        } else {
            imageStats.setImageResource(R.drawable.slip_stats_close);
            imageExchange.setImageResource(R.drawable.crdt_exchange_close);
        }

        // The listener is attached even when the icons show the closed state, so the host receives
        // "EXCHANGE" for every row and must check the row's state itself. The cast throws if the
        // host activity does not implement IActivity_Base.
        imageExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IActivity_Base)_context).onListViewItemClick("EXCHANGE", Integer.valueOf(position), "ROW");
            }
        });

        return view;
    }
}
