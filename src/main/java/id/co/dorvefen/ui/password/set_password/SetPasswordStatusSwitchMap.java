package id.co.dorvefen.ui.password.set_password;

import id.co.dorvefen.api.DataWrapper;

// Maps DataWrapper.Status values to the case indices used by the switch on it.
public final class SetPasswordStatusSwitchMap {
    public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status = new int[DataWrapper.Status.values().length];

    static {
        // LOADING is case 1 here, unlike the OTP tables, where ERROR is case 1; the two maps do
        // not share numbering.
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.LOADING.ordinal()] = 1;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.ERROR.ordinal()] = 2;
        $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.SUCCESS.ordinal()] = 3;
    }
}
