/*
 * Shows a bonding error screen tinted with the colour from extra_colour, defaulting to the blue
 * light colour. When extra_name is present, the message names the known device and its colour in
 * hex; otherwise a generic new-device message is shown. The button opens WebActivity with the
 * reset page title and URL.
 */
package com.sylavio.android.sammy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.sammy.ble.SammyCharacteristicHandler;
import com.sylavio.android.ui.DrawableUtils;
import com.sylavio.android.widget.TintButton;

public class BondErrorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bond_error);

        int colour = getIntent().getIntExtra("extra_colour", SammyCharacteristicHandler.Colour.BLUE.lightColour);

        ImageView errorImage = (ImageView) findViewById(R.id.bond_error_imageview);
        DrawableUtils.tint(errorImage.getDrawable(), colour);

        TextView errorTextView = (TextView) findViewById(R.id.bond_error_textview);
        String name = getIntent().getStringExtra("extra_name");
        if(name != null){
            // The name is HTML-escaped because the formatted string is parsed by Html.fromHtml.
            // The colour goes in as base-16 text; for example, 255 becomes ff.
            errorTextView.setText(Html.fromHtml(getString(R.string.bond_error_known_device_message, Integer.toString(colour, 16), TextUtils.htmlEncode(name))));
        } else {
            errorTextView.setText((R.string.bond_error_new_device_message));
        }

        TintButton errorButton = (TintButton) findViewById(R.id.bond_error_button);
        errorButton.setColors(getResources().getColor(R.color.blue), Color.WHITE);
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same two extras as WebActivity.newIntent. Both must be non-null, or
                // WebActivity finishes at once.
                final Intent intent = new Intent(BondErrorActivity.this, WebActivity.class);
                intent.putExtra("extra_title", getString(R.string.web_title_reset));
                intent.putExtra("extra_url", getString(R.string.url_sammy_reset));
                startActivity(intent);
            }
        });
    }
}
