/*
 * Feeds an ExpandableListView with one group per customer, showing the customer label and an
 * amount, and with one child row per named amount in that group's CHILD list. Positions serve as
 * ids, and the caller's list is held by reference. The group amount is CRD_AMT unless the
 * constructor's isFlagSum is true and the group has children, in which case it is the first
 * child's AMT.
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
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I11_Group;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * 매출집계: one group per customer (name and credit amount), its amount rows as children.
 */
public class ul_adapter_activity_da251t0i11 extends BaseExpandableListAdapter {
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_DA251T0I11_Group> _entities;
    String _showCd;
    // 매출소계(보증금미포함) 조회: 그룹 금액은 첫 자식(매출합계)
    boolean _isFlagSum;

    public ul_adapter_activity_da251t0i11(Activity context, ArrayList<Entity_DA251T0I11_Group> entities, String showCd, boolean isFlagSum) {
        _context = context;
        _entities = entities;
        _showCd = showCd;
        // Fixed for the adapter's life; it decides which amount every group row shows.
        _isFlagSum = isFlagSum;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return _entities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returning 0 leaves a group with nothing to expand.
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
        // Child ids repeat across groups, since every group's first child has id 0; because
        // hasStableIds returns false, the list does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows count as display only, so taps on amount rows are not reported as child
        // clicks.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Recycled group views are reused; both text fields are reset below.
        if (view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0i11_group, parent, false);

        TextView lblCustCd = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0i11_gr_CUST_CD);
        TextView lblCrdAmt = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0i11_gr_CRD_AMT);

        Entity_DA251T0I11_Group entity = _entities.get(groupPosition);
        // "0": 이름만, 그 외 "[코드]이름"
        if (_showCd.equals("0"))
            lblCustCd.setText(entity.getCUST_NM());
        else
            lblCustCd.setText("[" + entity.getCUST_CD() + "]" + entity.getCUST_NM());

        // With isFlagSum true, a CRD_AMT of 300000 and a first child AMT of 1200000, the row shows
        // 1200000. If the group has no children, it falls back to 300000 instead of reading an
        // empty CHILD list.
        long amt = entity.getCRD_AMT();
        if (_isFlagSum && entity.getCHILD().size() > 0)
            amt = entity.getCHILD().get(0).getAMT();
        lblCrdAmt.setText(BonaNumberUtil.longToStringComma(amt));

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        if (view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0i11_child, parent, false);

        TextView lblAmtNm = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0i11_ch_AMT_NM);
        TextView lblAmt = (TextView) view.findViewById(R.id.ul_adapter_activity_da251t0i11_ch_AMT);

        // Each child row shows one CHILD entry's name and amount, looked up fresh by group and
        // child position.
        lblAmtNm.setText(_entities.get(groupPosition).getCHILD().get(childPosition).getAMT_NM());
        lblAmt.setText(BonaNumberUtil.longToStringComma(_entities.get(groupPosition).getCHILD().get(childPosition).getAMT()));

        return view;
    }
}
