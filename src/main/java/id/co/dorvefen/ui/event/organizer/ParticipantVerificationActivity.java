/*
 * Reads the event id, booking code, participant details and a per-session presence array from the
 * launching intent, then picks a layout from the array's length. A single session uses the verify
 * button for session index 0. Longer arrays fill a two-column grid through SessionAdapter, whose
 * taps go through SessionClickHandler to submitPresence. Presence is held in AttendanceViewModel
 * so toggles survive recreation. Every server update calls updateSession with a Bearer token from
 * PreferenceManager and is observed for LOADING, SUCCESS and ERROR. eventId and bookingCode must
 * be set in onCreate before any handler runs, because their getters throw while they are null.
 */
package id.co.dorvefen.ui.event.organizer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.StringResponse;
import id.co.dorvefen.util.PreferenceManager;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/*Lets an organizer confirm a participant's attendance: with a single session
through the verify button, otherwise per session in a grid.
*/
public final class ParticipantVerificationActivity extends androidx.appcompat.app.AppCompatActivity {
  /**
   * Lazily built map from view id to view, filled by findCachedView.
   */
  private HashMap viewCache;
  /**
   * Created in the constructor and passed to SessionAdapter; it receives the zero-based session
   * index and the tapped cell view.
   */
  private Function2<? super Integer, ? super View, Unit> sessionClickListener;
  /**
   * One presence flag per session; index i appears as session i + 1 in user-facing text. In
   * onCreate it is given to the view model and to the adapter.
   */
  public boolean[] sessions;
  /**
   * Set from the "event_id" extra in onCreate; getEventId throws while it is null.
   */
  public String eventId;
  /**
   * Set from the "code" extra in onCreate and also shown as the booking code.
   */
  public String bookingCode;

  static {
    new ActivityConstructorTag(null);
  }

  public ParticipantVerificationActivity() {
    sessionClickListener = new SessionClickHandler();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_participant_verification);
    // This must come after setContentView; before that, findViewById would return null for the
    // toolbar.
    setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    String eventIdExtra = getIntent().getStringExtra("event_id");
    // A missing "event_id" extra makes this check throw, and the same applies to "code" below, so
    // the screen cannot open without them.
    Intrinsics.checkExpressionValueIsNotNull(eventIdExtra, "intent.getStringExtra(EXTRA_EVENT_ID)");
    this.eventId = eventIdExtra;
    String bookingCodeExtra = getIntent().getStringExtra("code");
    Intrinsics.checkExpressionValueIsNotNull(bookingCodeExtra, "intent.getStringExtra(EXTRA_CODE)");
    this.bookingCode = bookingCodeExtra;
    TextView textView = (TextView) this.findCachedView(ViewIds.tvParticipantName);
    Intrinsics.checkExpressionValueIsNotNull(textView, "tvParticipantName");
    // Name, email and title extras are not checked, unlike the id and code above.
    textView.setText(this.getIntent().getStringExtra("name"));
    textView = (TextView) this.findCachedView(ViewIds.tvEmail);
    Intrinsics.checkExpressionValueIsNotNull(textView, "tvEmail");
    textView.setText(this.getIntent().getStringExtra("email"));
    textView = (TextView) this.findCachedView(ViewIds.tvTitle);
    Intrinsics.checkExpressionValueIsNotNull(textView, "tvTitle");
    textView.setText(this.getIntent().getStringExtra("title"));
    textView = (TextView) this.findCachedView(ViewIds.tvBookingCode);
    Intrinsics.checkExpressionValueIsNotNull(textView, "tvBookingCode");
    textView.setText(this.bookingCode);
    ProgressBar progressBar = (ProgressBar) this.findCachedView(ViewIds.pgBar);
    Intrinsics.checkExpressionValueIsNotNull(progressBar, "pgBar");
    // Starts hidden; only a verify request reporting LOADING shows it.
    progressBar.setVisibility(View.GONE);
    // The view model is scoped to this activity, so the lookup in SessionClickHandler returns this
    // same instance.
    ViewModel model = ViewModelProviders.of(this).get(AttendanceViewModel.class);
    Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…ionViewModel::class.java)");
    final AttendanceViewModel viewModel = (AttendanceViewModel) model;
    // A view model kept across a recreation already holds the toggled presence; only a new one
    // starts from the intent's array.
    boolean[] presence = viewModel.sessions != null ? viewModel.sessions : this.getIntent().getBooleanArrayExtra("presence");
    // On a first creation, a missing "presence" extra throws here.
    Intrinsics.checkExpressionValueIsNotNull(presence, "intent.getBooleanArrayExtra(EXTRA_PRESENCE)");
    this.sessions = presence;
    viewModel.setSessions(presence);
    StringBuilder logMessage = new StringBuilder("sessions size: ");
    presence = this.sessions;
    if (presence == null) {
      Intrinsics.throwUninitializedPropertyAccessException("sessions");
    }

    logMessage.append(presence.length);
    Log.d("debug", logMessage.toString());
    presence = this.sessions;
    if (presence == null) {
      Intrinsics.throwUninitializedPropertyAccessException("sessions");
    }

    // Exactly one session uses the verify button. A length of 0, or 2 or more, takes the grid
    // branch.
    if (presence.length == 1) {
      TextView label = (TextView) this.findCachedView(ViewIds.tvSessionInfo);
      Intrinsics.checkExpressionValueIsNotNull(label, "tvSessionInfo");
      label.setVisibility(View.GONE);
      presence = this.sessions;
      if (presence == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sessions");
      }

      // If already present, only the button is removed. Otherwise the status text is hidden and
      // the button gets a submit handler.
      if (presence[0]) {
        Button verifyButton = (Button) this.findCachedView(ViewIds.btnVerify);
        Intrinsics.checkExpressionValueIsNotNull(verifyButton, "btnVerify");
        verifyButton.setVisibility(View.GONE);
      } else {
        label = (TextView) this.findCachedView(ViewIds.tvStatus);
        Intrinsics.checkExpressionValueIsNotNull(label, "tvStatus");
        label.setVisibility(View.GONE);
        ((Button) this.findCachedView(ViewIds.btnVerify))
            .setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View it) {
                PreferenceManager preferences = PreferenceManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getInstance()");
                // The token is read when the button is tapped, not when the screen is created.
                final String authorization = "Bearer " + preferences.getToken();
                // Always sends session index 0. Each tap makes a new updateSession call and
                // observes its LiveData for this activity's lifecycle.
                viewModel.updateSession(authorization, ParticipantVerificationActivity.this.getEventId(), ParticipantVerificationActivity.this.getBookingCode(), 0).observe(
                    ParticipantVerificationActivity.this,
                    new Observer<DataWrapper<StringResponse>>() {
                      @Override
                      public final void onChanged(DataWrapper<StringResponse> it) {
                        // Null values are ignored, so no view changes for them.
                        if (it != null)
                          switch (it.getStatus()) {
                            // On success only the status text is left visible; the button stays
                            // gone, so there is no second submit from this screen.
                            case SUCCESS:
                              Button button = (Button) ParticipantVerificationActivity.this.findCachedView(ViewIds.btnVerify);
                              Intrinsics.checkExpressionValueIsNotNull(button, "btnVerify");
                              button.setVisibility(View.GONE);
                              TextView statusText = (TextView) ParticipantVerificationActivity.this.findCachedView(ViewIds.tvStatus);
                              Intrinsics.checkExpressionValueIsNotNull(statusText, "tvStatus");
                              statusText.setVisibility(View.VISIBLE);
                              ProgressBar progress = (ProgressBar) ParticipantVerificationActivity.this.findCachedView(ViewIds.pgBar);
                              Intrinsics.checkExpressionValueIsNotNull(progress, "pgBar");
                              progress.setVisibility(View.GONE);
                              break;
                            // While loading, the button and status are both hidden and only the
                            // progress bar shows.
                            case LOADING:
                              button = (Button) ParticipantVerificationActivity.this.findCachedView(ViewIds.btnVerify);
                              Intrinsics.checkExpressionValueIsNotNull(button, "btnVerify");
                              button.setVisibility(View.GONE);
                              statusText = (TextView) ParticipantVerificationActivity.this.findCachedView(ViewIds.tvStatus);
                              Intrinsics.checkExpressionValueIsNotNull(statusText, "tvStatus");
                              statusText.setVisibility(View.GONE);
                              progress = (ProgressBar) ParticipantVerificationActivity.this.findCachedView(ViewIds.pgBar);
                              Intrinsics.checkExpressionValueIsNotNull(progress, "pgBar");
                              progress.setVisibility(View.VISIBLE);
                              break;
                            // On error the button comes back for a retry and the exception message
                            // is shown in a toast. String.valueOf turns a missing exception or
                            // message into the text "null".
                            case ERROR:
                              button = (Button) ParticipantVerificationActivity.this.findCachedView(ViewIds.btnVerify);
                              Intrinsics.checkExpressionValueIsNotNull(button, "btnVerify");
                              button.setVisibility(View.VISIBLE);
                              statusText = (TextView) ParticipantVerificationActivity.this.findCachedView(ViewIds.tvStatus);
                              Intrinsics.checkExpressionValueIsNotNull(statusText, "tvStatus");
                              statusText.setVisibility(View.GONE);
                              progress = (ProgressBar) ParticipantVerificationActivity.this.findCachedView(ViewIds.pgBar);
                              Intrinsics.checkExpressionValueIsNotNull(progress, "pgBar");
                              progress.setVisibility(View.GONE);
                              ParticipantVerificationActivity activity = ParticipantVerificationActivity.this;
                              Exception exception = it.getException();
                              Toast.makeText(activity, String.valueOf(exception != null ? exception.getMessage() : null), Toast.LENGTH_LONG).show();
                              break;
                            default:
                              break;
                          }
                      }
                    });
              }
            });
      }
    } else {
      // The grid layout has no use for the single-session controls, so all three are hidden.
      Button verifyButton = (Button) this.findCachedView(ViewIds.btnVerify);
      Intrinsics.checkExpressionValueIsNotNull(verifyButton, "btnVerify");
      verifyButton.setVisibility(View.GONE);
      TextView statusView = (TextView) this.findCachedView(ViewIds.tvStatus);
      Intrinsics.checkExpressionValueIsNotNull(statusView, "tvStatus");
      statusView.setVisibility(View.GONE);
      ProgressBar loadingBar = (ProgressBar) this.findCachedView(ViewIds.pgBar);
      Intrinsics.checkExpressionValueIsNotNull(loadingBar, "pgBar");
      loadingBar.setVisibility(View.GONE);
      presence = this.sessions;
      if (presence == null) {
        Intrinsics.throwUninitializedPropertyAccessException("sessions");
      }

      Function2<? super Integer, ? super View, Unit> clickListener = this.sessionClickListener;
      // The adapter gets the presence array and the click listener, which routes taps to
      // SessionClickHandler.
      SessionAdapter adapter = new SessionAdapter(presence, clickListener);
      RecyclerView sessionList = (RecyclerView) this.findCachedView(ViewIds.rvSession);
      Intrinsics.checkExpressionValueIsNotNull(sessionList, "rvSession");
      sessionList.setAdapter(adapter);
      // Two cells per row. Turning off nested scrolling stops the list from taking part in a
      // scrolling parent's nested scroll.
      GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
      sessionList = (RecyclerView) this.findCachedView(ViewIds.rvSession);
      Intrinsics.checkExpressionValueIsNotNull(sessionList, "rvSession");
      sessionList.setLayoutManager(layoutManager);
      ViewCompat.setNestedScrollingEnabled((RecyclerView) this.findCachedView(ViewIds.rvSession), false);
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intrinsics.checkParameterIsNotNull(item, "item");
    // The toolbar home button is handled like back.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  // Sends the attendance change for one session and flips its state on success.
  private final void submitPresence(final AttendanceViewModel viewModel, final String token,
      final int sessionIndex, final View statusView) {
    // The dialog cannot be cancelled, so input stays blocked until SUCCESS or ERROR dismisses it.
    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Memproses permintaan, mohon tunggu!");
    progressDialog.setCancelable(false);
    // Both values are re-checked here, so calling this before onCreate sets them throws
    // UninitializedPropertyAccessException.
    String currentEventId = this.eventId;
    if (currentEventId == null) {
      Intrinsics.throwUninitializedPropertyAccessException("eventId");
    }

    String currentBookingCode = this.bookingCode;
    if (currentBookingCode == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bookingCode");
    }

    // sessionIndex is sent zero-based, exactly as the grid supplied it.
    viewModel.updateSession(token, currentEventId, currentBookingCode, sessionIndex).observe(this,
        new Observer<DataWrapper<StringResponse>>() {
          @Override
          public final void onChanged(DataWrapper<StringResponse> it) {
            if (it != null) {
              switch (it.getStatus()) {
                case SUCCESS:
                  if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                  }

                  // XOR with true flips the stored flag (false becomes true and true becomes
                  // false), so the next tap on this cell takes the other branch in
                  // onSessionClicked.
                  viewModel.getSessions()[sessionIndex] = viewModel.getSessions()[sessionIndex] ^ true;
                  // The log shows the session one-based; index 0 is logged as session 1.
                  Log.d("ticket", "session : " + (sessionIndex + 1) + " = " + viewModel.getSessions()[sessionIndex]);
                  // Flips the tapped cell's visibility relative to its current state, so it stays
                  // in step only if the cell started out matching its flag.
                  if (statusView.getVisibility() == View.VISIBLE) {
                    statusView.setVisibility(View.GONE);
                  } else {
                    statusView.setVisibility(View.VISIBLE);
                  }
                  break;
                case LOADING:
                  // LOADING shows the dialog; SUCCESS and ERROR dismiss it only if it is showing.
                  progressDialog.show();
                  break;
                case ERROR:
                  if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                  }

                  ParticipantVerificationActivity activity = ParticipantVerificationActivity.this;
                  Exception exception = it.getException();
                  // As in the single-session path, a missing exception or message is shown as
                  // "null".
                  Toast.makeText(activity, String.valueOf(exception != null ? exception.getMessage() : null), Toast.LENGTH_LONG).show();
                  break;
                default:
                  break;
              }
            }
          }
        });
  }

  // Looks a view up once by id and keeps it for later calls.
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // The id is boxed as an Integer key. A null from findViewById is cached too, but get also
    // returns null for it, so the lookup runs again on the next call.
    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  /**
   * Throws UninitializedPropertyAccessException if called before onCreate has set the id.
   */
  public final String getEventId() {
    String currentEventId = this.eventId;
    if (currentEventId == null) {
      Intrinsics.throwUninitializedPropertyAccessException("eventId");
    }

    return currentEventId;
  }

  /**
   * Throws the same way as getEventId while bookingCode is unset.
   */
  public final String getBookingCode() {
    String currentBookingCode = this.bookingCode;
    if (currentBookingCode == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bookingCode");
    }

    return currentBookingCode;
  }

  public static final class ActivityConstructorTag {
    private ActivityConstructorTag() {
    }

    public ActivityConstructorTag(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Grid tap callback; arity 2 matches invoke(session, view).
   */
  final class SessionClickHandler extends Lambda implements Function2 {

    SessionClickHandler() {
      super(2);
    }

    @Override
    public Object invoke(Object session, Object view) {
      // Unwraps the boxed index from Number and returns Unit to satisfy Function2.
      this.onSessionClicked(((Number) session).intValue(), (View) view);
      return Unit.INSTANCE;
    }

    public final void onSessionClicked(final int sessionIndex, final View view) {
      Intrinsics.checkParameterIsNotNull(view, "view");

      // This is the same activity-scoped instance onCreate used, so the array read below is the
      // one submitPresence flips.
      ViewModel model = ViewModelProviders.of(ParticipantVerificationActivity.this).get(AttendanceViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…ionViewModel::class.java)");
      final AttendanceViewModel viewModel = (AttendanceViewModel) model;

      PreferenceManager preferences = PreferenceManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getInstance()");
      // The token is read at tap time, and both branches below use it.
      final String authorization = "Bearer " + preferences.getToken();
      // A true flag means this tap would cancel attendance, which goes through the confirmation
      // sheet; a false flag submits straight away.
      if (viewModel.getSessions()[sessionIndex]) {
        // Cancelling an already confirmed attendance needs a confirmation first
        ConfirmationBottomSheet dialog = new ConfirmationBottomSheet();
        dialog.show(ParticipantVerificationActivity.this.getSupportFragmentManager(), dialog.getTag());
        dialog.setTitle("Konfirmasi");
        // The message names the participant and the one-based session, so index 1 is shown as
        // session 2.
        dialog.setMessage(
            "Apakah Anda yakin untuk membatalkan kehadiran " + ParticipantVerificationActivity.this.getIntent()
                .getStringExtra("name") + " pada sesi " + (sessionIndex + 1) + '?');
        // Given to the sheet as its listener. When invoked it submits for the captured view model,
        // token, index and tapped view.
        final class CancelPresenceAction extends Lambda implements Function0 {

          CancelPresenceAction() {
            super(0);
          }

          @Override
          public Object invoke() {
            confirmCancel();
            return Unit.INSTANCE;
          }

          public final void confirmCancel() {
            ParticipantVerificationActivity.this.submitPresence(viewModel, authorization, sessionIndex, view);
          }
        }
        dialog.setListener(new CancelPresenceAction());
      } else {
        // Marking a session present needs no confirmation.
        ParticipantVerificationActivity.this.submitPresence(viewModel, authorization, sessionIndex, view);
      }

    }
  }
}
