/*
 * Builds its layout entirely in code: a bar with cancel and confirm text buttons above a
 * NumberPicker that shows the item texts, with the window pinned to the bottom at full width. The
 * private constructor reads the Builder's options once. Items arrive later through setItems, which
 * also reapplies the stored selection. Confirm dismisses the dialog first, then reports the wheel
 * value as the position.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A bottom sheet with one wheel of options; confirming reports the picked position as the first
 * index of the listener (the other two are 0: there is one column).
 */
public class OptionPickerDialog extends Dialog {

    /**
     * T is used only by getItemText. The dialog keeps a raw listener, so items reach getItemText
     * as plain objects.
     */
    public interface OptionSelectListener<T> {
        void onOptionSelected(int position, int option2, int option3);

        /**
         * The default text comes from String.valueOf, so a null item shows as "null".
         */
        default String getItemText(T item) {
            return String.valueOf(item);
        }
    }

    private final NumberPicker wheel;
    private final OptionSelectListener listener;
    private List<?> items = new ArrayList<>();
    /**
     * Kept apart from the wheel so that a selection set before setItems is applied once items
     * arrive.
     */
    private int selection;

    private OptionPickerDialog(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        selection = builder.selectedPosition;
        setCancelable(builder.cancelable);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(builder.context);
        TextView cancel = button(builder.context, "取消");
        TextView confirm = button(builder.context, "确定");
        // Zero width with weight 1 splits the bar evenly between the two buttons.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheel = new NumberPicker(builder.context);
        // Defaults to true through the Builder, so scrolling past the last option wraps to the
        // first.
        wheel.setWrapSelectorWheel(builder.cyclic);
        // Stops the picker's inner text field from taking focus, so tapping a value does not open
        // the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        root.addView(bar);
        root.addView(wheel);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            dismiss();
            // With no items the wheel still holds the placeholder range 0..0, so nothing is
            // reported for it.
            if (listener != null && !items.isEmpty()) {
                listener.onOptionSelected(wheel.getValue(), 0, 0);
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    @SuppressWarnings("unchecked")
    public void setItems(Collection<?> options) {
        // Copies the options into a new list, so positions stay fixed even if the caller's
        // collection changes later.
        items = new ArrayList<>(options);
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = listener == null ? String.valueOf(items.get(i)) : listener.getItemText(items.get(i));
        }
        // Old displayed values are cleared before the range changes, so growing from 3 texts to 5
        // never reads past the end of the old, shorter array.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // Empty input still gives the valid range 0..0; the texts are then left unset.
        wheel.setMaxValue(Math.max(0, texts.length - 1));
        if (texts.length > 0) {
            wheel.setDisplayedValues(texts);
        }
        setSelection(selection);
    }

    public void setSelection(int position) {
        selection = position;
        if (!items.isEmpty()) {
            // Clamps the position into range: with 5 items, 7 selects 4 and -2 selects 0. The raw
            // position stays stored for the next setItems.
            wheel.setValue(Math.max(0, Math.min(position, items.size() - 1)));
        }
    }

    /**
     * Defaults are cyclic and cancelable set to true, selected position 0, and no listener.
     */
    public static class Builder {
        private final Context context;
        private OptionSelectListener listener;
        private boolean cyclic = true;
        private boolean cancelable = true;
        private int selectedPosition;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSelectedPosition(int position) {
            this.selectedPosition = position;
            return this;
        }

        public Builder setOnOptionSelectListener(OptionSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public OptionPickerDialog build() {
            return new OptionPickerDialog(this);
        }
    }
}
