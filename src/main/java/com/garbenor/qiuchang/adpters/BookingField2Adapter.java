/*
 * Binds each booking slot in a list to an item_book_field_2 row. Every row repeats the court image
 * and name given to the constructor, then adds the slot's own time span and price. getView reuses
 * recycled rows through the ViewHodler stored as the view tag. It shifts the slot's start and end
 * values by a fixed offset and formats them as HH:mm. It shows the discount price instead of the
 * original price when the current time falls inside the slot's discount window.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.BookingFieldBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;

import java.util.ArrayList;

public class BookingField2Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<BookingFieldBean> bookingFieldBeens;
    private String image_thumb;
    private String court_name;
    private String  order_time;
    public BookingField2Adapter(Context context, ArrayList<BookingFieldBean> bookingFieldBeens, String image_thumb, String court_name, String order_time){
        this.context=context;
        this.bookingFieldBeens=bookingFieldBeens;
        this.image_thumb=image_thumb;
        this.court_name=court_name;
        // Keeps order_time from index 5 onward. A string shorter than five characters throws
        // StringIndexOutOfBoundsException and null throws NullPointerException, so construction
        // fails on either.
        this.order_time=order_time.substring(5,order_time.length());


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
        // Only a new row is inflated and given a holder. A recycled row gets its holder back from
        // the tag set here, so the inflate and setTag steps must stay together.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_book_field_2,null);
            viewHodler=new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else {
            viewHodler=(ViewHodler) convertView.getTag();
        }

        BookingFieldBean bookingFieldBean=bookingFieldBeens.get(position);

        PicUtil.displayImage(image_thumb,viewHodler.field_info_img_iv);
        viewHodler.field_info_name_tv.setText(court_name);

        // Start and end are parsed as longs and shifted by 16*3600 = 57600 before formatting, so a
        // start of 3600 is formatted as 61200. A non-numeric value throws NumberFormatException.
        String start_time1=(Long.parseLong(bookingFieldBean.getStart_time())+(16*3600))+"";
        String end_time1=(Long.parseLong(bookingFieldBean.getEnd_time())+(16*3600))+"";

        String start_time= TimeUtil.timeToStr(start_time1,"HH:mm");
        String end_time=TimeUtil.timeToStr(end_time1,"HH:mm");

        viewHodler.field_info_time_tv.setText("预约时间:"+order_time+" "+start_time+"-"+end_time);

        //现在默认使用原价，下面判断是否在折扣时间段，然后取右折扣价
        viewHodler.field_info_price_tv.setText(bookingFieldBean.getPrice()+"元");



        // Both bounds are inclusive: with a window of 100 to 200, a current time of exactly 200
        // still replaces the original price set above with the discount price.
        long curTime= Long.parseLong(TimeUtil.getTime());
        long discount_start_time=Long.parseLong(bookingFieldBean.getDiscount_start_time());
        long discount_end_time=Long.parseLong(bookingFieldBean.getDiscount_end_time());

        if (curTime>=discount_start_time&&curTime<=discount_end_time){
            viewHodler.field_info_price_tv.setText(bookingFieldBean.getDiscount_price()+"元");

        }




       return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class ViewHodler{

        private ImageView field_info_img_iv;
        private TextView field_info_price_tv;
        private TextView field_info_num_tv;
        private TextView field_info_name_tv;
        private TextView field_info_time_tv;

        ViewHodler(View view){

            field_info_img_iv=(ImageView)view.findViewById(R.id.field_info_img_iv);
            field_info_price_tv=(TextView)view.findViewById(R.id.field_info_price_tv);
            field_info_num_tv=(TextView)view.findViewById(R.id.field_info_num_tv);
            field_info_name_tv=(TextView)view.findViewById(R.id.field_info_name_tv);
            field_info_time_tv=(TextView)view.findViewById(R.id.field_info_time_tv);
        }
    }
}
