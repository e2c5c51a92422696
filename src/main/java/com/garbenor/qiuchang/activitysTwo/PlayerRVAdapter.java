/*
 * Binds player rows for a swipe-menu RecyclerView, showing avatar, nickname, role badge, age,
 * height, weight, club number and position. The typeString passed in picks screen-specific
 * controls: a phone icon for "TeamPlayersActivity" (only when hasIn), a phone icon for
 * "ManagerPlayerActivity", and an invite icon for "InvitePlayerActivity". On both phone screens
 * the icon is hidden on the logged-in user's own row. Every content view uses the adapter itself
 * as click listener. That listener reads the row position tagged on root_view_ll and forwards it
 * to an optional OnRecyclerViewItemClickListener.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

public class PlayerRVAdapter extends SwipeMenuAdapter<PlayerRVAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private ArrayList<PlayerBean> playerBeens;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private String typeString;
    private String my_user_id;
    /**
     * hasIn is consulted only when typeString is "TeamPlayersActivity". It decides whether phone
     * icons may appear at all.
     */
    private boolean hasIn = false;

    public PlayerRVAdapter(Context context, ArrayList<PlayerBean> playerBeens, String typeString, boolean hasIn){
        mContext = context;
        this.playerBeens = playerBeens;
        this.typeString = typeString;
        this.hasIn = hasIn;
        // The current user id is read once, at construction, and compared with each player's uid
        // to spot the user's own row.
        this.my_user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The view holder is created once but rebound many times, so the click handler does not
        // capture a position. It looks the position up from the tag at click time.
        realContentView.setOnClickListener(this);
        return new ViewHolder(realContentView);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params.
        // The RecyclerView attaches it itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player, parent, false);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        this.conver(holder, position);
        // The tag is refreshed on every bind, so onClick reports the position the view currently
        // shows.
        holder.root_view_ll.setTag(position);
    }

    private void conver(ViewHolder holder, int position) {
        PlayerBean playerBean = playerBeens.get(position);

        PicUtil.displayImage(playerBean.getAvatar(), holder.player_avatar_riv, Static.ICON_QIUYUAN);
        holder.player_name_tv.setText(playerBean.getNickname());

        String type = playerBean.getType();
        holder.player_identity_tv.setText(type);
        // The role text is compared literally: the captain value gets the captain background, and
        // every other value gets the member background.
        if(type.equals("队长")){
            holder.player_identity_tv.setBackgroundResource(R.drawable.player_captain_bg);
        } else {
            holder.player_identity_tv.setBackgroundResource(R.drawable.player_member_bg);
        }

        holder.player_age_tv.setText(playerBean.getAge() + "岁");
        String height = playerBean.getHeight();
        // A null or empty height shows "--". Otherwise the string is parsed as a double and
        // formatted to one decimal, so "175" becomes "175.0cm".
        if(height != null && height.length()!= 0){
            holder.player_height_tv.setText(String.format("%.1f", Double.parseDouble(height))+"cm");
        } else {
            holder.player_height_tv.setText("--");
        }

        String weight = playerBean.getWeight();
        // Weight follows the same rule as height, so "68" becomes "68.0kg" and an empty value
        // becomes "--".
        if(weight != null && weight.length()!= 0){
            holder.player_weight_tv.setText(String.format("%.1f", Double.parseDouble(weight))+"kg");
        } else {
            holder.player_weight_tv.setText("--");
        }

        holder.player_number_tv.setText(playerBean.getClubnumber() + "号");
        holder.player_position_tv.setText(playerBean.getPosition());

        // On the team screen the phone icon appears only when hasIn is true and the row is not the
        // user's own. In every other case it is set to GONE, which also resets recycled rows.
        if(typeString.equals("TeamPlayersActivity")){
            if(hasIn){
                if(!playerBean.getUid().equals(my_user_id)){
                    holder.player_phone_iv.setVisibility(View.VISIBLE);
                    holder.player_phone_iv.setTag(position);
                    // The tag holds the bound position, and the listener reads it at click time to
                    // dial that player's phone through SystemManager.
                    holder.player_phone_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (Integer) v.getTag();
                            SystemManager.callPhone(mContext, playerBeens.get(position).getPhone());
                        }
                    });
                }else {
                    holder.player_phone_iv.setVisibility(View.GONE);
                }
            } else {
                holder.player_phone_iv.setVisibility(View.GONE);
            }
        }

        // On the manager screen the icon is first shown and wired, then hidden again if the row is
        // the user's own.
        if(typeString.equals("ManagerPlayerActivity")){
            holder.player_phone_iv.setVisibility(View.VISIBLE);
            holder.player_phone_iv.setTag(position);
            holder.player_phone_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    SystemManager.callPhone(mContext, playerBeens.get(position).getPhone());
                }
            });
            if(playerBean.getUid().equals(my_user_id)){
                holder.player_phone_iv.setVisibility(View.GONE);
            }
        }

        // Only this screen makes the invite icon visible. On other screens its visibility is
        // whatever the layout sets. Clicking it shows the row position in a short toast.
        if(typeString.equals("InvitePlayerActivity")){
            holder.player_invite_iv.setVisibility(View.VISIBLE);
            holder.player_invite_iv.setTag(position);
            holder.player_invite_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    ToastUtil.showShortToast(mContext, ""+position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return playerBeens.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, row clicks are ignored. v is the content view, and its
        // root_view_ll child carries the position tag set in onBindViewHolder.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int)v.findViewById(R.id.root_view_ll).getTag());
        }
    }

    /**
     * Holds the row's child views, looked up once when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View root_view_ll;
        private RoundImageView player_avatar_riv;
        private TextView player_name_tv;
        private TextView player_identity_tv;
        private TextView player_age_tv;
        private TextView player_height_tv;
        private TextView player_weight_tv;
        private TextView player_number_tv;
        private TextView player_position_tv;
        private ImageView player_phone_iv;
        private ImageView player_invite_iv;

        ViewHolder(View rootView) {
            super(rootView);
            this.root_view_ll = rootView.findViewById(R.id.root_view_ll);
            this.player_avatar_riv = (RoundImageView) rootView.findViewById(R.id.player_avatar_riv);
            this.player_name_tv = (TextView) rootView.findViewById(R.id.player_name_tv);
            this.player_identity_tv = (TextView) rootView.findViewById(R.id.player_identity_tv);
            this.player_age_tv = (TextView) rootView.findViewById(R.id.player_age_tv);
            this.player_height_tv = (TextView) rootView.findViewById(R.id.player_height_tv);
            this.player_weight_tv = (TextView) rootView.findViewById(R.id.player_weight_tv);
            this.player_number_tv = (TextView) rootView.findViewById(R.id.player_number_tv);
            this.player_position_tv = (TextView) rootView.findViewById(R.id.player_position_tv);
            this.player_phone_iv = (ImageView) rootView.findViewById(R.id.player_phone_iv);
            this.player_invite_iv = (ImageView) rootView.findViewById(R.id.player_invite_iv);
        }
    }

    /**
     * Callback for whole-row clicks, given the clicked content view and its adapter position.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The listener is read at click time, so it can be set or replaced after the adapter is
     * attached. Setting null turns row clicks off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
