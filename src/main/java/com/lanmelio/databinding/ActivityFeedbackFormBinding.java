/*
 * Holds the feedback screen's views: the toolbar, a mobile number field, a rating bar, a message
 * field and a submit label. The constructor finds each view once by id.
 */
package com.lanmelio.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.lanmelio.R;

/** Written by hand in the shape of a generated binding: one field for each view the screen uses. */
public class ActivityFeedbackFormBinding extends LayoutBinding {
    public final ItemToolbarBinding includeToolbar;
    public final EditText etMobileNumber;
    public final RatingBar ratingBar;
    public final EditText etMessage;
    public final TextView tvSubmit;

    public ActivityFeedbackFormBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The toolbar gets its own binding over the include's root view, so its views are searched
        // only inside the toolbar.
        includeToolbar = new ItemToolbarBinding(component, root.findViewById(R.id.include_toolbar));
        setContainedBinding(includeToolbar);
        etMobileNumber = root.findViewById(R.id.et_mobile_number);
        ratingBar = root.findViewById(R.id.rating_bar);
        etMessage = root.findViewById(R.id.et_message);
        tvSubmit = root.findViewById(R.id.tv_submit);
    }
}
