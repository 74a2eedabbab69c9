/*
 * Binds a list of events to item_event rows in a RecyclerView and reports a tapped row's event
 * through a callback. The adapter holds the current list and the callback. onCreateViewHolder
 * inflates a row, and onBindViewHolder passes the event at that position to EventViewHolder.bind.
 * bind fills in the image, title, category, PAC points, date and location, and the price area.
 * setEvents only swaps the list and does not notify the RecyclerView, so the caller has to request
 * a refresh before the rows change.
 */
package id.co.dorvefen.ui.event.list;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.model.Event;
import id.co.dorvefen.util.DateFormatter;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

  /**
   * Backing list whose size and order define the rows; it is stored by reference as passed in, not
   * copied.
   */
  private List<? extends Event> events;
  /**
   * Called with the bound Event when a row is tapped; the holder's click handler reads it through
   * getListener.
   */
  private Function1<? super Event, Unit> listener;

  public EventListAdapter(List<? extends Event> eventList, Function1<? super Event, Unit> listener) {
    // Both arguments must be non-null; each check throws right away otherwise.
    Intrinsics.checkParameterIsNotNull(eventList, "eventList");
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.events = eventList;
    this.listener = listener;
  }

  /**
   * Replaces the list without any notify call, so the rows already shown stay stale until the
   * caller triggers a refresh.
   */
  public final void setEvents(List<? extends Event> events) {
    Intrinsics.checkParameterIsNotNull(events, "<set-?>");
    this.events = events;
  }

  public final Function1<Event, Unit> getListener() {
    // Unchecked cast from the stored wildcard type, so the holder can pass a plain Event to
    // invoke.
    return (Function1<Event, Unit>) this.listener;
  }

  @Override
  public int getItemCount() {
    return events.size();
  }

  @Override
  public void onBindViewHolder(EventViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    // The RecyclerView supplies position, which must lie inside the current list for get to
    // succeed.
    holder.bind(events.get(position));
  }

  @Override
  public EventListAdapter.EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    // attachToRoot is false because the RecyclerView attaches the row itself; parent still
    // supplies the layout params.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent,
        false);
    Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…tem_event, parent, false)");
    return new EventViewHolder(view);
  }

  /**
   * Inner rather than static, so the click handler can reach the adapter's getListener.
   */
  public final class EventViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same root view the base class stores; kept here for the id lookups in bind.
     */
    private View itemView;

    public EventViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "container");
      this.itemView = itemView;
    }

    public final void bind(final Event event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      View root = itemView;
      // Glide loads the image URL asynchronously; the placeholder is set before into so it shows
      // until the image arrives.
      DrawableTypeRequest<String> request = Glide.with(itemView.getContext()).load(event.getImageUrl());
      request.placeholder(R.drawable.img_placeholder);
      request.into((ImageView) root.findViewById(ViewIds.ivEvent));
      TextView textView = (TextView) root.findViewById(ViewIds.tvTitle);
      Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
      textView.setText(event.getTitle());
      textView = (TextView) root.findViewById(ViewIds.tvEventType);
      Intrinsics.checkExpressionValueIsNotNull(textView, "tvEventType");
      textView.setText(event.getCategory().getTitle());
      textView = (TextView) root.findViewById(ViewIds.tvPAC);
      Intrinsics.checkExpressionValueIsNotNull(textView, "tvPAC");
      StringBuilder pacText = new StringBuilder();
      // For example, pacPoint 5 is shown as "5 PAC".
      pacText.append(event.getPacPoint());
      pacText.append(" PAC");
      textView.setText(pacText.toString());
      textView = (TextView) root.findViewById(ViewIds.tvEventDate);
      Intrinsics.checkExpressionValueIsNotNull(textView, "tvEventDate");
      StringBuilder dateText = new StringBuilder();
      // Date with a two-digit day, short month name and four-digit year, followed by " · " and the
      // location.
      dateText.append(DateFormatter.formatDate(event.getHeldAt(), "dd MMM yyyy"));
      dateText.append(" · ");
      dateText.append(event.getLocation());
      textView.setText(dateText.toString());
      textView = (TextView) root.findViewById(ViewIds.tvPrice);
      Intrinsics.checkExpressionValueIsNotNull(textView, "tvPrice");
      // tvPrice holds the ticket price and is shown struck through, beside the real price.
      textView.setText(DateFormatter.formatPrice(event.getTicketPrice()));
      textView = (TextView) root.findViewById(ViewIds.tvPrice);
      Intrinsics.checkExpressionValueIsNotNull(textView, "tvPrice");
      textView = (TextView) root.findViewById(ViewIds.tvPrice);
      Intrinsics.checkExpressionValueIsNotNull(textView, "tvPrice");
      // Strike through the original ticket price
      textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      textView = (TextView) root.findViewById(ViewIds.tvDiscount);
      Intrinsics.checkExpressionValueIsNotNull(textView, "tvDiscount");
      // Every bind starts with the badge hidden because holders are reused; it becomes visible
      // again only if the discount computed below is positive.
      textView.setVisibility(View.GONE);
      // Equal prices mean there is no reduction (for example, both 50000), so the struck price is
      // hidden. Visibility is set in both branches so a reused row never keeps the previous
      // event's state.
      if (event.getTicketPrice() == event.getRealPrice()) {
        textView = (TextView) root.findViewById(ViewIds.tvPrice);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvPrice");
        textView.setVisibility(View.GONE);
      } else {
        textView = (TextView) root.findViewById(ViewIds.tvPrice);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvPrice");
        textView.setVisibility(View.VISIBLE);
      }

      // A real price of zero or less shows the literal "Gratis" instead of a formatted amount.
      if (event.getRealPrice() > 0) {
        textView = (TextView) root.findViewById(ViewIds.tvRealPrice);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvRealPrice");
        textView.setText(DateFormatter.formatPrice(event.getRealPrice()));
      } else {
        textView = (TextView) root.findViewById(ViewIds.tvRealPrice);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvRealPrice");
        textView.setText("Gratis");
      }

      if (event.getTicketPrice() > 0) {
        // Whole-percent integer division, truncated. For example, ticket 150000 and real 100000
        // give 10000000 / 150000 = 66, so the badge reads "34%". The ticketPrice > 0 guard keeps
        // the divisor non-zero.
        int discount = 100 - event.getRealPrice() * 100 / event.getTicketPrice();
        textView = (TextView) root.findViewById(ViewIds.tvDiscount);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvDiscount");
        textView.setText(discount + "%");
        // A discount of zero or less leaves the badge hidden, although its text has already been
        // set.
        if (discount > 0) {
          textView = (TextView) root.findViewById(ViewIds.tvDiscount);
          Intrinsics.checkExpressionValueIsNotNull(textView, "tvDiscount");
          textView.setVisibility(View.VISIBLE);
        }
      }

      // A new listener is attached on every bind and captures this row's event, replacing the one
      // from the holder's previous use.
      root.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          getListener().invoke(event);
        }
      });
    }
  }
}
