/*
 * Bottom sheet that collects three star ratings and free-text feedback and submits them through
 * CourseDetailViewModel, which it shares with the host activity. Views are found through a
 * per-fragment cache that is cleared when the view is destroyed. Submitting first checks each
 * rating in turn and marks the first missing one in red. Otherwise it sends the values and
 * observes the returned LiveData. LOADING swaps the button for a progress bar, ERROR restores the
 * button and toasts the exception message, and SUCCESS toasts and dismisses the sheet.
 */
package id.co.dorvefen.ui.course.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import id.co.dorvefen.R;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.StringResponse;
import id.co.dorvefen.ui.course.detail.CourseDetailViewModel;

import java.util.HashMap;

public final class ReviewBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.bottomsheet_review, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The course header parts of the layout and the loading bar are hidden, so at first only
        // the rating form shows.
        View divider = this.findCachedView(R.id.divider);
        divider.setVisibility(View.GONE);

        ImageView courseImage = (ImageView)this.findCachedView(R.id.ivCourse);
        courseImage.setVisibility(View.GONE);

        TextView courseTitle = (TextView)this.findCachedView(R.id.tvCourseTitle);
        courseTitle.setVisibility(View.GONE);

        TextView lecturer = (TextView)this.findCachedView(R.id.tvLecturer);
        lecturer.setVisibility(View.GONE);

        TextView price = (TextView)this.findCachedView(R.id.tvPrice);
        price.setVisibility(View.GONE);

        ProgressBar loadingBar = (ProgressBar)this.findCachedView(R.id.pbLoading);
        loadingBar.setVisibility(View.GONE);

        FragmentActivity baseActivity = getActivity();
        // The view model is scoped to the host activity, not this fragment, so it is the same
        // instance other activity-scoped callers get.
        final CourseDetailViewModel viewModel = ViewModelProviders.of(baseActivity).get(CourseDetailViewModel.class);
        this.findCachedView(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // All three outlines are reset first, so a section marked red by an earlier tap
                // clears before the checks run again.
                ReviewBottomSheet.this.findCachedView(R.id.llContent).setBackgroundResource(R.drawable.outline_round);
                ReviewBottomSheet.this.findCachedView(R.id.llMedia).setBackgroundResource(R.drawable.outline_round);
                ReviewBottomSheet.this.findCachedView(R.id.llBenefit).setBackgroundResource(R.drawable.outline_round);

                // every rating must be given before submitting
                RatingBar ratingBar = (RatingBar)ReviewBottomSheet.this.findCachedView(R.id.rbCourseContent);
                float rating = ratingBar.getRating();
                // A rating of 0 means it was not set. Checks run content, media, benefit, and only
                // the first empty one is marked and focused before returning.
                if (rating == 0.0F) {
                    ReviewBottomSheet.this.findCachedView(R.id.llContent).setBackgroundResource(R.drawable.outline_round_red);
                    ReviewBottomSheet.this.findCachedView(R.id.rbCourseContent).requestFocus();
                    return;
                }

                ratingBar = (RatingBar)ReviewBottomSheet.this.findCachedView(R.id.rbCourseMedia);
                rating = ratingBar.getRating();
                if (rating == 0.0F) {
                    ReviewBottomSheet.this.findCachedView(R.id.llMedia).setBackgroundResource(R.drawable.outline_round_red);
                    ReviewBottomSheet.this.findCachedView(R.id.rbCourseMedia).requestFocus();
                    return;
                }

                ratingBar = (RatingBar)ReviewBottomSheet.this.findCachedView(R.id.rbCourseBenefit);
                rating = ratingBar.getRating();
                if (rating == 0.0F) {
                    ReviewBottomSheet.this.findCachedView(R.id.llBenefit).setBackgroundResource(R.drawable.outline_round_red);
                    ReviewBottomSheet.this.findCachedView(R.id.rbCourseBenefit).requestFocus();
                    return;
                }

                RatingBar selectedBar = (RatingBar)ReviewBottomSheet.this.findCachedView(R.id.rbCourseContent);
                // The float is turned into text with String.valueOf, so 4 stars is sent as "4.0".
                String contentRating = String.valueOf(selectedBar.getRating());

                selectedBar = (RatingBar)ReviewBottomSheet.this.findCachedView(R.id.rbCourseMedia);
                String mediaRating = String.valueOf(selectedBar.getRating());

                selectedBar = (RatingBar)ReviewBottomSheet.this.findCachedView(R.id.rbCourseBenefit);
                String benefitRating = String.valueOf(selectedBar.getRating());

                EditText feedbackText = (EditText)ReviewBottomSheet.this.findCachedView(R.id.etFeedback);
                // Feedback is not checked and may be an empty string.
                String feedback = feedbackText.getText().toString();

                // Each tap creates a new request and a new observer tied to this sheet, so the
                // observers go with it when it is dismissed.
                LiveData<DataWrapper<StringResponse>> result = viewModel.submitFeedback(contentRating, mediaRating, benefitRating, feedback);

                result.observe(ReviewBottomSheet.this, new Observer<DataWrapper<StringResponse>>() {
                    @Override
                    public final void onChanged(DataWrapper<StringResponse> it) {
                        try {
                            // Any exception in this handler is caught and dropped, for example
                            // from a null view once findCachedView can no longer reach the sheet's
                            // view.
                            switch (it.getStatus()) {
                                case ERROR:

                                    Button errorButton = (Button)ReviewBottomSheet.this.findCachedView(R.id.btnSubmit);
                                    errorButton.setVisibility(View.VISIBLE);

                                    ProgressBar errorLoading = (ProgressBar)ReviewBottomSheet.this.findCachedView(R.id.pbLoading);
                                    errorLoading.setVisibility(View.GONE);

                                    FragmentActivity errorActivity = ReviewBottomSheet.this.getActivity();

                                    // The toast text is the exception message carried in the
                                    // wrapper.
                                    Toast.makeText(errorActivity, it.getException().getMessage(), Toast.LENGTH_LONG).show();
                                    break;

                                case LOADING:

                                    Button loadingButton = (Button)ReviewBottomSheet.this.findCachedView(R.id.btnSubmit);
                                    loadingButton.setVisibility(View.INVISIBLE);

                                    ProgressBar loadingProgress = (ProgressBar)ReviewBottomSheet.this.findCachedView(R.id.pbLoading);
                                    loadingProgress.setVisibility(View.VISIBLE);
                                    break;

                                case SUCCESS:

                                    Button successButton = (Button)ReviewBottomSheet.this.findCachedView(R.id.btnSubmit);
                                    successButton.setVisibility(View.VISIBLE);

                                    ProgressBar successLoading = (ProgressBar)ReviewBottomSheet.this.findCachedView(R.id.pbLoading);
                                    successLoading.setVisibility(View.GONE);

                                    FragmentActivity successActivity = ReviewBottomSheet.this.getActivity();

                                    Toast.makeText(successActivity, "Rating berhasil dilakukan", Toast.LENGTH_SHORT).show();
                                    // The sheet closes only on success. An error leaves it open
                                    // with the button visible for another try.
                                    ReviewBottomSheet.this.dismiss();
                                    break;

                                // Any other status leaves the UI as it is.
                                default:
                                    break;
                            }
                        } catch (Exception e) { }

                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied so that a recreated view never gets views from the destroyed one.
        this.clearViewCache();
    }

    public View findCachedView(int id) {
        // The map is created on first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View cachedView = this.viewCache.get(id);
        // A null entry also counts as a miss, so an id that findViewById could not find is stored
        // as null and searched again on the next call.
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                // With no root view, as before onCreateView or after onDestroyView, the method
                // returns null and caches nothing.
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    public void clearViewCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // views looked up by id, kept until the view is destroyed
    private HashMap<Integer, View> viewCache;

}
