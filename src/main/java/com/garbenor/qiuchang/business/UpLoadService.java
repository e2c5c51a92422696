/*
 * Uploads several image files with a module tag in one POST: after the connectivity check, each
 * file becomes a numbered field and the request goes through HttpUtil.post.
 */
package com.garbenor.qiuchang.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.tools.NetWorkState;
import com.garbenor.qiuchang.utils.HttpUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class UpLoadService {


    //功能 : 图片上传
    //参数 : module:用户模块
    //      img1, img2, ...:按顺序上传的图片
    public static void uploadImg(Context context, String module, ArrayList<File> imgs,
                                     AsyncHttpResponseHandler callBack) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("module", module);
        try {
            for (int i = 0; i < imgs.size();i++) {
                // Keys are one-based, so three files give img1, img2 and img3, and an empty list
                // sends only module. A missing file makes put throw FileNotFoundException; the
                // catch then reports it to callBack as status 0, and nothing is posted.
                params.put("img" + (i+1), imgs.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.sendFailureMessage(0, null, null, e);
            return;
        }

        HttpUtil.post(context, "http://api-server.example/api//upload/uploadImg" , params, callBack);
    }


}
