/*
 * Shows the user's event tickets in a pull-to-refresh list backed by a view model.
 * onActivityCreated creates the adapter, attaches it to the list and observes the view model's
 * ticket data with ticketsObserver. That observer sends each status to showLoading, showEmptyState
 * or showTickets, which switch the spinner, list and empty view. Tapping a ticket opens its detail
 * screen, and the empty-state button opens the event list. The synthetic view references are used
 * only after onCreateView has inflated the layout.
 */
package id.co.dorvefen.ui.main.event

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import id.co.dorvefen.R
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.api.response.EventTicketListResponse
import id.co.dorvefen.model.EventTicket
import id.co.dorvefen.ui.event.list.EventListActivity
import id.co.dorvefen.ui.event_ticket.detail.TicketDetailActivity
import kotlinx.android.synthetic.main.fragment_list_with_header.*

class TicketListFragment : Fragment() {
    private var tickets: List<EventTicket>? = null
    private var adapter: EventTicketAdapter? = null

    // Given to the adapter as its click callback; it passes the ticket's uuid and title under the
    // keys "uuid" and "name".
    private val onTicketClick = { selectedEventTicket: EventTicket ->
        val intent = Intent(context, TicketDetailActivity::class.java).apply {
            putExtra("uuid", selectedEventTicket.uuid)
            putExtra("name", selectedEventTicket.title)
        }
        startActivity(intent)
    }

    companion object {
        /**
         * The arguments bundle is empty, so the fragment reads nothing from it.
         */
        fun newInstance(): TicketListFragment {
            val args = Bundle()

            val fragment = TicketListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter starts with no rows; showTickets later fills it with the loaded list.
        adapter = EventTicketAdapter(ArrayList(0), onTicketClick)
        llEmptyView!!.visibility = View.GONE
        tvFragmentTitle.text = "Tiketku"

        srlList!!.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)

        rvList!!.layoutManager = LinearLayoutManager(context)
        rvList!!.adapter = adapter

        val vm = ViewModelProviders.of(this).get(EventTicketViewModel::class.java)

        // A refresh requests the tickets again and observes the result with the same observer, so
        // it goes through the same status handling as the first load.
        srlList!!.setOnRefreshListener {
            vm.getEventTickets().observe(this, ticketsObserver)
        }

        vm.getEventTickets().observe(this, ticketsObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_with_header, container, false)
    }

    // An error shows the exception's message as the subtitle, and a success expects a non-null
    // payload.
    val ticketsObserver = Observer<DataWrapper<EventTicketListResponse>> { dataWrapper ->
        when (dataWrapper.status) {
            DataWrapper.Status.LOADING -> showLoading()
            DataWrapper.Status.ERROR -> showEmptyState("Terjadi Kesalahan", dataWrapper.exception!!.message.toString())
            DataWrapper.Status.SUCCESS -> {
                showTickets(dataWrapper.data!!.payload!!)
            }
        }
    }

    // Both the list and the empty view are hidden, so only the refresh spinner shows.
    fun showLoading() {
        srlList!!.isRefreshing = true
        llEmptyView!!.visibility = View.GONE
        rvList!!.visibility = View.GONE
    }

    // Used both for errors and for an empty ticket list; the action button is always shown and
    // opens the event list.
    fun showEmptyState(title: String, subtitle: String) {
        srlList!!.isRefreshing = false
        llEmptyView!!.visibility = View.VISIBLE
        val imageView = llEmptyView!!.findViewById<ImageView>(R.id.ivNoData)
        val tvTitle = llEmptyView!!.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = llEmptyView!!.findViewById<TextView>(R.id.tvMessage)

        imageView.setImageResource(R.drawable.ic_no_ticket)
        tvTitle.text = title
        tvMessage.text = subtitle

        val btnExplore = llEmptyView!!.findViewById<Button>(R.id.btnAction)
        btnExplore.visibility = View.GONE
        btnExplore.text = "Jelajahi Event"
        btnExplore.visibility = View.VISIBLE

        btnExplore.setOnClickListener {
            navigateToEvents()
        }
    }

    private fun showTickets(listEventTicket: List<EventTicket>) {
        srlList!!.isRefreshing = false
        tickets = listEventTicket

        // An empty payload shows the empty state with a blank subtitle and returns before the
        // adapter is updated.
        if (tickets!!.size == 0) {
            showEmptyState("Tiket Anda masih kosong.", "")
            return
        }

        srlList!!.isRefreshing = false
        rvList!!.visibility = View.VISIBLE
        llEmptyView!!.visibility = View.GONE

        // The adapter is given the whole list, and notifyDataSetChanged then redraws every row.
        adapter!!.setEventTickets(tickets as MutableList<EventTicket>)
        adapter!!.notifyDataSetChanged()
    }

    private fun navigateToEvents() {
        val intent = Intent(context, EventListActivity::class.java)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
