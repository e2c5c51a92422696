/*
 * Shows the picked images plus an add-photo tile. An entry whose img_url equals "addimg" is drawn
 * as the add tile with no delete button. Any other entry loads its URL through PicUtil and shows a
 * delete button, which posts the row's position on EventBus under the tag userInfoDeleteImg,
 * leaving the removal to the subscriber.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.AddImgBean;
import com.garbenor.qiuchang.utils.PicUtil;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class AddImgAdapter extends BaseAdapter {

	private ArrayList<AddImgBean> addImgBeens;
	private Context context;

	public AddImgAdapter(Context context,ArrayList<AddImgBean> addImgBeens) {
		this.context=context;
		this.addImgBeens=addImgBeens;
	}

	@Override
	public int getCount() {
		return addImgBeens.size();
	}

	@Override
	public Object getItem(int position) {
		return addImgBeens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_img, null);
			viewHodler.show_img_iv = (ImageView) convertView.findViewById(R.id.show_img_iv);
			viewHodler.delete_img_iv = (ImageView) convertView.findViewById(R.id.delete_img_iv);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		AddImgBean addImgBean = addImgBeens.get(position);
		String img_url = addImgBean.getImg_url();
		if (img_url.equals("addimg")) {
			viewHodler.delete_img_iv.setVisibility(View.GONE);
			viewHodler.show_img_iv.setImageResource(R.mipmap.add_photo_ic);
		} else {
			viewHodler.delete_img_iv.setVisibility(View.VISIBLE);
			PicUtil.displayImage(img_url, viewHodler.show_img_iv);
			// The position is stored on the button because rows are recycled. The click reads the
			// tag, so it posts the position from the latest bind.
			viewHodler.delete_img_iv.setTag(position);
			viewHodler.delete_img_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds an Integer boxed from the position, and the cast unboxes it.
					int position=(int)v.getTag();
					EventBus.getDefault().post(position,"userInfoDeleteImg");
				}
			});
		}
		return convertView;
	}

	class ViewHodler {
		private ImageView show_img_iv, delete_img_iv;
	}

}
