/*
 * Inflates the course filter layout and sets its toolbar as the support action bar, finding views
 * through a lazily built per-activity cache.
 */
package id.co.dorvefen.ui.search.filter;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;

import java.util.HashMap;

/**
 * Filter activity
 */
public final class CourseFilterActivity extends AppCompatActivity {

  private HashMap<Integer, View> cachedViews;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_course_filter);
    Toolbar toolbar = (Toolbar)this.findCachedView(ViewIds.toolbar);
    setSupportActionBar(toolbar);
  }

  /**
   * A null lookup result is stored but reads back as null, so that id is searched again on the
   * next call.
   */
  public View findCachedView(int viewId) {
    if(this.cachedViews == null) {
      this.cachedViews = new HashMap<>();
    }
    View view = this.cachedViews.get(viewId);
    if(view == null) {
      view = this.findViewById(viewId);
      this.cachedViews.put(viewId, view);
    }

    return view;
  }
}
