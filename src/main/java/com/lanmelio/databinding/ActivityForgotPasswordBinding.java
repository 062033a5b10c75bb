package com.lanmelio.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.lanmelio.R;

/** Written by hand in the shape of a generated binding: one field for each view the screen uses. */
public class ActivityForgotPasswordBinding extends LayoutBinding {
    public final ItemToolbarBinding includeToolbar;
    public final EditText etEmail;
    public final TextView tvOk;

    public ActivityForgotPasswordBinding(DataBindingComponent component, View root) {
        super(component, root);
        includeToolbar = new ItemToolbarBinding(component, root.findViewById(R.id.include_toolbar));
        setContainedBinding(includeToolbar);
        etEmail = root.findViewById(R.id.et_email);
        tvOk = root.findViewById(R.id.tv_ok);
    }
}
