/*
 * Shows the rows held by a BonaJsonManager as an expandable list in which each row is one group
 * header with a single detail child. getGroup and both view builders move the manager's shared row
 * cursor to the group position before reading attributes by name. getChild reads whatever row the
 * cursor last landed on, so its result depends on which of those ran last. setSelecteRow clamps a
 * requested position into the row range, records it on the hosting activity's intent and asks the
 * list to redraw.
 */
package com.ixtetec.mobile.dionysos.xms.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.xms.R;
import com.ixtetec.mobile.dionysos.xms.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

public class ul_adapter_activity_da121t0i01_01 extends BaseExpandableListAdapter {
    Activity _context;
    LayoutInflater _inflater;
    /**
     * The data source, whose row cursor is moved by several methods here, so reads must follow a
     * setRowPosition call for the intended row.
     */
    BonaJsonManager _jsonMgr;
    /**
     * Stays 0 until setSelecteRow is called.
     */
    int _selectedRow;

    public ul_adapter_activity_da121t0i01_01(Activity context, BonaJsonManager jsonMgr) {
        _context = context;
        _jsonMgr = jsonMgr;

        // Fetched once and reused for every group and child view.
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * With 5 rows, -2 becomes 0 and 7 becomes 4. With no rows, any position ends as -1, because
     * the first check needs rows and the second then takes count minus one.
     */
    public void setSelecteRow(int position) {
        if (position < 0 && _jsonMgr.getRowCount() > 0) position = 0;
        if (_jsonMgr.getRowCount() <= position) _selectedRow = _jsonMgr.getRowCount() - 1;
        else _selectedRow = position;

        // Stores the clamped position on the activity's intent under SELECTED_ROW_POS, then
        // redraws the list.
        _context.getIntent().putExtra("SELECTED_ROW_POS", _selectedRow);
        notifyDataSetChanged();
    }

    public int getSelectedRow() {
        return _selectedRow;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Ignores both positions and returns the row at the manager's current cursor.
        return this._jsonMgr.getRow();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the detail panel.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Moving the cursor here is a side effect that later getChild calls rely on.
        _jsonMgr.setRowPosition(groupPosition);
        return this._jsonMgr.getRow();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return _jsonMgr.getRowCount();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // If your list items are clickable, return true
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses convertView when the list supplies one; every field below is set on each
            // call, so no stale text from a recycled row remains.
            convertView = _inflater.inflate(R.layout.ul_adapter_activity_da121t0i01_01_detail, parent, false);
        }

        TextView detailSalClssTyp = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_SAL_CLSS_TYP);
        TextView detailItmClssTyp = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_ITM_CLSS_TYP);
        TextView detailKndNm = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_DRK_KND_NM);
        LinearLayout detailD = (LinearLayout)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_D);
        LinearLayout detailU = (LinearLayout)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_U);
        LinearLayout detailH = (LinearLayout)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_H);

        TextView detailLastPrchDt = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_LAST_PRCH_DT);
        TextView detailLastSalDt = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_LAST_SAL_DT);
        TextView detailStockBotlQty = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_STOCK_BOTL_QTY);

        TextView detailDUtPri = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_D_UTPRI);
        TextView detailDVat = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_D_VAT);
        TextView detailDTotal = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_D_TOTAL);

        TextView detailUUtPri = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_U_UTPRI);
        TextView detailUVat = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_U_VAT);
        TextView detailUTotal = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_U_TOTAL);

        TextView detailHUtPri = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_H_UTPRI);
        TextView detailHVat = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_H_VAT);
        TextView detailHTotal = (TextView)convertView
                .findViewById(R.id.ul_cd_da121t0i01_DETAIL_H_TOTAL);

        /* 판매분류 */
        _jsonMgr.setRowPosition(groupPosition);
        // The cursor is set to this group just before, so every attribute below is read from this
        // group's row.
        detailSalClssTyp.setText(" 판매분류: " + _jsonMgr.getRowAttribute("SAL_CLSS_TYP_NM"));

        /* 품목분류 */
        if(_jsonMgr.getRowAttribute("ITM_CLSS_TYP_NM").toString().equals("")) {
            detailItmClssTyp.setText("");
        } else {
            detailItmClssTyp.setText("품목분류: " + _jsonMgr.getRowAttribute("ITM_CLSS_TYP_NM"));
        }

        /* 주종 */
        if(_jsonMgr.getRowAttribute("DRK_KND_NM").toString().equals("")) {
            detailKndNm.setText("");
        } else {
            detailKndNm.setText("주종: " + _jsonMgr.getRowAttribute("DRK_KND_NM"));
        }

        /* 단/캔 */
        if(BonaNumberUtil.toInteger(_jsonMgr.getRowAttribute("D_TOTAL").toString()) == 0) {
            detailD.setVisibility(View.GONE);
        } else {
            detailD.setVisibility(View.VISIBLE);
        }

        /* 유리 */
        if(BonaNumberUtil.toInteger(_jsonMgr.getRowAttribute("U_TOTAL").toString()) == 0) {
            detailU.setVisibility(View.GONE);
        } else {
            detailU.setVisibility(View.VISIBLE);
        }

        /* 업소용 */
        if(BonaNumberUtil.toInteger(_jsonMgr.getRowAttribute("H_TOTAL").toString()) == 0) {
            detailH.setVisibility(View.GONE);
        } else {
            detailH.setVisibility(View.VISIBLE);
        }



        /* 최근 구매일 */
        if(!_jsonMgr.getRowAttribute("LAST_PRCH_DT").toString().equals("")) {
            detailLastPrchDt.setText(_jsonMgr.getRowAttribute("LAST_PRCH_DT").toString());
        } else {
            detailLastPrchDt.setText("");
        }

        /* 최근주문일 */
        if(!_jsonMgr.getRowAttribute("LAST_SAL_DT").toString().equals("")) {
            detailLastSalDt.setText(_jsonMgr.getRowAttribute("LAST_SAL_DT").toString());
        } else {
            detailLastSalDt.setText("");
        }

        /* 재고 */
        detailStockBotlQty.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("STOCK_BOTL_QTY").toString()));

        // 단 price set
        detailDUtPri.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("D_UTPRI").toString()));
        // Unit price, VAT and total for each block are all passed through stringToStringComma,
        // including blocks hidden above.
        detailDVat.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("D_VAT").toString()));
        detailDTotal.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("D_TOTAL").toString()));
        // 유리 price set
        detailUUtPri.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("U_UTPRI").toString()));
        detailUVat.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("U_VAT").toString()));
        detailUTotal.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("U_TOTAL").toString()));
        // 업소용 price set
        detailHUtPri.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("H_UTPRI").toString()));
        detailHVat.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("H_VAT").toString()));
        detailHTotal.setText(BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("H_TOTAL").toString()));

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The group header uses a different layout from the detail child.
            convertView = _inflater.inflate(R.layout.ul_adapter_activity_da121t0i01_01, parent, false);
        }

        // Local names do not match their contents: sal_num gets the item code and name,
        // exd_strt_dt the UZ_FG_NM value, nm the customer name and itm_nm the STND and OBTIN_QTY
        // values.
        TextView sal_num = (TextView)convertView.findViewById(R.id.ul_cd_da121t0i01_ITM_CD);
        TextView exd_strt_dt = (TextView)convertView.findViewById(R.id.ul_cd_da121t0i01_UZ_FG_NM);
        TextView nm = (TextView)convertView.findViewById(R.id.ul_cd_da121t0i01_CUST_NM);
        TextView itm_nm = (TextView)convertView.findViewById(R.id.ul_cd_da121t0i01_STND);

        // Get the data item for this position
        _jsonMgr.setRowPosition(groupPosition);

        // Lookup view for data population
        sal_num.setText("[" + _jsonMgr.getRowAttribute("ITM_CD") + "]" + _jsonMgr.getRowAttribute("ITM_NM"));
        exd_strt_dt.setText(_jsonMgr.getRowAttribute("UZ_FG_NM").toString());
        nm.setText(_jsonMgr.getRowAttribute("CUST_NM").toString());
        // Shows STND, a slash, then OBTIN_QTY passed through stringToStringComma.
        itm_nm.setText(_jsonMgr.getRowAttribute("STND") + "/" + BonaNumberUtil.stringToStringComma(_jsonMgr.getRowAttribute("OBTIN_QTY").toString()));

        return convertView;
    }
}
