/*
 * Holds one Bluetooth search result row: ButterKnife binds the image and serial text views in the
 * constructor, and bind writes the device's address into the serial text view while leaving the
 * image view unchanged.
 */
package com.sylavio.android.suzy.feature.setup.bluetooth;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.bluetooth2.DeviceConnectionRequest;

public class BluetoothSearchResultViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.imageview_suzy) ImageView imageView;
  @BindView(R.id.textview_serial) TextView serialView;

  public BluetoothSearchResultViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bind(DeviceConnectionRequest result) {
    serialView.setText(result.getAddress());
  }
}
