// Stand-in for lzy ImagePicker: the shared picker settings; ImageGridActivity answers with RESULT_CODE_ITEMS and EXTRA_RESULT_ITEMS.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

	public static final int RESULT_CODE_ITEMS = 1004;
	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

	private static final ImagePicker sInstance = new ImagePicker();

	private ImageLoader mImageLoader;

	public static ImagePicker getInstance() {
		return sInstance;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	/**
	 * These setters are empty here, so camera, crop, multi-select and limit settings are ignored,
	 * unlike the library.
	 */
	public void setShowCamera(boolean showCamera) {
	}

	public void setCrop(boolean crop) {
	}

	public void setSaveRectangle(boolean saveRectangle) {
	}

	public void setMultiMode(boolean multiMode) {
	}

	public void setSelectLimit(int selectLimit) {
	}

	public void setStyle(CropImageView.Style style) {
	}
}
