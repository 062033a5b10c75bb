package com.lanmelio.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.lanmelio.R;

/** Written by hand in the shape of a generated binding: one field for each view the screen uses. */
public class ActivityVerifyOtpBinding extends LayoutBinding {
    public final ItemToolbarBinding includeToolbar;
    public final EditText etOtp;
    public final TextView tvOk;

    public ActivityVerifyOtpBinding(DataBindingComponent component, View root) {
        super(component, root);
        includeToolbar = new ItemToolbarBinding(component, root.findViewById(R.id.include_toolbar));
        setContainedBinding(includeToolbar);
        etOtp = root.findViewById(R.id.et_otp);
        tvOk = root.findViewById(R.id.tv_ok);
    }
}
