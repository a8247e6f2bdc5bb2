/*
 * Lazily creates and caches one fragment per tab index, so repeated switches reuse the same
 * instance and its state. getInstance creates the shared map together with the singleton, so
 * getFragment must be reached through getInstance. Indexes 0 to 3 map to the home, cartoon, circle
 * and mine pages.
 */
package com.norvonor.consq.fragments;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment的单例工厂
 */

public class FragmentFactory {

    private static FragmentFactory instance;//本类实例
    private static Map<Integer, Fragment> fragmentMap;

    //构造器私有化
    private FragmentFactory() {
    }

    public static FragmentFactory getInstance() {

        // Lazy creation with no locking; the map is created only here, alongside the instance.
        if (instance == null) {
            fragmentMap = new HashMap<>();
            instance = new FragmentFactory();
        }
        return instance;
    }

    public Fragment getFragment(int index) {
        Fragment fragment = fragmentMap.get(index);
        if (fragment == null) {
            if (index == 0) {
                fragment = new HomeFragment();
            } else if (1 == index) {
                fragment = new CartoonFragment();
            } else if (2 == index) {
                fragment = new CircleFragment();
            } else if (3 == index) {
                fragment = new MineFragment();
            }
            // For an index outside 0..3 the fragment stays null, so null is stored and returned.
            fragmentMap.put(index, fragment);
        }
        return fragment;
    }
}
