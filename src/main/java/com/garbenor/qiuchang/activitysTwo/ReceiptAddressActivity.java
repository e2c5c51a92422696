/*
 * Shows a mailing-address form with name, phone, region and street fields, and sends the filled
 * data back through EventBus. On create, the views are bound and any ReceiptAddressBean in the
 * intent prefills the form. A background thread then parses region.json from the assets, and the
 * handler builds the three-level region picker on the main thread. Picking a region writes
 * "province-city-county" into the area text and keeps the three ids. Submit checks that all four
 * fields are non-empty, copies them into the bean, posts it with a tag and closes the screen.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.entitys.AddressBean;
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.pickerview.OptionsPickerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ReceiptAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img, submit_iv;
    private TextView title_center_text, area_tv_2;
    private EditText name_et, phone_et, address_et;

    private RelativeLayout area_rel;
    private OptionsPickerView pvOptionsForAddress;

    private ArrayList<AddressBean> optionsForAddress1Items = new ArrayList<AddressBean>();
    private ArrayList<ArrayList<AddressBean.City>> optionsForAddress2Items = new ArrayList<ArrayList<AddressBean.City>>();
    private ArrayList<ArrayList<ArrayList<AddressBean.County>>> optionsForAddress3Items = new ArrayList<ArrayList<ArrayList<AddressBean.County>>>();
    private ArrayList<AddressBean> addressBeens;

    private ReceiptAddressBean receiptAddressBean;

    private String province_id, city_id, county_id;

    /**
     * Created when the activity is instantiated on the main thread, so handleMessage runs there.
     * It is the only path that builds the picker, and it gets a message only after the JSON parsed
     * without an exception.
     */
    Handler loadAddressInfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            initAddress();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receipt_address);
        initView();
        initData();
        initListener();

        // The dialog is dismissed only in the handler, which is reached only after a successful
        // parse.
        showProgressDialog("请稍后");
        new Thread(new Runnable() {
            @Override
            public void run() {
                //解析JSON
                String addressInfos = loadAddressInfoFromAssets(context);
                try {
                    // The anonymous TypeToken keeps the generic element type, so Gson builds
                    // AddressBean objects rather than plain maps.
                    addressBeens = new Gson().fromJson(addressInfos.trim(), new TypeToken<List<AddressBean>>() {
                    }.getType());
                    // Hands control to the main thread. The message value is never read by
                    // handleMessage.
                    loadAddressInfohandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /***
     * 初始化地址数据
     */
    private void initAddress() {
        pvOptionsForAddress = new OptionsPickerView<>(this);
        // The three lists are parallel. Index i of the second list holds the cities of province i,
        // and index [i][j] of the third holds the counties of city j in province i, so the
        // picker's indices address all three directly.
        optionsForAddress1Items.addAll(addressBeens);
        for (int i = 0; i < optionsForAddress1Items.size(); i++) {
            AddressBean addressBean = optionsForAddress1Items.get(i);
            // The cast relies on Gson creating an ArrayList for a List field when it deserializes.
            ArrayList<AddressBean.City> cities = (ArrayList<AddressBean.City>) addressBean.getCities();
            optionsForAddress2Items.add(cities);
        }
        for (int i = 0; i < optionsForAddress2Items.size(); i++) {
            ArrayList<AddressBean.City> cities = optionsForAddress2Items.get(i);
            ArrayList<ArrayList<AddressBean.County>> options3Items_temp = new ArrayList<ArrayList<AddressBean.County>>();
            for (int j = 0; j < cities.size(); j++) {
                AddressBean.City city = cities.get(j);
                ArrayList<AddressBean.County> counties = (ArrayList<AddressBean.County>) city.getCounties();
                options3Items_temp.add(counties);
            }
            optionsForAddress3Items.add(options3Items_temp);
        }
        pvOptionsForAddress.setPicker(optionsForAddress1Items, optionsForAddress2Items, optionsForAddress3Items, true);
        pvOptionsForAddress.setTipText("选择省份(城市)");
        pvOptionsForAddress.setCyclic(false, false, false);
        // Sets the starting wheel positions to province index 22, with its first city and first
        // county.
        pvOptionsForAddress.setSelectOptions(22, 0, 0);
        pvOptionsForAddress.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, options (1, 0, 2) take province 1, its first city and that city's
                // third county. The area text becomes the three names joined by hyphens, and the
                // three ids are stored in the fields.
                AddressBean addressBean = optionsForAddress1Items.get(options1);
                AddressBean.City city = optionsForAddress2Items.get(options1).get(option2);
                AddressBean.County county = optionsForAddress3Items.get(options1).get(option2).get(options3);
                province_id = addressBean.getProvince_id();
                city_id = city.getCity_id();
                county_id = county.getCounty_id();
                area_tv_2.setText(addressBean.getProvince() + "-" + city.getCity() + "-" + county.getCounty());
            }
        });
    }


    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("邮寄地址");

        name_et = (EditText) findViewById(R.id.name_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        area_rel = (RelativeLayout) findViewById(R.id.area_rel);
        area_tv_2 = (TextView) findViewById(R.id.area_tv_2);
        address_et = (EditText) findViewById(R.id.address_et);
        submit_iv = (ImageView) findViewById(R.id.submit_iv);

    }


    private void initData() {
        // When the intent carries a bean, the form is prefilled and that object is updated on
        // submit. Otherwise a new empty bean is filled.
        receiptAddressBean = (ReceiptAddressBean) getIntent().getSerializableExtra("receiptAddressBean");

        if (receiptAddressBean == null) {
            receiptAddressBean = new ReceiptAddressBean();
        } else {
            name_et.setText(receiptAddressBean.getConsignee());
            phone_et.setText(receiptAddressBean.getMobile());
            // The bean's province field holds the whole area text written on submit, so it fills
            // the area line directly.
            area_tv_2.setText(receiptAddressBean.getProvince());
            address_et.setText(receiptAddressBean.getAddress());
        }
    }


    private void initListener() {
        title_back_img.setOnClickListener(this);
        area_rel.setOnClickListener(this);
        submit_iv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.area_rel:
                // Closes the soft keyboard before the picker opens so it doesn't stay over the
                // wheels.
                ActivitySwitchManager.hideKeyboard(context);
                pvOptionsForAddress.show();
                break;
            case R.id.submit_iv:
                String nameString = name_et.getText().toString();
                String phoneString = phone_et.getText().toString();
                String areaString = area_tv_2.getText().toString();
                String addressString = address_et.getText().toString();
                // Only zero length is rejected, so a field of spaces passes. The area text stays
                // empty until a region is picked or the bean prefilled it.
                if (nameString.length() == 0 || phoneString.length() == 0 || areaString.length() == 0 || addressString.length() == 0) {
                    ToastUtil.showShortToast(context, "信息不完整");
                    return;
                }

                receiptAddressBean.setConsignee(nameString);
                receiptAddressBean.setMobile(phoneString);
                receiptAddressBean.setProvince(areaString);
                receiptAddressBean.setAddress(addressString);
                // Only subscribers registered for this exact tag string receive the bean.
                EventBus.getDefault().post(receiptAddressBean, "ExchangeDetailsActivityUpDateReceiptAddressBean");
                finish();
                break;

        }
    }


    /**
     * 获取Assets文件json文件
     */
    private static String loadAddressInfoFromAssets(Context context) {
        // Lines are joined with no separator, which keeps the JSON valid because line breaks there
        // are only whitespace.
        StringBuffer addressInfoBuffer = new StringBuffer();
        InputStream inputStream = null;
        // On an IOException, the text read so far is returned, which may be empty.
        try {
            inputStream = context.getResources().getAssets().open("region.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String info = "";
            while ((info = bufferedReader.readLine()) != null) {
                addressInfoBuffer.append(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the asset stream releases the file; the reader wrappers hold nothing else.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return addressInfoBuffer.toString();
    }

}
