/*
 * Two lookup tables, indexed by DataWrapper.Status ordinal, turn a status into a case number for
 * switch statements. Both give SUCCESS 1, LOADING 2 and ERROR 3, and any other status value stays
 * at the default 0, which matches no case.
 */
package id.co.dorvefen.ui.event.organizer;

import id.co.dorvefen.api.DataWrapper;

// Ordinal-to-case tables for switches over DataWrapper.Status
public final class OrganizerStatusSwitchMap {
    /**
     * Sized from values(), so every status ordinal is a valid index.
     */
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status = new int[DataWrapper.Status.values().length];
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$;

    static {
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.LOADING.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.ERROR.ordinal()] = 3;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$ = new int[DataWrapper.Status.values().length];
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.LOADING.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.ERROR.ordinal()] = 3;
    }
}
