/*
 * Supplies event lists and categories to the event list screen as LiveData, all fetched through an
 * EventRepository. The categories list starts empty and no method here writes to it. Callers fill
 * it through getCategories, normally from the loadCategories result, before they call loadEvents
 * with a non-zero index.
 */
package id.co.dorvefen.ui.event.list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.EventCategoriesResponse;
import id.co.dorvefen.api.response.EventListResponse;
import id.co.dorvefen.repository.EventRepository;
import id.co.dorvefen.model.EventCategory;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EventListViewModel extends ViewModel {

  static {
    new PrivateConstructorTag(null);
  }

  /**
   * Returned by reference from getCategories; callers fill it.
   */
  private List<EventCategory> categories = new ArrayList<>();
  private EventRepository repository = new EventRepository();
  //Mengkoneksikan EventListViewModel dengan EventRepository = Komunikasi antar class tersebut
  // Index 0 loads every event; any other index loads the category at that position.
  public final MutableLiveData<DataWrapper<EventListResponse>> loadEvents(int categoryIndex) {
    // Index 0 never reads categories, so it works while the list is empty. Any other index needs
    // more than categoryIndex entries; otherwise get throws IndexOutOfBoundsException.
    return categoryIndex == 0
        ? repository.getEventList()
        : repository.getEventListByPage(categories.get(categoryIndex).getId());
  }

  public final List<EventCategory> getCategories() {
    return categories;
  }

  public final MutableLiveData<DataWrapper<EventCategoriesResponse>> loadCategories() {
    return repository.getEventCategories();
  }

  public static final class PrivateConstructorTag {
    private PrivateConstructorTag() {
    }

    public PrivateConstructorTag(DefaultConstructorMarker $constructor_marker) {
        this();
    }
  }
}
