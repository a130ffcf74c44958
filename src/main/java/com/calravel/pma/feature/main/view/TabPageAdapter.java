package com.calravel.pma.feature.main.view;

/**
 * The pages of a tab strip: their count, titles and the icon URLs of a selected and an unselected
 * tab. A null title shows the icon instead.
 */
public interface TabPageAdapter {
    int getCount();

    String getPageTitle(int position);

    String getActiveIcon(int position);

    String getInactiveIcon(int position);
}
