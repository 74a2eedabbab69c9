/*
 * Helps an organizer check in participants. validateAttendance sends a booking code for a uuid,
 * and confirmAttendance records a session's status for the same pair. Both return a loading
 * LiveData at once and get their final value from ResponseHandler. Nothing here requires
 * validation to run before confirmation.
 */
package id.co.dorvefen.repository;

import androidx.lifecycle.MutableLiveData;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.ResponseHandler;
import id.co.dorvefen.api.request.EventOrganizerApi;
import id.co.dorvefen.api.response.EventAttendanceValidationResponse;
import id.co.dorvefen.api.response.StringResponse;

/**
 * Wraps EventOrganizerApi: checking a participant's booking code and recording attendance.
 */
public final class EventOrganizerRepository {

    private EventOrganizerApi eventOrganizerApi;

    public EventOrganizerRepository() {
        eventOrganizerApi = DorveFenApplication.getInstance().getRetrofit().create(EventOrganizerApi.class);
    }

    public final MutableLiveData<DataWrapper<EventAttendanceValidationResponse>> validateAttendance(String token, String uuid,
                                                                                                   String bookingCode) {
        MutableLiveData<DataWrapper<EventAttendanceValidationResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        // All three arguments are strings, so mixing up uuid and booking code compiles and only
        // fails at the server. Keep the token, uuid, code order.
        eventOrganizerApi.validate(token, uuid, bookingCode).enqueue(new ResponseHandler<>(result));
        return result;
    }

    /**
     * The session is one-based and the status "1" (attended) or "0", both as text.
     */
    public final MutableLiveData<DataWrapper<StringResponse>> confirmAttendance(String token, String uuid, String bookingCode,
                                                                                String session, String status) {
        MutableLiveData<DataWrapper<StringResponse>> result = new MutableLiveData<>();
        result.setValue(DataWrapper.Companion.loading(null));
        eventOrganizerApi.confirm(token, uuid, bookingCode, session, status).enqueue(new ResponseHandler<>(result));
        return result;
    }
}
