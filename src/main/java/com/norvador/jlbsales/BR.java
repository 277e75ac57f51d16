package com.norvador.jlbsales;

/**
 * Variable ids of the app's data-binding layouts: the literals the bindings in databinding/ accept in
 * setVariable and pass to notifyPropertyChanged. Row layouts take their item as 3 and their
 * presenter as 2, the ids the uniqueadapter library's BR gives item and presenter.
 */
public class BR {
    public static final int _all = 0;
    public static final int listener = 1;
    /**
     * presenter and item must equal the library BR's values, or UniqueAdapter's setVariable calls
     * reach no variable.
     */
    public static final int presenter = 2;
    public static final int item = 3;
    /**
     * secondLine 4 and firstLine 9 are the ids AcAboutUsBindingImpl.setVariable checks.
     */
    public static final int secondLine = 4;
    public static final int selected = 5;
    public static final int checked = 6;
    public static final int loading = 7;
    public static final int empty = 8;
    public static final int firstLine = 9;
    public static final int allSelected = 10;
    public static final int performanceInfo = 11;
    public static final int canSubmit = 12;
    public static final int order = 13;
    public static final int userInfo = 14;
    public static final int orderNumInfo = 15;
    public static final int flag = 16;
}
