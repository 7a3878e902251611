/*
 * Callback that receives the tab entry whose row was tapped.
 */
package com.lorrilix.nexgtv.home_tab;

public interface TabsClickInterface {
    void onTabsClick(com.lorrilix.nexgtv.tabs_menu.Result tabsResult);
}
