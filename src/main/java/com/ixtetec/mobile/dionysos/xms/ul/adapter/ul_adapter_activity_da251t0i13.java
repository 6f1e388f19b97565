/*
 * Binds customer balance rows to a ListView, choosing one of three row layouts from the fg and
 * isB210 values fixed in the constructor. fg "3" is tested first, then isB210, and the
 * balance-only layout is used otherwise. Since the choice never changes for an adapter, every
 * recycled view comes from the same layout, which is why getView can reuse one without checking
 * its type. custLabel builds the customer text for all three layouts.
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
import com.ixtetec.mobile.dionysos.xms.entity.report.Entity_DA251T0I13;
import com.ixtetec.mobile.dionysos.xms.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * 채권현황: one row per customer. FG "3" (발생분) shows 전미수/금일외상, the A/B split (B210) shows
 * 상품/용공 balances and the total, otherwise the balance only.
 */
public class ul_adapter_activity_da251t0i13 extends BaseAdapter {
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_DA251T0I13> _entities;
    String _showCd;
    /**
     * Compared with "3" on every getView call, so it must not be null.
     */
    String _fg;
    /**
     * Applies only when _fg is not "3"; with fg "3" the A/B layout is never used.
     */
    boolean _isB210;

    public ul_adapter_activity_da251t0i13(Activity context, ArrayList<Entity_DA251T0I13> entities, String showCd, String fg, boolean isB210) {
        _context = context;
        _entities = entities;
        _showCd = showCd;
        _fg = fg;
        _isB210 = isB210;
        // Changing fg or isB210 later would mix layouts among recycled views, so a new adapter is
        // needed for another mode.
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Shared by all three layouts, so the code/name display rule is kept in one place.
     */
    private String custLabel(Entity_DA251T0I13 entity) {
        // "0": 거래처명만, 그 외 "[코드]거래처명"
        if (_showCd.equals("0"))
            return entity.getCUST_NM();
        return "[" + entity.getCUST_CD() + "]" + entity.getCUST_NM();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Entity_DA251T0I13 entity = _entities.get(position);

        // Each branch inflates and fills its own layout, so views from one branch are never given
        // to another.
        if (_fg.equals("3")) {
            if (view == null)
                view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0i13_2, parent, false);
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_2_CUST_CD)).setText(custLabel(entity));
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_2_JUNMISU)).setText(BonaNumberUtil.longToStringComma(entity.getJENMISU()));
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_2_CREDIT_AMT)).setText(BonaNumberUtil.longToStringComma(entity.getCREDIT_AMT()));
        } else if (_isB210) {
            // Shows the two previous balances, A_PRE_BAL and B_PRE_BAL, then BAL_AMT.
            if (view == null)
                view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0i13_3, parent, false);
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_3_CUST_CD)).setText(custLabel(entity));
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_3_A_PRE_BAL)).setText(BonaNumberUtil.longToStringComma(entity.getA_PRE_BAL()));
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_3_B_PRE_BAL)).setText(BonaNumberUtil.longToStringComma(entity.getB_PRE_BAL()));
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_3_BAL_AMT)).setText(BonaNumberUtil.longToStringComma(entity.getBAL_AMT()));
        } else {
            // Default mode: customer label and BAL_AMT only.
            if (view == null)
                view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0i13, parent, false);
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_CUST_CD)).setText(custLabel(entity));
            ((TextView) view.findViewById(R.id.ul_adapter_da251t0i13_BAL_AMT)).setText(BonaNumberUtil.longToStringComma(entity.getBAL_AMT()));
        }
        // Returns the recycled view when one was passed in, otherwise a new one from the chosen
        // branch.
        return view;
    }
}
