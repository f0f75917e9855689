/*
 * Lays out one in-app notification with an icon, a title and a subtitle. ButterKnife binds the
 * three child views once inflation finishes, and each setter forwards to its child.
 */
package com.sylavio.android.core.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;

public class InternalNotificationItemView extends FrameLayout {

    @BindView(R.id.internalNotificationItem_imageView_icon) ImageView iconView;
    @BindView(R.id.internalNotificationItem_textView_title) TextView titleView;
    @BindView(R.id.internalNotificationItem_textView_subtitle) TextView subtitleView;

    public InternalNotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding waits for onFinishInflate because the children named by these ids exist only
        // after inflation. A setter called before this point would hit null fields.
        ButterKnife.bind(this, this);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        subtitleView.setText(text);
    }
}
