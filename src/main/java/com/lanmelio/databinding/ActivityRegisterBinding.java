/*
 * Holds the registration screen's views, each found once by id in the constructor. Country and
 * customer type each pair a RelativeLayout, an EditText and a Spinner. AccountTest expects the
 * chosen spinner entry to appear in the EditText ("India", "Exporter"). It also expects the
 * other-text label and field to become visible when the last customer type is chosen, and gone for
 * index 1.
 */
package com.lanmelio.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.lanmelio.R;

/** Written by hand in the shape of a generated binding: one field for each view the screen uses. */
public class ActivityRegisterBinding extends LayoutBinding {
    public final ItemToolbarBinding includeToolbar;
    public final EditText etFirstName;
    public final EditText etLastName;
    public final EditText etEmail;
    public final EditText etMobileNumber;
    public final EditText etPassword;
    public final EditText etConfirmPassword;
    public final EditText etOrganisationName;
    /**
     * Together with etCountryName and spinnerCountry this forms the country control. Entry 0 of
     * the spinner is the "Country" placeholder, and leaving it chosen is refused.
     */
    public final RelativeLayout rlCountry;
    public final EditText etCountryName;
    public final Spinner spinnerCountry;
    /**
     * The customer-type control works like the country one, with "Customer Type" as entry 0 of the
     * spinner.
     */
    public final RelativeLayout rlCustomerType;
    public final EditText etCustomerType;
    public final Spinner spinnerCustomerType;
    /**
     * The label and etOtherText matter only for the last customer type. Leaving etOtherText empty
     * then blocks registration.
     */
    public final TextView txOtherLabel;
    public final EditText etOtherText;
    /**
     * The terms box is the screen's last check: with every other field valid, an unchecked box
     * still stops registration.
     */
    public final CheckBox cbTermsOfUse;
    /**
     * This label and txPrivacyPolicy open browser pages whose addresses end in
     * "terms-and-conditions" and "privacy-policy".
     */
    public final TextView txTermsConditions;
    public final TextView txPrivacyPolicy;
    public final TextView tvRegister;
    public final TextView tvLogin;

    public ActivityRegisterBinding(DataBindingComponent component, View root) {
        super(component, root);
        includeToolbar = new ItemToolbarBinding(component, root.findViewById(R.id.include_toolbar));
        setContainedBinding(includeToolbar);
        etFirstName = root.findViewById(R.id.et_first_name);
        etLastName = root.findViewById(R.id.et_last_name);
        etEmail = root.findViewById(R.id.et_email);
        etMobileNumber = root.findViewById(R.id.et_mobile_number);
        etPassword = root.findViewById(R.id.et_password);
        etConfirmPassword = root.findViewById(R.id.et_confirm_password);
        etOrganisationName = root.findViewById(R.id.et_organisation_name);
        rlCountry = root.findViewById(R.id.rl_country);
        etCountryName = root.findViewById(R.id.et_country_name);
        spinnerCountry = root.findViewById(R.id.spinner_country);
        rlCustomerType = root.findViewById(R.id.rl_customer_type);
        etCustomerType = root.findViewById(R.id.et_customer_type);
        spinnerCustomerType = root.findViewById(R.id.spinner_customer_type);
        txOtherLabel = root.findViewById(R.id.tx_other_label);
        etOtherText = root.findViewById(R.id.et_other_text);
        cbTermsOfUse = root.findViewById(R.id.cb_terms_of_use);
        txTermsConditions = root.findViewById(R.id.tx_terms_conditions);
        txPrivacyPolicy = root.findViewById(R.id.tx_privacy_policy);
        tvRegister = root.findViewById(R.id.tv_register);
        tvLogin = root.findViewById(R.id.tv_login);
    }
}
