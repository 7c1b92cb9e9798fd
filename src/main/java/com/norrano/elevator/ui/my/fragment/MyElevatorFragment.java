/*
 * Builds the "my devices" screen, a row of radio-button tabs over a ViewPager with one page per
 * device type the local database reports as supported. initEventAndData checks seven device types
 * in a fixed order and hides the button of each unsupported type. For each supported type it
 * appends a page to fragments and its button to mRB together, tagging the button with that shared
 * index. The inner adapter serves pages from fragments and, as page listener, checks the matching
 * button, while each button's click moves the pager to its tagged index. The title bar's right
 * action opens the record screen that fits the current page.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.di.component.AppComponent;
import com.norrano.elevator.util.Utils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class MyElevatorFragment extends SimpleFragment {


    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.rb_blue)
    RadioButton rbBlue;
    /**
     * Bound to rb_vein; it drives the VeinDevListFragment page.
     */
    @BindView(R.id.rb_vein)
    RadioButton rbFinger;
    @BindView(R.id.rb_face)
    RadioButton rbFace;
    @BindView(R.id.rb_kpwd)
    RadioButton rbKPwd;
    /**
     * Bound to rb_finger; it drives the FingerDevListFragment page.
     */
    @BindView(R.id.rb_finger)
    RadioButton rbFingerF1;
    @BindView(R.id.rb_cloudy)
    RadioButton rbCloudy;
    @BindView(R.id.rb_uface)
    RadioButton rbUFace;
    @BindView(R.id.rb_tab)
    RadioGroup rbTab;
    @BindView(R.id.vip_container)
    ViewPager mFlContainer;

    /**
     * Buttons of the supported device types in page order: mRB.get(i) is the tab for
     * fragments.get(i), which onPageSelected relies on.
     */
    private List<RadioButton> mRB;
    /**
     * Pages for the supported device types, filled once in initEventAndData; the adapter reads it
     * live, so its size is the page count.
     */
    private List<Fragment> fragments;

    /**
     * At most seven device pages exist, so a limit of six on each side keeps every created page
     * alive wherever the pager is.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mFlContainer.setOffscreenPageLimit(6);

    }

    /**
     * Creates the fragment with an empty arguments bundle; it needs no input.
     */
    public static MyElevatorFragment newInstance() {
        Bundle args = new Bundle();
        MyElevatorFragment fragment = new MyElevatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; all setup is in the no-argument overload below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    /**
     * Sets up the title bar, then fills both lists from the supported types before setAdapter
     * reads the page count.
     */
    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }).setTitleText(getActivity().getResources().getString(R.string.my_equipment))
                .setRightText(getString(R.string.record)).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each device page's records open over the tabs; UFace devices keep none.
                Fragment page = fragments.isEmpty() ? null : fragments.get(mFlContainer.getCurrentItem());
                if (page instanceof BluetoothElevetorFrament) {
                    start(BluetoothElevatorRecordFragment.newInstance());
                } else if (page instanceof VeinDevListFragment) {
                    start(VeinDevRecordFragment.newInstance());
                } else if (page instanceof MCloudySpeakFrament) {
                    start(CloudySpeakRecordFragment.newInstance());
                } else if (page instanceof FaceDevListFragment) {
                    start(FaceDevRecordFragment.newInstance());
                } else if (page instanceof KeypwdListFragment) {
                    start(KeypwdRecordFragment.newInstance());
                } else if (page instanceof FingerDevListFragment) {
                    start(FingerDevRecordFragment.newInstance());
                }
            }
        });

        // Index of the last page added, -1 meaning none yet; each later type increments it before
        // tagging, so a tag equals its page's position in fragments. Example: Bluetooth off and
        // vein on gives the vein tab tag 0; Bluetooth on gives it tag 1.
        int showFragment = -1;

        AppComponent appComponent = App.getAppComponent();

        // Each flag comes from a Utils check against the ORM helper; together they decide which
        // tabs and pages exist.
        boolean supportFace = Utils.isSupportFace(appComponent.liteOrmHelper());
        boolean supportUFace = Utils.isSupportUFace(appComponent.liteOrmHelper());
        boolean supportCloud = Utils.isSupportCloud(appComponent.liteOrmHelper());
        boolean supportFinger = Utils.isSupportFinger(appComponent.liteOrmHelper());
        boolean supportBlue = Utils.isSupportBluetooth(appComponent.liteOrmHelper());
        boolean supportKPwd = Utils.isSupportKeyboard(appComponent.liteOrmHelper());
        boolean supportFingerF1 = Utils.isSupportFingerF1(appComponent.liteOrmHelper());


        fragments = new ArrayList<>();
        mRB = new ArrayList<>();

        if (!supportBlue) {
            rbBlue.setVisibility(View.GONE);
        } else {
            fragments.add(BluetoothElevetorFrament.newInstance());
            mRB.add(rbBlue);
            // Bluetooth is the first type checked, so when supported its page index is always 0.
            rbBlue.setTag(0);
            rbBlue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlContainer.setCurrentItem((Integer) v.getTag());
                }
            });
            // Marks index 0 as taken so the next supported type gets 1.
            showFragment = 0;
        }

        if (!supportFinger) {
            rbFinger.setVisibility(View.GONE);
        } else {
            // Incremented before tagging so this tab's tag matches the index its page gets in
            // fragments.
            showFragment = showFragment + 1;
            fragments.add(VeinDevListFragment.newInstance());
            mRB.add(rbFinger);
            rbFinger.setTag(showFragment);
            rbFinger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlContainer.setCurrentItem((Integer) v.getTag());
                }
            });
        }

        if (!supportCloud) {
            rbCloudy.setVisibility(View.GONE);
        } else {
            showFragment = showFragment + 1;
            fragments.add(MCloudySpeakFrament.newInstance());
            mRB.add(rbCloudy);
            rbCloudy.setTag(showFragment);
            rbCloudy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlContainer.setCurrentItem((Integer) v.getTag());
                }
            });
        }
        if (!supportFace) {
            rbFace.setVisibility(View.GONE);
        } else {
            showFragment = showFragment + 1;
            fragments.add(FaceDevListFragment.newInstance());
            mRB.add(rbFace);
            rbFace.setTag(showFragment);
            rbFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlContainer.setCurrentItem((Integer) v.getTag());
                }
            });
        }
        if (!supportKPwd) {
            rbKPwd.setVisibility(View.GONE);
        } else {
            showFragment = showFragment + 1;
            fragments.add(KeypwdListFragment.newInstance());
            mRB.add(rbKPwd);
            rbKPwd.setTag(showFragment);
            rbKPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlContainer.setCurrentItem((Integer) v.getTag());


                }
            });
        }

        if (!supportFingerF1) {
            rbFingerF1.setVisibility(View.GONE);
        } else {
            showFragment = showFragment + 1;
            fragments.add(FingerDevListFragment.newInstance());
            mRB.add(rbFingerF1);
            rbFingerF1.setTag(showFragment);
            rbFingerF1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlContainer.setCurrentItem((Integer) v.getTag());
                }
            });
        }

        if (!supportUFace) {
            rbUFace.setVisibility(View.GONE);
        } else {
            showFragment = showFragment + 1;
            // UFace is checked last, so when supported its page is always the final one.
            fragments.add(UFaceDevListFragment.newInstance());
            mRB.add(rbUFace);
            rbUFace.setTag(showFragment);
            rbUFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFlContainer.setCurrentItem((Integer) v.getTag());
                }
            });
        }

        // One adapter object both serves the pages and listens for page changes, keeping the tabs
        // in step with swipes.
        MainAdapter mainAdapter = new MainAdapter(getChildFragmentManager());
        mFlContainer.setAdapter(mainAdapter);
        mFlContainer.addOnPageChangeListener(mainAdapter);
        // Opens on the first supported type's page; with no supported type there are zero pages
        // and every tab is hidden.
        mFlContainer.setCurrentItem(0);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_elevator;
    }

    /**
     * Drops both lists after the base teardown; the adapter and the record action read them, so
     * they must not run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fragments.clear();
        fragments = null;
        mRB.clear();
        mRB = null;
    }

    /**
     * Pager adapter backed by the enclosing fragments list, also listening for page changes to
     * update the radio buttons.
     */
    private class MainAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Last position reported by onPageScrolled, used to find the tab to uncheck when a page is
         * selected.
         */
        private int positionNext;

        MainAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the prebuilt page rather than creating one; FragmentPagerAdapter asks only when
         * its fragment manager lacks that page.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * While the pager moves, position is the page at its left edge.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            positionNext = position;
        }

        /**
         * Unchecks the tab saved by onPageScrolled when it differs from the new page, then checks
         * the new page's tab. Example: swiping from page 1 to 2 reports 1 while scrolling, so tab
         * 1 is unchecked and tab 2 checked; swiping from 2 to 1 reports 1, so tab 1 is only
         * checked.
         */
        @Override
        public void onPageSelected(int position) {
            KLog.e("  onPageSelected =  " + position);
            if (positionNext != position) {
                mRB.get(positionNext).setChecked(false);
            }
            mRB.get(position).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
