package com.norvonor.consq;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norvonor.consq.event.EditPwdSucEvent;
import com.norvonor.consq.event.LogoutEvent;
import com.norvonor.consq.fragments.FragmentFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页面: four tabs (首页, 星座漫谈, 广场, 我的) over the pages of FragmentFactory 0..3.
 */
public class MainActivity extends AppCompatActivity {

    private static final int[] TAB_IDS = {R.id.tv_tab_home, R.id.tv_tab_cartoon, R.id.tv_tab_circle, R.id.tv_tab_mine};

    private int currentIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTabByIndex(index);
                }
            });
        }
        switchTabByIndex(0);
    }

    /**
     * Puts the page of the given tab in the container, in place of the one shown, so that its
     * view is built anew each time, and marks that tab.
     */
    public void switchTabByIndex(int index) {
        if (index == currentIndex) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, FragmentFactory.getInstance().getFragment(index)).commit();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentIndex = index;
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(EditPwdSucEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
