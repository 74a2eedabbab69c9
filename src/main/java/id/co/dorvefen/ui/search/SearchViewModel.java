/*
 * Backs a search screen. search forwards the query and filter values to SearchRepository with an
 * auth header built once in the constructor, and records whether the query was filtered. The
 * caller then passes the returned OmniSearchResult to updateResults, which refills the course and
 * event lists and publishes them through two LiveData objects. Popular keywords come straight from
 * the repository.
 */
package id.co.dorvefen.ui.search;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.OmniSearchResponse;
import id.co.dorvefen.api.response.PopularKeywordResponse;
import id.co.dorvefen.model.Item;
import id.co.dorvefen.model.OmniSearchResult;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.repository.SearchRepository;

import java.util.ArrayList;
import java.util.List;

public final class SearchViewModel extends ViewModel {
   private MutableLiveData<List<Item>> coursesLiveData;
   private MutableLiveData<List<Item>> eventsLiveData;
   /**
    * The same list objects are reused for every update, so observers always receive the same list
    * reference with new contents.
    */
   private List<Item> courses;
   private List<Item> events;
   private SearchRepository repository;
   /**
    * Built once when the view model is created, so a token stored later does not reach searches
    * made through this instance.
    */
   private final String authHeader;
   private boolean filtered;

   public final MutableLiveData<DataWrapper<OmniSearchResponse>> search(String keyword, String priceMin, String priceMax, String pacMin, String pacMax, String sortBy, String sortDir, boolean filtered) {
      // Stored before the request starts, so getFiltered reports the latest query's flag even
      // while its result is still loading.
      this.filtered = filtered;
      return this.repository.searchOmniProducts(this.authHeader, keyword, priceMin, priceMax, pacMin, pacMax, sortBy, sortDir);
   }

   public final MutableLiveData<List<Item>> getCourses() {
      return this.coursesLiveData;
   }

   public final MutableLiveData<List<Item>> getEvents() {
      return this.eventsLiveData;
   }

   public final MutableLiveData<DataWrapper<PopularKeywordResponse>> getPopularKeywords() {
      return this.repository.fetchPopularKeywords();
   }

   public final boolean getFiltered() {
      return this.filtered;
   }

   /**
    * Each list is cleared before the new items are added, so results never accumulate across
    * searches. setValue must be called on the main thread.
    */
   public final void updateResults(OmniSearchResult result) {
      this.courses.clear();
      this.courses.addAll(result.getCourses());
      this.coursesLiveData.setValue(this.courses);
      this.events.clear();
      this.events.addAll(result.getEvents());
      this.eventsLiveData.setValue(this.events);
   }

   public SearchViewModel() {
      this.courses = new ArrayList<>();
      this.events = new ArrayList<>();
      this.coursesLiveData = new MutableLiveData<>();
      this.eventsLiveData = new MutableLiveData<>();
      this.repository = new SearchRepository();
      PreferenceManager preferenceManager = PreferenceManager.getInstance();
      this.authHeader = "Bearer " + preferenceManager.getToken();
   }
}
