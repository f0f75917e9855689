/*
 * Turns stored events into a chat-like list. reload replaces the rows with EventDao.getAll.
 * getItemViewType sends ARMED and DISARMED events to a plain layout and every other type to a
 * speech-bubble layout. Both row builders alternate left and right alignment by row parity, then
 * call bindDetails to fill the shared description and details texts. Devices are looked up by
 * address in a map built once in the constructor, so reload refreshes events but not devices. Row
 * views are recycled, with their child views cached in holders stored as view tags.
 */
package com.sylavio.android.sammy.feature.history;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.android.R;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceDao;
import com.sylavio.android.sammy.data.Event;
import com.sylavio.android.sammy.data.EventDao;
import com.sylavio.android.ui.DrawableUtils;

import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;

public class HistoryAdapter extends ArrayAdapter<Event> {
    /**
     * Keyed by Device.getAddress and queried with Event.getAddress. The row builders and
     * bindDetails dereference the found device without a null check, so each shown event's address
     * needs an entry.
     */
    private final HashMap<String, Device> sensorsById;

    /**
     * ListView uses these values to index its recycled-view pools, so each type must lie in
     * 0..VIEW_TYPE_COUNT-1.
     */
    private static int TYPE_BUBBLE = 0;
    private static int TYPE_PLAIN = 1;
    private static int VIEW_TYPE_COUNT = 2;

    public HistoryAdapter(Context context) {
        // The -1 layout id is never inflated, because getView is overridden and never calls the
        // superclass.
        super(context, -1);
        Iterable<Device> sammyCollection = DeviceDao.getAll();
        sensorsById = new HashMap<>();
        for (Device d : sammyCollection) {
            sensorsById.put(d.getAddress(), d);
        }

        // Loading in the constructor means a newly created adapter is already populated.
        reload();
    }

    public void reload() {
        // clear before addAll makes each reload a replacement, so rows never pile up across
        // repeated reloads.
        clear();
        addAll(EventDao.getAll());
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Event event = getItem(position);
        Event.EventType t = event.getType();

        // Only these two types take the plain layout; BATTERY_LOW, DISCONNECTED_MOTION and the
        // rest all render as bubbles.
        if (t == Event.EventType.ARMED || t == Event.EventType.DISARMED) {
            return TYPE_PLAIN;
        } else {
            return TYPE_BUBBLE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only passes a convertView that was created for this same view type, so the
        // holder cast in each builder matches the layout.
        int viewType = getItemViewType(position);

        if (viewType == TYPE_BUBBLE) {
            return bubbleView(position, convertView, parent);
        } else {
            return plainView(position, convertView, parent);
        }
    }

    private View bubbleView(int position, View convertView, ViewGroup parent) {
        // A holder is created only when inflating. A recycled row still carries the previous
        // position's margins, gravity and background, so everything below is reset on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_event_history_bubble, parent, false);
            BubbleViewHolder b = new BubbleViewHolder();
            convertView.setTag(b);
            b.root = (LinearLayout) convertView.findViewById(R.id.item_event_history_bubble_viewgroup_root);
            b.bubble = convertView.findViewById(R.id.item_event_history_bubble_viewgroup_bubble);
            b.description = (TextView) convertView.findViewById(R.id.view_event_history_details_textview_description);
            b.details = (TextView) convertView.findViewById(R.id.view_event_history_details_textview_details);
            b.icon = (ImageView) convertView.findViewById(R.id.item_event_history_bubble_imageview_icon);
        }

        Event item = getItem(position);
        Device sensor = sensorsById.get(item.getAddress());

        BubbleViewHolder holder = (BubbleViewHolder) convertView.getTag();
        Drawable d = DrawableUtils.loadTinted(getContext().getResources(), R.drawable.history_sammy, sensor.getColour().lightColour);
        holder.icon.setImageDrawable(d);

        int rightMargin;
        int leftMargin;
        int background;
        int gravity;
        // A worked example with a 48px icon: position 0 gets margins 0/0 and is left-aligned.
        // Position 2 gets left 0 and right 48, left-aligned. Position 3 moves the 48 to the left
        // margin and is right-aligned. Only the first row skips the icon-width indent.
        if (position == 0) {
            rightMargin = 0;
        } else {
            rightMargin = d.getIntrinsicWidth();
        }

        // Even rows sit on the left with the left-pointing speech background; odd rows mirror
        // that.
        if (position % 2 == 0) {
            gravity = Gravity.LEFT;

            leftMargin = 0;

            background = R.drawable.history_speech_left;
        } else {
            gravity = Gravity.RIGHT;
            leftMargin = rightMargin;
            rightMargin = 0;

            background = R.drawable.history_speech_right;
        }

        ((ViewGroup.MarginLayoutParams) holder.bubble.getLayoutParams()).rightMargin = rightMargin;
        ((ViewGroup.MarginLayoutParams) holder.bubble.getLayoutParams()).leftMargin = leftMargin;
        holder.bubble.setBackgroundResource(background);
        holder.root.setGravity(gravity);

        // The text is bound last, after the holder and layout are settled, using the same
        // position.
        bindDetails(position, holder.description, holder.details);

        return convertView;
    }

    private View plainView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_event_history_plain, parent, false);
            PlainViewHolder b = new PlainViewHolder();
            convertView.setTag(b);
            b.root = (LinearLayout) convertView.findViewById(R.id.item_event_history_plain_viewgroup_root);
            b.container = (LinearLayout) convertView.findViewById(R.id.item_event_history_plain_viewgroup_container);
            b.description = (TextView) convertView.findViewById(R.id.view_event_history_details_textview_description);
            b.details = (TextView) convertView.findViewById(R.id.view_event_history_details_textview_details);
            b.bubble = (TextView) convertView.findViewById(R.id.item_event_history_plain_textview_bubble);
            b.icon = (ImageView) convertView.findViewById(R.id.item_event_history_plain_imageview_icon);
        }

        // The resources are fetched once here for the dimension lookups below.
        Resources r = getContext().getResources();

        Event item = getItem(position);
        Device sensor = sensorsById.get(item.getAddress());

        PlainViewHolder holder = (PlainViewHolder) convertView.getTag();

        // alarm is true only for ARMED, which uses the armed icon and hides the small bubble.
        // DISARMED uses the disarmed icon and keeps the bubble visible.
        boolean alarm = item.getType() == Event.EventType.ARMED;
        int iconDrawableId = alarm ? R.drawable.history_sammy_armed : R.drawable.history_sammy_disarmed;

        Drawable d = DrawableUtils.loadTinted(getContext().getResources(), iconDrawableId, sensor.getColour().lightColour);
        holder.icon.setImageDrawable(d);

        // The inner and outer margins swap on odd rows, so the inner margin always faces the icon.
        // The icon sits left of the bubble on even rows and right of it on odd rows.
        int textBubbleLeftMargin = r.getDimensionPixelSize(R.dimen.history_small_bubble_inner_margin);
        int textBubbleRightMargin = r.getDimensionPixelSize(R.dimen.history_small_bubble_outer_margin);
        // getDimensionPixelOffset truncates to whole pixels, while getDimensionPixelSize, used
        // above, rounds and keeps a non-zero size at least one pixel.
        int iconMargin = r.getDimensionPixelOffset(R.dimen.history_armed_icon_margin);

        int bubbleLeftMargin;
        int bubbleRightMargin;
        int iconLeftMargin;
        int iconRightMargin;
        int background;
        int gravity;

        // Children are removed and re-added on every bind, because a recycled row may have been
        // ordered for the opposite parity. Even rows use icon, bubble, container; odd rows use the
        // reverse.
        holder.root.removeAllViews();
        if (position % 2 == 0) {
            gravity = Gravity.LEFT;

            bubbleLeftMargin = textBubbleLeftMargin;
            bubbleRightMargin = textBubbleRightMargin;
            iconLeftMargin = 0;
            iconRightMargin = 0;

            holder.root.addView(holder.icon);
            holder.root.addView(holder.bubble);
            holder.root.addView(holder.container);

            background = R.drawable.history_bubble_left;

            // Only armed rows get the extra icon margin, on the outer left side here and on the
            // outer right side for odd rows.
            if (alarm) {
                iconLeftMargin = iconMargin;
            }
        } else {
            gravity = Gravity.RIGHT;
            bubbleLeftMargin = textBubbleRightMargin;
            bubbleRightMargin = textBubbleLeftMargin;
            iconLeftMargin = 0;
            iconRightMargin = 0;

            holder.root.addView(holder.container);
            holder.root.addView(holder.bubble);
            holder.root.addView(holder.icon);

            background = R.drawable.history_bubble_right;

            if (alarm) {
                iconRightMargin = iconMargin;
            }
        }

        // INVISIBLE rather than GONE keeps the bubble's space in the layout, so the icon keeps the
        // same position relative to the text.
        holder.bubble.setVisibility(alarm ? View.INVISIBLE : View.VISIBLE);

        setMargins(holder.bubble,bubbleLeftMargin,bubbleRightMargin);
        holder.root.setGravity(gravity);
        holder.bubble.setBackgroundResource(background);
        holder.container.setGravity(gravity);
        setMargins(holder.icon,iconLeftMargin,iconRightMargin);

        bindDetails(position, holder.description, holder.details);

        return convertView;
    }

    /**
     * Edits the view's existing layout params in place. The cast holds for children of a
     * LinearLayout, whose params extend MarginLayoutParams.
     */
    private void setMargins(View v, int left, int right) {
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).rightMargin = right;
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).leftMargin = left;
    }

    /**
     * Re-fetches the item and its device by position instead of taking them from the caller.
     */
    private void bindDetails(int position, TextView descriptionTextView, TextView detailsTextView) {
        Event item = getItem(position);
        Device sensor = sensorsById.get(item.getAddress());

        String summary = describeEvent(getContext(), item);

        descriptionTextView.setText(summary);

        DateTime recordedTime = new DateTime(item.getRecordedTime());
        String timeAgo = TimeAgo.formatNow(getContext(), recordedTime);

        String detailsText;
        // A worked example: a device named "Kitchen" seen "5 minutes ago" gives "KITCHEN, 5
        // MINUTES AGO". The colour span then covers the first 7 characters, the name part, because
        // the name comes first.
        detailsText = sensor.getName() + ", " + timeAgo;
        detailsText = detailsText.toUpperCase(Locale.ENGLISH);
        SpannableString spannableString = new SpannableString(detailsText);
        spannableString.setSpan(new ForegroundColorSpan(sensor.getColour().lightColour), 0, sensor.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailsTextView.setText(spannableString);
    }

    private String describeEvent(Context context, Event event) {
        // 0 survives only for DISCONNECTED_MOTION, which takes the plural branch and never reads
        // detailsId.
        int detailsId = 0;

        switch (event.getType()) {
            case ARMED:
                detailsId = R.string.event_history_armed;
                break;
            case DISARMED:
                detailsId = R.string.event_history_disarmed;
                break;
            case MOTION_DETECTED:
                detailsId = R.string.event_history_moving;
                break;
            case CONNECTED:
                detailsId = R.string.event_history_connected;
                break;
            case DISCONNECTED:
                detailsId = R.string.event_history_disconnected;
                break;
            case BATTERY_LOW:
                detailsId = R.string.event_history_battery;
                break;
            case DISCONNECTED_MOTION:
                break;
            default:
                // Any type not listed yields an empty description rather than an error.
                return "";
        }

        String detailsText;

        if (event.getType() == Event.EventType.DISCONNECTED_MOTION) {
            Resources r = context.getResources();
            // The event value is cast to an int count and used both to pick the plural form and as
            // its format argument; for example, a value of 3 selects the plural form and prints 3.
            int quantity = (int) event.getValue();
            detailsText = r.getQuantityString(R.plurals.event_history_disconnected_move, quantity, quantity);
        } else {
            detailsText = context.getString(detailsId);
        }
        return detailsText;
    }

    /**
     * Caches the bubble row's child views so recycled rows skip findViewById.
     */
    private class BubbleViewHolder {
        public LinearLayout root;
        private View bubble;
        private TextView description;
        private TextView details;
        private ImageView icon;
    }

    /**
     * Holds the plain row's children, which plainView re-adds to root in parity order on each
     * bind.
     */
    private class PlainViewHolder {
        public LinearLayout root;
        private LinearLayout container;
        private TextView description;
        private TextView details;
        private TextView bubble;
        private ImageView icon;
    }
}
