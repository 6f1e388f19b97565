/*
 * Binds a list of Entity_SearchMaster records to list rows that show customer and sales-charge
 * labels plus a strip of status icons, and paints one selected row gray. setSelecteRow clamps and
 * stores the selection, and refreshView swaps the icon flag; both call notifyDataSetChanged so
 * getView rebinds every visible row. Each icon tap carries the row position in the view's tag and
 * is forwarded to the hosting activity as onListViewItemClick("TAG_CLICK", position, kind). The
 * activity must implement IActivity_Base, because every click handler casts it to that type.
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
import com.ixtetec.mobile.dionysos.xms.entity.sale.Entity_SearchMaster;

import java.util.ArrayList;

public class ul_adapter_activity_da251t0i01_01 extends BaseAdapter
{
    /**
     * Hosting activity, used for the inflater, for its Intent and as the target of every click
     * callback.
     */
    Activity _context;

    LayoutInflater _inflater;
    /**
     * Held as passed in, so later changes by the caller are read directly by getCount and getView.
     */
    ArrayList<Entity_SearchMaster> _entities;
    /**
     * When "0", rows show only the customer name; any other value puts the customer code in
     * parentheses before it.
     */
    String      _showCd;
    /**
     * When "0", the five status icons are hidden on every row; the print and delivery icons are
     * decided separately.
     */
    String      _showIcon;
    /**
     * Starts at the int default of 0, so the first row is highlighted until setSelecteRow is
     * called.
     */
    int         _selectedRow;

    /**
     * Clamps the index into the list: with 5 entries, -3 becomes 0 and 7 becomes 4. With an empty
     * list, a negative row is stored unchanged and any other row becomes -1, so no row matches the
     * highlight.
     */
    public void setSelecteRow(int row){
        if(row < 0 && _entities.size() > 0)
            row = 0;
        if(_entities.size() <= row)
            _selectedRow = _entities.size()-1;
        else
            _selectedRow = row;
        // Records the clamped index in the activity's Intent under SELECTED_ROW_POS, so it can be
        // read back from that Intent.
        _context.getIntent().putExtra("SELECTED_ROW_POS", _selectedRow);
        // Rebinds the visible rows so the gray highlight moves to the new row.
        notifyDataSetChanged();
    }

    public int getSelectedRow(){
        return _selectedRow;
    }

    public ul_adapter_activity_da251t0i01_01(Activity ontext, ArrayList<Entity_SearchMaster> entities, String showCd, String showIcon)
    {
        this._context = ontext;
        this._entities = entities;
        this._inflater = (LayoutInflater)ontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._showCd   = showCd;
        this._showIcon = showIcon;
    }

    /**
     * Changes only the icon flag; the customer-code flag keeps the value given to the constructor.
     */
    public void refreshView(String showIcon)
    {
        this._showIcon = showIcon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return _entities.size(); }

    @Override
    public Object getItem(int i) {
        return _entities.get(i);
    }

    /**
     * The id is simply the position, so it does not follow an entity when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // A recycled row keeps the colors, images and visibility of the row it last showed, so
        // every branch below sets each icon and the background explicitly.
        if(view == null)
            view = _inflater.inflate(R.layout.ul_adapter_activity_da251t0i01_01, viewGroup, false);

        LinearLayout layoutRoot     = view.findViewById(R.id.ul_adapter_activity_da251t0i01_LAY);
        TextView lblCustCd          = view.findViewById(R.id.ul_adapter_activity_da251t0i01_CUST_CD);
        TextView lblSalChrgCd       = view.findViewById(R.id.ul_adapter_activity_da251t0i01_SAL_CHRG_CD);
        ImageView imageClosed       = view.findViewById(R.id.ul_adapter_activity_da251t0i01_CLOSED);
        ImageView imageSale         = view.findViewById(R.id.ul_adapter_activity_da251t0i01_SALE);
        ImageView imageRetrv        = view.findViewById(R.id.ul_adapter_activity_da251t0i01_RETRV);
        ImageView imageSlip         = view.findViewById(R.id.ul_adapter_activity_da251t0i01_SLIP);
        ImageView imageTag          = view.findViewById(R.id.ul_adapter_activity_da251t0i01_TAG);
        ImageView imagePrint        = view.findViewById(R.id.ul_adapter_activity_da251t0i01_PRINT);
        ImageView imageDelivery     = view.findViewById(R.id.ul_adapter_activity_da251t0i01_GJDeli);

        // The "#00000000" color has zero alpha, which clears any highlight a recycled view still
        // carries.
        if(position == _selectedRow)
            layoutRoot.setBackgroundColor(Color.parseColor("#d7d7d7"));
        else
            layoutRoot.setBackgroundColor(Color.parseColor("#00000000"));

        if(_showCd.equals("0"))
            lblCustCd.setText(_entities.get(position).getCUST_NM());
        else
            lblCustCd.setText("(" + _entities.get(position).getCUST_CD() + ")" + _entities.get(position).getCUST_NM());
        // Always shown as code, hyphen, name, whatever _showCd holds.
        lblSalChrgCd.setText(_entities.get(position).getSAL_CHRG_CD() + "-" + _entities.get(position).getSAL_CHRG_NM());

        // Reset first because only rows with SAL_TYP "11" turn this icon on.
        imageDelivery.setVisibility(View.GONE);
        if(_showIcon.equals("0"))
        {
            imageClosed.setVisibility(View.GONE);
            imageSale.setVisibility(View.GONE);
            imageRetrv.setVisibility(View.GONE);
            imageSlip.setVisibility(View.GONE);
            imageTag.setVisibility(View.GONE);
        }
        else
        {
            // The closed icon shows if either of the two closed flags is "Y".
            if(_entities.get(position).getIS_CLOSED().equals("Y") || _entities.get(position).getIS_PDA_CLOSED().equals("Y"))
                imageClosed.setVisibility(View.VISIBLE);
            else
                imageClosed.setVisibility(View.GONE);

            // An empty sale number hides the icon; otherwise the position tag tells the click
            // handler which row was tapped.
            if(_entities.get(position).getSAL_NO().equals(""))
                imageSale.setVisibility(View.GONE);
            else
            {
                imageSale.setVisibility(View.VISIBLE);
                imageSale.setTag(position);
            }

            if(_entities.get(position).getRETRV_NO().equals(""))
                imageRetrv.setVisibility(View.GONE);
            else
            {
                imageRetrv.setVisibility(View.VISIBLE);
                imageRetrv.setTag(position);
            }

            // When CARD_SLIP_OX is "O", the card image always shows; otherwise the slip image is
            // used and shown only when SLIP_NO is not empty.
            if(_entities.get(position).getCARD_SLIP_OX().equals("O"))
            {
                imageSlip.setImageResource(R.drawable.sale_stats_card);
                imageSlip.setVisibility(View.VISIBLE);
                imageSlip.setTag(position);
            }
            else
            {
                imageSlip.setImageResource(R.drawable.sale_stats_slip);
                if(_entities.get(position).getSLIP_NO().equals(""))
                    imageSlip.setVisibility(View.GONE);
                else
                {
                    imageSlip.setVisibility(View.VISIBLE);
                    imageSlip.setTag(position);
                }
            }

            // Hidden only when both tag flags are "X". Otherwise the pair picks the image: O/X
            // gives the tag image, X/O the return image, and any other pair, such as O/O, the
            // combined image.
            if(_entities.get(position).getTAG_OX().equals("X") && _entities.get(position).getRETURN_TAG_OX().equals("X"))
                imageTag.setVisibility(View.GONE);
            else
            {
                if(_entities.get(position).getTAG_OX().equals("O") && _entities.get(position).getRETURN_TAG_OX().equals("X"))
                    imageTag.setImageResource(R.drawable.sale_stats_tag);               // 태그만
                else if(_entities.get(position).getTAG_OX().equals("X") && _entities.get(position).getRETURN_TAG_OX().equals("O"))
                    imageTag.setImageResource(R.drawable.sale_stats_tag_return);        // 태그반품만
                else
                    imageTag.setImageResource(R.drawable.sale_stats_tag_both);          // 태그, 태그반품

                imageTag.setVisibility(View.VISIBLE);
                imageTag.setTag(position);
                // Tag taps go through the shared clickListener field and are reported as kind
                // "RFID".
                imageTag.setOnClickListener(clickListener);
            }
        }

        // The print icon is decided even when _showIcon is "0".
        if(_entities.get(position).getDEAL_DTL_PRNT_YN().equals("Y"))
            imagePrint.setVisibility(View.VISIBLE);
        else
            imagePrint.setVisibility(View.GONE);

        // SAL_TYP "11" overrides everything above: the five status icons and the print icon are
        // hidden, and only the delivery icon shows, its image chosen by whether DLIVY_STAT is "2".
        if(_entities.get(position).getSAL_TYP().equals("11"))
        {
            imageClosed.setVisibility(View.GONE);
            imageSale.setVisibility(View.GONE);
            imageRetrv.setVisibility(View.GONE);
            imageSlip.setVisibility(View.GONE);
            imageTag.setVisibility(View.GONE);
            imagePrint.setVisibility(View.GONE);

            imageDelivery.setVisibility(View.VISIBLE);
            imageDelivery.setTag(position);
            if(_entities.get(position).getDLIVY_STAT().equals("2"))
                imageDelivery.setImageResource(R.drawable.icon_delivery_comp);
            else
                imageDelivery.setImageResource(R.drawable.icon_delivery);
        }

        // Listeners are attached again on every bind; an icon that is GONE keeps its listener but
        // cannot be tapped.
        imageSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IActivity_Base) _context).onListViewItemClick("TAG_CLICK", view.getTag(), "SALE");
            }
        });

        imageRetrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IActivity_Base) _context).onListViewItemClick("TAG_CLICK", view.getTag(), "RETRV");
            }
        });

        imageSlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IActivity_Base) _context).onListViewItemClick("TAG_CLICK", view.getTag(), "SLIP");
            }
        });

        imageDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the delivery status through the captured position rather than the tag,
                // sending "GJCOMP" when DLIVY_STAT is "2" and "GJ" otherwise.
                if(!_entities.get(position).getDLIVY_STAT().equals("2")) ((IActivity_Base) _context).onListViewItemClick("TAG_CLICK", view.getTag(), "GJ");
                else                                                     ((IActivity_Base) _context).onListViewItemClick("TAG_CLICK", view.getTag(), "GJCOMP");
            }
        });

        return view;
    }

    /**
     * One listener is shared by all rows; it learns the row from the tapped view's tag, which
     * getView sets just before attaching it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((IActivity_Base) _context).onListViewItemClick("TAG_CLICK", view.getTag(), "RFID");
        }
    };
}
