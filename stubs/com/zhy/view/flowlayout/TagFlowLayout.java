// Stands for FlowLayout (com.zhy.view.flowlayout), which is not served: a FlowLayout of tags
// from a TagAdapter that are selected and unselected by taps.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.TreeSet;

/**
 * A tap selects or unselects a tag. At most max_select tags (layout attribute, app namespace;
 * -1, the default, for no limit) are selected; with 1, a tap on another tag moves the selection.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private TagAdapter mTagAdapter;
    private final int mSelectedMax;
    private final Set<Integer> mSelectedView = new TreeSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedMax = attrs == null ? -1 : attrs.getAttributeIntValue(APP_NS, "max_select", -1);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /** Positions of the selected tags, ascending. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            FrameLayout container = new FrameLayout(getContext());
            ViewGroup.LayoutParams tagLp = tagView.getLayoutParams();
            MarginLayoutParams lp = tagLp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) tagLp)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tagView.setDuplicateParentStateEnabled(true);
            container.addView(tagView, new FrameLayout.LayoutParams(
                    tagLp != null ? tagLp.width : LayoutParams.WRAP_CONTENT,
                    tagLp != null ? tagLp.height : LayoutParams.WRAP_CONTENT));
            addView(container, lp);
            final int position = i;
            if (preChecked.contains(i)) {
                setChecked(position, true);
            } else {
                mTagAdapter.unSelected(i, tagView);
            }
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
        }
    }

    private View tagViewAt(int position) {
        return ((ViewGroup) getChildAt(position)).getChildAt(0);
    }

    private void setChecked(int position, boolean checked) {
        View container = getChildAt(position);
        // Selection shows as the container's selected state, which the tag view copies through
        // duplicate parent state; the library's TagView container is Checkable and shows
        // state_checked instead, so selectors keyed on state_checked do not react in this stub.
        container.setSelected(checked);
        if (checked) {
            mSelectedView.add(position);
            mTagAdapter.onSelected(position, tagViewAt(position));
        } else {
            mSelectedView.remove(position);
            mTagAdapter.unSelected(position, tagViewAt(position));
        }
    }

    /**
     * A tap only changes the selection here; the library's TagFlowLayout also reports taps and
     * selection changes through tag-click and select listeners, which this stub lacks.
     */
    private void toggle(int position) {
        if (mSelectedView.contains(position)) {
            setChecked(position, false);
            return;
        }
        if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            setChecked(mSelectedView.iterator().next(), false);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        }
        setChecked(position, true);
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
