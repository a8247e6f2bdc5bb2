/*
 * Shows the logged-in user's profile page: at view creation it reads the current user from
 * LoginUtils, fills avatar, name and intro, and starts two Bmob count queries that fill the
 * blessing and speak counters. Taps on the setting icon and the rows are routed through one click
 * handler to other screens, a constellation lookup, or a simulated version check. The fragment is
 * registered with EventBus from onCreate to onDestroy, so edit events posted elsewhere update
 * name, intro and avatar in place. Those handlers write into views assigned in initView, so they
 * rely on onCreateView having run.
 */
package com.norvonor.consq.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;

import com.norvonor.consq.R;
import com.norvonor.consq.bean.BlessingData;
import com.norvonor.consq.bean.ConsStar;
import com.norvonor.consq.bean.ConstarSpeak;
import com.norvonor.consq.bean.MyUser;
import com.norvonor.consq.event.EditAvatarSucEvent;
import com.norvonor.consq.event.EditIntroSucEvent;
import com.norvonor.consq.event.EditUserNameEvent;
import com.norvonor.consq.home.ConsStarDetailActivity;
import com.norvonor.consq.mine.MyBlessingActivity;
import com.norvonor.consq.mine.MyCircleActivity;
import com.norvonor.consq.setting.SettingActivity;
import com.norvonor.consq.utils.LoginUtils;
import com.norvonor.consq.utils.ProgressDialog;
import com.norvonor.consq.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息
 */

public class MineFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView ivSetting;
    private RoundedImageView rivAvatar;
    private TextView tvUserName;
    private TextView tvIntro;
    private TextView tvQifuNum;
    private TextView tvSpeakNum;
    private LinearLayout llFav;
    private LinearLayout llMyConstar;
    private LinearLayout llConstar;
    private LinearLayout llCheckVersion;
    private LinearLayout llBlessing;
    /**
     * Object id of the logged-in user, captured in initView and used as the userId filter of both
     * count queries.
     */
    private String userId;
    /**
     * The user's constellation id kept as a string; goMyConstar parses it to an int to match the
     * numeric "type" column of ConsStar.
     */
    private String constarId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // The user is read once here; later profile changes reach this screen only through the
        // EventBus handlers below.
        MyUser user = LoginUtils.getInstance().getUser();
        userId = user.getObjectId();
        constarId = user.getConstarId();
        ivSetting = (ImageView) rootView.findViewById(R.id.iv_setting);
        ivSetting.setOnClickListener(this);
        rivAvatar = (RoundedImageView) rootView.findViewById(R.id.riv_avatar);
        String avatar = user.getAvatar();
        // With an empty or null URL nothing is loaded and the image from the layout stays.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(getContext()).load(avatar).centerCrop().fit().into(rivAvatar);
        }
        tvUserName = (TextView) rootView.findViewById(R.id.tv_userName);
        tvUserName.setText(user.getUsername());
        tvIntro = (TextView) rootView.findViewById(R.id.tv_intro);
        String intro = user.getIntro();
        if (!TextUtils.isEmpty(intro)) {
            tvIntro.setText(intro);
        }
        tvQifuNum = (TextView) rootView.findViewById(R.id.tv_qifunum);
        tvSpeakNum = (TextView) rootView.findViewById(R.id.tv_constarnum);
        llFav = (LinearLayout) rootView.findViewById(R.id.ll_fav);
        llMyConstar = (LinearLayout) rootView.findViewById(R.id.ll_myconstar);
        llMyConstar.setOnClickListener(this);
        llCheckVersion = (LinearLayout) rootView.findViewById(R.id.ll_check_version);
        llCheckVersion.setOnClickListener(this);
        llBlessing = (LinearLayout) rootView.findViewById(R.id.ll_blessing);
        llBlessing.setOnClickListener(this);
        llConstar = (LinearLayout) rootView.findViewById(R.id.ll_constar);
        llConstar.setOnClickListener(this);
        // Runs after the counter TextViews are assigned, because the query callbacks write
        // straight into them.
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only views that had this fragment set as listener in initView reach here; any other id
        // falls to default and is ignored.
        switch (v.getId()) {
            case R.id.iv_setting:
                goJump(SettingActivity.class);
                break;
            case R.id.ll_blessing:
                goMyBlessing();
                break;
            case R.id.ll_check_version:
                checkVersion();
                break;
            case R.id.ll_constar:
                goJump(MyCircleActivity.class);
                break;
            case R.id.ll_myconstar:
                goMyConstar();
                break;
            default:
                break;
        }
    }

    private void goMyConstar() {
        // A progress dialog covers the screen while the query runs and is dismissed in the
        // callback whatever the outcome.
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        BmobQuery<ConsStar> query = new BmobQuery<>();
        // A constarId that is not a number makes parseInt throw NumberFormatException before any
        // query is sent.
        query.addWhereEqualTo("type", Integer.parseInt(constarId));
        query.findObjects(new FindListener<ConsStar>() {
            @Override
            public void done(List<ConsStar> list, BmobException e) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(e == null){
                    // Only the first match is used; on an error or an empty result the dialog just
                    // closes and no screen opens.
                    if(list.size() > 0){
                        ConsStar star = list.get(0);
                        Intent intent = new Intent(getContext(), ConsStarDetailActivity.class);
                        // The ConsStar object id travels as "ID"; ConsStarDetailActivity reads it
                        // and filters ConsStarDetail rows by it as consStarId.
                        intent.putExtra("ID", star.getObjectId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void goMyBlessing() {
        goJump(MyBlessingActivity.class);
    }

    private void goJump(Class cls) {
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * No network check takes place: the dialog shows for 1000 ms and then a fixed "already the
     * latest version" info toast appears.
     */
    private void checkVersion() {
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        // Posting on the root view runs the runnable on the main thread after the delay, where
        // touching the dialog and showing a toast is allowed.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                ToastUtils.showInfo("当前已是最新版本", getContext());
            }
        }, 1000);
    }

    /**
     * The two counts are independent requests whose callbacks may arrive in either order; each
     * sets only its own counter. On an error that counter keeps its layout text. A user with 3
     * BlessingData rows sees "3".
     */
    private void getData() {
        BmobQuery<BlessingData> blessingQuery = new BmobQuery<>();
        blessingQuery.addWhereEqualTo("userId", userId);
        blessingQuery.count(BlessingData.class, new CountListener() {
            @Override
            public void done(Integer i, BmobException e) {
                if (e == null) {
                    tvQifuNum.setText(String.valueOf(i));
                }
            }
        });

        BmobQuery<ConstarSpeak> speakQuery = new BmobQuery<>();
        speakQuery.addWhereEqualTo("userId", userId);
        speakQuery.count(ConstarSpeak.class, new CountListener() {
            @Override
            public void done(Integer i, BmobException e) {
                if (e == null) {
                    tvSpeakNum.setText(String.valueOf(i));
                }
            }
        });

    }

    /**
     * With the default EventBus thread mode this runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(EditUserNameEvent event) {
        tvUserName.setText(event.name);
    }

    @Subscribe
    public void onEvent(EditIntroSucEvent event) {
        tvIntro.setText(event.intro);
    }

    @Subscribe
    public void onEvent(EditAvatarSucEvent event) {
        Picasso.with(getContext()).load(event.avatarUrl).centerCrop().fit().into(rivAvatar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(MineFragment.this);
    }
}
