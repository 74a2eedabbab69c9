/*
 * Holds two identical static lookup tables, each sized to the number of Status constants and
 * indexed by ordinal, so ERROR reads 1, LOADING 2 and SUCCESS 3.
 */
package id.co.dorvefen.ui.academia_club.highlights;

import id.co.dorvefen.api.DataWrapper;

// Maps DataWrapper.Status ordinals to the case indices used by status switches.
public final class HighlightsStatusSwitchMap {
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status = new int[DataWrapper.Status.values().length];
    /**
     * Declared without an initializer and allocated inside the static block, after the first table
     * has been filled.
     */
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$;

    static {
        // Indexing by ordinal keeps the mapping right if the enum's constants are reordered; any
        // constant not listed here keeps the default 0.
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.ERROR.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.LOADING.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.SUCCESS.ordinal()] = 3;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$ = new int[DataWrapper.Status.values().length];
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.ERROR.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.LOADING.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status$[DataWrapper.Status.SUCCESS.ordinal()] = 3;
    }
}
