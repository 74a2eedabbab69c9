/*
 * Maps each DataWrapper.Status ordinal to a case number: 1 for LOADING, 2 for ERROR, 3 for
 * SUCCESS.
 */
package id.co.dorvefen.ui.main.profile;

import id.co.dorvefen.api.DataWrapper;

public final class StatusSwitchMap {
    /**
     * The array has one slot per enum constant; a status that is not listed below keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status = new int[DataWrapper.Status.values().length];

    static {
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.LOADING.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.ERROR.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.SUCCESS.ordinal()] = 3;
    }
}
