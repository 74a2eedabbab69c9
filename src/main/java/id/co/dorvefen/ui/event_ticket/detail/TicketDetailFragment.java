/*
 * A passive view for one ticket: it binds the layout's widgets and shows whichever state the
 * presenter pushes, namely loading, error or the loaded ticket. The presenter arrives through
 * setPresenter before the fragment resumes. onResume calls presenter.start and a swipe-to-refresh
 * calls loadTicketDetail. Showing a ticket fills the text fields, draws a QR code from the booking
 * code and builds the date-range text. It also makes the event name open the event detail screen
 * and the location open map directions.
 */
package id.co.dorvefen.ui.event_ticket.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.model.EventTicket;
import id.co.dorvefen.ui.event.detail.EventDetailActivity;
import id.co.dorvefen.util.DateFormatter;

import net.glxn.qrgen.android.QRCode;

public class TicketDetailFragment extends Fragment implements TicketDetailView {

    /**
     * Set from the presenter's constructor, which the activity runs in its onCreate. It must be
     * non-null before onResume and before any refresh.
     */
    TicketDetailPresenter presenter;

    TextView purchaseDateText;
    ImageView qrImage;
    TextView bookingCodeText;
    TextView participantNameText;
    TextView participantIdText;
    TextView eventNameText;
    TextView heldAtText;
    TextView locationText;
    LinearLayout emptyView;
    SwipeRefreshLayout swipeRefresh;
    NestedScrollView contentScroll;

    /**
     * The arguments bundle stays empty because the ticket uuid is held by the presenter, not the
     * fragment.
     */
    public static TicketDetailFragment newInstance() {
        Bundle args = new Bundle();
        TicketDetailFragment fragment = new TicketDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound swipeRefresh. A pull-to-refresh reloads the ticket
        // through the presenter.
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadTicketDetail();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_detail,
                container, false);
        purchaseDateText = (TextView) view.findViewById(R.id.tvPurchaseDate);
        qrImage = (ImageView) view.findViewById(R.id.ivQR);
        bookingCodeText = (TextView) view.findViewById(R.id.tvBookingCode);
        participantNameText = (TextView) view.findViewById(R.id.tvParticipantName);
        participantIdText = (TextView) view.findViewById(R.id.tvIDParticipant);
        eventNameText = (TextView) view.findViewById(R.id.tvEventName);
        heldAtText = (TextView) view.findViewById(R.id.tvHeldAt);
        locationText = (TextView) view.findViewById(R.id.tvLocation);
        emptyView = (LinearLayout) view.findViewById(R.id.llEmptyView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        contentScroll = (NestedScrollView) view.findViewById(R.id.svContent);
        return view;
    }

    @Override
    public void showLoading() {
        // Each of the three state methods sets the empty view, the content and the spinner
        // together, so only one state shows at a time.
        emptyView.setVisibility(View.GONE);
        contentScroll.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showError(String message, String description) {
        // The message and description arguments are not shown. The empty view replaces the content
        // and the spinner stops.
        emptyView.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void setPresenter(TicketDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTicketDetail(final EventTicket ticket) {
        emptyView.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        contentScroll.setVisibility(View.VISIBLE);

        // Formats the purchase date with the pattern "dd MMMM yyyy" after a fixed prefix.
        purchaseDateText.setText("Dibeli pada "+ DateFormatter.format(ticket.getPurchasedAt(), "dd MMMM yyyy"));

        try {
            // If QR generation throws, a toast reports it. The booking code and the other fields
            // are still filled below.
            Bitmap bmp = QRCode.from(ticket.getBookingCode()).bitmap();
            qrImage.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Gagal menampilkan QR code", Toast.LENGTH_SHORT).show();
        }
        bookingCodeText.setText(ticket.getBookingCode());
        participantNameText.setText(ticket.getParticipantName());
        participantIdText.setText(ticket.getParticipantID());
        eventNameText.setText(ticket.getTitle());
        eventNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                // Passes the ticket's event uuid under the "uuid" key to open that event's detail
                // screen.
                intent.putExtra("uuid", ticket.getEventUUID());
                startActivity(intent);
            }
        });
        String heldText = DateFormatter.format(ticket.getHeldAt(), "EEEE, dd MMMM yyyy HH:mm");
        // Equal start and end times show only the start; on the same calendar day only the end
        // time is added, e.g. "Senin, 01 Maret 2021 09:00 - 12:00".
        if(ticket.getHeldAt().getTime() != ticket.getHeldTo().getTime()) {
            // Dates are compared as "yyyyMMdd" strings to detect the same calendar day. For a
            // ticket from 20210301 09:00 to 20210302 17:00 the strings differ, so the full end
            // date and time are appended.
            if (!DateFormatter.format(ticket.getHeldAt(), "yyyyMMdd").equals(DateFormatter.format(ticket.getHeldTo(), "yyyyMMdd")))
                heldText += " - " + DateFormatter.format(ticket.getHeldTo(), "EEEE, dd MMMM yyyy HH:mm");
            else
                heldText += " - " + DateFormatter.format(ticket.getHeldTo(), "HH:mm");
        }
        heldAtText.setText(heldText);
        locationText.setText(ticket.getLocation());
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens directions to the ticket's coordinates, placed as "lat,long" in the daddr
                // parameter, for example "daddr=-6.2,106.8".
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?&daddr=" + ticket.getLocationLat() + "," + ticket.getLocationLong()));
                startActivity(intent);
            }
        });
    }
}
