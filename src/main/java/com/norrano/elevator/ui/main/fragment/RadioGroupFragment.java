/*
 * Shows a titled single-choice list built from a string array argument, and hands the chosen index
 * back to the fragment that opened it. initEventAndData reads the title, items and preselected
 * index from the arguments. It wires the back button to leave without a result, and the OK button
 * to return the checked button id under "result" with RESULTCODE. Each radio button is created at
 * runtime with its array index as its id, so the returned id doubles as the item index. Both view
 * fields must already be assigned, as RadioGroupFragment_ViewBinding does, before initEventAndData
 * runs.
 */
package com.norrano.elevator.ui.main.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;

public class RadioGroupFragment extends SimpleFragment {
    RelativeLayout mRlTitlebar;
    RadioGroup     mRGLayout;

    /**
     * Request code sent with setFragmentResult so the receiving fragment can tell this result from
     * others.
     */
    public static int RESULTCODE=0x112;

    /**
     * current is the index to pre-check; a value outside 0..selectItem.length-1 leaves every
     * button unchecked.
     */
    public static RadioGroupFragment newInstance(String title, String[] selectItem, int current) {
        Bundle bundle = new Bundle();
        RadioGroupFragment fragment = new RadioGroupFragment();
        bundle.putString("title", title);
        bundle.putStringArray("selectItem", selectItem);
        bundle.putInt("current", current);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio_group_layout;
    }

    @Override
    protected void initEventAndData() {

        // Defaults for a fragment created without arguments: an empty item array means no buttons
        // are added below.
        String title = getString(R.string.please_enter);
        String[] selectItem = new String[0];
        int current=0;
        if (getArguments() != null) {
            title = getArguments().getString("title");
            // Bundle.getStringArray returns null when the key is absent, which the null check
            // before the loop covers.
            selectItem = getArguments().getStringArray("selectItem");
            current=getArguments().getInt("current");
        }
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                }).setRightBtnText(getString(R.string.ok)).setRightBtnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RadioGroup reports -1 when nothing is checked, so the result is either
                        // -1 or an item index; e.g. items {"A","B","C"} with current 1 and OK
                        // pressed untouched gives result 1.
                        int checkedRadioButtonId = mRGLayout.getCheckedRadioButtonId();
                        Bundle bundle=new Bundle();
                        bundle.putInt("result",checkedRadioButtonId);
                        setFragmentResult(RESULTCODE,bundle);
                        pop();
                    }
                }).setTitleText(title);


        if (selectItem != null && selectItem.length > 0) {
            int padding = SizeUtils.dp2px(10);
            int margin = SizeUtils.dp2px(20);
            for (int i = 0; i < selectItem.length; i++) {
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, SizeUtils.dp2px(40));
                layoutParams.setMargins(margin, 0, margin, 0);
                RadioButton radioButton = new RadioButton(getContext());
                // Using the loop index as the view id is what lets the OK handler return the id as
                // the position in selectItem.
                radioButton.setId(i);
                radioButton.setLayoutParams(layoutParams);
                radioButton.setPadding(padding, padding, padding, padding);
                radioButton.setButtonDrawable(R.drawable.checkbox_style);
                // Checking before addView lets the group record this button as its initial
                // selection.
                if(current==i){
                    radioButton.setChecked(true);
                }
                radioButton.setText(selectItem[i]);
                radioButton.setGravity(Gravity.CENTER);
                mRGLayout.addView(radioButton);
            }
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }
}
