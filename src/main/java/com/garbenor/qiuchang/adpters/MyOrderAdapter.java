/*
 * Renders a list of MyOrderBean orders as rows of item_my_order, picking the layout and status
 * display from each order's type code and status code. getView first hides the pay/refund icon and
 * the status label. One branch per type then fills the row: types 0, 1 and 3 use a nested
 * InnerListView of sub-orders, while types 2, 4 and 5 use the single-order block, and any other
 * type code leaves the rest of a recycled row as it was. Paid sub-order orders hand off to
 * payType, which reads refund_type to choose between a refund button and a paid or used label.
 * Icon clicks post the row position on the default EventBus under payMyOrderActivity or
 * applyRefundMyOrderActivity, so a subscriber must resolve that position against the same list.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.MyOrderBean;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.views.InnerListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MyOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so positions posted on the EventBus index this same list; any change to
     * it needs notifyDataSetChanged before the next layout.
     */
    private ArrayList<MyOrderBean> myOrderBeens;
    /**
     * Server clock reading taken at construction; the unpaid branch subtracts it from a sub-order
     * start time and divides by 3600, which treats both as seconds.
     */
    private long server_time;

    public MyOrderAdapter(Context context, ArrayList<MyOrderBean> myOrderBeens, long server_time) {
        this.context = context;
        this.myOrderBeens = myOrderBeens;
        this.server_time = server_time;
    }

    @Override
    public int getCount() {
        return myOrderBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return myOrderBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is reordered or
        // shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_params from item_my_order are
            // not applied; the holder is cached in the tag so later binds skip the findViewById
            // calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        MyOrderBean myOrderBean = myOrderBeens.get(position);
        //设置默认值
        viewHodler.apply_refund_iv.setVisibility(View.GONE);
        viewHodler.order_tip_status_tv.setVisibility(View.GONE);

        //type=0.批量支付 type=1.辅助订单支付 type =2.充值 type=3.部分支付的批量支付
        //type=4.赛事报名 staus=0.未支付 1.已支付 2.申请退款 3.已退款
        if (myOrderBean.getType().equals("2")) {//充值
            viewHodler.order_more_one_ilv.setVisibility(View.GONE);
            viewHodler.order_one_ll.setVisibility(View.VISIBLE);

            // Top-up rows have no picture, so the image is cleared to stop a recycled row from
            // showing another order's image.
            viewHodler.order_img_iv.setImageDrawable(null);
            viewHodler.order_name_tv.setText("三联币充值");
            viewHodler.order_date_tv.setText(TimeUtil.timeToStr(myOrderBean.getCreate_time(), "yyyy年MM月dd日"));
            viewHodler.order_content_tv.setText("充值金额：" + myOrderBean.getPrice() + "元");
            viewHodler.order_content_tv.setVisibility(View.VISIBLE);

            viewHodler.field_num_tv.setVisibility(View.GONE);
            // Single-order rows show only the price, while the sub-order branch also appends the
            // san_money amount.
            viewHodler.final_pay_tv_2.setText(myOrderBean.getPrice() + "元");
            if (myOrderBean.getStatus().equals("1")) {//已付款
                viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                viewHodler.order_tip_status_tv.setText("已支付");
            } else if (myOrderBean.getStatus().equals("0")) {//未付款
                viewHodler.apply_refund_iv.setVisibility(View.VISIBLE);

                viewHodler.apply_refund_iv.setImageResource(R.mipmap.go_to_pay_ic);
                // The position is stored on the view and read back in onClick, so the listener
                // reads the position from the clicked view rather than a captured variable.
                viewHodler.apply_refund_iv.setTag(position);
                viewHodler.apply_refund_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // Tagged posts reach only subscribers registered for the tag
                        // payMyOrderActivity; the event is the bare int position.
                        EventBus.getDefault().post(position, "payMyOrderActivity");
                    }
                });
            } else if (myOrderBean.getStatus().equals("2")) {//申请退款中

            } else if (myOrderBean.getStatus().equals("3")) { //已退款
            }
        } else if (myOrderBean.getType().equals("4")) {//赛事报名
            viewHodler.order_more_one_ilv.setVisibility(View.GONE);
            viewHodler.order_one_ll.setVisibility(View.VISIBLE);

            // Only the first sub-order supplies the competition image and title; with an empty
            // node_data list both views are cleared so no stale content remains.
            if (myOrderBean.getNode_data().size() > 0) {
                String imgUrl = myOrderBean.getNode_data().get(0).getCompetition_img();
                if (imgUrl != null && imgUrl.length() != 0) {
                    PicUtil.displayImage(imgUrl, viewHodler.order_img_iv);
                } else {
                    viewHodler.order_img_iv.setImageDrawable(null);
                }

                viewHodler.order_name_tv.setText(myOrderBean.getNode_data().get(0).getCompetition_title());
            } else {
                viewHodler.order_img_iv.setImageDrawable(null);
                viewHodler.order_name_tv.setText("");
            }
            viewHodler.order_date_tv.setText(TimeUtil.timeToStr(myOrderBean.getCreate_time(), "yyyy年MM月dd日"));
            viewHodler.order_content_tv.setText("保证金：" + myOrderBean.getPrice() + "元");
            viewHodler.order_content_tv.setVisibility(View.VISIBLE);

            viewHodler.field_num_tv.setVisibility(View.GONE);
            viewHodler.final_pay_tv_2.setText(myOrderBean.getPrice() + "元");
            if (myOrderBean.getStatus().equals("1")) {//已付款
                viewHodler.apply_refund_iv.setVisibility(View.GONE);

                viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                viewHodler.order_tip_status_tv.setText("已支付");
            } else if (myOrderBean.getStatus().equals("0")) {//未付款
                viewHodler.apply_refund_iv.setVisibility(View.VISIBLE);

                viewHodler.apply_refund_iv.setImageResource(R.mipmap.go_to_pay_ic);
                viewHodler.apply_refund_iv.setTag(position);
                viewHodler.apply_refund_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        EventBus.getDefault().post(position, "payMyOrderActivity");
                    }
                });

                // The label is given text but stays hidden, so an unpaid entry row shows only the
                // pay icon.
                viewHodler.order_tip_status_tv.setVisibility(View.GONE);
                viewHodler.order_tip_status_tv.setText("未支付");
            } else if (myOrderBean.getStatus().equals("2")) {//申请退款中

            } else if (myOrderBean.getStatus().equals("3")) { //已退款
            }
        } else if (myOrderBean.getType().equals("0") || myOrderBean.getType().equals("3")
                || myOrderBean.getType().equals("1")) {
            /** type=0 批量支付, type=3 部分支付的批量支付*/
            /** type=1 辅助订单支付*/
            viewHodler.order_more_one_ilv.setVisibility(View.VISIBLE);
            viewHodler.order_one_ll.setVisibility(View.GONE);

            //子订单列表
            final List<MyOrderBean.NodeData> nodeDatas = myOrderBean.getNode_data();
            // A new inner adapter is created on every bind and captures this order's nodeDatas, so
            // the nested list always reflects the order now at this position.
            viewHodler.order_more_one_ilv.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return nodeDatas.size();
                }

                @Override
                public Object getItem(int position) {
                    return nodeDatas.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHodler2 viewHodler = null;
                    if (convertView == null) {
                        // The outer adapter's context is named explicitly because this anonymous
                        // BaseAdapter has no context field of its own.
                        convertView = LayoutInflater.from(MyOrderAdapter.this.context).inflate(R.layout.item_my_order_more, null);
                        viewHodler = new ViewHodler2(convertView);
                        convertView.setTag(viewHodler);
                    } else {
                        viewHodler = (ViewHodler2) convertView.getTag();
                    }
                    MyOrderBean.NodeData nodeData = nodeDatas.get(position);
                    PicUtil.displayImage(nodeData.getVenue_img(), viewHodler.order_img_iv);
                    viewHodler.order_name_tv.setText(nodeData.getVenue_name());
                    viewHodler.order_date_tv.setText(TimeUtil.timeToStr(nodeData.getCreate_time(), "yyyy年MM月dd日"));

                    // Parsing and re-concatenating normalises the numeric string before
                    // formatting; a non-numeric start or end time throws NumberFormatException and
                    // aborts the whole row bind.
                    String startTime1 = "" + Long.parseLong(nodeData.getStart_time());
                    String endTime1 = "" + Long.parseLong(nodeData.getEnd_time());
                    String startTime = TimeUtil.timeToStr(startTime1, "MM月dd日 HH:mm");
                    String endTime = TimeUtil.timeToStr(endTime1, "MM月dd日 HH:mm");

                    // The last five characters of the end string are its HH:mm part, so "03月05日
                    // 14:00" and "03月05日 16:00" display as 预约时间:03月05日 14:00-16:00.
                    viewHodler.order_content_tv.setText("预约时间:" + startTime + "-" + endTime.substring(endTime.length() - 5, endTime.length()));
                    viewHodler.order_content_tv_0.setText(nodeData.getCourt_name());
                    return convertView;
                }
            });

            viewHodler.field_num_tv.setVisibility(View.VISIBLE);
            // The field count is the number of sub-orders, e.g. three entries display 3场.
            viewHodler.field_num_tv.setText(nodeDatas.size() + "场");
            // Both the cash price and the san_money amount are shown, e.g. price 120 and san_money
            // 30 give " 120元  三联币30".
            viewHodler.final_pay_tv_2.setText(" " + myOrderBean.getPrice() + "元  三联币" + myOrderBean.getSan_money());
            if (myOrderBean.getStatus().equals("1")) {//已付款
                String statusType = "";
                statusType = myOrderBean.getType();
                if (statusType.equals("1")) { //辅助订单支付
                    // Assisted-order payments always go through payType, whatever pay_num is.
                    payType(myOrderBean, viewHodler, position);
                } else if (statusType.equals("0")) { //批量支付
                    // Requires at least one sub-order, because get(0) throws on an empty node_data
                    // list; for batch payment only a pay_num of 1 reaches payType, and any other
                    // value leaves the icon and label hidden.
                    int pay_num = Integer.parseInt(myOrderBean.getNode_data().get(0).getPay_num());//支付个数
                    switch (pay_num) {
                        case 1:
                            payType(myOrderBean, viewHodler, position);
                            break;
                    }
                } else if (statusType.equals("3")) { //部分支付
                    // Partially paid batches reach payType only when the first sub-order's pay_num
                    // is 2; other values keep the hidden defaults.
                    int pay_num = Integer.parseInt(myOrderBean.getNode_data().get(0).getPay_num());//支付个数
                    switch (pay_num) {
                        case 2:
                            payType(myOrderBean, viewHodler, position);
                            break;
                    }
                }
            } else if (myOrderBean.getStatus().equals("0")) {//未付款
                long create_time = 0;
                long diff = 0;
                //  第一个子订单开始时间距服务器时间的小时数
                if (myOrderBean.getNode_data().size() > 0) {
                    create_time = Long.parseLong(myOrderBean.getNode_data().get(0).getStart_time());
                    // Integer division truncates toward zero, so a start 90000 seconds after
                    // server_time gives 25 hours, and 86399 seconds gives 23.
                    diff = (create_time - server_time) / 3600;
                    // Set only when sub-orders exist; with an empty list diff stays 0 and the
                    // label keeps its hidden default.
                    viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                    viewHodler.order_tip_status_tv.setText("未支付");
                }

                String statusType = "";
                statusType = myOrderBean.getType();
                if (statusType.equals("1")) { //辅助订单支付
                    viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                    viewHodler.order_tip_status_tv.setText("未支付");
                    viewHodler.apply_refund_iv.setVisibility(View.GONE);
                } else if (statusType.equals("0") || statusType.equals("3")) { //批量支付
                    // Only batch orders starting more than 24 whole hours after server_time enter
                    // here; at 24 or less the views keep the state set above.
                    if (diff > 24) {
                        viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                        viewHodler.order_tip_status_tv.setText("未支付");
                        viewHodler.apply_refund_iv.setVisibility(View.GONE);
                    }
                }
            } else if (myOrderBean.getStatus().equals("2")) {//申请退款中
                // Refund-pending and refunded states show only a label; the icon keeps its hidden
                // default from the top of getView.
                viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                viewHodler.order_tip_status_tv.setText("申请退款中...");
            } else if (myOrderBean.getStatus().equals("3")) { //已退款
                viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                viewHodler.order_tip_status_tv.setText("已退款");
            }

        } else if (myOrderBean.getType().equals("5")) {
            viewHodler.order_more_one_ilv.setVisibility(View.GONE);
            viewHodler.order_one_ll.setVisibility(View.VISIBLE);

            // Guards the image and name. When there is no order data, both views are emptied, so a
            // recycled row shows nothing of the order it showed before.
            if (myOrderBean.getOrder_data_List() != null && !myOrderBean.getOrder_data_List().equals("")) {
                String imgUrl = myOrderBean.getOrder_data_List().getImg();
                if (imgUrl != null && imgUrl.length() != 0) {
                    PicUtil.displayImage(imgUrl, viewHodler.order_img_iv);
                } else {
                    viewHodler.order_img_iv.setImageDrawable(null);
                }

                viewHodler.order_name_tv.setText(myOrderBean.getOrder_data_List().getDescribe());
            } else {
                viewHodler.order_img_iv.setImageDrawable(null);
                viewHodler.order_name_tv.setText("");
            }
            viewHodler.order_date_tv.setText(TimeUtil.timeToStr(myOrderBean.getCreate_time(), "yyyy年MM月dd日"));
            viewHodler.order_content_tv.setVisibility(View.GONE);

            viewHodler.field_num_tv.setVisibility(View.GONE);
            viewHodler.final_pay_tv_2.setText(myOrderBean.getPrice() + "元");
            if (myOrderBean.getStatus().equals("1")) {//已付款
                // Paid type 5 orders always offer the refund icon, without consulting refund_type
                // as payType does.
                viewHodler.apply_refund_iv.setVisibility(View.VISIBLE);

                viewHodler.apply_refund_iv.setImageResource(R.mipmap.apply_refund_ic);
                viewHodler.order_tip_status_tv.setVisibility(View.GONE);
                viewHodler.order_tip_status_tv.setText("已支付");

                viewHodler.apply_refund_iv.setTag(position);
                viewHodler.apply_refund_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // Unlike the pay icon, this posts under applyRefundMyOrderActivity, so a
                        // different subscriber handles the same position value.
                        EventBus.getDefault().post(position, "applyRefundMyOrderActivity");
                    }
                });
            } else if (myOrderBean.getStatus().equals("0")) {//未付款

                viewHodler.apply_refund_iv.setVisibility(View.GONE);
                viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                viewHodler.order_tip_status_tv.setText("未支付");
            } else if (myOrderBean.getStatus().equals("2")) {//申请退款中
                viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                viewHodler.order_tip_status_tv.setText("申请退款中...");
            } else if (myOrderBean.getStatus().equals("3")) { //已退款

                viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
                viewHodler.order_tip_status_tv.setText("已退款");
            }

        }
        return convertView;
    }

    //refund_type     //0或3  可退款  1或4 已付款未预约   2、或5 已使用
    private void payType(MyOrderBean myOrderBean, ViewHodler viewHodler, int position) {
        // Maps refund_type in pairs: 0 or 3 shows the refund icon wired to
        // applyRefundMyOrderActivity, 1 or 4 shows 已支付, 2 or 5 shows 已使用, and any other value
        // leaves the icon and label as the caller set them.
        if (myOrderBean.getRefund_type().equals("0") || myOrderBean.getRefund_type().equals("3")) {  //可退款
            viewHodler.order_tip_status_tv.setVisibility(View.GONE);
            viewHodler.apply_refund_iv.setVisibility(View.VISIBLE);
            viewHodler.apply_refund_iv.setImageResource(R.mipmap.apply_refund_ic);

            viewHodler.apply_refund_iv.setTag(position);
            viewHodler.apply_refund_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    EventBus.getDefault().post(position, "applyRefundMyOrderActivity");
                }
            });

        } else if (myOrderBean.getRefund_type().equals("1") || myOrderBean.getRefund_type().equals("4")) { //已付款未预约
            viewHodler.apply_refund_iv.setVisibility(View.GONE);
            viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
            viewHodler.order_tip_status_tv.setText("已支付");
        } else if (myOrderBean.getRefund_type().equals("2") || myOrderBean.getRefund_type().equals("5")) { //已使用
            viewHodler.apply_refund_iv.setVisibility(View.GONE);
            viewHodler.order_tip_status_tv.setVisibility(View.VISIBLE);
            viewHodler.order_tip_status_tv.setText("已使用");
        }
    }

    /**
     * Caches the views of one item_my_order row; both the single-order block and the nested
     * sub-order list live in the same layout, and getView toggles which one is visible.
     */
    class ViewHodler {
        private InnerListView order_more_one_ilv;//订单多个个体
        private LinearLayout order_one_ll;//订单单个个体
        private ImageView order_img_iv; //订单图片
        private TextView order_name_tv; //订单名字
        private TextView order_date_tv; //订单日期
        private TextView order_content_tv; //订单内容
        private TextView field_num_tv; //订单场次
        private TextView final_pay_tv; //最终支付
        private TextView final_pay_tv_2; //最终支付
        private ImageView apply_refund_iv; //申请退款（一个iv）
        private TextView order_tip_status_tv;//订单提示状态

        ViewHodler(View view) {
            order_more_one_ilv = (InnerListView) view.findViewById(R.id.order_more_one_ilv);
            order_one_ll = (LinearLayout) view.findViewById(R.id.order_one_ll);
            order_img_iv = (ImageView) view.findViewById(R.id.order_img_iv);
            order_name_tv = (TextView) view.findViewById(R.id.order_name_tv);
            order_date_tv = (TextView) view.findViewById(R.id.order_date_tv);
            order_content_tv = (TextView) view.findViewById(R.id.order_content_tv);
            field_num_tv = (TextView) view.findViewById(R.id.field_num_tv);
            final_pay_tv = (TextView) view.findViewById(R.id.final_pay_tv);
            final_pay_tv_2 = (TextView) view.findViewById(R.id.final_pay_tv_2);
            apply_refund_iv = (ImageView) view.findViewById(R.id.apply_refund_iv);
            order_tip_status_tv = (TextView) view.findViewById(R.id.order_tip_status_tv);
        }
    }

    /**
     * Caches the views of one item_my_order_more row in the nested sub-order list; it is bound
     * only by the inner adapter.
     */
    class ViewHodler2 {
        private ImageView order_img_iv; //场地图片
        private TextView order_name_tv; //场地名字
        private TextView order_date_tv; //订单日期
        private TextView order_content_tv; //场地的预约内容
        private TextView order_content_tv_0; //场地

        ViewHodler2(View view) {
            order_img_iv = (ImageView) view.findViewById(R.id.order_img_iv);
            order_name_tv = (TextView) view.findViewById(R.id.order_name_tv);
            order_date_tv = (TextView) view.findViewById(R.id.order_date_tv);
            order_content_tv = (TextView) view.findViewById(R.id.order_content_tv);
            order_content_tv_0 = (TextView) view.findViewById(R.id.order_content_tv_0);
        }
    }
}
