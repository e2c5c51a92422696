/*
 * Shows reservations as list rows, each with a start–end time range and a fee line, reading from
 * the list passed in at construction. getView reuses a recycled row through the holder kept in the
 * view's tag, and it only inflates and looks up child views when no row is offered. Times arrive
 * as strings of seconds and the fee as a decimal string. Both are parsed again on every bind, so a
 * non-numeric value throws from getView.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.FieldInnerReservationHasBean;
import com.garbenor.qiuchang.views.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FieldInnerReservationHasAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Stored by reference, not copied, so the caller's later changes show once the adapter is told
     * the data changed.
     */
    private ArrayList<FieldInnerReservationHasBean> fieldInnerReservationHasBeen = null;

    public FieldInnerReservationHasAdapter(Context context, ArrayList<FieldInnerReservationHasBean> fieldInnerReservationHasBeen) {
        this.context = context;
        this.fieldInnerReservationHasBeen = fieldInnerReservationHasBeen;
    }

    @Override
    public int getCount() {
        return fieldInnerReservationHasBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return fieldInnerReservationHasBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Kept in the row's tag so the findViewById lookups run once per inflated row instead of on
     * every scroll.
     */
    class ViewHodler {
        //头像
        private RoundImageView group_avatar_riv;
        private TextView field_inner_reservation_has_time_tv, field_inner_reservation_has_fee_tv;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            // Inflating with a null parent means the row's root layout params from XML are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_field_inner_reservation_has,null);
            viewHodler.field_inner_reservation_has_fee_tv = (TextView) convertView.findViewById(R.id.field_inner_reservation_has_fee_tv);
            viewHodler.field_inner_reservation_has_time_tv = (TextView) convertView.findViewById(R.id.field_inner_reservation_has_time_tv);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        String startTimeStr, endTimeStr;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // Appending "000" turns the seconds string into milliseconds for Date. For example,
        // "1500000000" becomes 1500000000000 ms. HH:mm then formats it in the device's default
        // time zone.
        Date starttime = new Date(Long.parseLong(fieldInnerReservationHasBeen.get(position).getStart_time() + "000"));
        startTimeStr = sdf.format(starttime);
        Date endtime = new Date(Long.parseLong(fieldInnerReservationHasBeen.get(position).getEnd_time() + "000"));
        endTimeStr = sdf.format(endtime);
        viewHodler.field_inner_reservation_has_time_tv.setText(startTimeStr + "-" + endTimeStr);
        double fee = Double.parseDouble(fieldInnerReservationHasBeen.get(position).getFee());
        // Always shows two decimals, so a fee of "30" shows as 30.00 and "12.5" as 12.50.
        // String.format uses the default locale, which may change the decimal separator.
        String result = String.format("%.2f", fee);
        viewHodler.field_inner_reservation_has_fee_tv.setText("球场费：" + result + "元");
        return convertView;
    }
}
