// Stand-in for lzy ImagePicker: only the crop frame shapes (this picker does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {

	public enum Style {
		RECTANGLE, CIRCLE
	}
}
