/*
 * Sort modes by month, day or size, each tied to the menu item id that getMenuId returns.
 */
package com.oblatro.goodalbums.types;

import com.oblatro.goodalbums.R;

public enum SortMode {

    MONTH(R.id.action_sort_by_month),
    DAY(R.id.action_sort_by_day),
    SIZE(R.id.action_sort_by_size);

    private int menuId = 0;
    private boolean reversed = false;

    SortMode(int menuId) {
        this.menuId = menuId;
    }

    public int getMenuId() {
        return menuId;
    }

}
