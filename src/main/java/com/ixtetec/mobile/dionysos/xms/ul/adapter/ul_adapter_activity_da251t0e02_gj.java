/*
 * Binds the caller's list of sale lines to ListView rows that show the item label, box and bottle
 * counts, delivery state and a check box. The list is held by reference, so the check box,
 * setAllChecked and the host all read and write the same DLIVY_STAT_CHK values on the same entity
 * objects. setSelecteRow clamps a position, greys that row on the next redraw and copies the
 * position into the host activity's intent. Each change ends in notifyDataSetChanged, which makes
 * the list call getView again.
 */
package com.ixtetec.mobile.dionysos.xms.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SaleDetail;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * 겟주 배송확인: one row per sale line (item with its marketplace order number once fetched, box and
 * bottle quantities, delivery state) and a check box that marks the line for delivery
 * (DLIVY_STAT_CHK "1").
 */
public class ul_adapter_activity_da251t0e02_gj extends BaseAdapter {
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_SaleDetail> _entities;
    String _showCd;
    /**
     * Starts at 0, so the first row is greyed before any call to setSelecteRow.
     */
    int _selectedRow;

    public ul_adapter_activity_da251t0e02_gj(Activity context, ArrayList<Entity_SaleDetail> entities, String showCd) {
        _context = context;
        _entities = entities;
        _showCd = showCd;
        // The inflater is fetched once here and reused by every getView call.
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Clamps the row into range and keeps it in the activity's intent. */
    public void setSelecteRow(int row) {
        // With 5 rows, -1 becomes 0 and 7 becomes 4. With an empty list, -1 stays -1 and 0 is also
        // turned into -1 (size 0 <= 0), so no row is greyed.
        if (row < 0 && _entities.size() > 0)
            row = 0;
        if (_entities.size() <= row)
            _selectedRow = _entities.size() - 1;
        else
            _selectedRow = row;
        // The extra is written on every call, so the intent always holds the value just clamped,
        // not the one passed in.
        _context.getIntent().putExtra("SELECTED_ROW_POS", _selectedRow);
        notifyDataSetChanged();
    }

    /** Checks or unchecks every line. */
    public void setAllChecked(boolean checked) {
        // Only the entities change here; the check boxes on screen follow them when
        // notifyDataSetChanged makes getView redraw.
        for (int i = 0; i < _entities.size(); i++) {
            _entities.get(i).setDLIVY_STAT_CHK(checked ? "1" : "0");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _entities.size();
    }

    @Override
    public Object getItem(int i) {
        return _entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A recycled view keeps whatever the last row set on it, which is why every field below is
        // set again, including the background in both branches.
        if (view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0e02_01, viewGroup, false);

        LinearLayout layoutRoot = (LinearLayout) view.findViewById(R.id.ul_adapter_activity_da251t0e02_LAY);
        TextView lblItmCd = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0e02_ITM_CD);
        TextView lblBoxQty = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0e02_BOX_QTY);
        TextView lblBotlQty = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0e02_BOTL_QTY);
        TextView lblDlivyStat = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0e02_DLIVY_STAT);
        CheckBox chkCheck = (CheckBox) view.findViewById(R.id.ul_adapter_activity_da251t0e02_CHECK);

        if (position == _selectedRow)
            layoutRoot.setBackgroundColor(Color.parseColor("#d7d7d7"));
        else
            layoutRoot.setBackgroundColor(Color.parseColor("#00000000"));

        // Declared final so the click listener below can capture this row's entity.
        final Entity_SaleDetail entity = _entities.get(position);
        // "0": 품목명만, 그 외 "[코드]품목명"; the marketplace order number follows once fetched
        String item = _showCd.equals("0") ? entity.getITM_NM() : "[" + entity.getITM_CD() + "]" + entity.getITM_NM();
        // An empty order number adds nothing; otherwise the order number goes on a second line
        // under the item label.
        if (!entity.getGJOrderNo().equals(""))
            item += "\n" + entity.getGJOrderNo();
        lblItmCd.setText(item);
        lblBoxQty.setText(BonaNumberUtil.intToStringComma(entity.getBOX_QTY()));
        lblBotlQty.setText(BonaNumberUtil.intToStringComma(entity.getBOTL_QTY()));
        // DLIVY_STAT "2" = 배송완료
        lblDlivyStat.setText(entity.getDLIVY_STAT().equals("2") ? "배송완료" : "배송전");

        // The listener attached for the view's previous row captured that row's entity, so it is
        // dropped and replaced below; otherwise a click would flag the wrong line.
        chkCheck.setOnClickListener(null);
        // The check state comes from the entity, never from the recycled view, so a scrolled row
        // shows its own flag.
        chkCheck.setChecked(entity.getDLIVY_STAT_CHK().equals("1"));
        chkCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled when its click listener runs, so isChecked gives
                // the new state to store.
                entity.setDLIVY_STAT_CHK(((CheckBox) v).isChecked() ? "1" : "0");
            }
        });
        return view;
    }
}
