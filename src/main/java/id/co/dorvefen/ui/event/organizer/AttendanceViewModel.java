/*
 * Holds the per-session attendance flags for one booking and passes organizer attendance requests
 * to an EventOrganizerRepository, returning the repository's LiveData as is. setSessions must run
 * before getSessions or updateSession, which throw an uninitialized-property exception while the
 * array is unset. validateAttendance never touches the array; updateSession reads one flag to
 * decide which status to send.
 */
package id.co.dorvefen.ui.event.organizer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.EventAttendanceValidationResponse;
import id.co.dorvefen.api.response.StringResponse;
import id.co.dorvefen.repository.EventOrganizerRepository;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceViewModel extends ViewModel {
    /**
     * One repository per view model instance, created with it; both request methods go through it.
     */
    private EventOrganizerRepository repository = new EventOrganizerRepository();
    /**
     * Entry i is the flag for the session that updateSession sends as number i+1.
     */
    public boolean[] sessions;

    public final void setSessions(boolean[] value) {
        // Null is rejected with an exception, so once set the array can be replaced but never
        // cleared back to null.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.sessions = value;
    }

    public final boolean[] getSessions() {
        // Throws rather than returning null while setSessions has not run.
        boolean[] currentSessions = this.sessions;
        if (currentSessions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessions");
        }

        return currentSessions;
    }

    public final MutableLiveData<DataWrapper<EventAttendanceValidationResponse>> validateAttendance(String token,
                                                                                                   String uuid,
                                                                                                   String bookingCode) {
        // Each argument is checked for null before the repository sees it.
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(uuid, "uuid");
        Intrinsics.checkParameterIsNotNull(bookingCode, "bookingCode");
        return this.repository.validateAttendance(token, uuid, bookingCode);
    }

    public final MutableLiveData<DataWrapper<StringResponse>> updateSession(String token,
                                                                            String uuid,
                                                                            String bookingCode,
                                                                            int session) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        Intrinsics.checkParameterIsNotNull(uuid, "uuid");
        Intrinsics.checkParameterIsNotNull(bookingCode, "bookingCode");
        boolean[] currentSessions = this.sessions;
        if (currentSessions == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sessions");

        }
        // session is zero-based here but sent one-based, so index 0 goes out as session "1"; an
        // index outside the array throws ArrayIndexOutOfBoundsException.
        // Toggles the session: an attended session is sent as 0, otherwise 1
        int status = currentSessions[session] ? 0 : 1;
        // Example: with sessions {true, false}, updateSession(..., 1) reads false, so session "2"
        // and status "1" go to confirmAttendance; the array itself is left unchanged here.
        return this.repository.confirmAttendance(token, uuid, bookingCode,
                String.valueOf(session + 1), String.valueOf(status));
    }
}
