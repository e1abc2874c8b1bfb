/*
 * Makes a single choice across RadioButtons nested at any depth by collecting every one into a
 * flat list once, in onFinishInflate. One shared listener on each button unchecks all the others
 * when it becomes checked, then forwards the checked id. Buttons added after inflation are not in
 * the list.
 */
package com.example.tz.tuozhe.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RadioGroup whose RadioButtons may sit inside rows (e.g. LinearLayouts): checking one unchecks
 * all the others and reports (this, id) to the listener. The buttons are collected after inflation.
 */
public class MyRadioGroup extends RadioGroup {

    private List<RadioButton> buttons = new ArrayList<>();
    private OnCheckedChangeListener listener;

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept here instead of being passed to super, so only the nested-button listener reports
        // changes.
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findButtons(this);
    }

    private void findButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
                ((RadioButton) child).setOnCheckedChangeListener(checkedListener);
            } else if (child instanceof ViewGroup) {
                // Recurses into nested layouts; a RadioButton itself is not searched further.
                findButtons((ViewGroup) child);
            }
        }
    }

    /**
     * A field initializer, so it is set before the constructor body and before onFinishInflate
     * uses it.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the others fires this listener again with isChecked false. Returning here
            // stops that from recursing or reporting twice.
            if (!isChecked) {
                return;
            }
            for (RadioButton button : buttons) {
                if (button != buttonView) {
                    button.setChecked(false);
                }
            }
            if (listener != null) {
                listener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
            }
        }
    };
}
