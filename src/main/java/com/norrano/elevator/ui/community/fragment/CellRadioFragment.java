/*
 * Shows a paged list of notices for the user's current cell, with pull-to-refresh at both ends and
 * a popup that filters by category. initEventAndData sets up the title bar and list, then asks the
 * presenter for the current cell. showCurrentCell stores the cell id and starts the first fetch.
 * onRefresh and the popup's item clicks set page, type and isRefresh before each getAllRadio call.
 * showContent then reads isRefresh to decide whether the result replaces the list or is appended
 * to it, so those fields must be set before every presenter call.
 */
package com.norrano.elevator.ui.community.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.jipush.TestActivity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.AllRadioBean;
import com.norrano.elevator.presenter.community.CellRadioPresenter;
import com.norrano.elevator.presenter.contract.community.CellRadioContract;
import com.norrano.elevator.ui.community.adapter.AllRadioAdapter;
import com.norrano.elevator.ui.community.adapter.RadioSortAdapter;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 公告fragment
 */

public class CellRadioFragment extends BaseFragment<CellRadioPresenter> implements CellRadioContract.View,
        SwipyRefreshLayout.OnRefreshListener {

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.tv_current_cell)
    TextView mTvCurrentCell;
    @BindView(R.id.srl_refresh)
    SwipyRefreshLayout mSrlRefresh;
    @BindView(R.id.rv_cell_radio)
    RecyclerView mRvCellRadio;
    /**
     * Category sent to the presenter: the tapped popup position as a string, so "0" is the first
     * label (all) and "3" the fourth.
     */
    private String type = "0";
    /**
     * Zero-based page index. It is reset to 0 by a top pull or a category change and raised by one
     * on each bottom pull.
     */
    private int page = 0;
    /**
     * Stays empty until showCurrentCell gets a non-null entity; a pull before that sends an empty
     * id.
     */
    private String cellID = "";
    /**
     * True makes the next showContent replace the list; false makes it append.
     */
    private boolean isRefresh = true;
    private AllRadioAdapter mAllRadioAdapter;
    /**
     * Popup labels; each label's index is the type value it selects.
     */
    private List<String> radioName = new ArrayList<>();
    private RadioSortAdapter mRadioSortAdapter;
    /**
     * Last tapped category index; it is handed to the sort adapter only when the popup is first
     * built.
     */
    private int selectedPositon = 0;
    /**
     * Built lazily on the first open, reused after that, and dismissed in onDestroyView.
     */
    private PopupWindow radioSortPop;

    public static CellRadioFragment newInstance() {
        Bundle args = new Bundle();
        CellRadioFragment fragment = new CellRadioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled from the app component in initEventAndData rather than injected.
     */
    SpUtilsHelper mSpUtilsHelper;

    @Override
    protected void initInject() {
        // Fills mPresenter through CellRadioFragment_MembersInjector.
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cell_radio;
    }


    @Override
    protected void initEventAndData() {

        // Order matters: tapping the third label, for example, sends type "2".
        radioName.add(getString(R.string.all));
        radioName.add(getString(R.string.activity));
        radioName.add(getString(R.string.message));
        radioName.add(getString(R.string.remind));

        mSpUtilsHelper = App.getAppComponent().spUtilsHelper();
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.notice_))
                .setRightImage(R.mipmap.gonggao_jiahao_a)
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The right icon toggles the category popup open or closed.
                        showRadioSortPop(radioName, selectedPositon);

                    }
                });

        mSrlRefresh.setOnRefreshListener(this);
        // BOTH routes both top pulls (reload) and bottom pulls (next page) to onRefresh.
        mSrlRefresh.setDirection(SwipyRefreshLayoutDirection.BOTH);

        mAllRadioAdapter = new AllRadioAdapter(R.layout.item_cell_radio);

        mRvCellRadio.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvCellRadio.setAdapter(mAllRadioAdapter);

        // Tapping a notice opens TestActivity with that item's title, content and add time, plus
        // type "n".
        mRvCellRadio.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    /*点击item传值*/
                Bundle bundle = new Bundle();
                bundle.putSerializable("title", mAllRadioAdapter.getItem(position).getTitle());
                bundle.putSerializable("content", mAllRadioAdapter.getItem(position).getContent());
                bundle.putSerializable("time", mAllRadioAdapter.getItem(position).getAddtime());
                bundle.putSerializable("type", "n");

                Intent intent = new Intent(getActivity(), TestActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Loading starts here; the notice fetch waits until showCurrentCell has a cell id.
        mPresenter.getCurrentCellName();
    }

    @Override
    public void showError(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    /**
     * Also stops the swipe spinner, so the indicator for either pull direction clears once a load
     * ends.
     */
    @Override
    public void hideProgress() {
        hideProgressDialog();
        if (mSrlRefresh != null && mSrlRefresh.isRefreshing()) {
            mSrlRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSrlRefresh != null && mSrlRefresh.isRefreshing()) {
            mSrlRefresh.setRefreshing(false);
        }
    }

    /**
     * The list arrives as one page of notices and is read through isRefresh. On a refresh, an
     * empty page shows a toast and setNewData still clears the list. On a bottom load, an empty
     * page only shows "no more data" and leaves the list unchanged.
     */
    @Override
    public void showContent(List<AllRadioBean.InfoBean> infoBeans) {
        if (isRefresh) {
            if (infoBeans.size() <= 0) {
                showError(getString(R.string.no_notification));
            }
            mAllRadioAdapter.setNewData(infoBeans);

        } else {
            if (infoBeans.size() > 0) {
                mAllRadioAdapter.addData(infoBeans);
            } else {
                showError(getString(R.string.no_more_data));
            }
        }
    }

    @Override
    public void showCurrentCell(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquEntity) {
        // A null entity blanks the label and fetches nothing; cellID keeps whatever value it had.
        if (xiaoquEntity == null) {
            mTvCurrentCell.setText("");
        } else {
            cellID = xiaoquEntity.getXiaoqu_id();
            // The first fetch uses the current page and type, which are 0 and "0" on a fresh
            // fragment.
            mPresenter.getAllRadio(cellID, page, type);
            mTvCurrentCell.setText(getString(R.string.current_project_, xiaoquEntity.getXiaoqu_name()));
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull reloads page 0 and replaces the list. Any other direction asks for the next
        // page and appends, so after two bottom pulls page is 2.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            isRefresh = true;
            page = 0;
            mPresenter.getAllRadio(cellID, page, type);
        } else {
            isRefresh = false;
            page++;
            mPresenter.getAllRadio(cellID, page, type);
        }
    }

    /**
     * 公告排序pop
     *
     * @param mPositionStrings       pop展示的内容
     * @param mCurrentRecyclePostion 当前条目的位置
     */
    private void showRadioSortPop(List<String> mPositionStrings, int mCurrentRecyclePostion) {
        // Builds the popup once: a full-screen layout holding the category list, with a background
        // area that closes it. Later calls only toggle its visibility.
        if (radioSortPop == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_radio_sort, null);
            RecyclerView rvSort = (RecyclerView) view.findViewById(R.id.rv_sort_select);
            RelativeLayout rlPopBg = (RelativeLayout) view.findViewById(R.id.rl_pop_bg);
            // Tapping outside the list, on the background layout, closes the popup.
            rlPopBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioSortPop.dismiss();
                }
            });
            rvSort.addItemDecoration(new AdvanceDecoration(getActivity(), 0));
            rvSort.setHasFixedSize(true);

            rvSort.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // mCurrentRecyclePostion is fixed into the adapter here, so later opens reuse the same
            // adapter.
            mRadioSortAdapter = new RadioSortAdapter(R.layout.item_radio_sort, mCurrentRecyclePostion);

            rvSort.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A category tap sets the position as the new type and resets paging to a full
                    // reload, then closes the popup.
                    selectedPositon = position;

                    type = String.valueOf(position);
                    page = 0;
                    isRefresh = true;
                    mPresenter.getAllRadio(cellID, page, type);
                    radioSortPop.dismiss();
                }
            });

            rvSort.setAdapter(mRadioSortAdapter);

            mRadioSortAdapter.setNewData(mPositionStrings);

            // The popup is sized to MATCH_PARENT at first; on API 24+, showAsDropDown overrides
            // the height.
            radioSortPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            radioSortPop.setFocusable(false);
            radioSortPop.setTouchable(true);
            radioSortPop.setOutsideTouchable(false);
            radioSortPop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // A transparent background drawable lets the layout's own background show through.
            radioSortPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // The same right icon both opens and closes the popup.
        if (radioSortPop.isShowing()) {
            radioSortPop.dismiss();
        } else {
            showAsDropDown(radioSortPop, mRlTitlebar, 0, 0);
        }

    }

    /**
     * On API 24+, the popup height is set to the screen height minus the anchor's visible bottom
     * edge, so it fills exactly the area below the title bar. For example, a 1920 px screen with
     * the title bar ending at 200 gives 1720 px. Older versions keep the MATCH_PARENT height set
     * at construction.
     */
    private void showAsDropDown(PopupWindow pop, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pop.setHeight(height);
            pop.showAsDropDown(anchor, xoff, yoff);
        } else {
            pop.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a popup that is still open so it is not left on screen after this fragment's
        // views are gone.
        if (radioSortPop != null && radioSortPop.isShowing()) {
            radioSortPop.dismiss();
        }
    }
}
