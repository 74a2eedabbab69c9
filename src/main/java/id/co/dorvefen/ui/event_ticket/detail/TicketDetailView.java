package id.co.dorvefen.ui.event_ticket.detail;

import id.co.dorvefen.model.EventTicket;
import id.co.dorvefen.base.ResultCallback;

/**
 * View contract that receives the loaded ticket.
 */
public interface TicketDetailView extends ResultCallback<TicketDetailPresenter> {

    void showTicketDetail(EventTicket ticket);

}
