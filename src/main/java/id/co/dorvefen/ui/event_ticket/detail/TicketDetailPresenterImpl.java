/*
 * Fetches one ticket by uuid through Retrofit and passes the outcome to the view. The constructor
 * registers the presenter with the view. start, called from the view's onResume, loads only when
 * the ticket field is null. loadTicketDetail shows the loading state and queues an asynchronous
 * call with this object as its callback. The callback turns a successful response into
 * showTicketDetail and a failed or unsuccessful one into showError.
 */
package id.co.dorvefen.ui.event_ticket.detail;

import id.co.dorvefen.DorveFenApplication;
import id.co.dorvefen.api.request.TicketApi;
import id.co.dorvefen.api.response.TicketDetailResponse;
import id.co.dorvefen.util.SessionManager;
import id.co.dorvefen.model.EventTicket;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketDetailPresenterImpl implements TicketDetailPresenter, Callback<TicketDetailResponse> {

    TicketDetailView view;
    String uuid;

    EventTicket ticket;

    public TicketDetailPresenterImpl(String ticketUuid, TicketDetailView view) {
        this.uuid = ticketUuid;
        this.view = view;
        // Registering here gives the view its presenter as soon as this object is built, ahead of
        // the view's onResume.
        view.setPresenter(this);
    }

    //region Override
    @Override
    public void loadTicketDetail() {
        view.showLoading();

        TicketApi api = DorveFenApplication
                .getInstance()
                .getRetrofit()
                .create(TicketApi.class);

        // Sends "Bearer <token>" when the session has a token, otherwise an empty string.
        String token = SessionManager.getInstance().getToken() != null ? "Bearer " + SessionManager.getInstance().getToken() : "";

        // The call runs asynchronously. Retrofit on Android delivers onResponse and onFailure on
        // the main thread, so they can update the view directly.
        api.getTicketDetail(uuid, token).enqueue(this);

    }

    //region Retrofit Listener
    @Override
    public void onFailure(Call<TicketDetailResponse> call, Throwable t) {
        view.showError("Gagal Memuat Tiket", "Swipe Kebawah untuk Refresh");
    }

    @Override
    public void onResponse(Call<TicketDetailResponse> call, Response<TicketDetailResponse> response) {
        // A non-2xx status gets the same error as a network failure, so the user can retry by
        // swiping.
        if(!response.isSuccessful()) {
            view.showError("Gagal Memuat Tiket", "Swipe Kebawah untuk Refresh");
            return;
        }
        view.showTicketDetail(response.body().getPayload());
    }
    //endregion

    //region Startable

    @Override
    public void start() {
        // Loads only while the ticket field is null. A pull-to-refresh calls loadTicketDetail
        // directly and skips this check.
        if (ticket == null) {
            loadTicketDetail();
        }
    }
    //endregion
    //endregion
}
