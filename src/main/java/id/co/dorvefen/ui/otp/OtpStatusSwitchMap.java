/*
 * Holds three identical lookup tables that turn a DataWrapper.Status into a small case number, so
 * a switch can branch on ERROR, LOADING or SUCCESS independent of the order in which the enum
 * declares them.
 */
package id.co.dorvefen.ui.otp;

import id.co.dorvefen.api.DataWrapper;

// Maps DataWrapper.Status values to the case indices used by the switches on it.
public final class OtpStatusSwitchMap {
    /**
     * Each array has one slot per Status constant and is indexed by ordinal; a constant not
     * assigned below keeps the default 0.
     */
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status = new int[DataWrapper.Status.values().length];
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$;
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$;

    static {
        // ERROR maps to 1, LOADING to 2 and SUCCESS to 3; for example, if LOADING had ordinal 0,
        // slot 0 would hold 2.
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.ERROR.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.LOADING.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.SUCCESS.ordinal()] = 3;
        // The second and third tables have no initializer, so they are created here and filled
        // with the same values as the first.
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$ = new int[DataWrapper.Status.values().length];
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.ERROR.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.LOADING.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.SUCCESS.ordinal()] = 3;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$ = new int[DataWrapper.Status.values().length];
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$[DataWrapper.Status.ERROR.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$[DataWrapper.Status.LOADING.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$[DataWrapper.Status.SUCCESS.ordinal()] = 3;
    }
}
