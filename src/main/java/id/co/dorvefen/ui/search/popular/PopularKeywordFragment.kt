package id.co.dorvefen.ui.search.popular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import id.co.dorvefen.R
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.ui.search.SearchViewModel

/**
 * Shown while the search field is empty: the server's popular keywords; a tapped keyword goes to
 * the callback, which searches for it.
 */
class PopularKeywordFragment(private val onKeywordSelected: (String) -> Unit) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_popular_keyword, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val rvPopularKeywords = requireView().findViewById<RecyclerView>(R.id.rvPopularKeywords)
        rvPopularKeywords.layoutManager = LinearLayoutManager(context)

        // The activity's view model, shared with the screen that hosts this fragment.
        val viewModel = ViewModelProviders.of(requireActivity()).get(SearchViewModel::class.java)
        viewModel.getPopularKeywords().observe(this, Observer {
            if (it.status == DataWrapper.Status.SUCCESS) {
                rvPopularKeywords.adapter = KeywordAdapter(it.data!!.payload)
            }
        })
    }

    private inner class KeywordAdapter(private val keywords: List<String>) :
        RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_popular_keyword, parent, false)
            return KeywordViewHolder(view)
        }

        override fun getItemCount(): Int = keywords.size

        override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
            val keyword = keywords[position]
            holder.itemView.findViewById<TextView>(R.id.tvKeyword).text = keyword
            holder.itemView.setOnClickListener { onKeywordSelected(keyword) }
        }

        inner class KeywordViewHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
