package com.lanmelio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.lanmelio.R;

/** Written by hand in the shape of a generated binding: one field for each view the screen uses. */
public class ItemToolbarBinding extends LayoutBinding {
    public final ImageView ivBack;
    public final TextView txttitle;
    public final ImageView ivLogout;
    public final ImageView icCallUs;

    public ItemToolbarBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivBack = root.findViewById(R.id.iv_back);
        txttitle = root.findViewById(R.id.txttitle);
        ivLogout = root.findViewById(R.id.iv_logout);
        icCallUs = root.findViewById(R.id.ic_call_us);
    }
}
