/*
 * Feeds a RecyclerView with event tickets, inflating item_ticket rows and filling each with image,
 * title, held date and booking code. The adapter holds the list and a Kotlin function callback.
 * When a row is tapped, the inner view holder reaches that callback through the enclosing adapter
 * and passes it the ticket bound to that row.
 */
package id.co.dorvefen.ui.main.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.EventTicket;
import id.co.dorvefen.util.DateFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventTicketAdapter extends RecyclerView.Adapter<EventTicketAdapter.EventTicketViewHolder> {

    /**
     * getItemCount and onBindViewHolder both read this field, so it must not be null, and swapping
     * it changes what later binds show.
     */
    private List<EventTicket> eventTickets;
    private Function1<? super EventTicket, Unit> ticketItemListener;

    public EventTicketAdapter(List<EventTicket> eventTickets, Function1<? super EventTicket, Unit> ticketItemListener) {
        super();
        this.eventTickets = eventTickets;
        this.ticketItemListener = ticketItemListener;
    }

    /**
     * Replaces only the reference, so rows already on screen keep their old content until the
     * RecyclerView binds them again.
     */
    public final void setEventTickets(List<EventTicket> list) {
        this.eventTickets = list;
    }

    /**
     * The cast narrows the stored wildcard type so that invoke can be called with an EventTicket.
     */
    public final Function1<EventTicket, Unit> getTicketItemListener() {
        return (Function1<EventTicket, Unit>) this.ticketItemListener;
    }

    public void onBindViewHolder(EventTicketViewHolder holder, int position) {
        holder.bind(this.eventTickets.get(position));
    }

    public EventTicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket, parent, false);
        return new EventTicketViewHolder(itemView);
    }

    public int getItemCount() {
        return this.eventTickets.size();
    }

    /**
     * Not static, so it can reach the adapter's current listener through EventTicketAdapter.this
     * at click time.
     */
    public final class EventTicketViewHolder extends RecyclerView.ViewHolder {
        private View container;

        public EventTicketViewHolder(View container) {
            super(container);
            this.container = container;
        }

        public final void bind(final EventTicket eventTicket) {
            View view = itemView;
            Glide.with(view.getContext()).load(eventTicket.getImageUrl()).into((ImageView) view.findViewById(ViewIds.ivTicket));
            TextView textView = (TextView) view.findViewById(ViewIds.tvTitle);
            textView.setText(eventTicket.getTitle());
            textView = (TextView) view.findViewById(ViewIds.tvSubtitle);
            textView.setText(DateFormatter.format(eventTicket.getHeldAt(), "EEEE, d MMMM yyyy"));
            TextView bookingCodeView = (TextView) view.findViewById(ViewIds.tvSubtitle2);
            bookingCodeView.setText("Booking Code " + eventTicket.getBookingCode());
            // Set again on every bind, so a recycled holder reports the ticket it now shows rather
            // than one it showed earlier.
            this.container.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    EventTicketAdapter.this.getTicketItemListener().invoke(eventTicket);
                }
            });
        }
    }
}
