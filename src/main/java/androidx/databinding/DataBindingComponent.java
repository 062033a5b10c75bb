package androidx.databinding;

/**
 * Written by hand: the data-binding compiler normally generates this interface. The app's
 * layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
