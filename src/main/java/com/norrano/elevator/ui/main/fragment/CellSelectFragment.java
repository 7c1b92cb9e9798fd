/*
 * Shows the projects of one city and lets the user pick one, either from the full list or from a
 * live text search, then returns the pick to the caller. The city name arrives in the arguments
 * set by newInstance, and initEventAndData asks the presenter for that city's projects. Those
 * projects come back through showContent into mCellAdapter. On every text change, the search box
 * filters mCellAdapter's current data by name and shows the matches in a separate list, or an
 * empty view if there are none. Both lists finish the same way: the chosen item's id, name and
 * isNew flag go into a bundle sent with result code 292, and the fragment pops itself.
 */
package com.norrano.elevator.ui.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.norrano.elevator.model.bean.main.CellSelectBean;
import com.norrano.elevator.presenter.contract.main.CellSelectContract;
import com.norrano.elevator.presenter.main.CellSelectPresenter;
import com.norrano.elevator.ui.main.adapter.CellAdapter;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.widget.citypicker.adapter.ResultCellAdapter;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目选择Fragment
 */

public class CellSelectFragment extends BaseFragment<CellSelectPresenter>
        implements CellSelectContract.View{
    private CellAdapter mCellAdapter;    // 小区/项目列表适配器
    private ResultCellAdapter mResultAdapter;    // 搜索项目适配器
    /**
     * Argument key for the city name; newInstance writes it and initEventAndData reads it.
     */
    public static final String CITY_NAME = "city_name";
    /**
     * The view fields are assigned by CellSelectFragment_ViewBinding and nulled by its unbind, so
     * they are only usable while the views are bound.
     */
    EditText mEtSearch;
    ImageView mIvSearchClear;
    ListView mListviewSearchResult;
    LinearLayout mEmptyView;
    RelativeLayout mRlTitlebar;
    RecyclerView mRvCell;

    /**
     * The name is stored even when it is null. Because getString with a default also covers a null
     * value, initEventAndData then reads a null name back as the empty string.
     */
    public static CellSelectFragment newInstance(String cityName){
        Bundle args = new Bundle();
        args.putString(CITY_NAME,cityName);
        CellSelectFragment fragment = new CellSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cell_select;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.select_project));

        // The list adapter must exist before the presenter request below, since showContent and
        // searchCell both use mCellAdapter.
        initRcyclerView(); // 初始化城市项目列表

        Bundle mBundle = getArguments();
        // Without arguments no request is made, so the project list stays empty and every search
        // shows the empty view.
        if (mBundle != null){
            String cityName = mBundle.getString(CITY_NAME,"");
            mPresenter.getInfo(cityName);    // 请求该城市的项目数据
        }

        mEtSearch.setHint(R.string.please_enter_project);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mString = s.toString();
                // Empty text hides the clear button, the result list and the empty view all
                // together.
                if (TextUtils.isEmpty(mString)){
                    mIvSearchClear.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mListviewSearchResult.setVisibility(View.GONE);
                }else {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                    mListviewSearchResult.setVisibility(View.VISIBLE);
                    // Matching is a case-sensitive substring test. For example, with projects
                    // "East Park" and "West Park", typing "Park" lists both, while typing "North"
                    // hides the list and shows the empty view.
                    List<CellSelectBean.InfoBean.ListBean> searchResult = searchCell(mString);
                    if (searchResult == null || searchResult.size() == 0){
                        mListviewSearchResult.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }else {
                        mEmptyView.setVisibility(View.GONE);
                        // Only a non-empty match refreshes the result adapter. When nothing
                        // matches, the older results stay in the adapter, but the list is hidden.
                        mResultAdapter.changeData(searchResult);
                    }

                }
            }
        });

        // Hides the soft keyboard once the search box loses focus; a null InputMethodManager is
        // simply skipped.
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null){
                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // The result adapter starts with null data; changeData supplies the matches later.
        mResultAdapter = new ResultCellAdapter(getContext(),null);
        mListviewSearchResult.setAdapter(mResultAdapter);
        mListviewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取到选中的cellId
                String cellId = mResultAdapter.getItem(position).getId();
                String cellName = mResultAdapter.getItem(position).getXq_name();
                // isNew is turned into a string by concatenation, so all three values travel as
                // strings under the keys cellId, cellName and isNew.
                String isNew = "" + mResultAdapter.getItem(position).getIsNew();

                Bundle mBundle = new Bundle();
                mBundle.putString("cellId",cellId);
                mBundle.putString("cellName",cellName);
                mBundle.putString("isNew", isNew);

                // Result code 292 and these three keys form what the receiver gets; the list click
                // handler below sends exactly the same values.
                setFragmentResult(292,mBundle);
                // The fragment closes itself right after setting the result.
                pop();
            }
        });
    }

    /**
     * Scans the data that mCellAdapter holds at the time of the call, so a search typed before the
     * presenter delivers content gives an empty list. Items with a null or empty name are skipped.
     */
    private List<CellSelectBean.InfoBean.ListBean> searchCell(String filterString){
        // 从选中的城市中的所有小区中搜索
        List<CellSelectBean.InfoBean.ListBean> cells = mCellAdapter.getData();
        if (cells == null || cells.isEmpty()){
            return new ArrayList<CellSelectBean.InfoBean.ListBean>();
        }
        List<CellSelectBean.InfoBean.ListBean> resultList = new ArrayList<>();
        for (CellSelectBean.InfoBean.ListBean bean : cells){
            if (!TextUtils.isEmpty(bean.getXq_name()) && bean.getXq_name().contains(filterString)){
                resultList.add(bean);
            }
        }
        return resultList;
    }

    // 初始化城市项目列表
    private void initRcyclerView() {
        mRvCell.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mRvCell.addItemDecoration(new AdvanceDecoration(getContext(),0));
        mCellAdapter = new CellAdapter(R.layout.item_cell);
        mRvCell.setAdapter(mCellAdapter);
        // A tap on a list item is turned into that position's adapter item and returned just as a
        // search-result tap is.
        mRvCell.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                String cellId = mCellAdapter.getItem(position).getId();
                String cellName = mCellAdapter.getItem(position).getXq_name();
                String isNew = "" + mCellAdapter.getItem(position).getIsNew();

                Bundle mBundle = new Bundle();
                mBundle.putString("cellId",cellId);
                mBundle.putString("cellName",cellName);
                mBundle.putString("isNew", isNew);

                setFragmentResult(292,mBundle);
                pop();
            }
        });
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
    public void showContent(List<CellSelectBean.InfoBean.ListBean> data) {
        // Replaces the whole project list. Any search already on screen is not redone, so it
        // reflects the data as it stood at the last text change.
        mCellAdapter.setNewData(data);
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }

    /**
     * Invoked by the clear icon's listener set up in CellSelectFragment_ViewBinding; emptying the
     * text also fires the empty branch of afterTextChanged.
     */
    public void onClick() {
        mEtSearch.setText("");
        mIvSearchClear.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mListviewSearchResult.setVisibility(View.GONE);
    }
}
