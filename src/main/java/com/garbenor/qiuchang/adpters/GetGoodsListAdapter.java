/*
 * Binds goods rows showing title, image, reference price and a price made of a coin amount plus a
 * yuan amount. The exchange button opens ShoppingCarActivity and passes the item's ID, image,
 * title, stock and prices as intent extras. convert is called by QuickAdapter for each item, with
 * views looked up through the helper.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.ShoppingCarActivity;
import com.garbenor.qiuchang.activitysTwo.GetGoodsListBean;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.utils.PicUtil;

public class GetGoodsListAdapter extends QuickAdapter<GetGoodsListBean.DataBean> {

    Context mContext;

    public GetGoodsListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final GetGoodsListBean.DataBean item) {
        TextView tv_name = (TextView) helper.getView(R.id.commodity_name_tv);
        ImageView iv_image = (ImageView) helper.getView(R.id.commodity_img_iv);
        TextView tv_price = (TextView) helper.getView(R.id.commodity_price_tv);
        TextView tv_refePrice = (TextView) helper.getView(R.id.commodity_refer_price_tv);
        ImageView im_btn = (ImageView) helper.getView(R.id.go_exchange_iv);

        // A null item skips all binding, so a recycled row keeps the text, image and click
        // listener from the item it last showed.
        if (item != null) {
            tv_name.setText(item.getTitle() + "");
            PicUtil.displayImage( item.getImg(), iv_image);
            tv_refePrice.setText("市场参考价:" + item.getRefe_price());
            // The display price joins the coin amount and the yuan amount, for example 三联币:100 +
            // ￥ 20.
            tv_price.setText("三联币:" + item.getSan_price() + " +  ￥ " + item.getPri_price());

            // The listener is replaced on each bind and captures this item, so taps open the item
            // currently shown in the row.
            im_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShoppingCarActivity.class);
                    intent.putExtra("goods_id", item.getGoods_id());
                    intent.putExtra("img", item.getImg());
                    // Prices are sent twice: once as labelled display text under refe_price and
                    // price, and once as the raw getter values under money and san_money.
                    intent.putExtra("refe_price", "市场参考价:" + item.getRefe_price());
                    intent.putExtra("price", "三联币:" + item.getSan_price()+ " +  ￥ " + item.getPri_price());
                    intent.putExtra("money", item.getPri_price());
                    intent.putExtra("san_money", item.getSan_price() );
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("store", item.getStore());
                    context.startActivity(intent);
                }
            });

        }


    }
}
