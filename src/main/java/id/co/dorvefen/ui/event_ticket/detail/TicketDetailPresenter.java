/*
 * Presenter contract for the ticket detail screen: start, plus an explicit reload.
 */
package id.co.dorvefen.ui.event_ticket.detail;

import id.co.dorvefen.base.Startable;

public interface TicketDetailPresenter extends Startable {

    void loadTicketDetail();

}
