/*
 * Runs a keyword search with price, pac and sort filters and swaps a popular-keywords fragment and
 * a results fragment inside one container. A search starts from the keyboard search action, the
 * toolbar search item, a tapped popular keyword, or the results fragment through SearchCallback,
 * and every path reads the keyword from the text field. Each search observes the SearchViewModel
 * result: loading shows only the progress bar, success shows the results fragment and hands the
 * payload to the view model, and error shows only the empty view. Clearing the text field brings
 * popular keywords back. Both fragments and the view model are created in onCreate, so every
 * callback depends on it having run.
 */
package id.co.dorvefen.ui.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import id.co.dorvefen.R
import id.co.dorvefen.ViewIds
import id.co.dorvefen.api.DataWrapper.Status.ERROR
import id.co.dorvefen.api.DataWrapper.Status.LOADING
import id.co.dorvefen.api.DataWrapper.Status.SUCCESS
import id.co.dorvefen.base.BaseNotificationActivity
import id.co.dorvefen.ui.search.popular.PopularKeywordFragment
import id.co.dorvefen.ui.search.result.SearchResultFragment

class SearchActivity : BaseNotificationActivity(), SearchResultFragment.SearchCallback {


    /**
     * Both fragments are created once in onCreate and reused by every replace transaction.
     */
    lateinit var popularKeywordFragment: PopularKeywordFragment
    lateinit var searchResultFragment: SearchResultFragment

    private lateinit var searchViewModel: SearchViewModel
    /**
     * Default filters for searches started from this activity; the results fragment supplies its
     * own values when it calls onSearch.
     */
    private var pacMin = "0"
    private var pacMax = "100"
    private var priceMin = "0"
    private var priceMax = "200000"
    private var sortDir = "asc"
    private var sortBy: String = ""

    /**
     * A tapped keyword is written into the field before searching because onSearch reads the
     * keyword from the field, not from an argument.
     */
    private val keywordSelectedCallback: (String) -> Unit = {
        findViewById<EditText>(ViewIds.etSearch).setText(it)
        onSearch(priceMin, priceMax, pacMin, pacMax, sortBy, sortDir, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_omni_search)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Returning true consumes the search action; any other editor action is left to default
        // handling.
        findViewById<EditText>(ViewIds.etSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearch(priceMin, priceMax, pacMin, pacMax, sortBy, sortDir, true)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        findViewById<EditText>(ViewIds.etSearch).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field switches back to popular keywords, so results never stay
                // visible for an empty query, and shows them in place of a failed or running search.
                if (findViewById<EditText>(ViewIds.etSearch).text.isEmpty()) {
                    val transaction= supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fl_container, popularKeywordFragment)
                    transaction.commit()
                    findViewById<ProgressBar>(ViewIds.pgBar).visibility = View.GONE
                    findViewById<FrameLayout>(ViewIds.fl_container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(ViewIds.llEmptyView).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }
        })

        searchResultFragment = SearchResultFragment()
        // Registering this activity lets the results fragment rerun the search with its own
        // filters through onSearch.
        searchResultFragment.setSearchCallback(this)

        // The fragment receives keywordSelectedCallback through its constructor and invokes it
        // when a keyword is chosen.
        popularKeywordFragment = PopularKeywordFragment(keywordSelectedCallback)

        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        // Starting state: popular keywords in the container, with the progress bar and empty view
        // hidden.
        val transaction= supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_container, popularKeywordFragment)
        transaction.commit()

        findViewById<ProgressBar>(ViewIds.pgBar).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.llEmptyView).visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Only action_search from this menu is handled in onOptionsItemSelected; other items go to
        // the superclass.
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            onSearch(priceMin, priceMax, pacMin, pacMax, sortBy, sortDir, true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The parameters shadow the fields of the same names, so the filters used here are the
     * caller's; refresh is forwarded to the view model unchanged.
     */
    override fun onSearch(
        priceMin: String,
        priceMax: String,
        pacMin: String,
        pacMax: String,
        sortBy: String,
        sortDir: String,
        refresh: Boolean
    ) {
        val keyword = findViewById<EditText>(ViewIds.etSearch).text.toString()
        // Every call attaches a new observer bound to this activity's lifecycle.
        searchViewModel.search(keyword, priceMin, priceMax, pacMin, pacMax, sortBy, sortDir, refresh)
            .observe(this, Observer {
                when (it.status) {
                    // While loading, only the progress bar is visible.
                    LOADING -> {
                        findViewById<ProgressBar>(ViewIds.pgBar).visibility = View.VISIBLE
                        findViewById<FrameLayout>(ViewIds.fl_container).visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.llEmptyView).visibility = View.GONE
                    }
                    SUCCESS -> {
                        findViewById<ProgressBar>(ViewIds.pgBar).visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.llEmptyView).visibility = View.GONE
                        // The results fragment replaces whatever the container holds on each
                        // success, and the payload is pushed to the view model through
                        // updateResults rather than handed to the fragment directly.
                        val transaction= supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.fl_container, searchResultFragment)
                        transaction.commit()
                        findViewById<FrameLayout>(ViewIds.fl_container).visibility = View.VISIBLE
                        val result = it.data!!.payload!!
                        searchViewModel.updateResults(result)
                    }
                    ERROR -> {
                        // On error the container is hidden and the empty view shown in its place.
                        findViewById<ProgressBar>(ViewIds.pgBar).visibility = View.GONE
                        findViewById<FrameLayout>(ViewIds.fl_container).visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.llEmptyView).visibility = View.VISIBLE
                    }
                }
            })


        // Focus is dropped and the keyboard hidden as soon as the request is started, before any
        // status arrives.
        findViewById<EditText>(ViewIds.etSearch).clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(ViewIds.etSearch).windowToken, 0)
    }

}
