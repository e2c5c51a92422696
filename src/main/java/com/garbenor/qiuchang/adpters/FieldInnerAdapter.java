/*
 * Lists sports fields, one item_field_inner row per FieldInnerBean, reusing recycled rows through
 * the ViewHodler tag. Each row shows the field's thumbnail, name, address and distance in
 * kilometres. A badge shows the discount tag text when the bean carries one.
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
import com.garbenor.qiuchang.entitys.FieldInnerBean;
import com.garbenor.qiuchang.utils.PicUtil;

import java.util.ArrayList;

/**
 * 场地列表的适配器
 *
 */
public class FieldInnerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FieldInnerBean> fieldInnerBeens;

    public FieldInnerAdapter(Context context, ArrayList<FieldInnerBean> fieldInnerBeens) {
        this.context = context;
        this.fieldInnerBeens = fieldInnerBeens;
    }

    @Override
    public int getCount() {
        return fieldInnerBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return fieldInnerBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_field_inner, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        FieldInnerBean fieldInnerBean = fieldInnerBeens.get(position);
        PicUtil.displayImage(fieldInnerBean.getImage_thumb(), viewHodler.field_img_iv);
        // The distance string is parsed and divided by 1000, and %.1f rounds half-up to one
        // decimal, so 1250 shows as 1.3km. The default locale decides the decimal separator, and a
        // null or non-numeric distance throws.
        double v = Double.parseDouble(fieldInnerBean.getDistance()) / 1000;

        viewHodler.field_distance_tv.setText(String.format("%.1f", v) + "km");
        viewHodler.field_name_tv.setText(fieldInnerBean.getName());
        viewHodler.field_address_tv.setText(fieldInnerBean.getAddress());

        String discount_tag = fieldInnerBean.getDiscount_tag();
        // A null, empty or "0" tag hides the badge with GONE; any other string is shown as is. The
        // hide branch also clears a badge left on a recycled row.
        if (discount_tag == null || discount_tag.length() == 0 || discount_tag.equals("0")) {
            viewHodler.field_type_rel.setVisibility(View.GONE);
        } else {
            viewHodler.field_type_rel.setVisibility(View.VISIBLE);
            viewHodler.field_type_tv.setText(discount_tag);
        }
        return convertView;
    }

    /**
     * Caches the six child views so findViewById runs once per inflated row.
     */
    class ViewHodler {
        private ImageView field_img_iv;
        private TextView field_distance_tv;
        private TextView field_name_tv;
        private TextView field_address_tv;
        private RelativeLayout field_type_rel;
        private TextView field_type_tv;

        ViewHodler(View view) {
            field_img_iv = (ImageView) view.findViewById(R.id.field_img_iv);
            field_distance_tv = (TextView) view.findViewById(R.id.field_distance_tv);
            field_name_tv = (TextView) view.findViewById(R.id.field_name_tv);
            field_address_tv = (TextView) view.findViewById(R.id.field_address_tv);
            field_type_rel = (RelativeLayout) view.findViewById(R.id.field_type_rel);
            field_type_tv = (TextView) view.findViewById(R.id.field_type_tv);

        }
    }
}
