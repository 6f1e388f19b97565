/*
 * Feeds an ExpandableListView with one group per sold item line, showing the item label, box and
 * bottle counts and a "standard / use / total" line. Each group has one child row per entry in its
 * SALE_DETAIL list, giving an amount name and an amount. Positions serve as ids, the caller's list
 * is held by reference, and _showCd decides whether item codes are shown.
 */
package com.ixtetec.mobile.dionysos.xms.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.entity.invoice.Entity_InvoiceSaleMaster;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * 거래명세 판매 내역: one group per sale line (item, box and bottle quantities, standard / use /
 * amount), its amount rows (공급가, 부가세, ...) as children.
 */
public class ul_adapter_activity_da251t0r01_sale extends BaseExpandableListAdapter {
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_InvoiceSaleMaster> _entities;
    /**
     * "0" shows item names only; any other value puts the code in brackets first; it must not be
     * null.
     */
    String _showCd;

    public ul_adapter_activity_da251t0r01_sale(Activity context, ArrayList<Entity_InvoiceSaleMaster> entities, String showCd) {
        _context = context;
        _entities = entities;
        _showCd = showCd;
        // The inflater is obtained once and used for both group and child layouts.
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return _entities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come from SALE_DETAIL, which must exist for every group, even when empty.
        return _entities.get(groupPosition).getSALE_DETAIL().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _entities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return _entities.get(groupPosition).getSALE_DETAIL().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group; with hasStableIds false, the list does not depend
        // on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child amount rows are display only.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // A recycled view is refilled below, so no old values stay on screen.
        if (view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0r01_sm, parent, false);

        TextView lblItmCd = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0r01_sm_ITM_CD);
        TextView lblBoxQty = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0r01_sm_BOX_QTY);
        TextView lblBotlQty = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0r01_sm_BOTL_QTY);
        TextView lblEtc = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0r01_sm_ETC);

        Entity_InvoiceSaleMaster entity = _entities.get(groupPosition);
        // "0": 품목명만, 그 외 "[코드]품목명"
        if (_showCd.equals("0"))
            lblItmCd.setText(entity.getITM_NM());
        else
            lblItmCd.setText("[" + entity.getITM_CD() + "]" + entity.getITM_NM());
        // Box and bottle counts are int values turned to text by intToStringComma; amounts use the
        // long variant.
        lblBoxQty.setText(BonaNumberUtil.intToStringComma(entity.getBOX_QTY()));
        lblBotlQty.setText(BonaNumberUtil.intToStringComma(entity.getBOTL_QTY()));
        // With STND "500ml", UZ_FG_NM "U" and TOT_AMT 12000, the line reads "500ml / U / "
        // followed by 12000 as formatted by BonaNumberUtil.
        lblEtc.setText(entity.getSTND() + " / " + entity.getUZ_FG_NM() + " / " + BonaNumberUtil.longToStringComma(entity.getTOT_AMT()));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0r01_sd, parent, false);

        TextView lblAmtNm = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0r01_sd_AMT_NM);
        TextView lblAmt = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0r01_sd_AMT);

        // Each child row looks up its SALE_DETAIL entry by group and child position and shows its
        // AMT_NM and AMT.
        lblAmtNm.setText(_entities.get(groupPosition).getSALE_DETAIL().get(childPosition).getAMT_NM());
        lblAmt.setText(BonaNumberUtil.longToStringComma(_entities.get(groupPosition).getSALE_DETAIL().get(childPosition).getAMT()));
        return view;
    }
}
