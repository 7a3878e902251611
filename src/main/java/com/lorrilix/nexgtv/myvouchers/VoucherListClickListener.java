/*
 * Callbacks from voucher rows: toggle a voucher id or show the limit message.
 */
package com.lorrilix.nexgtv.myvouchers;

public interface VoucherListClickListener {
    public void onIdsClick(String ids);
    public void onMessageShowClick();
}
