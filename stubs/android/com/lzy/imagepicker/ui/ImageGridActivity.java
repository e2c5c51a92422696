// Stand-in for lzy ImagePicker: a plain grid of the images in the shared Pictures folder; a tap answers that one image, leaving answers RESULT_CANCELED.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<String> paths = new ArrayList<>();
		// Only files directly in the shared Pictures folder are listed here, where the library
		// gathers images from the device's media store.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().matches("(?i).*\\.(jpe?g|png|gif|webp)")) {
					paths.add(f.getAbsolutePath());
				}
			}
		}
		if (paths.isEmpty()) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				iv.setLayoutParams(new GridView.LayoutParams(size, size));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, paths.get(position), iv, size, size);
				return iv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<ImageItem> items = new ArrayList<>();
				ImageItem item = new ImageItem();
				item.path = paths.get(position);
				items.add(item);
				setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
				finish();
			}
		});
		setContentView(grid);
	}
}
