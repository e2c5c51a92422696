/*
 * Lets the signed-in user view and edit a player profile spread over two pages of a ViewPager.
 * Swiping is switched off, and the two tab icons change the page. On create, the region list is
 * parsed from the region.json asset on a worker thread. Once the main-thread handler runs, the
 * address picker is built and the stored profile is copied into the form, so the stored values are
 * not shown until that parse finishes. Each profile row opens its own picker, whose listener
 * writes the chosen label into a TextView, and saving reads those labels back out. Saving chains
 * three requests: upload new photo files, update the profile with a comma-joined image URL list
 * and the address ids, then fetch and store the profile again before the screen closes.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.AddImgAdapter;
import com.garbenor.qiuchang.adpters.PersonInfoPagerAdapter;
import com.garbenor.qiuchang.business.UpLoadService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.AddImgBean;
import com.garbenor.qiuchang.entitys.AddressBean;
import com.garbenor.qiuchang.entitys.AdvantageBean;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.PositionBean;
import com.garbenor.qiuchang.entitys.SelectHeightBean;
import com.garbenor.qiuchang.entitys.SelectSexBean;
import com.garbenor.qiuchang.entitys.SelectWeightBean;
import com.garbenor.qiuchang.entitys.UploadImgBean;
import com.garbenor.qiuchang.impls.GlideImageLoader;
import com.garbenor.qiuchang.tools.ActivitySwitchManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.HorizontalListView;
import com.garbenor.qiuchang.views.NoSlideViewPager;
import com.garbenor.qiuchang.views.pickerview.OptionsPickerView;
import com.garbenor.qiuchang.views.pickerview.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One onClick handles every view registered in initListener by switching on the view id, so a new
 * clickable row needs both a setOnClickListener call there and a case in onClick.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The two pager pages, inflated in initView and passed to PersonInfoPagerAdapter in initData.
     * Index 0 holds the player fields and index 1 the base fields, an order that onPageSelected
     * and the tab clicks depend on.
     */
    private View viewpager_for_player_info;
    private View viewpager_for_base_info;

    private ImageView title_back_img;
    private TextView title_center_text;
    private TextView title_right_text;

    private ImageView player_info_iv;
    private ImageView base_info_iv;

    /**
     * Paging is switched off in initView; page changes come from setCurrentItem calls in the tab
     * icon cases of onClick.
     */
    private NoSlideViewPager person_info_viewpager;
    private ArrayList<View> viewList;

    private EditText nickname_et;

    private EditText brief_et;
    private EditText phone_et;
    private EditText email_et;

    private RelativeLayout address_rel;
    private TextView address_tv_2;

    private RelativeLayout custom_rel;
    private TextView custom_tv_2;
    private RelativeLayout advantage_rel;
    private TextView advantage_tv_2;
    private RelativeLayout sex_rel;
    private TextView sex_tv_2;
    private RelativeLayout height_rel;
    private TextView height_tv_2;
    private RelativeLayout weight_rel;
    private TextView weight_tv_2;
    private RelativeLayout birthday_rel;
    private TextView birthday_tv_2;

    private HorizontalListView add_img_HorizontalListView;

    /**
     * Stored profile, read in initUserInfo. It stays null until the region data has loaded and
     * initAddress has run.
     */
    private LoginUserInfoBean loginUserInfoBean;

    //----------省市区三级选择--------------------------------------------------------------------
    private String province_id;
    /**
     * Together with province_id, these ids are first copied from the stored profile and then
     * replaced by each address pick. They are sent as they stand on save, and a null or empty
     * province_id stops the save.
     */
    private String city_id;
    private String county_id;
    private OptionsPickerView pvOptions;
    /**
     * Each single-list picker below follows one pattern: the *1Temps list holds one blank entry
     * for the first column, *2Items wraps the real choices as the children of that entry, and
     * *3Temps nests the temps again for the third column. Listeners therefore read a choice as
     * *2Items.get(options1).get(option2), where options1 points into the one-entry first column.
     */
    private ArrayList<AdvantageBean> options1Temps = new ArrayList<>();
    private ArrayList<ArrayList<AdvantageBean>> options2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AdvantageBean>>> options3Temps = new ArrayList<>();
    private ArrayList<AdvantageBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AdvantageBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AdvantageBean>>> options3Items = new ArrayList<>();
    /**
     * Selects which row a pvOptions pick is written to: 1 writes custom_tv_2 and 2 writes
     * advantage_tv_2. The starting -1 matches neither case, so such a pick changes nothing. The
     * custom row sets it to 1 before showing the picker.
     */
    private int currentSelectType = -1;
    private OptionsPickerView pvOptionsForPosition;//球员位置
    private ArrayList<PositionBean> optionsForPosition1Temps = new ArrayList<>();
    private ArrayList<ArrayList<PositionBean>> optionsForPosition2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<PositionBean>>> optionsForPosition3Temps = new ArrayList<>();
    private ArrayList<PositionBean> optionsForPosition1Items = new ArrayList<>();
    private ArrayList<ArrayList<PositionBean>> optionsForPosition2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<PositionBean>>> optionsForPosition3Items = new ArrayList<>();
    private OptionsPickerView pvOptionsForSex;//性别
    private ArrayList<SelectSexBean> optionsForSex1Temps = new ArrayList<>();
    private ArrayList<ArrayList<SelectSexBean>> optionsForSex2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SelectSexBean>>> optionsForSex3Temps = new ArrayList<>();
    private ArrayList<SelectSexBean> optionsForSex1Items = new ArrayList<>();
    private ArrayList<ArrayList<SelectSexBean>> optionsForSex2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SelectSexBean>>> optionsForSex3Items = new ArrayList<>();
    private OptionsPickerView pvOptionsForHeight;//身高
    private ArrayList<SelectHeightBean> optionsForHeight1Temps = new ArrayList<>();
    private ArrayList<ArrayList<SelectHeightBean>> optionsForHeight2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SelectHeightBean>>> optionsForHeight3Temps = new ArrayList<>();
    private ArrayList<SelectHeightBean> optionsForHeight1Items = new ArrayList<>();
    private ArrayList<ArrayList<SelectHeightBean>> optionsForHeight2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SelectHeightBean>>> optionsForHeight3Items = new ArrayList<>();
    private OptionsPickerView pvOptionsForWeight;//体重
    private ArrayList<SelectWeightBean> optionsForWeight1Temps = new ArrayList<>();
    private ArrayList<ArrayList<SelectWeightBean>> optionsForWeight2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SelectWeightBean>>> optionsForWeight3Temps = new ArrayList<>();
    private ArrayList<SelectWeightBean> optionsForWeight1Items = new ArrayList<>();
    private ArrayList<ArrayList<SelectWeightBean>> optionsForWeight2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<SelectWeightBean>>> optionsForWeight3Items = new ArrayList<>();
    /**
     * Last birthday picked in pvTime. While it is null, the time picker opens on today's date.
     */
    private Date dateTemp = null;
    private TimePickerView pvTime;//生日
    private OptionsPickerView pvOptionsForAddress;
    /**
     * Parsed region tree from the region.json asset. It is filled on the worker thread started in
     * onCreate and read on the main thread after loadAddressInfohandler fires; it is null until
     * then.
     */
    private ArrayList<AddressBean> addressBeens;
    /**
     * Parallel lists for the address picker. Entry p of the first is a province, entry p of the
     * second is its cities, and entry [p][c] of the third is the counties of city c, so one index
     * triple from the picker addresses all three.
     */
    private ArrayList<AddressBean> optionsForAddress1Items = new ArrayList<>();
    private ArrayList<ArrayList<AddressBean.City>> optionsForAddress2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AddressBean.County>>> optionsForAddress3Items = new ArrayList<>();

    //----------加载图片--------------------------------------------------------------------
    private AddImgAdapter addImgAdapter;
    /**
     * Items shown in the photo strip, shared with AddImgAdapter. The entry with url "addimg" and
     * no file goes in first, and other images are inserted at index 0, which keeps it at the end,
     * where a click opens the image picker. Stored images carry a URL and no file; picked ones
     * carry a local path and a compressed file.
     */
    private ArrayList<AddImgBean> addImgBeens = new ArrayList<AddImgBean>();
    /**
     * Image URLs joined with a trailing comma, built in uploadImg and sent without the last
     * character. For example, URLs u1 and u2 give "u1,u2," and are sent as "u1,u2".
     */
    private String currentHttpImgs = "";
    private ImagePicker imagePicker;

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there.
     * It receives the empty message sent once the worker has parsed addressBeens, closes the wait
     * dialog, and builds the address picker, which in turn fills the form.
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
        setContentView(R.layout.activity_person_info);

        // Registration is needed for the userInfoDeleteImg subscriber; onDestroy undoes it.
        EventBus.getDefault().register(this);//订阅事件

        // initView must run first, because initData and initListener use the views it looks up.
        // The address picker is not built here but later, in initAddress.
        initView();
        initData();
        initListener();

        // The dialog covers the region load and is dismissed by loadAddressInfohandler.
        showProgressDialog("请稍后");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loader returns the text read so far, possibly empty, rather than null.
                String addressInfos = loadAddressInfoFromAssets(context);

                try {
                    // If parsing throws, the exception is printed and no message is sent, so
                    // initAddress and initUserInfo do not run.
                    addressBeens = new Gson().fromJson(addressInfos.trim(), new TypeToken<List<AddressBean>>(){}.getType());

                    loadAddressInfohandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Builds the address picker from addressBeens on the main thread, then fills the form from the
     * stored profile. It is the sole caller of initUserInfo, so the form is filled only after the
     * region data exists.
     */
    private void initAddress() {
        pvOptionsForAddress = new OptionsPickerView<>(this);

        optionsForAddress1Items.addAll(addressBeens);

        // Second level: each province's city list in province order, so index i here matches
        // province i.
        for (int i=0;i<optionsForAddress1Items.size();i++){
            AddressBean addressBean = optionsForAddress1Items.get(i);
            ArrayList<AddressBean.City> cities = (ArrayList<AddressBean.City>) addressBean.getCities();
            optionsForAddress2Items.add(cities);
        }

        // Third level: for each province, a list holding the county list of each of its cities,
        // keeping the same [province][city] indexing.
        for (int i=0;i<optionsForAddress2Items.size();i++){
            ArrayList<AddressBean.City> cities = optionsForAddress2Items.get(i);
            ArrayList<ArrayList<AddressBean.County>> options3Items_temp = new ArrayList<>();
            for (int j=0;j<cities.size();j++){
                AddressBean.City city = cities.get(j);
                ArrayList<AddressBean.County> counties =  (ArrayList<AddressBean.County>) city.getCounties();
                options3Items_temp.add(counties);
            }

            optionsForAddress3Items.add(options3Items_temp);
        }

        pvOptionsForAddress.setPicker(optionsForAddress1Items, optionsForAddress2Items, optionsForAddress3Items,true);
        pvOptionsForAddress.setCyclic(false, false, false);
        // Opens on province index 22 with its first city and first county; this index has to stay
        // below the number of provinces in region.json.
        pvOptionsForAddress.setSelectOptions(22, 0, 0);
        pvOptionsForAddress.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The three picker indexes pick one path through the parallel lists. The ids kept
                // here are what uploadUserInfo sends.
                AddressBean addressBean = optionsForAddress1Items.get(options1);
                AddressBean.City city = optionsForAddress2Items.get(options1).get(option2);
                AddressBean.County county = optionsForAddress3Items.get(options1).get(option2).get(options3);

                province_id = addressBean.getProvince_id();
                city_id = city.getCity_id();
                county_id = county.getCounty_id();

                // Shown as province-city-county, the same format initUserInfo builds from the
                // stored ids.
                address_tv_2.setText(addressBean.getProvince() +"-"+ city.getCity() +"-"+ county.getCounty());

            }
        });

        initUserInfo();
    }

    /**
     * Reads the whole region.json asset as UTF-8 text. readLine drops line breaks, so lines are
     * joined without them, which keeps valid JSON valid because raw breaks can only sit between
     * tokens. On an IOException the text read so far, possibly empty, is returned.
     */
    private static String loadAddressInfoFromAssets(Context context){
        String infos = "";
        StringBuffer addressInfoBuffer = new StringBuffer();
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("region.json");

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String info;
            while ((info=bufferedReader.readLine())!=null){
                addressInfoBuffer.append(info);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether or not reading failed.
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        infos = addressInfoBuffer.toString();
        return infos;
    }

    /**
     * Looks up the title bar, tab icons and pager in the activity layout, and the form fields
     * inside the two inflated pages. The pages are not attached to the pager yet, so their fields
     * are found through the inflated page views rather than through the activity.
     */
    private void initView() {
        title_back_img = (ImageView)findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView)findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("个人信息");
        title_right_text = (TextView)findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setText("保存");

        player_info_iv = (ImageView)findViewById(R.id.player_info_iv);
        base_info_iv = (ImageView)findViewById(R.id.base_info_iv);
        // Tab 0 starts selected to match the pager's first page; onPageSelected keeps them in step
        // afterwards.
        player_info_iv.setSelected(true);
        base_info_iv.setSelected(false);

        person_info_viewpager = (NoSlideViewPager)findViewById(R.id.person_info_viewpager);
        person_info_viewpager.setPagingEnabled(false);
        viewList = new ArrayList<>();
        // Inflated without a parent; the pages are handed to the pager in initData.
        viewpager_for_player_info = LayoutInflater.from(context).inflate(R.layout.viewpager_for_player_info, null);
        viewpager_for_base_info = LayoutInflater.from(context).inflate(R.layout.viewpager_for_base_info, null);

        nickname_et = (EditText)viewpager_for_player_info.findViewById(R.id.nickname_et);

        brief_et = (EditText)viewpager_for_base_info.findViewById(R.id.brief_et);
        phone_et = (EditText)viewpager_for_base_info.findViewById(R.id.phone_et);
        email_et = (EditText)viewpager_for_base_info.findViewById(R.id.email_et);

        custom_rel = (RelativeLayout)viewpager_for_player_info.findViewById(R.id.custom_rel);
        custom_tv_2 = (TextView)viewpager_for_player_info.findViewById(R.id.custom_tv_2);
        advantage_rel = (RelativeLayout)viewpager_for_player_info.findViewById(R.id.advantage_rel);
        advantage_tv_2 = (TextView)viewpager_for_player_info.findViewById(R.id.advantage_tv_2);
        sex_rel = (RelativeLayout)viewpager_for_player_info.findViewById(R.id.sex_rel);
        sex_tv_2 = (TextView)viewpager_for_player_info.findViewById(R.id.sex_tv_2);
        height_rel = (RelativeLayout)viewpager_for_player_info.findViewById(R.id.height_rel);
        height_tv_2 = (TextView)viewpager_for_player_info.findViewById(R.id.height_tv_2);
        weight_rel = (RelativeLayout)viewpager_for_player_info.findViewById(R.id.weight_rel);
        weight_tv_2 = (TextView)viewpager_for_player_info.findViewById(R.id.weight_tv_2);
        birthday_rel = (RelativeLayout)viewpager_for_player_info.findViewById(R.id.birthday_rel);
        birthday_tv_2 = (TextView)viewpager_for_player_info.findViewById(R.id.birthday_tv_2);

        address_rel = (RelativeLayout)viewpager_for_base_info.findViewById(R.id.address_rel);
        address_tv_2 = (TextView)viewpager_for_base_info.findViewById(R.id.address_tv_2);
        add_img_HorizontalListView = (HorizontalListView)viewpager_for_base_info.findViewById(R.id.add_img_HorizontalListView);
    }

    /**
     * Attaches the pages in the order player, then base. Builds every picker except the address
     * picker, which waits for the region data.
     */
    private void initData() {
        viewList.add(viewpager_for_player_info);
        viewList.add(viewpager_for_base_info);
        person_info_viewpager.setAdapter(new PersonInfoPagerAdapter(viewList));

        initAdvantages();
        initPositions();
        initSexs();
        initHights();
        initWeights();
        initBirthdays();

        // Only configures the ImagePicker instance. The photo strip itself is set up from
        // initUserInfo through initAddImg.
        initImagePicker();
    }

    /**
     * Copies the stored profile into the form. It runs from initAddress because resolving the
     * stored province, city and county ids into names needs addressBeens.
     */
    private void initUserInfo() {
        loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);

        nickname_et.setText(loginUserInfoBean.getNickname());

        String sex = loginUserInfoBean.getSex();
        // "0" or null shows 保密 (undisclosed), and "1" and "2" show the two sexes. Any other value
        // leaves the label as the layout set it.
        if (sex == null || sex.equals("0")){
            sex_tv_2.setText("保密");
        }else if (sex.equals("1")){
            sex_tv_2.setText("男");
        }else if (sex.equals("2")) {
            sex_tv_2.setText("女");
        }

        birthday_tv_2.setText(TimeUtil.timeToStr(loginUserInfoBean.getBirthday(),"yyyy-MM-dd"));
        // Units are appended here and stripped again in uploadUserInfo. For example, a stored
        // height of 175 shows as "175cm" and is sent back as "175".
        height_tv_2.setText(loginUserInfoBean.getHeight()+"cm");
        weight_tv_2.setText(loginUserInfoBean.getWeight()+"kg");
        custom_tv_2.setText(loginUserInfoBean.getCustomary());
        advantage_tv_2.setText(loginUserInfoBean.getGoodAt());

        String address = "";
        // Walks the provinces, then the matching province's cities, then the matching city's
        // counties, appending each name found. A province match with no city match leaves just the
        // province name, and no match leaves the label empty. Stored ids are passed to equals, so
        // a null stored id matches nothing.
        for (int i=0;i<addressBeens.size();i++){
            AddressBean addressBean = addressBeens.get(i);
            if (addressBean.getProvince_id().equals(loginUserInfoBean.getProvince_id())){
                address = addressBean.getProvince();
                List<AddressBean.City> cities = addressBean.getCities();

                for (int j=0;j<cities.size();j++){
                    AddressBean.City city = cities.get(j);
                    if (city.getCity_id().equals(loginUserInfoBean.getCity_id())){
                        address = address +"-"+ city.getCity();
                        List<AddressBean.County> counties = city.getCounties();

                        for (int k=0;k<counties.size();k++){
                            AddressBean.County county = counties.get(k);
                            if (county.getCounty_id().equals(loginUserInfoBean.getCounty_id())){
                                address = address +"-"+ county.getCounty();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Ids are taken from the profile even when no name was found above, so a save without a
        // new address pick sends them back unchanged.
        province_id = loginUserInfoBean.getProvince_id();
        city_id = loginUserInfoBean.getCity_id();
        county_id = loginUserInfoBean.getCounty_id();

        address_tv_2.setText(address);

        brief_et.setText(loginUserInfoBean.getIntro());
        phone_et.setText(loginUserInfoBean.getPhone());
        email_et.setText(loginUserInfoBean.getEmail());

        // Called last because the photo strip reads the profile's img field.
        initAddImg();
    }

    /**
     * Fills addImgBeens with the stored images and the trailing add entry, then attaches the
     * adapter and the click handler.
     */
    private void initAddImg() {
        //----------加载图片--------------------------------------------------------------------
        AddImgBean addImgBean = new AddImgBean();
        addImgBean.setImg_url("addimg");
        addImgBean.setFile(null);
        addImgBeens.add(addImgBean);

        String img = loginUserInfoBean.getImg();
        if (img != null){
            // Stored URLs are comma-separated, and each is inserted at index 0, so the order is
            // reversed: "a,b,c" gives [c, b, a, addimg]. uploadImg walks the list backwards to
            // undo this.
            String[] split = img.split(",");
            for (int i=0;i<split.length;i++){
                AddImgBean addImgBean2 = new AddImgBean();
                addImgBean2.setImg_url(split[i]);
                addImgBean2.setFile(null);
                addImgBeens.add(0,addImgBean2);
            }
        }

        addImgAdapter = new AddImgAdapter(context, addImgBeens);
        add_img_HorizontalListView.setAdapter(addImgAdapter);
        add_img_HorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last item, the add entry, opens the image grid. Request code 1 is the
                // one onActivityResult checks.
                if (position == addImgBeens.size()-1){
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Configures the instance returned by getInstance before any launch: camera shown, no
     * cropping, and multi-select of up to 9 images per launch.
     */
    private void initImagePicker(){
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());     //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);//是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(9);                       //选中数量限制
    }

    /**
     * Builds pvOptions over four footedness choices with ids "0" to "3". The same picker can serve
     * two rows, told apart by currentSelectType.
     */
    private void initAdvantages() {
        for (int i=0;i<4;i++){
            AdvantageBean advantageBean = new AdvantageBean();
            advantageBean.setId(i+"");
            switch (i){
                case 0:
                    advantageBean.setDescribe("右脚");
                    break;
                case 1:
                    advantageBean.setDescribe("左脚");
                    break;
                case 2:
                    advantageBean.setDescribe("左右脚");
                    break;
                case 3:
                    advantageBean.setDescribe("无惯用");
                    break;
            }
            options1Items.add(advantageBean);
        }

        // The lone blank first-column entry described at the field declarations.
        for (int i=0;i<1;i++){
            AdvantageBean advantageBean = new AdvantageBean();
            advantageBean.setId(i+"");
            advantageBean.setDescribe("");
            options1Temps.add(advantageBean);
        }

        pvOptions = new OptionsPickerView<>(this);
        options2Items.add(options1Items);
        options2Temps.add(options1Temps);
        options3Temps.add(options2Temps);
        pvOptions.setPicker(options1Temps, options2Items, options3Temps,false);
        pvOptions.setTipImg(R.mipmap.select_advantage_ic);
        pvOptions.setTipText("擅长惯用");
        pvOptions.setCyclic(false, false, false);
        // Preselects the second choice in the real column.
        pvOptions.setSelectOptions(0,1, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Type 1 results go to the custom row and type 2 results to the advantage row. Any
                // other value, including the starting -1, is ignored.
                switch (currentSelectType){
                    case 1:
                        AdvantageBean advantageBean1 = options2Items.get(options1).get(option2);
                        custom_tv_2.setText(advantageBean1.getDescribe());
                        break;
                    case 2:
                        AdvantageBean advantageBean2 = options2Items.get(options1).get(option2);
                        advantage_tv_2.setText(advantageBean2.getDescribe());
                        break;
                }
            }
        });
    }

    /**
     * Builds the position picker from 16 field positions with ids "0" to "15". Its result is
     * written to advantage_tv_2, the label of the advantage row that opens it.
     */
    private void initPositions() {
        for (int i=0;i<16;i++){
            PositionBean positionBean = new PositionBean();
            positionBean.setId(i+"");
            switch (i){
                case 0:
                    positionBean.setDescribe("守门员");
                    break;
                case 1:
                    positionBean.setDescribe("右后卫");
                    break;
                case 2:
                    positionBean.setDescribe("中后卫");
                    break;
                case 3:
                    positionBean.setDescribe("左后卫");
                    break;
                case 4:
                    positionBean.setDescribe("后腰");
                    break;
                case 5:
                    positionBean.setDescribe("右前卫");
                    break;
                case 6:
                    positionBean.setDescribe("中前卫");
                    break;
                case 7:
                    positionBean.setDescribe("左前卫");
                    break;
                case 8:
                    positionBean.setDescribe("前腰");
                    break;
                case 9:
                    positionBean.setDescribe("右边锋");
                    break;
                case 10:
                    positionBean.setDescribe("中锋");
                    break;
                case 11:
                    positionBean.setDescribe("左边锋");
                    break;
                case 12:
                    positionBean.setDescribe("前锋");
                    break;
                case 13:
                    positionBean.setDescribe("影锋");
                    break;
                case 14:
                    positionBean.setDescribe("自由人");
                    break;
                case 15:
                    positionBean.setDescribe("无位置");
                    break;
            }
            optionsForPosition1Items.add(positionBean);
        }

        for (int i=0;i<1;i++){
            PositionBean positionBean = new PositionBean();
            positionBean.setId(i+"");
            positionBean.setDescribe("");
            optionsForPosition1Temps.add(positionBean);
        }

        pvOptionsForPosition = new OptionsPickerView<>(this);
        optionsForPosition2Items.add(optionsForPosition1Items);
        optionsForPosition2Temps.add(optionsForPosition1Temps);
        optionsForPosition3Temps.add(optionsForPosition2Temps);
        pvOptionsForPosition.setPicker(optionsForPosition1Temps, optionsForPosition2Items, optionsForPosition3Temps,false);
        pvOptionsForPosition.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForPosition.setTipText("选择擅长");
        pvOptionsForPosition.setCyclic(false, false, false);
        // Preselects index 7 of the positions.
        pvOptionsForPosition.setSelectOptions(0,7, 0);
        pvOptionsForPosition.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                PositionBean positionBean = optionsForPosition2Items.get(options1).get(option2);
                advantage_tv_2.setText(positionBean.getDescribe());
            }
        });
    }

    /**
     * Offers the two sexes only. The undisclosed value can come from the stored profile but not
     * from this picker, and uploadUserInfo maps any other label to 0.
     */
    private void initSexs() {
        for (int i=0;i<2;i++){
            SelectSexBean selectSexBean = new SelectSexBean();
            selectSexBean.setId(i+"");
            switch (i){
                case 0:
                    selectSexBean.setDescribe("男");
                    break;
                case 1:
                    selectSexBean.setDescribe("女");
                    break;
            }
            optionsForSex1Items.add(selectSexBean);
        }

        for (int i=0;i<1;i++){
            SelectSexBean selectSexBean = new SelectSexBean();
            selectSexBean.setId(i+"");
            selectSexBean.setDescribe("");
            optionsForSex1Temps.add(selectSexBean);
        }

        pvOptionsForSex = new OptionsPickerView<>(this);
        optionsForSex2Items.add(optionsForSex1Items);
        optionsForSex2Temps.add(optionsForSex1Temps);
        optionsForSex3Temps.add(optionsForSex2Temps);
        pvOptionsForSex.setPicker(optionsForSex1Temps, optionsForSex2Items, optionsForSex3Temps,false);
        pvOptionsForSex.setTipImg(R.mipmap.select_sex_ic);
        pvOptionsForSex.setTipText("选择性别");
        pvOptionsForSex.setCyclic(false, false, false);
        pvOptionsForSex.setSelectOptions(0,0, 0);
        pvOptionsForSex.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                SelectSexBean selectSexBean = optionsForSex2Items.get(options1).get(option2);
                sex_tv_2.setText(selectSexBean.getDescribe());
            }
        });
    }

    /**
     * Heights run from 150cm at index 0 to 199cm at index 49, each label being (index + 150) +
     * "cm".
     */
    private void initHights() {
        for (int i=0;i<50;i++){
            SelectHeightBean selectHeightBean = new SelectHeightBean();
            selectHeightBean.setId(i+"");
            selectHeightBean.setDescribe((i+150)+"cm");
            optionsForHeight1Items.add(selectHeightBean);
        }

        for (int i=0;i<1;i++){
            SelectHeightBean selectHeightBean = new SelectHeightBean();
            selectHeightBean.setId(i+"");
            selectHeightBean.setDescribe("");
            optionsForHeight1Temps.add(selectHeightBean);
        }

        pvOptionsForHeight = new OptionsPickerView<>(this);
        optionsForHeight2Items.add(optionsForHeight1Items);
        optionsForHeight2Temps.add(optionsForHeight1Temps);
        optionsForHeight3Temps.add(optionsForHeight2Temps);
        pvOptionsForHeight.setPicker(optionsForHeight1Temps, optionsForHeight2Items, optionsForHeight3Temps,false);
        pvOptionsForHeight.setTipImg(R.mipmap.select_height_ic);
        pvOptionsForHeight.setTipText("选择身高");
        pvOptionsForHeight.setCyclic(false, false, false);
        // Index 20 preselects 170cm.
        pvOptionsForHeight.setSelectOptions(0,20, 0);
        pvOptionsForHeight.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                SelectHeightBean selectHeightBean = optionsForHeight2Items.get(options1).get(option2);
                height_tv_2.setText(selectHeightBean.getDescribe());
            }
        });
    }

    /**
     * Weights run from 40kg at index 0 to 99kg at index 59, each label being (index + 40) + "kg".
     */
    private void initWeights() {
        for (int i=0;i<60;i++){
            SelectWeightBean selectWeightBean = new SelectWeightBean();
            selectWeightBean.setId(i+"");
            selectWeightBean.setDescribe((i+40)+"kg");
            optionsForWeight1Items.add(selectWeightBean);
        }

        for (int i=0;i<1;i++){
            SelectWeightBean selectWeightBean = new SelectWeightBean();
            selectWeightBean.setId(i+"");
            selectWeightBean.setDescribe("");
            optionsForWeight1Temps.add(selectWeightBean);
        }

        pvOptionsForWeight = new OptionsPickerView<>(this);
        optionsForWeight2Items.add(optionsForWeight1Items);
        optionsForWeight2Temps.add(optionsForWeight1Temps);
        optionsForWeight3Temps.add(optionsForWeight2Temps);
        pvOptionsForWeight.setPicker(optionsForWeight1Temps, optionsForWeight2Items, optionsForWeight3Temps,false);
        pvOptionsForWeight.setTipImg(R.mipmap.select_weight_ic);
        pvOptionsForWeight.setTipText("选择体重");
        pvOptionsForWeight.setCyclic(false, false, false);
        // Index 20 preselects 60kg.
        pvOptionsForWeight.setSelectOptions(0,20, 0);
        pvOptionsForWeight.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                SelectWeightBean selectWeightBean = optionsForWeight2Items.get(options1).get(option2);
                weight_tv_2.setText(selectWeightBean.getDescribe());
            }
        });
    }

    /**
     * Sets up the birthday picker with years from 80 before the current year through the current
     * year. dateTemp is still null when this runs from onCreate, so the picker starts on today.
     */
    private void initBirthdays() {
        pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        pvTime.setRangeForYear(calendar.get(Calendar.YEAR)-80, calendar.get(Calendar.YEAR));
        if (dateTemp != null){
            pvTime.setTime(dateTemp);
        }else {
            pvTime.setTime(new Date());
        }
        pvTime.setTipText("选择生日");
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The chosen date is kept so the next opening starts from it.
                dateTemp = date;
                birthday_tv_2.setText(getTime(date));
            }
        });
    }

    /**
     * Formats as zero-padded year-month-day, the same text initUserInfo shows and uploadUserInfo
     * passes to TimeUtil.getTime. A new SimpleDateFormat is made on each call.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Registers this activity for every clickable row and tab, and keeps the tab icons in step
     * with the page.
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
        player_info_iv.setOnClickListener(this);
        base_info_iv.setOnClickListener(this);

        custom_rel.setOnClickListener(this);
        advantage_rel.setOnClickListener(this);
        sex_rel.setOnClickListener(this);
        height_rel.setOnClickListener(this);
        weight_rel.setOnClickListener(this);
        birthday_rel.setOnClickListener(this);
        address_rel.setOnClickListener(this);

        person_info_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the player page; any other index selects the base tab.
                if (position == 0){
                    player_info_iv.setSelected(true);
                    base_info_iv.setSelected(false);
                }else {
                    player_info_iv.setSelected(false);
                    base_info_iv.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The keyboard is hidden before every action, picker taps included.
     */
    @Override
    public void onClick(View v) {

        ActivitySwitchManager.hideKeyboard(context);

        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_right_text:
                // Saving starts with the photo upload; uploadUserInfo and getMyInfo follow from
                // its callbacks.
                uploadImg();
                break;
            case R.id.player_info_iv:
                person_info_viewpager.setCurrentItem(0,true);
                break;
            case R.id.base_info_iv:
                person_info_viewpager.setCurrentItem(1,true);
                break;
            case R.id.address_rel:
                pvOptionsForAddress.show();
                break;
            case R.id.sex_rel:
                pvOptionsForSex.show();
                break;
            case R.id.birthday_rel:
                // The picker is reset on each opening to the last pick, or to today if there is
                // none.
                if (dateTemp != null){
                    pvTime.setTime(dateTemp);
                }else {
                    pvTime.setTime(new Date());
                }
                pvTime.show();
                break;
            case R.id.height_rel:
                pvOptionsForHeight.show();
                break;
            case R.id.weight_rel:
                pvOptionsForWeight.show();
                break;
            case R.id.custom_rel:
                // Marks the pick as a custom-row pick so the pvOptions listener writes
                // custom_tv_2. It also sets the fourth choice's label and the tip text before
                // showing the picker.
                currentSelectType = 1;
                options2Items.get(0).get(3).setDescribe("无惯用");
                pvOptions.setTipText("选择惯用");
                pvOptions.show();
                break;
            case R.id.advantage_rel:
                pvOptionsForPosition.show();
                break;
        }
    }

    /**
     * Receives an index posted under this tag and removes that item from the strip. The index has
     * to refer to addImgBeens as the adapter shows it, since the adapter uses the same list.
     */
    @Subscriber(tag="userInfoDeleteImg")
    private void userInfoDeleteImg(int position){
        addImgBeens.remove(position);
        addImgAdapter.notifyDataSetChanged();
    }

    //--开始请求网络服务--------------------------------------------------------------------------------
    private void uploadImg(){
        // Collects the files of locally picked images only, because stored images have no file.
        // The upload call is made even when the list is empty, and its response still drives the
        // rest of the save.
        ArrayList<File> imaheFiles = new ArrayList<>();

        for (int i=0;i<addImgBeens.size();i++){
            AddImgBean addImgBean = addImgBeens.get(i);
            if (addImgBean.getFile() != null){
                imaheFiles.add(addImgBean.getFile());
            }
        }

        showProgressDialog("请稍候");

        UpLoadService.uploadImg(context, "user", imaheFiles, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A missing code reads as 0 through optInt and takes the error branch.
                    int code = jsonObject.optInt("code");

                    if (code == 200){
                        // The response's data array becomes one UploadImgBean per entry; their url
                        // values are appended below.
                        List<UploadImgBean> uploadImgBeans = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<UploadImgBean>>(){}.getType());

                        // rebuilt on every save so a retry does not repeat earlier entries
                        currentHttpImgs = "";

                        for (int i=addImgBeens.size()-1;i>=0;i--){
                            AddImgBean addImgBean = addImgBeens.get(i);
                            String img = addImgBean.getImg_url();
                            if (img.startsWith("http://")){
                                currentHttpImgs = currentHttpImgs +img +",";
                            }
                        }

                        // Newly uploaded URLs follow the stored ones, in the order the server
                        // returns them.
                        if (uploadImgBeans.size() > 0){
                            for (int i=0;i<uploadImgBeans.size();i++){
                                currentHttpImgs = currentHttpImgs + uploadImgBeans.get(i).getUrl() +",";
                            }
                        }

                        // The wait dialog stays up; uploadUserInfo or its callbacks dismiss it.
                        uploadUserInfo();

                    }else {
                        // Unlike the later steps, an error at this step also closes the screen,
                        // dropping unsaved edits.
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        dismissProgressDialog();
                        finish();
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                    dismissProgressDialog();
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                finish();
            }
        });
    }

    /**
     * Reads the form back from its labels, validates it and sends the update. It is reached from a
     * successful upload with the wait dialog still showing, so each exit path dismisses the
     * dialog.
     */
    private void uploadUserInfo(){
        String nicknameString = nickname_et.getText().toString().trim();

        String sexString = sex_tv_2.getText().toString().trim();//男或女
        int sex = 0;//0保密，1男，2女

        // Reverses the label mapping of initUserInfo: 男 gives 1, 女 gives 2, and anything else, 保密
        // included, gives 0.
        if (sexString.equals("男")){
            sex = 1;
        }else if (sexString.equals("女")){
            sex = 2;
        }

        String birthdayString = birthday_tv_2.getText().toString().trim();

        String heightString = height_tv_2.getText().toString().trim();//cm
        String height = "";
        // Drops the last two characters, the unit: "175cm" gives "175".
        if (heightString.contains("cm")){
            height = heightString.substring(0, heightString.length()-2);
        }

        String weightString = weight_tv_2.getText().toString().trim();//kg
        String weight = "";
        if (weightString.contains("kg")){
            weight = weightString.substring(0, weightString.length()-2);
        }

        String customString = custom_tv_2.getText().toString().trim();

        String advantageString = advantage_tv_2.getText().toString().trim();

        String briefString = brief_et.getText().toString().trim();
        phone_et.getText().toString().trim();
        String emailString = email_et.getText().toString().trim();



        // Checks run in this order and stop at the first failure. A failure shows a toast and
        // dismisses the dialog but leaves the screen open; images uploaded by this point stay
        // uploaded.
        if (nicknameString.equals("")){
            ToastUtil.showShortToast(PersonInfoActivity.this, "昵称不能为空");
            dismissProgressDialog();
        } else if (birthdayString.equals("")){
            ToastUtil.showShortToast(PersonInfoActivity.this, "生日不能为空");
            dismissProgressDialog();
        } else if (heightString.equals("")){
            ToastUtil.showShortToast(PersonInfoActivity.this, "身高不能为空");
            dismissProgressDialog();
        } else if (weightString.equals("")){
            ToastUtil.showShortToast(PersonInfoActivity.this, "体重不能为空");
            dismissProgressDialog();
        } else if (province_id == null || province_id.length() == 0){
            ToastUtil.showShortToast(PersonInfoActivity.this, "地址不能为空");
            dismissProgressDialog();
        } else if (!emailString.equals("") && !isEmail(emailString)){//不是邮箱地址
            ToastUtil.showShortToast(PersonInfoActivity.this, "邮箱地址格式错误");
            dismissProgressDialog();
        }else {
            // With no URLs the string becomes ",", so removing the last character yields an empty
            // string instead of calling substring(0, -1).
            if (currentHttpImgs.length() == 0){
                currentHttpImgs = ",";
            }
            UserService.updateUser(context, nicknameString, briefString, TimeUtil.getTime(birthdayString,1), height, weight, customString, advantageString,
                    sex+"", emailString, currentHttpImgs.substring(0, currentHttpImgs.length()-1), province_id, city_id, county_id,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                int code = jsonObject.optInt("code");

                                if (code == 200) {
                                    // The returned profile is stored before getMyInfo fetches the
                                    // profile again.
                                    LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"),new TypeToken<LoginUserInfoBean>(){}.getType());
                                    LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);

                                    getMyInfo();

                                } else {
                                    // Errors at this step keep the screen open, so the form can be
                                    // saved again.
                                    ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                                    dismissProgressDialog();
                                }
                            } catch (Exception e) {
                                ToastUtil.showShortToast(context, e.toString());
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            ToastUtil.showShortToast(context, throwable.toString());
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Last step of the save: fetches the profile and stores it over the one saved by the update.
     * The screen closes only when the code is 200. The finally block dismisses the dialog after
     * every parse outcome.
     */
    private void getMyInfo() {
        UserService.getMyInfo(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");

                    if (code == 200) {
                        LoginUserInfoBean loginUserInfoBean = new Gson().fromJson(jsonObject.optString("data"),new TypeToken<LoginUserInfoBean>(){}.getType());
                        LoginUserInfoUtil.setLoginUserInfoBean(context, loginUserInfoBean);

                        // Posts the string "bbb" under two tags, for subscribers registered under
                        // those tags.
                        EventBus.getDefault().post("bbb","upDatePersonCenterUserInfo");
                        EventBus.getDefault().post("bbb","upDateMainUserInfo");

                        ToastUtil.showShortToast(context, "已修改");
                        finish();

                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }
    //--结束请求网络服务--------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other code are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Compression in updateIcon runs on a worker thread; the handler dismisses the
                // dialog once the items are added.
                showProgressDialog("加载中，请稍后");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateIcon(images);
                    }
                }).start();

            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This runs on a worker thread. Each image goes in at index 0 so the add entry stays last; the
     * handler inserts them into the list on the UI thread. An empty path stops the loop and
     * returns; images collected before it are still passed to the handler. An image that cannot
     * be decoded is skipped.
     */
    private void updateIcon(ArrayList<ImageItem> images){
        ArrayList<AddImgBean> picked = new ArrayList<AddImgBean>();
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).path;

            if (!"".equals(path)) {
                File zipImage;
                try {
                    zipImage = PicUtil.zipImage(path);
                } catch (NullPointerException e) {
                    continue;
                }

                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setFile(zipImage);
                addImgBean.setImg_url(path);

                // Worked order: picking x then y gives picked [y, x], which the handler places
                // before the existing images.
                picked.add(0,addImgBean);
            }else {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                if (myDialog != null){
                    myDialog.dismiss();
                }

                handler.obtainMessage(0, picked).sendToTarget();
                return;
            }
        }

        handler.obtainMessage(0, picked).sendToTarget();

    }

    /**
     * Created on the main thread while the activity is constructed, so adding to the shared list
     * and notifying the adapter happen there rather than on updateIcon's worker thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Inserting at index 0 keeps the add entry last and puts new images before the stored
            // ones.
            addImgBeens.addAll(0, (ArrayList<AddImgBean>) msg.obj);
            addImgAdapter.notifyDataSetChanged();

            if (myDialog != null){
                myDialog.dismiss();
            }
        }
    };

    /**
     * Matches the whole string: a local part of letters, digits, underscore, hyphen and dot, then
     * @. Next comes either a bracketed prefix of three dotted 1-to-3-digit groups, or one or more
     * dot-terminated name labels. It ends with 2 to 4 letters or 1 to 3 digits, and an optional
     * closing bracket. A value with no dot after the @ fails. The pattern is compiled on each
     * call.
     */
    private boolean isEmail(String email) {
        String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = null;
        Matcher m = null;
        p = Pattern.compile(str);
        m = p.matcher(email);
        return m.matches();
    }

    /**
     * Undoes the EventBus registration made in onCreate, so the delete subscriber is no longer
     * registered for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销订阅者
    }
}
