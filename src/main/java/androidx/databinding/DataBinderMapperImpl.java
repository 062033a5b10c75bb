/*
 * Maps a layout resource id to the binding class for that layout, so a caller that inflates one of
 * six activity layouts gets a typed object whose fields reach that layout's views. Only the
 * single-root-view lookup gives a result. The multi-root lookup, the tag lookup and the BR id
 * lookup return null or 0, so a layout outside the six, or one asked for by tag, gets no binding.
 */
package androidx.databinding;

import android.view.View;

import com.lanmelio.R;
import com.lanmelio.databinding.ActivityFeedbackFormBinding;
import com.lanmelio.databinding.ActivityForgotPasswordBinding;
import com.lanmelio.databinding.ActivityLoginBinding;
import com.lanmelio.databinding.ActivityRegisterBinding;
import com.lanmelio.databinding.ActivityResetPasswordBinding;
import com.lanmelio.databinding.ActivityVerifyOtpBinding;

/**
 * Written by hand in the shape the data-binding compiler gives, since no Android Gradle plugin
 * runs in this build. DataBindingUtil loads it by this name and asks it for each layout's binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Compares layoutId with each layout constant in turn, and the first match builds its
        // binding over the given root view. Any other id falls through to the null at the end.
        if (layoutId == R.layout.activity_login) return new ActivityLoginBinding(component, view);
        if (layoutId == R.layout.activity_register) return new ActivityRegisterBinding(component, view);
        if (layoutId == R.layout.activity_forgot_password) return new ActivityForgotPasswordBinding(component, view);
        if (layoutId == R.layout.activity_verify_otp) return new ActivityVerifyOtpBinding(component, view);
        if (layoutId == R.layout.activity_reset_password) return new ActivityResetPasswordBinding(component, view);
        if (layoutId == R.layout.activity_feedback_form) return new ActivityFeedbackFormBinding(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Returns 0 for every tag, and 0 is never a valid resource id, so no tag resolves to a layout.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
