/*
 * Two callbacks that deliver lists of ApplyTable to whatever view implements this interface.
 */
package com.norrano.elevator.ui.community.intefaces;

import com.norrano.elevator.model.bean.community.ApplyTable;

import java.util.List;

public interface ApplyView {
    void returnMineApply(List<ApplyTable> list);

    void returnMoreNewsApply(List<ApplyTable> list);
}
