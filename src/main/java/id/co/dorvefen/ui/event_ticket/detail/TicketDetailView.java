/*
 * Screen contract the presenter drives: it receives the presenter, then shows loading, an error or
 * a loaded ticket.
 */
package id.co.dorvefen.ui.event_ticket.detail;

import id.co.dorvefen.model.EventTicket;

public interface TicketDetailView {

    void setPresenter(TicketDetailPresenter presenter);

    void showLoading();

    void showError(String message, String description);

    void showTicketDetail(EventTicket ticket);

}
