package androidx.databinding;

/**
 * Stand-in for androidx.databinding.ObservableBoolean of the data binding runtime (not served),
 * written from its callers: a boolean that notifies its observers (property id 0) when set to a
 * different value.
 */
public class ObservableBoolean extends BaseObservable {

    private boolean mValue;

    /**
     * The real class also has a no-argument constructor; this stub has only this one.
     */
    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
