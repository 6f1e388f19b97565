/*
 * Feeds an ExpandableListView with one group per item, showing the item label, standard and use,
 * and box and bottle counts, and with one child row per named amount in the group's CHILD list. A
 * selected group index is kept: setSelecteRow clamps it, stores it in the host's intent and
 * triggers a redraw, getSelectedRow returns it, and getGroupView greys that group. Positions serve
 * as ids, and the caller's list is held by reference.
 */
package com.ixtetec.mobile.dionysos.xms.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I12_Group;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * 품목별 집계: one group per item (name, standard/unit, box and bottle quantities), its amount rows
 * as children. The selected group is highlighted.
 */
public class ul_adapter_activity_da251t0i12 extends BaseExpandableListAdapter {
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_DA251T0I12_Group> _entities;
    String _showCd;
    /**
     * Starts at 0, so the first group is greyed until setSelecteRow is called; it counts groups
     * only, not children.
     */
    int _selectedRow;

    public ul_adapter_activity_da251t0i12(Activity context, ArrayList<Entity_DA251T0I12_Group> entities, String showCd) {
        _context = context;
        _entities = entities;
        _showCd = showCd;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Clamps the row into range and keeps it in the activity's intent. */
    public void setSelecteRow(int row) {
        // With 4 groups, -1 becomes 0 and 9 becomes 3. With no groups, every input ends as -1, so
        // no group is greyed.
        if (row < 0 && _entities.size() > 0)
            row = 0;
        if (_entities.size() <= row)
            _selectedRow = _entities.size() - 1;
        else
            _selectedRow = row;
        // The host can read this extra back from its intent, for example when it rebuilds the
        // adapter.
        _context.getIntent().putExtra("SELECTED_ROW_POS", _selectedRow);
        notifyDataSetChanged();
    }

    /**
     * Returns the clamped index, which is -1 after setSelecteRow runs on an empty list.
     */
    public int getSelectedRow() {
        return _selectedRow;
    }

    @Override
    public int getGroupCount() {
        return _entities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty CHILD list shows no expandable rows.
        return _entities.get(groupPosition).getCHILD().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _entities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _entities.get(groupPosition).getCHILD().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group; hasStableIds returns false, so the list does not
        // rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Amount rows are display only; only group rows can carry the selection.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Recycled group views keep their old background and texts, so each one is reset below.
        if (view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0i12_group, parent, false);

        LinearLayout layoutRoot = (LinearLayout) view.findViewById(R.id.ul_adapter_da251t0i12_group_LAY);
        TextView lblItmCd = (TextView) view.findViewById(R.id.ul_adapter_da251t0i12_group_ITM_CD);
        TextView lblEtc = (TextView) view.findViewById(R.id.ul_adapter_da251t0i12_group_ETC);
        TextView lblBoxQty = (TextView) view.findViewById(R.id.ul_adapter_da251t0i12_group_BOX_QTY);
        TextView lblBotlQty = (TextView) view.findViewById(R.id.ul_adapter_da251t0i12_group_BOTL_QTY);

        // Both branches set a color, so a recycled view never keeps the grey of a group it showed
        // before.
        if (groupPosition == _selectedRow)
            layoutRoot.setBackgroundColor(Color.parseColor("#d7d7d7"));
        else
            layoutRoot.setBackgroundColor(Color.parseColor("#00000000"));

        Entity_DA251T0I12_Group entity = _entities.get(groupPosition);
        // "0": 품목명만, 그 외 "[코드]품목명"
        if (_showCd.equals("0"))
            lblItmCd.setText(entity.getITM_NM());
        else
            lblItmCd.setText("[" + entity.getITM_CD() + "]" + entity.getITM_NM());
        // The second line joins the standard and the use name as "STND / UZ_FG_NM".
        lblEtc.setText(entity.getSTND() + " / " + entity.getUZ_FG_NM());
        lblBoxQty.setText(BonaNumberUtil.intToStringComma(entity.getBOX_QTY()));
        // Quantities are turned to text through BonaNumberUtil, as are the child amounts below.
        lblBotlQty.setText(BonaNumberUtil.intToStringComma(entity.getBOTL_QTY()));

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0i12_child, parent, false);

        TextView lblAmtNm = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0i12_child_AMT_NM);
        TextView lblAmt = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0i12_child_AMT);

        // Child rows look up their entry by group and child position on each call rather than
        // caching it.
        lblAmtNm.setText(_entities.get(groupPosition).getCHILD().get(childPosition).getAMT_NM());
        lblAmt.setText(BonaNumberUtil.longToStringComma(_entities.get(groupPosition).getCHILD().get(childPosition).getAMT()));

        return view;
    }
}
