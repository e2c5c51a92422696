/*
 * Binds a list of wallet record beans to list rows. Recycled rows are reused through a holder kept
 * in each row's tag. Each row shows the creation time as month-day, the remark, and an amount
 * whose sign prefix depends on the record type.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.WalletRecordBean;
import com.garbenor.qiuchang.utils.TimeUtil;

import java.util.ArrayList;

public class WalletRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference rather than copied here, so getCount and getView always read the caller's
     * current list contents.
     */
    private ArrayList<WalletRecordBean> walletRecordBeens;
    public WalletRecordAdapter(Context context, ArrayList<WalletRecordBean> walletRecordBeens){
        this.context = context;
        this.walletRecordBeens = walletRecordBeens;
    }

    @Override
    public int getCount() {
        return walletRecordBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return walletRecordBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A new row is inflated and its holder stored in the tag once. A recycled row gets that
        // holder back, so findViewById runs only when a row is first created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_record, null);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        WalletRecordBean walletRecordBean = walletRecordBeens.get(position);
        viewHodler.data_tv.setText(TimeUtil.timeToStr(walletRecordBean.getCreate_time(),"MM-dd"));
        viewHodler.remark_tv.setText(walletRecordBean.getRemark());
        // getType must not be null. Type "3" shows the amount unchanged. Type "5" gets "+" only
        // when the amount parses as zero or more, so "-12.5" stays "-12.5" and "0" becomes "+0".
        // Every other type always gets "+".
        if(walletRecordBean.getType().equals("3")){
            viewHodler.money_tv.setText(walletRecordBean.getMoney());
        }else if(walletRecordBean.getType().equals("5")){
            // Float.parseFloat throws NumberFormatException if a type "5" amount is not numeric,
            // and a null amount throws as well.
            if(Float.parseFloat(walletRecordBean.getMoney())>=0) {
                viewHodler.money_tv.setText("+" + walletRecordBean.getMoney());
            }else{
                viewHodler.money_tv.setText(walletRecordBean.getMoney());
            }
        }else{
            viewHodler.money_tv.setText("+" + walletRecordBean.getMoney());
        }
        return convertView;
    }

    class ViewHodler{
        private TextView data_tv;
        private TextView remark_tv;
        private TextView money_tv;
        ViewHodler(View view){
            data_tv = (TextView) view.findViewById(R.id.data_tv);
            remark_tv = (TextView) view.findViewById(R.id.remark_tv);
            money_tv = (TextView) view.findViewById(R.id.money_tv);
        }
    }
}
