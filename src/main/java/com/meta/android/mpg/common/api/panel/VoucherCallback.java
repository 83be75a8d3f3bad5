/*
 * Handles the voucher lookup for the panel's current payment and fills in the panel's voucher row.
 * Received vouchers come first. The first one whose total fits the panel's price is stored as the
 * panel's voucher. If none fits, the row shows how many vouchers were received. Only when nothing
 * has been received do the available vouchers set the row text. In both cases the row is made
 * visible, and a tap on it opens the voucher dialog with the panel's current voucher and rule id.
 */
package com.meta.android.mpg.common.api.panel;

import android.view.View;

import com.meta.android.mpg.common.core.ResUtils;
import com.meta.android.mpg.common.api.bean.AllVoucherBean;
import com.meta.android.mpg.common.api.bean.Voucher;
import com.meta.android.mpg.common.net.HttpCallback;

import java.util.List;

class VoucherCallback implements HttpCallback<AllVoucherBean.Item> {
  final NoticePanel panel;

  VoucherCallback(NoticePanel panel) {
    this.panel = panel;
  }

  @Override
  public void onSuccess(AllVoucherBean.Item item) {
    if (item != null) {
      // Any earlier choice is cleared first, so a reply with no usable voucher never leaves a
      // voucher from an older lookup selected.
      panel.selectVoucher(null);
      final List<Voucher> receivedVouchers = item.getReceived();
      if (receivedVouchers != null && receivedVouchers.size() > 0) {
        // For a price of 600 and received totals [800, 300], index 1 is chosen. Its voucher is
        // stored, and the tip text is left unchanged.
        final int index = NoticePanel.findVoucherIndex(panel, receivedVouchers);
        if (index >= 0) {
          Voucher voucher = item.getReceived().get(index);
          NoticePanel.setVoucher(panel, voucher);
        } else {
          NoticePanel.setVoucher(panel, null);
        }
        panel.selectVoucher(NoticePanel.getVoucher(panel));

        // The count tip replaces the row text only when no received voucher fits the price.
        if (NoticePanel.getVoucher(panel) == null) {
          NoticePanel.getVoucherTipsView(panel).setText(ResUtils.getString(NoticePanel.getActivity(panel),
              "mpg_voucher_received_tips",
              item.getReceived().size()));
        }
        NoticePanel.getVoucherLayout(panel).setVisibility(View.VISIBLE);
        NoticePanel.getVoucherLayout(panel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            RealNameManager.getInstance().showVoucherDialog(NoticePanel.getActivity(panel),
                NoticePanel.getVoucher(panel), NoticePanel.getRuleId(panel));
          }
        });
        return;
      }

      // Reached only when nothing has been received. The panel's voucher stays null here, so the
      // dialog opens with no voucher chosen.
      final List<Voucher> availableVouchers = item.getAvailable();
      if (availableVouchers != null && availableVouchers.size() > 0) {
        NoticePanel.getVoucherTipsView(panel).setText(ResUtils.getString(NoticePanel.getActivity(panel),
            "mpg_voucher_available_tips",
            item.getAvailable().size()));
        NoticePanel.getVoucherLayout(panel).setVisibility(View.VISIBLE);
        NoticePanel.getVoucherLayout(panel).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            RealNameManager.getInstance().showVoucherDialog(NoticePanel.getActivity(panel),
                NoticePanel.getVoucher(panel), NoticePanel.getRuleId(panel));
          }
        });
        return;
      }
    }
    // Reached when the item is null or both lists are empty. In that case the voucher row's
    // visibility, text and click listener are left as they were.
    panel.getInstance();
  }

  @Override
  public void onFailure(String message) {
    panel.getInstance();
  }
}
