/*
 * Fills the list of bookable slots for one court, one item_book_field row per BookingFieldBean,
 * reusing recycled rows via the ViewHodler tag. Each row shows the slot's HH:mm span and the court
 * fee, with the discount price appended when the bean is flagged as discounted. It also shows a
 * selection marker that mirrors the bean's selected flag, and a status label. The label is chosen
 * first by whether the slot is booked and by its book type, then, for free slots, by whether the
 * slot has expired. Selection lives in the beans, so the marker changes only after a bean changes
 * and the list is rebound.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.BookingFieldBean;
import com.garbenor.qiuchang.utils.TimeUtil;

import java.util.ArrayList;

public class BookingFieldAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BookingFieldBean> bookingFieldBeens;

    public BookingFieldAdapter(Context context, ArrayList<BookingFieldBean> bookingFieldBeens){
        this.context=context;
        this.bookingFieldBeens=bookingFieldBeens;


    }


    @Override
    public int getCount() {
        return bookingFieldBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return bookingFieldBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_book_field,null);
            viewHodler=new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else {
            viewHodler=(ViewHodler) convertView.getTag();
        }

        BookingFieldBean bookingFieldBean=bookingFieldBeens.get(position);
        // Both times are shifted by 16*3600 = 57600 before HH:mm formatting, so a stored 3600 is
        // formatted as 61200. A non-numeric value throws NumberFormatException.
        String start_time1=(Long.parseLong(bookingFieldBean.getStart_time())+(16*3600))+"";
        String end_time1=(Long.parseLong(bookingFieldBean.getEnd_time())+(16*3600))+"";
        String start_time= TimeUtil.timeToStr(start_time1,"HH:mm");
        String end_time=TimeUtil.timeToStr(end_time1,"HH:mm");

        viewHodler.start_end_time_tv.setText(start_time+"-"+end_time);

        // The plain fee is written first, so a recycled row never keeps the previous slot's
        // discount text; a discounted slot then overwrites it.
        viewHodler.fee_tv.setText("球场费:"+bookingFieldBean.getPrice() + "元");

        if (bookingFieldBean.isDiscount()){

            viewHodler.fee_tv.setText("球场费:"+bookingFieldBean.getPrice() +"元"
                    + " (折扣价:" + bookingFieldBean.getDiscount_price() + "元)");
        }

        // Both branches set the state explicitly because the ImageView may come from a recycled
        // row that was selected.
        if (bookingFieldBean.isSelected()){
            viewHodler.pay_for_alipay_select_iv.setSelected(true);
        }else {
            viewHodler.pay_for_alipay_select_iv.setSelected(false);
        }

        // An is_book of "1" shows the type badge. A book_type of "0" then gives 排位赛 with 立即应战, and
        // any other book_type gives 友谊赛 with 已被抢订. equals is called on the returned strings, so a
        // null is_book or book_type throws NullPointerException.
        if (bookingFieldBean.getIs_book().equals("1")){

            viewHodler.field_type_rel.setVisibility(View.VISIBLE);
            if (bookingFieldBean.getBook_type().equals("0")){
                viewHodler.field_type_tv.setText("排位赛");
                viewHodler.tip_tv.setTextColor(context.getResources().getColor(R.color.login_register_tv_color));
                viewHodler.tip_tv.setText("立即应战");
            }else{

                viewHodler.field_type_tv.setText("友谊赛");
                viewHodler.tip_tv.setTextColor(context.getResources().getColor(R.color.login_register_tv_color));
                viewHodler.tip_tv.setText("已被抢订");

            }
        }else {
            // Unbooked slots hide the badge with GONE so it takes no space. The label then shows
            // 立即预订 in white, or 已经过期 in the other colour once isOverTime is true.
            viewHodler.field_type_rel.setVisibility(View.GONE);
            if (!bookingFieldBean.isOverTime()){
                viewHodler.tip_tv.setTextColor(context.getResources().getColor(R.color.white_color));
                viewHodler.tip_tv.setText("立即预订");

            }else {
                viewHodler.tip_tv.setTextColor(context.getResources().getColor(R.color.login_register_tv_color));
                viewHodler.tip_tv.setText("已经过期");

            }

        }

        return convertView;
    }
    /**
     * Caches the row's child views so each recycled row skips the findViewById lookups.
     */
    class ViewHodler{
        private TextView start_end_time_tv;
        private TextView fee_tv;
        private ImageView pay_for_alipay_select_iv;
        private TextView tip_tv;
        private RelativeLayout field_type_rel;
        private ImageView field_type_bg_iv;
        private TextView field_type_tv;
        ViewHodler(View view){
            start_end_time_tv=(TextView)view.findViewById(R.id.start_end_time_tv);
            fee_tv=(TextView)view.findViewById(R.id.fee_tv);
            pay_for_alipay_select_iv=(ImageView)view.findViewById(R.id.pay_for_alipay_select_iv);
            tip_tv=(TextView)view.findViewById(R.id.tip_tv);
            field_type_rel=(RelativeLayout)view.findViewById(R.id.field_type_rel);
            field_type_bg_iv=view.findViewById(R.id.field_type_bg_iv);
            field_type_tv=view.findViewById(R.id.field_type_tv);
        }
    }
}
