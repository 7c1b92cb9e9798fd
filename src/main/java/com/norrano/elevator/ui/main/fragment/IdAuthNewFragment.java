/*
 * Collects an identity application and posts it through the presenter. The user picks country,
 * city, project, unit and room in turn through child fragments, then enters a name and ID number,
 * chooses a role, and may pick an IC card and lc options. Each picker opens with startForResult,
 * and its answer arrives in onFragmentResult, which clears every level below the one that changed.
 * Picking a room sends presenter requests whose replies return through trueName, showIcCardSlt and
 * showLcInfo. commit checks the chain top-down before calling one of the two submitIndenty forms.
 */
package com.norrano.elevator.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.model.bean.main.IcCardListEntity;
import com.norrano.elevator.model.bean.main.RoomNumBean;
import com.norrano.elevator.presenter.contract.main.IdAuthNewContract;
import com.norrano.elevator.presenter.main.IdAuthNewPresenter;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdAuthNewFragment extends BaseFragment<IdAuthNewPresenter> implements IdAuthNewContract.View {

    TextView mCountryTV;
    TextView mCityTV;
    TextView mProjectTV;
    TextView mUnitTV;
    TextView mRoomTV;
    TextView mNameTV;
    TextView mIdTV;
    TextView mIcTV;
    RadioGroup mLcOutRG;

    RadioGroup mLcInRG;

    RadioGroup mShenFenRG;

    LinearLayout mLCInLayout;
    LinearLayout mLCOutLayout;
    LinearLayout mIcLayout;
    RelativeLayout	mRlTitlebar;
    /**
     * Maps a button id, stored as a string, to the option text for the outside group. Keys come
     * from one counter shared with lcIn, so ids never clash between the two groups and commit can
     * look up the text by checked id.
     */
    private Map<String, String> lcOut = new LinkedHashMap<>();
    private Map<String, String> lcIn= new LinkedHashMap<>();
    private String countryName = "";
    private int countryId = 0;
    private String cityName = "";
    private String cellId = "";
    private String userName = "";
    private String userID = "" ;

    private RoomNumBean.InfoBean.ListBean listBean;
    private DoorNumBean.InfoBean.ListBean listDoorBean;

    /**
     * Set by showLcInfo, where the value 2 means no option buttons are built. clearRoomSections
     * resets it to 1.
     */
    private int call_method = 1;
    /**
     * Comma-separated option list received in showLcInfo. When it is empty the room has no
     * options, and commit uses the short submitIndenty form.
     */
    private String lcqx = "";
    /**
     * "0" means no card is chosen; otherwise it holds the newid of the chosen card.
     */
    private String icCardNum = "0";
    private List<IcCardListEntity.InfoBean.CardListBean> mCardListBeans;

    private AlertView mAlertView;
    /**
     * Role code sent on submit: "1", "2" or "3", taken from mShenFenRG.
     */
    private String tyep = "";
    /**
     * Passed to RoomNumFragment and replaced by the value returned with the project pick.
     */
    private String isNew="1";
    
    /**
     * Built the first time showGrant runs and reused after that.
     */
    private AlertView lAlertView=null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both dialogs are dismissed at once so that neither stays on screen after the fragment's
        // view is gone.
        if (lAlertView !=null && lAlertView.isShowing()){
            lAlertView.dismissImmediately();
        }
        if (mAlertView!=null && mAlertView.isShowing()){
            mAlertView.dismissImmediately();
        }
    }

    public static IdAuthNewFragment newInstance() {
        Bundle args = new Bundle();
        IdAuthNewFragment fragment = new IdAuthNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_id_auth_layout;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }).setRightBtnText(getString(R.string.post)).setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 提交信息
                commit();
            }
        }).setTitleText(getString(R.string.id_auth));

        // The default is set by hand because check() runs before the listener is attached, so the
        // listener never sees the initial choice.
        tyep = "1";
        mShenFenRG.check(R.id.id_yezhu_rb);
        mShenFenRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.id_jiaren_rb:
                        tyep = "2";
                        break;
                    case R.id.id_yezhu_rb:
                        tyep = "1";
                        break;
                    case R.id.id_zuke_rb:
                        tyep = "3";
                        break;
                }
            }
        });

        mRoomTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the room text also clears the IC card and option sections of the old
                // room. This includes the setText("") calls in onFragmentResult's cascade.
                if (editable.length() <= 0) {
                    clearRoomSections();
                }
            }
        });

        // Asks the presenter to fill in the name; the reply comes back through trueName.
        mPresenter.showTrueName();
    }

    private void commit() {
        // When option data exists and the presenter reports isNewControl3_0, submission stops
        // here. newControlVerIsEmpty decides which of the two messages is shown.
        if (!TextUtils.isEmpty(lcqx) && mPresenter.isNewControl3_0()) {
            if (mPresenter.newControlVerIsEmpty()) {
                showError(getString(R.string.please_apply_more_room));
            } else {
                showError(getString(R.string.not_allow_apply_more_room));
            }
            return;
        }
        // Checks follow the pick chain: project, unit, room, then name. The ID number may be
        // blank.
        if (TextUtils.isEmpty(cellId)) {
            showError(getString(R.string.project_null_not_apply));
            return;
        }
        if (null == listBean) {
            showError(getString(R.string.unity_null_not_apply));
            return;
        }
        if (null == listDoorBean) {
            showError(getString(R.string.room_null_not_apply));
            return;
        }
        String menpai = listDoorBean.getMenpai();
        String name = mNameTV.getText().toString().trim();
        String id = mIdTV.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showError(getString(R.string.user_null_not_apply));
            return;
        }
        if (TextUtils.isEmpty(lcqx)) {
            // With no option data, the short form is sent without call_method or option arguments.
            mPresenter.submitIndenty(listBean.getXiaoqu_id(), name, id, menpai, tyep, icCardNum);
        } else {
            // Builds the option argument as the outside pick, then the inside pick, with a comma
            // only when both exist. For example, checked ids 2 ("2-5") and 3 ("8") give "2-5,8".
            // If neither group has a checked button, the result is an empty string.
            StringBuilder stringBuilder = new StringBuilder();
            if (mLcOutRG.getChildCount() > 0) {
                int buttonId = mLcOutRG.getCheckedRadioButtonId();
                // A value of -1 means no button in that group is checked.
                if (buttonId != -1) {
                    stringBuilder.append(lcOut.get(buttonId + ""));
                }
            }

            if (mLcInRG.getChildCount() > 0) {
                int buttonId = mLcInRG.getCheckedRadioButtonId();
                if (buttonId!=-1){
                    if (!TextUtils.isEmpty(stringBuilder.toString())) stringBuilder.append(",");
                    stringBuilder.append(lcIn.get(mLcInRG.getCheckedRadioButtonId() + ""));
                }
            }
            mPresenter.submitIndenty(listBean.getXiaoqu_id(), name, id, menpai, tyep, icCardNum, call_method, lcqx, stringBuilder.toString());
        }

    }

    public void onClick(View view) {
        // Each picker uses a request code from 290 to 296 that onFragmentResult matches. A lower
        // level refuses to open until the level above it is set.
        switch (view.getId()) {
            case R.id.id_country_layout:
                startForResult(CountrySelectFragment.newInstance(), 290);
                break;
            case R.id.id_city_layout:
                // Areas can be listed only after the country text has moved past the locating or
                // located-failed messages.
                if (getString(R.string.cp_located_failed).equals(countryName) || getString(R.string.location_ing).equals(countryName)) {
                    showError(getString(R.string.please_check_country));
                } else {
                    startAreaFragment(countryId);
                }
                break;
            case R.id.id_project_layout:
                if (getString(R.string.cp_located_failed).equals(cityName) || getString(R.string.location_ing).equals(cityName)) {
                    showError(getString(R.string.please_check_city));
                } else {
                    startForResult(CellSelectFragment.newInstance(cityName), 292);
                }
                break;
            case R.id.id_unit_layout:
                if (TextUtils.isEmpty(cellId)) {
                    showError(getString(R.string.please_check_project));
                } else {
                    startForResult(RoomNumFragment.newInstance(cellId, isNew), 293);
                }
                break;
            case R.id.id_room_layout:
                if (null == listBean) {
                    showError(getString(R.string.please_check_unity));
                    return;
                }
                startForResult(DoorNumFragment.newInstance(listBean), 294);
                break;
            case R.id.id_user_layout:
                startForResult(EditTextFragment.newInstance(getString(R.string.name),
                        getString(R.string.please_import_name),
                        mNameTV.getText().toString().trim()), 295);
                break;
            case R.id.id_id_layout:
                startForResult(EditTextFragment.newInstance(getString(R.string.id_num), getString(R.string.please_import_id_num),
                        mIdTV.getText().toString().trim()), 296);
                break;
            case R.id.id_ic_layout:
                // The row does nothing until showIcCardSlt has supplied cards.
                if (null == mCardListBeans || mCardListBeans.size() == 0) {
                    return;
                }
                String[] strings = new String[mCardListBeans.size()];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = mCardListBeans.get(i).getUser_name();
                }
                mAlertView = new AlertView(getString(R.string.check_ic_card), null, getString(R.string.cancel), null, strings,
                        getActivity(), AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position -1 is handled as cancel: it closes the sheet and resets the
                        // card choice to "0" with empty text.
                        if (-1 == position) {
                            mAlertView.dismissImmediately();
                            icCardNum = "0";
                            mIcTV.setText("");
                        } else {
                            mIcTV.setText(mCardListBeans.get(position).getUser_name());
                            icCardNum = mCardListBeans.get(position).getNewid();
                        }
                    }
                });
                mAlertView.show();
                break;
        }
    }

    private void getLcInfo() {
        // Options are requested only for rooms whose isNew is "2" and that have both a door number
        // and a xiaoqu_id.
        if (!TextUtils.isEmpty(listDoorBean.getMenpai()) && "2".equals(listDoorBean.getIsNew()) && !TextUtils.isEmpty(listDoorBean.getXiaoqu_id())) {
            mPresenter.getLcInfo(listDoorBean.getMenpai(), listDoorBean.getXiaoqu_id());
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
    public void startAreaFragment(int countryId) {
        startForResult(AreaSelectFragment.newInstance(countryName, countryId + ""), 291);
    }

    @Override
    public void jump() {
        getActivity().finish();

    }

    @Override
    public void trueName(String names) {
        mNameTV.setText(names);
    }


    @Override
    public void showMsgLong(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGrant() {
        // The dialog is built once and shown again on each later call.
        if (null==lAlertView) {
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
                            // Position 0 opens the system settings page for this app; any other
                            // position only closes the dialog.
                            if (position == 0) {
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
    public void showIcCardSlt(List<IcCardListEntity.InfoBean.CardListBean> cardListBeans) {
        // A null or empty list leaves the card row hidden and mCardListBeans unchanged.
        if (null == cardListBeans || cardListBeans.size() == 0) {
            return;
        }
        mIcLayout.setVisibility(View.VISIBLE);
        mCardListBeans = cardListBeans;
    }

    @Override
    public void showLcInfo(int call_method, String lcqx, String inAuthPara) {
        this.call_method = call_method;
        this.lcqx = lcqx;
        // Old maps and buttons are cleared first, so a previous room's options never remain, even
        // when no new ones are built.
        lcOut.clear();
        lcIn.clear();
        mLcOutRG.removeAllViews();
        mLcInRG.removeAllViews();
        // When call_method is 2 or lcqx is empty, both groups stay empty.
        if (call_method != 2 && !TextUtils.isEmpty(lcqx)) {
            String[] ts = lcqx.split(",");
            if (TextUtils.isEmpty(inAuthPara)) {
                inAuthPara = ts[ts.length - 1];
            }
            String[] strings = inAuthPara.split(",");
            int flag = 1;
            for (String s : ts) {
                if (s.contains("-") || "1".equals(s)) {
                    lcOut.put(flag + "", s);
                } else {
                    lcIn.put(flag + "", s);
                }
                flag++;
            }

            // Layouts are only made visible here; hiding them is left to clearRoomSections.
            if (!lcOut.isEmpty()) {
                mLCOutLayout.setVisibility(View.VISIBLE);
            }
            if (!lcIn.isEmpty()) {
                mLCInLayout.setVisibility(View.VISIBLE);
            }

            for (Map.Entry entry : lcOut.entrySet()) {
                RadioButton rb = new RadioButton(getContext());
                RadioGroup.LayoutParams pl = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        SizeUtils.dp2px(25));
                pl.setMargins(10, 10, 10, 10);
                pl.gravity = Gravity.CENTER_VERTICAL;
                rb.setLayoutParams(pl);
                rb.setText((String) entry.getValue());
                rb.setTextSize(12);
                rb.setGravity(Gravity.CENTER);
                rb.setPadding(10, 10, 10, 10);
                // A button starts checked when its text equals any item of the preselection list.
                for (int j = 0; j < strings.length; j++) {
                    if (entry.getValue().equals(strings[j])) {
                        rb.setChecked(true);
                    }
                }
                // The shared counter becomes the view id, and commit turns it back into a map key.
                rb.setId(Integer.parseInt((String) entry.getKey()));
                mLcOutRG.addView(rb);
            }

            for (Map.Entry entry : lcIn.entrySet()) {
                RadioButton rb = new RadioButton(getContext());
                RadioGroup.LayoutParams pl = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                        SizeUtils.dp2px(25));
                pl.setMargins(10, 10, 10, 10);
                pl.gravity = Gravity.CENTER_VERTICAL;
                rb.setLayoutParams(pl);
                rb.setText((String) entry.getValue());
                rb.setTextSize(12);
                rb.setGravity(Gravity.CENTER);
                rb.setPadding(10, 10, 10, 10);
                for (int j = 0; j < strings.length; j++) {
                    if (entry.getValue().equals(strings[j])) {
                        rb.setChecked(true);
                    }
                }
                rb.setId(Integer.parseInt((String) entry.getKey()));
                mLcInRG.addView(rb);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Result code and request code must match. Each branch clears only the levels below the
        // one that changed.
        if (requestCode == 290 && resultCode == 290) { //国家选择后返回
            countryName = data.getString("countryName");
            countryId = data.getInt("countryId");
            String s = mCountryTV.getText().toString().trim();
            // Picking the same country again keeps the rest of the chain. A different country
            // clears city through room, and clearing the room text also fires the room watcher.
            if (!countryName.equals(s)) {
                mCountryTV.setText(countryName);
                cityName = "";
                mCityTV.setText("");
                cellId = "";
                mProjectTV.setText("");
                listBean = null;
                mUnitTV.setText("");
                listDoorBean = null;
                mRoomTV.setText("");
            }
        } else if (requestCode == 291 && resultCode == 291) {  //城市选择后返回
            cityName = data.getString("cityName");
            String s = mCityTV.getText().toString().trim();
            // A different city clears project, unit and room. Picking the same city keeps them.
            if (!cityName.equals(s)) {
                mCityTV.setText(cityName);
                cellId = "";
                mProjectTV.setText("");
                listBean = null;
                mUnitTV.setText("");
                listDoorBean = null;
                mRoomTV.setText("");
            }
        } else if (requestCode == 292 && resultCode == 292) { //项目
            // A project pick always clears unit and room, even when the same project is chosen
            // again.
            cellId = data.getString("cellId");
            String cellName = data.getString("cellName");
            isNew=data.getString("isNew");
            mProjectTV.setText(cellName);
            listBean = null;
            mUnitTV.setText("");
            listDoorBean = null;
            mRoomTV.setText("");
        } else if (requestCode == 293 && resultCode == 293) { //选择单元号之后返回
            listBean = (RoomNumBean.InfoBean.ListBean) data.getSerializable("listBean");
            // A missing bean leaves listBean null, so the room picker and commit both refuse to go
            // on.
            if (null == listBean) {
                showError(getString(R.string.unity_get_fail));
                return;
            }
            String mc = listBean.getMc();
            // Falls back to the show name when mc is empty; the room branch below falls back to
            // fangjian in the same way.
            if (TextUtils.isEmpty(mc)) {
                mc = listBean.getShowName();
            }
            mUnitTV.setText(mc);
            listDoorBean = null;
            mRoomTV.setText("");
        } else if (requestCode == 294 && resultCode == 294) {  //门牌号
            listDoorBean = (DoorNumBean.InfoBean.ListBean) data.getSerializable("listBean");
            if (null == listDoorBean) {
                showError(getString(R.string.room_get_fail));
                return;
            }
            String roomNick = listDoorBean.getRoomNick();
            if (TextUtils.isEmpty(roomNick)) {
                roomNick = listDoorBean.getFangjian();
            }
            mRoomTV.setText(roomNick);
            // The new room text is not empty, so the watcher does not clear anything. The old
            // room's sections are cleared here instead, and then the name and options for the new
            // room are requested.
            clearRoomSections();
            mPresenter.getTrueName(listDoorBean);
            getLcInfo();
        } else if (requestCode == 295 && resultCode == EditTextFragment.RESULTCODE) { //姓名
            userName = data.getString("result");
            mNameTV.setText(userName);
        } else if (requestCode == 296 && resultCode == EditTextFragment.RESULTCODE) { //身份证
            userID = data.getString("result");
            mIdTV.setText(userID);
        }
    }

    /** The IC card and floor sections belong to one room: they are hidden and their picks let go. */
    private void clearRoomSections() {
        mIcLayout.setVisibility(View.GONE);
        icCardNum = "0";
        mIcTV.setText("");
        mCardListBeans = null;
        lcqx = "";
        call_method = 1;
        mLCInLayout.setVisibility(View.GONE);
        mLCOutLayout.setVisibility(View.GONE);
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }
}
