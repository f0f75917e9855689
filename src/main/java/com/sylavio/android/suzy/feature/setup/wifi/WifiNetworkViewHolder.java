/*
 * Shows one Wi-Fi scan result as a row: the network name, a lock icon that is visible only for
 * secured networks, and a signal icon that the nested SignalLevel enum picks from the RSSI.
 */
package com.sylavio.android.suzy.feature.setup.wifi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.suzy.device.wifi.WifiScanResponse;

public class WifiNetworkViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.textview_name) TextView nameView;
  @BindView(R.id.imageview_wifi_encrypted) ImageView encryptedView;
  @BindView(R.id.imageview_wifi_signal) ImageView signalView;

  public WifiNetworkViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bind(WifiScanResponse.WifiScanResult result) {
    nameView.setText(result.getSsid());
    // INVISIBLE keeps the icon's space, unlike GONE, so rows with and without the lock stay
    // aligned.
    encryptedView.setVisibility(result.isSecured() ? View.VISIBLE : View.INVISIBLE);
    signalView.setImageResource(SignalLevel.fromRssi(result.getRssi()).iconRes);
  }

  /**
   * Levels are declared from the strongest threshold to the weakest, and fromRssi depends on that
   * order.
   */
  private enum SignalLevel {
    HIGH((byte) -50, R.drawable.setup_wifi_signal_high),
    MEDIUM((byte) -75, R.drawable.setup_wifi_signal_mid),
    LOW((byte) -100, R.drawable.setup_wifi_signal_low),;

    private final byte threshold;
    private final int iconRes;

    SignalLevel(byte threshold, int iconRes) {
      this.threshold = threshold;
      this.iconRes = iconRes;
    }

    /**
     * Returns the first level whose threshold the RSSI reaches, and readings below -100 fall back
     * to LOW. Example: -60 misses HIGH at -50 but meets MEDIUM at -75.
     */
    public static SignalLevel fromRssi(byte rssi) {
      SignalLevel level = LOW;
      for (SignalLevel candidate : values()) {
        if (rssi >= candidate.threshold) {
          level = candidate;
          break;
        }
      }
      return level;
    }
  }
}
