package id.co.dorvefen.ui.event.detail;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.EventDetailResponse;
import id.co.dorvefen.repository.EventRepository;
import id.co.dorvefen.util.PreferenceManager;

/**
 * Shared by EventDetailActivity and EventDetailFragment: the activity gives it the event uuid and
 * the fragment observes the event loaded for that uuid.
 */
public final class EventDetailViewModel extends ViewModel {

    private final EventRepository repository = new EventRepository();

    private final String bearerToken = "Bearer " + PreferenceManager.getInstance().getToken();

    private final MutableLiveData<String> eventId = new MutableLiveData<>();

    /**
     * Each new uuid starts one request; observers see its loading, success or error state.
     */
    private final LiveData<DataWrapper<EventDetailResponse>> eventDetail =
            Transformations.switchMap(eventId, new Function<String, LiveData<DataWrapper<EventDetailResponse>>>() {
                @Override
                public LiveData<DataWrapper<EventDetailResponse>> apply(String uuid) {
                    return repository.getEventDetail(bearerToken, uuid);
                }
            });

    public final void setEventId(String uuid) {
        eventId.setValue(uuid);
    }

    public final LiveData<DataWrapper<EventDetailResponse>> getEventDetail() {
        return eventDetail;
    }
}
