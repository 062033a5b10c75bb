/*
 * Holds the sign-in screen's views: the toolbar, the email and password fields, and the login,
 * register and forgot-password labels, each found once by id. AccountTest taps and types into
 * these same ids.
 */
package com.lanmelio.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.lanmelio.R;

/** Written by hand in the shape of a generated binding: one field for each view the screen uses. */
public class ActivityLoginBinding extends LayoutBinding {
    public final ItemToolbarBinding includeToolbar;
    public final EditText etEmail;
    public final EditText etPassword;
    public final TextView tvLogin;
    public final TextView tvRegister;
    public final TextView tvForgotPassword;

    public ActivityLoginBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The toolbar's fields are looked up under the include's root, so its ids need only be
        // unique within the toolbar layout.
        includeToolbar = new ItemToolbarBinding(component, root.findViewById(R.id.include_toolbar));
        setContainedBinding(includeToolbar);
        etEmail = root.findViewById(R.id.et_email);
        etPassword = root.findViewById(R.id.et_password);
        tvLogin = root.findViewById(R.id.tv_login);
        tvRegister = root.findViewById(R.id.tv_register);
        tvForgotPassword = root.findViewById(R.id.tv_forgot_password);
    }
}
