/*
 * Supplies one list row per CellSelectBean.InfoBean.ListBean search result, showing its getXq_name
 * value; TextListAdapter builds and recycles the rows and treats a null list as empty.
 */
package com.norrano.elevator.widget.citypicker.adapter;

import android.content.Context;

import com.norrano.elevator.model.bean.main.CellSelectBean;

import java.util.List;

/** Projects (communities) found by a search, one name per row. */
public class ResultCellAdapter extends TextListAdapter<CellSelectBean.InfoBean.ListBean> {

    public ResultCellAdapter(Context context, List<CellSelectBean.InfoBean.ListBean> results) {
        super(context, results);
    }

    @Override
    protected CharSequence textOf(CellSelectBean.InfoBean.ListBean item) {
        return item.getXq_name();
    }
}
