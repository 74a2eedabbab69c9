/*
 * Builds one static table sized to the Status count, indexed by ordinal: ERROR gives 1, LOADING 2,
 * SUCCESS 3.
 */
package id.co.dorvefen.ui.academia_club.history;

import id.co.dorvefen.api.DataWrapper;

// Maps DataWrapper.Status ordinals to the case indices used by status switches.
public final class HistoryStatusSwitchMap {
  public static final int[] $SwitchMap$id$co$dorvefen$api$DataWrapper$Status = new int[DataWrapper.Status.values().length];

  static {
    // Constants not set here keep the default value 0.
    $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.ERROR.ordinal()] = 1;
    $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.LOADING.ordinal()] = 2;
    $SwitchMap$id$co$dorvefen$api$DataWrapper$Status[DataWrapper.Status.SUCCESS.ordinal()] = 3;
  }
}
