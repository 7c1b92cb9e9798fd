/*
 * Runs the member-management screen: a pull-to-refresh list of the current unit's members, whose
 * rows and sub-buttons lead to detail, sync, card, face, finger, vein or keyboard screens. Loads
 * start with the presenter's getUserInfo, and the loaded list arrives through showContent. The
 * presenter also drives the title-bar state, dialogs and navigation through the show and goto
 * methods here. mCurrentInfoBean links a sub-button tap to those later goto callbacks. Switching
 * unit through the popup saves the choice, clears and reloads the list, and posts EventBus events
 * so other screens refresh.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.event.RefreshMemerberEvent;
import com.norrano.elevator.model.event.StatisticsEvent;
import com.norrano.elevator.model.event.UnpdateMainDateEvent;
import com.norrano.elevator.presenter.contract.my.MemerberMangerContract;
import com.norrano.elevator.presenter.my.MemerberMangerPresenter;
import com.norrano.elevator.ui.main.adapter.CellSelectAdapter;
import com.norrano.elevator.ui.my.adapter.MemerberMangerAdapter;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <本类描述>成员管理
 *
 */
public class MemeberMangerFragment extends BaseFragment<MemerberMangerPresenter> implements MemerberMangerContract.View, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Filled by the view binding from layout ids and set back to null on unbind; package-private
     * so the binding class in this package can assign them.
     */
    RelativeLayout mRlTitlebar;
    RecyclerView mRvMemeberManger;
    SwipyRefreshLayout mSrlRefresh;
    TextView mMemberCheckTv;
    private MemerberMangerAdapter mMemerberMangerAdapter;
    /**
     * Kept so onBackPressedSupport can close it; replaced each time showDelAlert builds a new one.
     */
    private AlertView delAlert;
    /**
     * Set by showFingerDialog and likewise checked on back press.
     */
    private AlertView searchBluetoothAlert;
    /**
     * Built anew by each showCellSelectPop; showPop uses its presence and visibility to decide
     * between opening and closing.
     */
    private PopupWindow cellSelectPop;
    private CellSelectAdapter mCellSelectAdapter;
    public static final String MEMEBER_INFO = "memeber_info";



    /**
     * Row whose sub-button was tapped last. It is set before the presenter is called so the goto
     * methods below know which member to open, and it is never cleared.
     */
    private EelevatorMemeberBean.ResultBean.InfoBean mCurrentInfoBean;


    /**
     * Uses an empty argument bundle because the fragment reads no arguments.
     */
    public static MemeberMangerFragment newInstance() {
        Bundle args = new Bundle();
        MemeberMangerFragment fragment = new MemeberMangerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getMContext() {
        return getContext();
    }

    @Override
    public Activity getMActivity() {
        return getActivity();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memeber_manger;
    }


    /**
     * Sets mPresenter through the fragment component; all later setup calls rely on it.
     */
    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Registered here and unregistered in onDestroyView, so the refresh handler only runs
        // while the view exists.
        EventBus.getDefault().register(this);
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back press runs inside an immediate Observable whose subscription goes to
                // the presenter's addSub. The null check covers a fragment already detached from
                // its activity.
                mPresenter.addSub(Observable.just("").subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if(getActivity() != null){
                            getActivity().onBackPressed();
                        }
                    }
                }));
            }
        }).setTitleText(getString(R.string.member_manager));
        initRecyclerView();
        // First member load; the results come back through showContent.
        mPresenter.getUserInfo();
        updateTitle();
        mMemberCheckTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the unit label asks the presenter for every unit, which is where
                // switching unit starts.
                mPresenter.getAllCellInfo();
            }
        });
    }

    /**
     * Shows the presenter's current unit name. It runs again after a unit switch so the label
     * follows the saved choice.
     */
    public void updateTitle(){
        mMemberCheckTv.setText(mPresenter.getUnitName());
    }

    /**
     * 收到刷新成员事件时重新加载成员列表
     */
    @Subscribe
    public void event(RefreshMemerberEvent events) {
        // Only an event whose what is exactly refreshMemerber reloads; a null event or any other
        // tag is ignored.
        if (events != null && "refreshMemerber".equals(events.getWhat())){
            refresh(); 
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Only a pull-down from the top triggers onRefresh.
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        mSrlRefresh.setOnRefreshListener(this);

        mRvMemeberManger.setHasFixedSize(true);
        mRvMemeberManger.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mMemerberMangerAdapter = new MemerberMangerAdapter(R.layout.item_memerber_manger, getContext());
        mRvMemeberManger.setAdapter(mMemerberMangerAdapter);
        // Long press and the swipe delete action both open the same confirmation dialog.
        mMemerberMangerAdapter.setOnLongListener(new MemerberMangerAdapter.onLongListener() {
            @Override
            public void onLongClick(int pos) {
                showDelAlert(pos);
            }
        });

        mRvMemeberManger.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored first because the goto methods below read this field rather than taking
                // the row.
                mCurrentInfoBean = mMemerberMangerAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.layout_blue:
                        mPresenter.goMakeCard();
                        break;
                    case R.id.layout_face:
                        // The flag is true only for the first row.
                        mPresenter.goToFace(position == 0);
                        break;
                    case R.id.layout_vein:
                        mPresenter.goToFinger();
                        break;
                    case R.id.layout_keypwd:
                        mPresenter.goToKeyboard();
                        break;
                    default:
                        break;

                }
            }
        });

        mMemerberMangerAdapter.setOnDelListener(new MemerberMangerAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                showDelAlert(pos);
            }
        });

        mRvMemeberManger.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                EelevatorMemeberBean.ResultBean.InfoBean infoBean = mMemerberMangerAdapter.getItem(position);
                // is_kakou 1 rows open the blue card's sync (a message with new controllers). 0 opens
                // the member page, and any other value does nothing.
                int isKakou = infoBean.getIs_kakou();

                if (1 == isKakou) {
                    if(mPresenter.isNewControl()){
                        showMyToast(getString(R.string.not_support_blue_cord));
                    }else{
                        start(KaKouSyncFragment.newInstance(infoBean));
                    }
                } else if (0 == isKakou) {
                    start(MemeberInfoFragment.newInstance(infoBean, MemeberMangerFragment.class.getName()));

                }
            }
        });


    }

    /**
     * 是否删除
     */
    private void showDelAlert(int pos) {

        // V3 controllers get a toast and no dialog. Otherwise a new confirmation dialog is built
        // on each call.
        if(mPresenter.isNewControlV3()){
            showError(getString(R.string.not_support_del));
        }else{
            AlertView.Builder builder = new AlertView.Builder();
            builder.setContext(getContext()).setStyle(AlertView.Style.Alert).setTitle(getString(R.string.tip_tips)).setMessage(getString(R.string.ensure_del)).setCancelText(getString(R.string.cancel)).setDestructive(getString(R.string.ok));
            builder.setOnItemClickListener(new OnAlertItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Only position 0, the confirm button, deletes. The row is looked up by pos
                    // when the user confirms, not when the dialog opened.
                    if (position == 0) {
                        mPresenter.deletThisAction(mMemerberMangerAdapter.getItem(pos),getContext());
                    }
                }
            });
            delAlert = builder.build();
            delAlert.show();
        }
    }


    @Override
    public void showError(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // This only starts the reload; the spinner stops at once rather than when the data
        // arrives.
        mPresenter.getUserInfo();
        if (mSrlRefresh != null && mSrlRefresh.isRefreshing()) {
            mSrlRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showContent(List<EelevatorMemeberBean.ResultBean.InfoBean> infoList) {
        // Replaces the whole list with the loaded members.
        mMemerberMangerAdapter.setNewData(infoList);
    }

    @Override
    public void refresh() {
        mPresenter.getUserInfo();
    }

    @Override
    public void showHostAdd() {
        // Rebuilds the title bar with an Add action that opens AddMemerberFragment.
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        }).setRightText(getString(R.string.add)).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new AddMemerberFragment());
            }
        }).setTitleText(getString(R.string.member_manager));
    }

    @Override
    public void showRemoveHostAdd() {
        // Same title bar without Add: the empty right text and null listener clear the action. The
        // unit popup calls this before switching unit.
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        }).setRightText("").setRightOnClickListener(null).setTitleText(getString(R.string.member_manager));
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in initEventAndData. The grant dialog is closed without
        // animation because the view is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if(lAlertView != null && lAlertView.isShowing()){
            lAlertView.dismissImmediately();
        }
    }

    /**
     * Built on the first showGrant and reused after that.
     */
    private  AlertView lAlertView = null;
    /**
     * 授权弹框
     */
    @Override
    public void showGrant() {
       if(lAlertView == null){
           lAlertView = new AlertView.Builder().setContext(getContext())
                   .setStyle(AlertView.Style.Alert)
                   .setTitle(getString(R.string.tip_tips))
                   .setMessage(getString(R.string.read_imei_auth_alert))
                   .setCancelText(getString(R.string.cancel))
                   .setDestructive(getString(R.string.goto_author))
                   .setOthers(null)
                   .setOnItemClickListener(new OnAlertItemClickListener() {
                       @Override
                       public void onItemClick(Object o, int position) {
                           if (position == 0) {
                               // Opens the system app-details page for this package, where the
                               // permission can be granted.
                               Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                               Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                               getActivity().startActivity(intent);
                           }
                       }
                   }).build();
       }

        lAlertView.show();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // The request and result codes must both match. Code 1110 comes back from the face guide
        // and reloads only when data is returned. Codes 17767, from the vein and finger guides,
        // and 284280 always reload.
        if((requestCode == 1110) && (resultCode == 1110)){
            if(data != null){
                mPresenter.getUserInfo();
            }
        }else if((requestCode == 17767) && (resultCode == 17767)){
            mPresenter.getUserInfo();
        }else if((requestCode == 284280) && (resultCode == 284280)){
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void gotoFace(boolean isNewControl) {
        // Does nothing until a sub-button has set mCurrentInfoBean. When the flag is false or the
        // member has no face url, the face guide opens and replies under code 1110.
        if(mCurrentInfoBean != null){
            String url = mCurrentInfoBean.getFace_url();
            boolean cardState = TextUtils.isEmpty(url);
            // the owner's own row with a face: one of the room's faces is picked for the managers
            if (isNewControl && !cardState) {
                mPresenter.getMemberFace();
                return;
            }
            //去拍照
            startForResult(FaceGuideFragment.newInstance( mCurrentInfoBean.getId()), 1110);
        }
    }

    @Override
    public void goToFinger() {
        if(mCurrentInfoBean != null){
            // Vein guide. Its result returns under 17767, the same code the finger guide uses, so
            // both reload alike.
            startForResult(VeinGuideFragment.newInstance(mCurrentInfoBean.getId(), mCurrentInfoBean), 17767);
        }
    }

    @Override
    public void goToFingerF1() {
        if(mCurrentInfoBean != null){
            // Finger guide, the first choice in the finger dialog; it uses the same code, 17767,
            // as the vein guide.
            startForResult(FingerGuideFragment.newInstance(mCurrentInfoBean.getId(), mCurrentInfoBean), 17767);
        }
    }

    @Override
    public void goToKeyboard() {
        if(mCurrentInfoBean != null){
            // Opened with plain start, so closing it triggers no reload; the same holds for the
            // card screen below.
            start(KeyboardFragment.newInstance(mCurrentInfoBean.getId(),mCurrentInfoBean));
        }
    }

    @Override
    public void gotoMakeCard() {
        if(mCurrentInfoBean != null){
            start(MakeBloothCardFragment.newInstance(mCurrentInfoBean));
        }
    }

    /***
     * 直接按物理返回
     */
    @Override
    public boolean onBackPressedSupport() {
        // The exit event is posted on every back press, even when the press only closes a dialog.
        ExitMainEvent exitMainEvent = new ExitMainEvent();
        exitMainEvent.setWhat("other");
        EventBus.getDefault().post(exitMainEvent);
        // Each press closes at most one overlay, checked in this order, and returns true so the
        // press stops there. The default back handling runs only when none is showing.
        if (delAlert != null && delAlert.isShowing()) {
            delAlert.dismiss();
            return true;
        } else if (searchBluetoothAlert != null && searchBluetoothAlert.isShowing()) {
            searchBluetoothAlert.dismiss();
            return true;
        }else if (cellSelectPop != null && cellSelectPop.isShowing()){
            cellSelectPop.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }


    @Override
    public void showFingerDialog(){
        // Action sheet with no destructive button. Position 0 is finger and leads to goToFingerF1;
        // position 1 is vein and leads to goToFinger.
        searchBluetoothAlert = new AlertView(getString(R.string.check_project_more_device), getString(R.string.please_check_enter_device), getString(R.string.cancel), null,
                new String[]{getString(R.string.finger), getString(R.string.vein)}, getActivity(), AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    goToFingerF1();
                } else if (position == 1) {
                    goToFinger();
                }

            }

        });
        searchBluetoothAlert.show();
    }

    @Override
    public void showPop(List<UserInfoBean.InfoBean.XiaoquInfoBean> cellBeans, String community, String card) {
        // Works as a toggle: it opens a new popup when none exists or the last one is closed, and
        // closes the popup when it is showing.
        if(cellSelectPop == null){
            showCellSelectPop(cellBeans,community,card);
        }else{
            if(!cellSelectPop.isShowing()){
                showCellSelectPop(cellBeans,community,card);
            }else{
                cellSelectPop.dismiss();
            }
        }
    }


    private void showCellSelectPop(List<UserInfoBean.InfoBean.XiaoquInfoBean> list, String community, String card) {
        // Builds the popup from scratch on every call, with a new adapter, so the list matches the
        // arguments passed in.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_select_cell, null);
        RecyclerView mPlaceServiceRv = (RecyclerView) contentView.findViewById(R.id.rv_cell_select);
        RelativeLayout root = (RelativeLayout) contentView.findViewById(R.id.rl_pop_bg);
        // Tapping the root layout around the list closes the popup.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cellSelectPop.dismiss();
            }
        });
        mPlaceServiceRv.addItemDecoration(new AdvanceDecoration(getActivity(), 0));
        mPlaceServiceRv.setHasFixedSize(true);
        mPlaceServiceRv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mCellSelectAdapter = new CellSelectAdapter(R.layout.item_cell_select,community,card);
        mPlaceServiceRv.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The order matters. First the Add action is removed and the new unit saved. Then
                // the old members are cleared, other screens notified, the list reloaded and the
                // label updated from the saved unit, before the popup closes and the main screen
                // is told.
                showRemoveHostAdd();
                String xiaoqu_id = mCellSelectAdapter.getItem(position).getXiaoqu_id();
                String menpai = mCellSelectAdapter.getItem(position).getMenpai();
                mPresenter.saveCellInfo(xiaoqu_id,menpai);

                StatisticsEvent event = new StatisticsEvent();
                event.setTag("CommunityFragment");
                event.setWhat("statisticsCount");
                EventBus.getDefault().post(event);

                mPresenter.clearMemeber();
                refreshInfo();
                mPresenter.getUserInfo();
                updateTitle();
                cellSelectPop.dismiss();

                MainEvent event2 = new MainEvent();
                event2.setWhat("sendChatSucc");
                EventBus.getDefault().post(event2);
            }
        });
        mPlaceServiceRv.setAdapter(mCellSelectAdapter);
        List<UserInfoBean.InfoBean.XiaoquInfoBean> listdata = new ArrayList<>();
        // Keeps only units whose user_state is 1, 3 or 4. For states 1, 2 and 4, the first and
        // third are listed. A null state is skipped because equals is called on the literals.
        for(UserInfoBean.InfoBean.XiaoquInfoBean bean : list){
            String userState = bean.getUser_state();
            if("1".equals(userState) || "3".equals(userState) || "4".equals(userState)){
               listdata.add(bean);
            }
        }

        mCellSelectAdapter.setNewData(listdata);
        // Sized to fill its parent. Focusable is switched off right after construction, and the
        // background drawable is fully transparent.
        cellSelectPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        cellSelectPop.setFocusable(false);
        cellSelectPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Below API level N the popup drops down under the unit label; from N on it is sized and
        // anchored to the bottom of the screen instead.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cellSelectPop.showAsDropDown(mMemberCheckTv);
        } else {
            Rect visibleFrame = new Rect();
            // 获取控件在屏幕上的可见区域
            mMemberCheckTv.getGlobalVisibleRect(visibleFrame);
            // 弹窗高度：屏幕高度减去控件底部位置，再加17dp
            int height = mMemberCheckTv.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + SizeUtils.dp2px(17);
            // 贴着屏幕底部显示PopupWindow
            cellSelectPop.setHeight(height);
            // Example: with a 1920 px screen, a label bottom at 300 px and 17 dp at density 3
            // equal to 51 px, the height is 1920 - 300 + 51 = 1671 px. Bottom alignment then puts
            // the top 17 dp above the label's bottom edge.
            cellSelectPop.showAtLocation(mMemberCheckTv,
                    Gravity.BOTTOM, 0, 0);
        }
    }



    /**
     * 小区发生变化通知主界面刷新
     */
    private void refreshInfo() {
        // Posted at once so the main activity reloads for the new unit.
        UnpdateMainDateEvent events = new UnpdateMainDateEvent();
        events.setWhat("MainActivity");
        events.setRefresh(true);
        EventBus.getDefault().post(events);

        // The updateTable event follows 500 ms later. The delay emits on RxJava's computation
        // scheduler, so this event is posted off the main thread.
        Observable.just("").delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                MainEvent event2 = new MainEvent();
                event2.setWhat("updateTable");
                EventBus.getDefault().post(event2);
            }
        });
    }
}
