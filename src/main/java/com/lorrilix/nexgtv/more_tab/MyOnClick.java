/*
 * Callback that MoreListAdapter invokes when the Logout row is tapped.
 */
package com.lorrilix.nexgtv.more_tab;

public interface MyOnClick {

    void myOnClick();
}
