/*
 * Three lookup tables, indexed by DataWrapper.Status ordinal, turn a status into a case number for
 * switch statements, and each table numbers the statuses in its own order. The first gives SUCCESS
 * 1, LOADING 2 and ERROR 3; the second gives LOADING 1, ERROR 2 and SUCCESS 3. The third gives
 * ERROR 1 and SUCCESS 2 and leaves LOADING at the default 0, which matches no case.
 */
package id.co.dorvefen.ui.event.register;

import id.co.dorvefen.api.DataWrapper;

// Ordinal-to-case tables for switches over DataWrapper.Status
public final class RegisterStatusSwitchMap {
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status = new int[DataWrapper.Status.values().length];
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$;
    /**
     * Example: Status.LOADING looks up 0 in this table, so a switch that uses it takes its default
     * branch for LOADING, or no branch if it has none.
     */
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$;

    static {
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.LOADING.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.ERROR.ordinal()] = 3;
        // Sized from values() like the first table, so every status ordinal is a valid index.
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$ = new int[DataWrapper.Status.values().length];
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.LOADING.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.ERROR.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.SUCCESS.ordinal()] = 3;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$ = new int[DataWrapper.Status.values().length];
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$[DataWrapper.Status.ERROR.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$$[DataWrapper.Status.SUCCESS.ordinal()] = 2;
    }
}
