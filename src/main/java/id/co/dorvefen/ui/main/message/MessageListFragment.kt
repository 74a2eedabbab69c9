/*
 * Shows the user's messages in a swipe-to-refresh list with an empty-state panel.
 * onActivityCreated wires the RecyclerView, adapter and divider, then observes
 * MessageViewModel.getMessages() with one shared observer. That observer sends each DataWrapper
 * state to showLoading, renderMessages or showError. Those methods switch visibility between the
 * list and the empty panel and stop the refresh spinner. Pulling down calls getMessages() again
 * and attaches the same observer.
 */
package id.co.dorvefen.ui.main.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import id.co.dorvefen.R
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.api.response.MessageListResponse
import id.co.dorvefen.model.Message
import id.co.dorvefen.util.NetworkUtil

class MessageListFragment: Fragment() {
    /**
     * Assigned in onActivityCreated before any observer is attached, so renderMessages never sees
     * it uninitialised.
     */
    private lateinit var messageAdapter: MessageAdapter

    /**
     * One instance is reused for the first load and for every refresh, so all results go through
     * the same three handlers.
     */
    private val responseObserver = object : Observer<DataWrapper<MessageListResponse>> {
        override fun onChanged(response: DataWrapper<MessageListResponse>) {
            when(response.status) {
                DataWrapper.Status.ERROR -> {
                    // message.toString() turns a null exception message into the text "null"
                    // rather than failing; the exception itself is still force-unwrapped.
                    showError("Terjadi Kesalahan", response.exception!!.message.toString())
                }
                DataWrapper.Status.SUCCESS -> {
                    renderMessages(response.data!!.payload)
                }
                DataWrapper.Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    private val onMessageClick = { message: Message ->
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_with_header, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        messageAdapter = MessageAdapter(arrayListOf(), onMessageClick)

        // Hidden until the first result decides whether the list or the empty state should show.
        requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tvFragmentTitle).text = "Pesan"
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlList).setColorSchemeResources(
            R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent
        )

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = messageAdapter

        // Add divider
        val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(divider)

        // Scoped to this fragment, so the same MessageViewModel is returned for the fragment's
        // lifetime.
        val viewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlList).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Each pull asks the ViewModel for messages again and observes the returned
                // LiveData with this fragment as owner.
                viewModel.getMessages().observe(this@MessageListFragment, responseObserver)
            }
        })

        // Observe message data
        viewModel.getMessages().observe(this, responseObserver)
    }

    private fun renderMessages(messages: List<Message>?) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlList).isRefreshing = false

        // If messages is empty
        if (messages == null || messages.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE

            requireView().findViewById<ImageView>(R.id.ivNoData).setImageResource(R.drawable.img_empty)
            requireView().findViewById<TextView>(R.id.tvTitle).text = "Pesan masih kosong"
            requireView().findViewById<TextView>(R.id.tvMessage).text = "Tidak terdapat pesan untuk saat ini, coba lagi nanti atau swipe kebawah untuk memuat ulang"
            return
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE

        // setMessages takes a MutableList, so the list is cast, then notifyDataSetChanged redraws
        // every row.
        messageAdapter.setMessages(messages as MutableList<Message>)
        messageAdapter.notifyDataSetChanged()
    }

    /**
     * The spinner is the only loading indicator; both the list and the empty panel are hidden
     * while it runs.
     */
    fun showLoading() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlList).isRefreshing = true
        requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvList).visibility = View.GONE
    }

    /**
     * The list's visibility is not set here, so after a LOADING state it stays hidden. ivNoData is
     * only set when offline, so otherwise it keeps whatever image it last had.
     */
    fun showError(title: String, subtitle: String) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlList).isRefreshing = false

        requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTitle).text = title
        requireView().findViewById<TextView>(R.id.tvMessage).text = subtitle

        // When offline, the connection image and text replace the caller's title and subtitle
        // entirely.
        if (!NetworkUtil.isConnected()) {
            requireView().findViewById<ImageView>(R.id.ivNoData).setImageResource(R.drawable.img_no_connection)
            requireView().findViewById<TextView>(R.id.tvTitle).text = "Periksa Kembali Koneksi Internetmu"
            requireView().findViewById<TextView>(R.id.tvMessage).text = "Coba cek lagi paket data atau wi-fi-nya deh, terus swipe ke bawah untuk memuat ulang"
        }
    }
}
