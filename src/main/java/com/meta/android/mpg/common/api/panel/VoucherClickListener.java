/*
 * Toggles a voucher's selection on the voucher screen and pushes the result to the pay panel. A
 * voucher whose total exceeds the balance is refused with a toast. Tapping a different voucher
 * selects it, and tapping the same voucher object again clears the selection. The panel is then
 * told the current selection.
 */
package com.meta.android.mpg.common.api.panel;

import android.view.View;

import com.meta.android.mpg.common.api.bean.Voucher;
import com.meta.android.mpg.common.core.ResUtils;
import com.meta.android.mpg.common.util.SpUtils;

class VoucherClickListener implements View.OnClickListener {

    final RealNameManager realNameManager;
    final Voucher voucher;

    VoucherClickListener(RealNameManager realNameManager, Voucher voucher) {
        this.realNameManager = realNameManager;
        this.voucher = voucher;
    }

    @Override
    public void onClick(View v) {
        if (voucher.getTotal() > RealNameManager.getBalance(realNameManager)) {
            SpUtils.showToast(RealNameManager.getActivity(realNameManager), ResUtils.getString(RealNameManager.getActivity(realNameManager), "mpg_voucher_limit"));
            return;
        }

        //更换选中状态
        if (RealNameManager.getSelectedVoucher(realNameManager) == null || !RealNameManager.getSelectedVoucher(realNameManager).getId().equals(voucher.getId())) {
            RealNameManager.setSelectedVoucher(realNameManager, voucher);
        } else if (RealNameManager.getSelectedVoucher(realNameManager) == voucher) {
            RealNameManager.setSelectedVoucher(realNameManager, null);
        }
        RealNameManager.notifyVoucherChanged(realNameManager);
    }
}
