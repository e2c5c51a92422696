/*
 * Adapter that turns a list of HotPointRecordBean into rows of the item_hot_point_record layout,
 * each showing the record's date, remark and signed point change. Rows are recycled through a
 * ViewHodler stored in each view's tag, so the three child views are looked up only when a row
 * view is first inflated.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.utils.TimeUtil;

import java.util.ArrayList;

public class HotPointRecordAdapter extends BaseAdapter{
    private Context context;
    /**
     * Stored as passed in, so changes the caller makes to this list show up once the list view
     * redraws.
     */
    private ArrayList<HotPointRecordBean> hotPointRecordBeens;

    public HotPointRecordAdapter(Context context, ArrayList<HotPointRecordBean> hotPointRecordBeens) {
        this.context = context;
        this.hotPointRecordBeens = hotPointRecordBeens;
    }

    @Override
    public int getCount() {
        return hotPointRecordBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return hotPointRecordBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, since the records carry no id that this adapter
        // uses.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored in the tag for later reuse.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_point_record, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler) convertView.getTag();
        }
        HotPointRecordBean hotPointRecordBean = hotPointRecordBeens.get(position);
        // The creation time is formatted as month-day, for example "03-07".
        viewHodler.data_tv.setText(TimeUtil.timeToStr(hotPointRecordBean.getCreate_time(), "MM-dd"));
        viewHodler.remark_tv.setText(hotPointRecordBean.getRemark());
        // "%.0f" rounds to a whole number; 12.6 becomes "+13", while -5 prints as "-5" because the
        // format adds its own minus sign, and 0 prints as "0" with no sign.
        float hot_point = hotPointRecordBean.getHot_point();
        if (hot_point > 0){
            viewHodler.money_tv.setText("+" + String.format("%.0f",hot_point));
        }else{
            viewHodler.money_tv.setText("" + String.format("%.0f",hot_point));
        }
        return convertView;
    }
    /**
     * Caches the three text views of a row so getView does not search for them again on every
     * bind.
     */
    class ViewHodler{
        private TextView data_tv;
        private TextView remark_tv;
        private TextView money_tv;

        ViewHodler(View view) {
            data_tv = (TextView) view.findViewById(R.id.data_tv);
            remark_tv = (TextView) view.findViewById(R.id.remark_tv);
            money_tv = (TextView) view.findViewById(R.id.money_tv);
        }
    }
}
