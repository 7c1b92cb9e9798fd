/*
 * Lets the user pick one door entry from a list and filter that list by typed digits. The caller
 * passes a RoomNumBean list item as an argument, and initEventAndData sends its two ids to the
 * presenter. showContent then keeps the full list in allBean and fills the RecyclerView. Each edit
 * of the search field runs searchCell over allBean and switches the clear icon, the empty view and
 * the result ListView. Tapping an item in either list returns it under key "listBean" with code
 * 294 and pops this fragment, and onClick resets the search.
 */
package com.norrano.elevator.ui.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.model.bean.main.RoomNumBean;
import com.norrano.elevator.presenter.contract.main.DoorNumContract;
import com.norrano.elevator.presenter.main.DoorNumPresenter;
import com.norrano.elevator.ui.main.adapter.DoorNumAdapter;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.widget.citypicker.adapter.ResultRoomAdapter;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc 门牌号选择Fragment
 */
public class DoorNumFragment extends BaseFragment<DoorNumPresenter> implements DoorNumContract.View {
    /**
     * Bundle key shared by newInstance, which stores the room item, and initEventAndData, which
     * reads it back.
     */
    public static final String ROOM_INFO = "room_info";
    RelativeLayout mRlTitlebar;
    RecyclerView mRvDoor;
    EditText mEtSearch;
    ListView mListviewSearchResult;
    ImageView mIvSearchClear;
    LinearLayout mEmptyView;


    /**
     * Full, unfiltered list from the latest showContent call; it stays null until then, so
     * searchCell returns an empty list for every key before data arrives.
     */
    private List<DoorNumBean.InfoBean.ListBean> allBean;
    private DoorNumAdapter mDoorNumAdapter;
    private ResultRoomAdapter mResultAdapter;

    /**
     * The room item goes into the fragment arguments rather than a field, so initEventAndData can
     * read it from getArguments.
     */
    public static DoorNumFragment newInstance(RoomNumBean.InfoBean.ListBean listBean) {
        Bundle args = new Bundle();
        args.putSerializable(ROOM_INFO, listBean);
        DoorNumFragment fragment = new DoorNumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_door_num;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                }).setTitleText(getString(R.string.check_room_num));

        // The adapter is created before the load request, so mDoorNumAdapter already exists
        // whenever showContent is called during or after getInfo.
        initRecyclerView();

        //获取门牌号信息
        Bundle arguments = getArguments();
        // With no arguments at all, nothing is loaded but the search setup below still runs; only
        // a Bundle lacking the room item makes the screen leave.
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable(ROOM_INFO);
            if (serializable != null) {
                RoomNumBean.InfoBean.ListBean roomBean = (RoomNumBean.InfoBean.ListBean) serializable;
                mPresenter.getInfo(roomBean.getXiaoqu_id(),roomBean.getDyId());
            } else {
                getActivity().onBackPressed();
                // Returning skips the listener and adapter setup below, since the fragment is
                // being left.
                return;
            }
        }


        mEtSearch.setHint(R.string.please_enter_room_num);
        // Only the keyboard is limited to digits; matching in searchCell is still a plain
        // substring test.
        mEtSearch.setInputType(InputType.TYPE_CLASS_NUMBER);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // An empty key hides all three search views.
                if (TextUtils.isEmpty(key)) {
                    mIvSearchClear.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mListviewSearchResult.setVisibility(View.GONE);
                } else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    mListviewSearchResult.setVisibility(View.VISIBLE);
                    List<DoorNumBean.InfoBean.ListBean> list = searchCell(key);

                    // searchCell never returns null, so this branch means no match. For example,
                    // key "5" against rooms "101" and "202" shows the empty view and hides the
                    // result list.
                    if (list == null || list.size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mListviewSearchResult.setVisibility(View.GONE);

                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        //数据不为空，将搜索结果添加到listview中
                        mResultAdapter.changeData(list);
                    }

                }
            }
        });


        // Hides the soft keyboard whenever the field loses focus, using the field's own window
        // token; the null check covers a missing input service.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //失去焦点后隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }

            }
        });

        // Starts with no data; each non-empty search replaces its contents through changeData.
        mResultAdapter = new ResultRoomAdapter(getContext(), null);
        mListviewSearchResult.setAdapter(mResultAdapter);
        mListviewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current filtered results, not allBean.
                DoorNumBean.InfoBean.ListBean doorBean = mResultAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("listBean", doorBean);
                // Uses the same key "listBean" and code 294 as the RecyclerView path, so the
                // receiver gets one format from both lists.
                setFragmentResult(294, bundle);
                pop();
            }
        });
    }

    private void initRecyclerView() {
        mRvDoor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvDoor.addItemDecoration(new AdvanceDecoration(getContext(), Color.TRANSPARENT));
        mDoorNumAdapter = new DoorNumAdapter(R.layout.item_door_num);
        mRvDoor.setAdapter(mDoorNumAdapter);
        // Clicks come from a touch listener on the RecyclerView, and the position is resolved
        // against mDoorNumAdapter's data.
        mRvDoor.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                DoorNumBean.InfoBean.ListBean listBean = mDoorNumAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("listBean", listBean);
                setFragmentResult(294, bundle);
                pop();

            }
        });
    }

    /**
     * Bound to the clear icon by DoorNumFragment_ViewBinding. setText("") already runs
     * afterTextChanged with an empty key, which hides the same three views, so the lines after it
     * leave that state unchanged.
     */
    public void onClick() {
        //清空搜索key
        mEtSearch.setText("");
        //隐藏图标
        mIvSearchClear.setVisibility(View.GONE);
        //隐藏emptyView
        mEmptyView.setVisibility(View.GONE);
        //隐藏listview
        mListviewSearchResult.setVisibility(View.GONE);
    }

    /**
     * Presenter-facing callbacks: errors become a toast, and loading state maps to the base
     * progress dialog.
     */
    @Override
    public void showError(String message) {
        showMyToast(message);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    /**
     * allBean refers to the same list object handed to the adapter; no copy is made here.
     */
    @Override
    public void showContent(List<DoorNumBean.InfoBean.ListBean> list) {
        //保存所有门牌号信息
        allBean = list;
        mDoorNumAdapter.setNewData(list);
    }

    /**
     * 通过输入关键字搜索门牌号
     *
     * @param key 搜索关键字
     * @return 返回搜索结果
     */
    private List<DoorNumBean.InfoBean.ListBean> searchCell(String key) {
        // Covers a search before any data has arrived and an empty room list; either way the
        // caller shows the empty view.
        if (allBean == null || allBean.isEmpty()) {
            return new ArrayList<>();
        }
        List<DoorNumBean.InfoBean.ListBean> searchList = new ArrayList<>();
        for (DoorNumBean.InfoBean.ListBean bean : allBean) {
            // roomNick is matched when present, otherwise fangjian, so a bean with a nick is never
            // matched by its fangjian. Example: nick "A301" with key "30" matches through the
            // nick, while an empty nick with fangjian "1201" and key "20" matches through
            // fangjian. The match is case-sensitive and keeps the order of allBean.
            if (TextUtils.isEmpty(bean.getRoomNick())) {
                if (!TextUtils.isEmpty(bean.getFangjian()) && bean.getFangjian().contains(key)) {
                    searchList.add(bean);
                }
            } else {
                if (bean.getRoomNick().contains(key)) {
                    searchList.add(bean);
                }
            }
        }
        return searchList;
    }
}
