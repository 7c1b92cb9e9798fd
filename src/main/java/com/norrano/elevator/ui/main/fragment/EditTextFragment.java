/*
 * A single-field text editor. newInstance stores the title, hint and initial text as arguments,
 * and initEventAndData shows them. Tapping OK returns the trimmed text under "result" with
 * RESULTCODE and pops. When the title equals the id_num string, the text is checked first, and a
 * failed check shows a toast and keeps the screen open. onDestroyView hides the soft keyboard.
 */
package com.norrano.elevator.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.RegexUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;

/**
 * desc
 */
public class EditTextFragment extends SimpleFragment {
    RelativeLayout mRlTitlebar;
    EditText mEditText;
    /**
     * Result code sent with every accepted text, whatever the title.
     */
    public static int RESULTCODE = 0x111;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_text_layout;
    }


    /**
     * Left empty; all setup is in the no-argument initEventAndData below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    public static EditTextFragment newInstance(String title, String hint, String content) {
        Bundle args = new Bundle();
        EditTextFragment fragment = new EditTextFragment();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("hint", hint);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initEventAndData() {
        // These defaults apply only without arguments; with arguments, a missing key gives null
        // for that value.
        String title = getString(R.string.please_enter);
        String hint = title;
        String content = "";
        if (getArguments() != null) {
            title = getArguments().getString("title");
            hint = getArguments().getString("hint");
            content = getArguments().getString("content");
        }
        // Copied into an effectively final local so the anonymous OK listener can read it.
        String finalTitle = title;
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                }).setRightBtnText(getString(R.string.ok))
                .setRightBtnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String text = mEditText.getText().toString().trim();
//                        检测身份证号
                        if (getString(R.string.id_num).equals(finalTitle)) {
                            // A device language of "zh" requires the 18- or 15-digit ID-card
                            // patterns; every other language gets only the length check below.
                            if (getActivity().getResources().getConfiguration().locale.getLanguage().equals("zh")) {
//                                正确的身份证号
                                if (RegexUtils.isIDCard18(text) || RegexUtils.isIDCard15(text)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", text);
                                    setFragmentResult(RESULTCODE, bundle);
                                    pop();
                                } else {
                                    showToast(getString(R.string.please_enter_right_id));
                                }
                            } else {
//                                长度在12~18
                                if (text.length() >= 12 && text.length() <= 18) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("result", text);
                                    setFragmentResult(RESULTCODE, bundle);
                                    pop();
                                } else {
                                    showToast(getString(R.string.please_enter_right_id));
                                }
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("result", text);
                            setFragmentResult(RESULTCODE, bundle);
                            pop();

                        }

                    }
                }).setTitleText(title);

        mEditText.setHint(hint);
        mEditText.setText(content);


    }


    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so that mEditText, if bound, still supplies a window
        // token; the null checks cover an unbound field and a missing service.
        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
//隐藏软键盘
        if (mEditText != null && imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        super.onDestroyView();
    }
}
