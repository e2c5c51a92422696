/*
 * Turns a list of exchange orders into ListView rows showing the order number, creation date, the
 * commodity's banner, title, hot-point price, reference price, and a status label. Each row's
 * child views are looked up once and kept in a holder in the row's tag, so later getView calls can
 * reuse inflated rows. The status text comes from the order status plus the commodity's is_deliver
 * flag. Tapping the go_exchange_iv image opens ExchangeDetailsActivity for that row's commodity.
 * It finds the row from the position kept in the image's tag.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;

import java.util.ArrayList;

public class MyExchargeAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, and getCount, getItem and getView all read its
     * current contents.
     */
    private ArrayList<MyExchargeBean> myExchargeBeens;
    private long server_time;

    public MyExchargeAdapter(Context context, ArrayList<MyExchargeBean> myExchargeBeens) {
        this.context = context;
        this.myExchargeBeens = myExchargeBeens;
    }

    @Override
    public int getCount() {
        return myExchargeBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return myExchargeBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so it is not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A null convertView means no row is free to reuse, so one is inflated and its holder
        // attached. Otherwise the holder saved earlier is fetched from the tag, which skips the
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_excharge, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        MyExchargeBean myExchargeBean = myExchargeBeens.get(position);
        viewHodler.order_num_tv.setText("订单号：" + myExchargeBean.getOrder_no());
        // The creation time is passed to TimeUtil with a year-month-day pattern, so only the date
        // is shown.
        viewHodler.order_date_tv.setText(TimeUtil.timeToStr(myExchargeBean.getCreate_time(), "yyyy-MM-dd"));
        PicUtil.displayImage(myExchargeBean.getCommodity().getBanner(), viewHodler.commodity_img_iv);
        viewHodler.commodity_name_tv.setText(myExchargeBean.getCommodity().getTitle());
        viewHodler.commodity_price_tv.setText("热点：" + myExchargeBean.getCommodity().getHot_point() + "点");
        viewHodler.commodity_refer_price_tv.setText("市场参考价：" + myExchargeBean.getCommodity().getReference_price() + "元");

        // Status 0 shows the first label. Status 1 branches on the commodity's is_deliver string:
        // "0" gives the used label, and "1" gives the shipped label plus the tracking number. Any
        // other combination sets no text, so the view keeps whatever it last showed.
        if (myExchargeBean.getStatus() == 0) {
            viewHodler.status_tv.setText("已兑换");
        } else if (myExchargeBean.getStatus() == 1) {
            if (myExchargeBean.getCommodity().getIs_deliver().equals("0")) {
                viewHodler.status_tv.setText("已使用");
            } else if (myExchargeBean.getCommodity().getIs_deliver().equals("1")) {
                viewHodler.status_tv.setText("已发货 " + myExchargeBean.getTracking_no());
            }

        }

        // The position is written to the tag on every bind, and the listener reads it only at
        // click time. A recycled image therefore opens the item it currently shows.
        viewHodler.go_exchange_iv.setTag(position);
        viewHodler.go_exchange_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Intent intentToExchangeDetails = new Intent(context, ExchangeDetailsActivity.class);
                intentToExchangeDetails.putExtra("commodity_id", myExchargeBeens.get(position).getCommodity().getId());
                context.startActivity(intentToExchangeDetails);
            }
        });

        return convertView;
    }

    class ViewHodler {
        private TextView order_num_tv;
        private TextView order_date_tv;
        private ImageView commodity_img_iv;
        private TextView commodity_name_tv;
        private TextView commodity_price_tv;
        private TextView commodity_refer_price_tv;
        private TextView status_tv;
        private ImageView go_exchange_iv;

        /**
         * Resolves each child view of the row once, when the row is first inflated.
         */
        ViewHodler(View view) {
            this.order_num_tv = (TextView) view.findViewById(R.id.order_num_tv);
            this.order_date_tv = (TextView) view.findViewById(R.id.order_date_tv);
            this.commodity_img_iv = (ImageView) view.findViewById(R.id.commodity_img_iv);
            this.commodity_name_tv = (TextView) view.findViewById(R.id.commodity_name_tv);
            this.commodity_price_tv = (TextView) view.findViewById(R.id.commodity_price_tv);
            this.commodity_refer_price_tv = (TextView) view.findViewById(R.id.commodity_refer_price_tv);
            this.status_tv = (TextView) view.findViewById(R.id.status_tv);
            this.go_exchange_iv = (ImageView) view.findViewById(R.id.go_exchange_iv);
        }
    }
}
