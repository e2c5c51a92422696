/*
 * Fills player rows with avatar, name, role badge, age, height, weight, shirt number and position.
 * It then shows a dial or invite icon depending on the screen name passed in as typeString. The
 * logged-in user's id is read once in the constructor so that the user's own row can hide the dial
 * icon. A ViewHodler kept in each row's tag limits the findViewById lookups to one pass per
 * inflated row.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.PlayerBean;
import com.garbenor.qiuchang.tools.Static;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import java.util.ArrayList;

public class PlayerAdapter extends BaseAdapter {
    
    private Context context;
    private ArrayList<PlayerBean> playerBeens;
    /**
     * Must be non-null because it is compared against three screen names. Any other value leaves
     * both icons exactly as the layout defines them.
     */
    private String typeString;
    /**
     * Only read for "TeamPlayersActivity", where false hides the dial icon on every row.
     */
    private boolean hasIn = false;
    /**
     * Captured once at construction, so a later login change is not seen by this adapter.
     */
    private String my_user_id;

    public PlayerAdapter(Context context, ArrayList<PlayerBean> playerBeens, String typeString, boolean hasin) {
        this.context = context;
        this.playerBeens = playerBeens;
        this.typeString = typeString;
        this.hasIn = hasin;
        my_user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
    }

    @Override
    public int getCount() {
        return playerBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return playerBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Rows are inflated once and then reused, and the holder in the tag is the only link back
        // to their child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_player, null);
            hodler = new ViewHodler(convertView);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        final PlayerBean playerBean = playerBeens.get(position);
        PicUtil.displayImage(playerBean.getAvatar(), hodler.player_avatar_riv, Static.ICON_QIUYUAN);
        hodler.player_name_tv.setText(playerBean.getNickname());
        String type = playerBean.getType();
        hodler.player_identity_tv.setText(type);
        // The type must be non-null here. The captain label "队长" gets the captain background and
        // any other text gets the member background.
        if (type.equals("队长")) {
            hodler.player_identity_tv.setBackgroundResource(R.drawable.player_captain_bg);
        } else {
            hodler.player_identity_tv.setBackgroundResource(R.drawable.player_member_bg);
        }
        hodler.player_age_tv.setText(playerBean.getAge() + "岁");


        /**
         * 格式化显示身高体重
         */
        String height = playerBean.getHeight();
            double h_digit;
        // A null or empty height shows "--". Otherwise the text must parse as a number, and "%.1f"
        // in the default locale turns "175" into "175.0".
        if (height == null||height.length()==0) {
            hodler.player_height_tv.setText("--");
        } else {
            h_digit = Double.parseDouble(height);
            hodler.player_height_tv.setText(String.format("%.1f", h_digit) + "cm");
        }


        String weight = playerBean.getWeight();
        double w_digit;

        // Weight follows the same rule, so "68.25" formats with half-up rounding to "68.3kg".
        if (weight == null||weight.length()==0) {
            hodler.player_weight_tv.setText("--");
        } else {

            w_digit = Double.parseDouble(weight);
            hodler.player_weight_tv.setText(String.format("%.1f", w_digit) + "kg");
        }
       hodler.player_number_tv.setText(playerBean.getClubnumber() + "号");
       hodler.player_position_tv.setText(playerBean.getPosition());

       // The dial icon appears only when the viewer belongs to the team and the row is another
       // player. Both other outcomes set the icon to GONE explicitly, so a reused row drops an
       // icon it showed before.
       if(typeString.equals("TeamPlayersActivity")){
           if(hasIn){
               if(!playerBean.getUid().equals(my_user_id)){
                   hodler.player_phone_iv.setVisibility(View.VISIBLE);
                   // The position is stored in the tag and the listener reads it back at click
                   // time, so the number dialled is that of the row the tag was last set for.
                   hodler.player_phone_iv.setTag(position);
                   hodler.player_phone_iv.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           int position = (Integer) v.getTag();
                           SystemManager.callPhone(context,playerBeens.get(position).getPhone());
                       }
                   });
               }else{
                   hodler.player_phone_iv.setVisibility(View.GONE);
               }
           }else {
               hodler.player_phone_iv.setVisibility(View.GONE);
           }
        }

        // Manager screens first show the dial icon and then hide it on the logged-in user's own
        // row. The click listener is attached in either case.
        if(typeString.equals("ManagerPlayerActivity")){
            hodler.player_phone_iv.setVisibility(View.VISIBLE);
            hodler.player_phone_iv.setTag(position);
            hodler.player_phone_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    SystemManager.callPhone(context,playerBeens.get(position).getPhone());
                }
            });

            if(playerBean.getUid().equals(my_user_id)){
                hodler.player_phone_iv.setVisibility(View.GONE); // 隐藏自己的
            }
        }
        
        // Invite screens show the invite icon, and clicking it shows the row's position number as
        // a short toast.
        if(typeString.equals("InvitePlayerActivity")){
            hodler.player_invite_iv.setVisibility(View.VISIBLE);
            hodler.player_invite_iv.setTag(position);
            hodler.player_invite_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    ToastUtil.showShortToast(context,position+"");
                }
            });
        }
        
        return convertView;
    }
    
    
    /**
     * Looks up all ten child views of item_player once in its constructor, including both the dial
     * and the invite icons.
     */
    class ViewHodler {
        private RoundImageView player_avatar_riv;//球员头像view
        private TextView player_name_tv;//球员名字
        private TextView player_identity_tv;//球员身份
        private TextView player_age_tv;//年纪
        private TextView player_height_tv;//身高
        private TextView player_weight_tv;//体重
        private TextView player_number_tv;//球衣号码
        private TextView player_position_tv;//球队位置
        private ImageView player_phone_iv;//球员拨号
        private ImageView player_invite_iv;//球员邀请

        ViewHodler(View view_layout) {
            player_avatar_riv = (RoundImageView) view_layout.findViewById(R.id.player_avatar_riv);
            player_name_tv = (TextView) view_layout.findViewById(R.id.player_name_tv);
            player_identity_tv = (TextView) view_layout.findViewById(R.id.player_identity_tv);
            player_age_tv = (TextView) view_layout.findViewById(R.id.player_age_tv);
            player_height_tv = (TextView) view_layout.findViewById(R.id.player_height_tv);
            player_weight_tv = (TextView) view_layout.findViewById(R.id.player_weight_tv);
            player_number_tv = (TextView) view_layout.findViewById(R.id.player_number_tv);
            player_position_tv = (TextView) view_layout.findViewById(R.id.player_position_tv);
            player_phone_iv = (ImageView) view_layout.findViewById(R.id.player_phone_iv);
            player_invite_iv = (ImageView) view_layout.findViewById(R.id.player_invite_iv);
        }
    }
}
