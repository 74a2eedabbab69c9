package id.co.dorvefen.ui.event.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.j;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.Event;
import id.co.dorvefen.util.DateFormatter;

import java.util.List;

import kotlin.i;
import kotlin.o.b.f_2;

/**
 * Shows events as rows, each with image, title, category, PAC points, date with location, and
 * pricing with an optional discount badge.
 */
public final class EventListAdapter extends RecyclerView.g<EventListAdapter.EventViewHolder> {

  private List<? extends Event> events;
  private kotlin.o.a.b_2<? super Event, i> listener;

  public EventListAdapter(List<? extends Event> eventList, kotlin.o.a.b_2<? super Event, i> listener) {
    f_2.b(eventList, "eventList");
    f_2.b(listener, "listener");
    this.events = eventList;
    this.listener = listener;
  }

  public final void setEvents(List<? extends Event> events) {
    f_2.b(events, "<set-?>");
    this.events = events;
  }

  public final kotlin.o.a.b_2<Event, i> getListener() {
    return (kotlin.o.a.b_2<Event, i>) this.listener;
  }

  @Override
  public int a() {
    return events.size();
  }

  @Override
  public void b(EventViewHolder holder, int position) {
    f_2.b(holder, "holder");
    // The position must be within the current list; replacing the list through setEvents does not
    // notify the view, so counts can drift until a refresh.
    holder.bind(events.get(position));
  }

  @Override
  public EventListAdapter.EventViewHolder b(ViewGroup parent, int viewType) {
    f_2.b(parent, "parent");
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent,
        false);
    f_2.a(view, "LayoutInflater.from(pare…tem_event, parent, false)");
    return new EventViewHolder(view);
  }

  public final class EventViewHolder extends RecyclerView.d0 {

    private View itemView;

    public EventViewHolder(View itemView) {
      super(itemView);
      f_2.b(itemView, "container");
      this.itemView = itemView;
    }

    /**
     * Fills one row from the event and routes clicks on the whole row to the adapter's listener
     * with this event.
     */
    public final void bind(final Event event) {
      f_2.b(event, "event");
      View root = itemView;
      c.a.a.f_2 request = j.c(itemView.getContext()).a(event.getImageUrl());
      // Placeholder drawable shown while the image loads or when it fails.
      request.a_8(2131231046);
      request.a((ImageView) root.findViewById(ViewIds.ivEvent));
      TextView textView = (TextView) root.findViewById(ViewIds.tvTitle);
      f_2.a(textView, "tvTitle");
      textView.setText(event.getTitle());
      textView = (TextView) root.findViewById(ViewIds.tvEventType);
      f_2.a(textView, "tvEventType");
      textView.setText(event.getCategory().getTitle());
      textView = (TextView) root.findViewById(ViewIds.tvPAC);
      f_2.a(textView, "tvPAC");
      StringBuilder pacText = new StringBuilder();
      pacText.append(event.getPacPoint());
      pacText.append(" PAC");
      textView.setText(pacText.toString());
      textView = (TextView) root.findViewById(ViewIds.tvEventDate);
      f_2.a(textView, "tvEventDate");
      StringBuilder dateText = new StringBuilder();
      dateText.append(DateFormatter.formatDate(event.getHeldAt(), "dd MMM yyyy"));
      dateText.append(" · ");
      dateText.append(event.getLocation());
      textView.setText(dateText.toString());
      textView = (TextView) root.findViewById(ViewIds.tvPrice);
      f_2.a(textView, "tvPrice");
      textView.setText(DateFormatter.formatPrice(event.getTicketPrice()));
      textView = (TextView) root.findViewById(ViewIds.tvPrice);
      f_2.a(textView, "tvPrice");
      textView = (TextView) root.findViewById(ViewIds.tvPrice);
      f_2.a(textView, "tvPrice");
      // Strike through the original ticket price
      textView.setPaintFlags(textView.getPaintFlags() | 16);
      textView = (TextView) root.findViewById(ViewIds.tvDiscount);
      f_2.a(textView, "tvDiscount");
      // Hidden on every bind before the checks below, because a recycled holder may still show the
      // badge from the event it displayed before.
      textView.setVisibility(8);
      // The struck-through ticket price is shown only when it differs from the real price; equal
      // prices show just the real price.
      if (event.getTicketPrice() == event.getRealPrice()) {
        textView = (TextView) root.findViewById(ViewIds.tvPrice);
        f_2.a(textView, "tvPrice");
        textView.setVisibility(8);
      } else {
        textView = (TextView) root.findViewById(ViewIds.tvPrice);
        f_2.a(textView, "tvPrice");
        textView.setVisibility(0);
      }

      // A real price of zero or below shows "Gratis" instead of a formatted amount.
      if (event.getRealPrice() > 0) {
        textView = (TextView) root.findViewById(ViewIds.tvRealPrice);
        f_2.a(textView, "tvRealPrice");
        textView.setText(DateFormatter.formatPrice(event.getRealPrice()));
      } else {
        textView = (TextView) root.findViewById(ViewIds.tvRealPrice);
        f_2.a(textView, "tvRealPrice");
        textView.setText("Gratis");
      }

      // A zero ticket price would divide by zero, so the discount is only computed, and the badge
      // only possibly shown, when the ticket price is positive.
      if (event.getTicketPrice() > 0) {
        // Integer division floors the ratio, so a ticket price of 150000 with a real price of
        // 100000 gives 100 - 66 = 34%; the multiply happens first so small ratios are not
        // truncated to zero.
        int discount = 100 - event.getRealPrice() * 100 / event.getTicketPrice();
        textView = (TextView) root.findViewById(ViewIds.tvDiscount);
        f_2.a(textView, "tvDiscount");
        textView.setText(discount + "%");
        // The badge was hidden above for every bind, so a recycled row with no discount stays
        // hidden and only a positive percentage makes it visible.
        if (discount > 0) {
          textView = (TextView) root.findViewById(ViewIds.tvDiscount);
          f_2.a(textView, "tvDiscount");
          textView.setVisibility(0);
        }
      }

      root.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          getListener().a(event);
        }
      });
    }
  }
}
