/*
 * Shows the home screen: a swipe-to-refresh page whose section list comes from one LiveData and
 * whose weekly progress card comes from another, both taken from HomeViewModel in
 * onActivityCreated. Each observer switches on the DataWrapper status to toggle shimmer
 * placeholders, content and error views. The home observer also feeds SectionListAdapter and may
 * raise an announcement dialog unless that announcement's uuid matches the last one stored. Views
 * are looked up through findCachedViewById, whose map is emptied in onDestroyView, so lookups only
 * work while the fragment has a view. Click handlers built as fields and in the constructor turn
 * section items, shortcut buttons and the dialog button into activity launches.
 */
package id.co.dorvefen.ui.main.home;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.shimmer.ShimmerFrameLayout;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.HomeResponse;
import id.co.dorvefen.api.response.HomeUserResponse;
import id.co.dorvefen.model.Announcement;
import id.co.dorvefen.model.BintangAkademia;
import id.co.dorvefen.model.HomeContent;
import id.co.dorvefen.model.HomeUser;
import id.co.dorvefen.model.Item;
import id.co.dorvefen.model.Section;
import id.co.dorvefen.util.PreferenceManager;
import id.co.dorvefen.ui.academia_club.highlights.AcademiaClubActivity;
import id.co.dorvefen.ui.course.detail.CourseDetailActivity;
import id.co.dorvefen.ui.course.list.bycategory.CourseListActivity;
import id.co.dorvefen.ui.event.detail.EventDetailActivity;
import id.co.dorvefen.ui.event.list.EventListActivity;
import id.co.dorvefen.ui.feed.FeedActivity;
import id.co.dorvefen.ui.ism.IsmChecklistActivity;
import id.co.dorvefen.ui.kkm.KkmActivity;
import id.co.dorvefen.ui.learning_path.detail.LearningPathDetailActivity;
import id.co.dorvefen.ui.learning_path.list.LearningPathListActivity;
import id.co.dorvefen.ui.login.password.LoginPasswordActivity;
import id.co.dorvefen.ui.register.RegisterActivity;
import id.co.dorvefen.ui.search.SearchActivity;
import id.co.dorvefen.util.DateFormatter;
import id.co.dorvefen.util.NetworkUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Lifecycle order matters here. The constructor sets the two click handlers and onCreateView
 * inflates the layout. Only then does onActivityCreated wire views, build the adapter and start
 * observing, since every view lookup needs getView() to be non-null.
 */
public final class HomeFragment extends Fragment {

   /**
    * Created in onActivityCreated with an empty list. Both the SUCCESS branch and refreshes
    * dereference it, which works because it is assigned before observe() is first called.
    */
   private SectionListAdapter homeAdapter;

   /**
    * Drives the weekly progress card from the user LiveData. LOADING and ERROR keep both cards
    * INVISIBLE and swap between the shimmer and the error text. SUCCESS picks the failed card or
    * the progress card from the status string. Both cards receive the academia click listener only
    * after a successful load.
    */
   private final Observer<DataWrapper<HomeUserResponse>> userObserver = new Observer<DataWrapper<HomeUserResponse>>() {
      @Override
      public final void onChanged(DataWrapper<HomeUserResponse> dataWrapper) {
         DataWrapper.Status status = dataWrapper.getStatus();
         switch(status) {
         case SUCCESS: {
            HomeUserResponse response = dataWrapper.getData();
            if(response == null) {
               // A SUCCESS wrapper is expected to carry both data and a payload; when either is
               // missing this throws rather than drawing an empty card.
               throw new NullPointerException();
            }

            HomeUser user = response.getPayload();
            if(user == null) {
               throw new NullPointerException();
            }

            BintangAkademia ba = user.getBintangAkademia();
            ShimmerFrameLayout shimmerBA = (ShimmerFrameLayout)HomeFragment.this.findCachedViewById(ViewIds.shimmerBA);
            // GONE removes the shimmer and error text from the layout; VISIBLE shows the chosen
            // card.
            shimmerBA.setVisibility(View.GONE);
            TextView tvErrorBA = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvErrorBA);
            tvErrorBA.setVisibility(View.GONE);
            // Only the exact lowercase status "failed" selects the failed card; any other status,
            // including null, falls through to the progress card.
            if("failed".equals(ba.getStatus())) {
               CardView cvBAFailed = (CardView)HomeFragment.this.findCachedViewById(ViewIds.cvBAFailed);
               cvBAFailed.setVisibility(View.VISIBLE);
            } else {
               CardView cvBA = (CardView)HomeFragment.this.findCachedViewById(ViewIds.cvBA);
               cvBA.setVisibility(View.VISIBLE);
               TextView tvBATitle = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvBATitle);
               tvBATitle.setText(ba.getTitle());
               TextView tvBAProgress = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvBAProgress);
               // Shows raw counts, so a progress of 3 against a target of 7 reads "3/7".
               tvBAProgress.setText(ba.getProgressPac() + "/" + ba.getTargetPac());
               // The start date only shows the month and year when they differ from the end date
               String dayOnlyPattern = "dd";
               String startDatePattern;
               // The two checks run independently. A week inside one month of one year keeps "dd",
               // and a differing month gives "dd MMMM". A differing year appends " yyyy", so a
               // week crossing a year end gets "dd MMMM yyyy", and the same month number in
               // different years gives "dd yyyy". The end date always uses "dd MMM yyyy".
               if(ba.getStartDate().getMonth() != ba.getEndDate().getMonth()) {
                  startDatePattern = "dd MMMM";
               } else {
                  startDatePattern = dayOnlyPattern;
               }

               if(ba.getStartDate().getYear() != ba.getEndDate().getYear()) {
                  startDatePattern = startDatePattern + " yyyy";
               }

               TextView tvBAPeriod = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvBAPeriod);
               tvBAPeriod.setText("Pekan " + ba.getWeek() + " (" + DateFormatter.format(ba.getStartDate(), startDatePattern) + " - " + DateFormatter.format(ba.getEndDate(), "dd MMM yyyy") + ")");
               ProgressBar pbBA = (ProgressBar)HomeFragment.this.findCachedViewById(ViewIds.pbBA);
               // Integer percentage with truncation: 3 of 7 gives 300 / 7 = 42. Multiplying first
               // keeps values below the target from collapsing to zero.
               pbBA.setProgress(ba.getProgressPac() * 100 / ba.getTargetPac());
            }

            ((CardView)HomeFragment.this.findCachedViewById(ViewIds.cvBA)).setOnClickListener(HomeFragment.this.academiaClickListener);
            ((CardView)HomeFragment.this.findCachedViewById(ViewIds.cvBAFailed)).setOnClickListener(HomeFragment.this.academiaClickListener);
            break;
         }
         case LOADING: {
            ShimmerFrameLayout shimmerBA = (ShimmerFrameLayout)HomeFragment.this.findCachedViewById(ViewIds.shimmerBA);
            shimmerBA.setVisibility(View.VISIBLE);
            CardView cvBA = (CardView)HomeFragment.this.findCachedViewById(ViewIds.cvBA);
            // INVISIBLE keeps both cards' space while the shimmer shows, so the layout does not
            // jump when data arrives.
            cvBA.setVisibility(View.INVISIBLE);
            CardView cvBAFailed = (CardView)HomeFragment.this.findCachedViewById(ViewIds.cvBAFailed);
            cvBAFailed.setVisibility(View.INVISIBLE);
            TextView tvErrorBA = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvErrorBA);
            tvErrorBA.setVisibility(View.GONE);
            break;
         }
         case ERROR: {
            ShimmerFrameLayout shimmerBA = (ShimmerFrameLayout)HomeFragment.this.findCachedViewById(ViewIds.shimmerBA);
            shimmerBA.setVisibility(View.GONE);
            CardView cvBA = (CardView)HomeFragment.this.findCachedViewById(ViewIds.cvBA);
            cvBA.setVisibility(View.INVISIBLE);
            CardView cvBAFailed = (CardView)HomeFragment.this.findCachedViewById(ViewIds.cvBAFailed);
            cvBAFailed.setVisibility(View.INVISIBLE);
            TextView tvErrorBA = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvErrorBA);
            tvErrorBA.setVisibility(View.VISIBLE);
            break;
         }
         default:
            break;
         }

      }
   };
   /**
    * Drives the section list from the home LiveData. LOADING shows only the home shimmer. SUCCESS
    * replaces the adapter's sections and reveals the list. ERROR shows the no-data image with its
    * title and message. SUCCESS and ERROR also stop the swipe-refresh spinner started by a pull.
    */
   private final Observer<DataWrapper<HomeResponse>> homeObserver = new Observer<DataWrapper<HomeResponse>>() {
      @Override
      public final void onChanged(DataWrapper<HomeResponse> dataWrapper) {
         DataWrapper.Status status = dataWrapper.getStatus();
         switch(status) {
         case LOADING: {
            ShimmerFrameLayout shimmerHome = (ShimmerFrameLayout)HomeFragment.this.findCachedViewById(ViewIds.shimmerHome);
            shimmerHome.setVisibility(View.VISIBLE);
            RecyclerView rvHall = (RecyclerView)HomeFragment.this.findCachedViewById(ViewIds.rvHall);
            rvHall.setVisibility(View.GONE);
            ImageView ivNoData = (ImageView)HomeFragment.this.findCachedViewById(ViewIds.ivNoData);
            ivNoData.setVisibility(View.GONE);
            TextView tvTitle = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvTitle);
            tvTitle.setVisibility(View.GONE);
            TextView tvMessage = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvMessage);
            tvMessage.setVisibility(View.GONE);
            break;
         }
         case SUCCESS: {
            SwipeRefreshLayout srlHome = (SwipeRefreshLayout)HomeFragment.this.findCachedViewById(ViewIds.srlHome);
            // LOADING never touches the refresh indicator, so a pulled spinner keeps turning until
            // this branch or the ERROR branch clears it.
            srlHome.setRefreshing(false);
            ShimmerFrameLayout shimmerHome = (ShimmerFrameLayout)HomeFragment.this.findCachedViewById(ViewIds.shimmerHome);
            shimmerHome.setVisibility(View.GONE);
            // Logs the section list under the "debug" tag; a missing response or payload logs
            // "debug: null" here instead of failing.
            StringBuilder builder = new StringBuilder().append("debug: ");
            HomeResponse homeResponse = dataWrapper.getData();
            List<Section> sections = null;
            HomeContent content;
            if(homeResponse != null) {
               content = homeResponse.getPayload();
            } else {
               content = null;
            }

            if(content != null) {
               sections = content.getSections();
            }

            Log.d("debug", builder.append(sections).toString());
            SectionListAdapter adapter = HomeFragment.this.homeAdapter;
            if(adapter == null) {
               throw new NullPointerException();
            }

            HomeResponse sectionResponse = dataWrapper.getData();
            List<Section> sectionList;
            if(sectionResponse != null) {
               HomeContent sectionContent = sectionResponse.getPayload();
               if(sectionContent != null) {
                  sectionList = sectionContent.getSections();
               } else {
                  sectionList = null;
               }
            } else {
               sectionList = null;
            }

            // Unlike the log above, a null section list on SUCCESS throws, so the adapter is never
            // handed null.
            if(sectionList == null) {
               throw new NullPointerException();
            }

            // replaceSections swaps the adapter's data, and notifyDataSetChanged then redraws
            // every row. The list is made visible and the error views hidden only after that.
            adapter.replaceSections(sectionList);
            adapter = HomeFragment.this.homeAdapter;
            if(adapter == null) {
               throw new NullPointerException();
            }

            adapter.notifyDataSetChanged();
            RecyclerView rvHall = (RecyclerView)HomeFragment.this.findCachedViewById(ViewIds.rvHall);
            rvHall.setVisibility(View.VISIBLE);
            ImageView ivNoData = (ImageView)HomeFragment.this.findCachedViewById(ViewIds.ivNoData);
            ivNoData.setVisibility(View.GONE);
            TextView tvTitle = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvTitle);
            tvTitle.setVisibility(View.GONE);
            TextView tvMessage = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvMessage);
            tvMessage.setVisibility(View.GONE);
            HomeResponse announcementResponse = dataWrapper.getData();
            Announcement announcement;
            if(announcementResponse != null) {
               HomeContent announcementContent = announcementResponse.getPayload();
               if(announcementContent != null) {
                  announcement = announcementContent.getAnnouncement();
               } else {
                  announcement = null;
               }
            } else {
               announcement = null;
            }

            // The popup is attempted on every successful load that carries an announcement;
            // showAnnouncementPopup itself decides whether this uuid was already shown.
            if(announcement != null) {
               HomeFragment fragment = HomeFragment.this;
               HomeResponse popupResponse = dataWrapper.getData();
               HomeContent popupContent = null;
               if(popupResponse != null) {
                  popupContent = popupResponse.getPayload();
               }

               if(popupContent == null) {
                  throw new NullPointerException();
               }

               fragment.showAnnouncementPopup(popupContent.getAnnouncement());
            }
            break;
         }
         case ERROR: {
            SwipeRefreshLayout srlHome = (SwipeRefreshLayout)HomeFragment.this.findCachedViewById(ViewIds.srlHome);
            srlHome.setRefreshing(false);
            ShimmerFrameLayout shimmerHome = (ShimmerFrameLayout)HomeFragment.this.findCachedViewById(ViewIds.shimmerHome);
            shimmerHome.setVisibility(View.GONE);
            ImageView ivNoData = (ImageView)HomeFragment.this.findCachedViewById(ViewIds.ivNoData);
            ivNoData.setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvTitle);
            tvTitle.setVisibility(View.VISIBLE);
            TextView tvMessage = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvMessage);
            tvMessage.setVisibility(View.VISIBLE);
            // Without a connection, the error image and texts are overwritten with the
            // no-connection image and a prompt to check mobile data or wi-fi and swipe down to
            // reload. Otherwise the image and texts are left as they are.
            if(!NetworkUtil.isConnected()) {
               ImageView noDataImage = (ImageView)HomeFragment.this.findCachedViewById(ViewIds.ivNoData);
               noDataImage.setImageResource(R.drawable.img_no_connection);
               TextView titleView = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvTitle);
               titleView.setText("Periksa Kembali Koneksi Internetmu");
               TextView messageView = (TextView)HomeFragment.this.findCachedViewById(ViewIds.tvMessage);
               messageView.setText("Coba cek lagi paket data atau wi-fi-nya deh, terus swipe ke bawah untuk memuat ulang");
            }
            break;
         }
         default:
            break;
         }

      }
   };
   /**
    * Opens FeedActivity with feed_type "Kuliah". Used by both the large and small course buttons.
    */
   private final View.OnClickListener feedClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         Intent intent = new Intent(HomeFragment.this.getActivity(), FeedActivity.class);
         intent.putExtra("feed_type", "Kuliah");
         HomeFragment.this.startActivity(intent);
      }
   };
   /**
    * Each of these shortcut listeners is shared by a large and a small button wired in
    * onActivityCreated, so both variants open the same screen.
    */
   private final View.OnClickListener eventClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         Intent intent = new Intent(HomeFragment.this.getActivity(), EventListActivity.class);
         HomeFragment.this.startActivity(intent);
      }
   };
   private final View.OnClickListener learningPathClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         Intent intent = new Intent(HomeFragment.this.getActivity(), LearningPathListActivity.class);
         HomeFragment.this.startActivity(intent);
      }
   };
   private final View.OnClickListener ismClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         Intent intent = new Intent(HomeFragment.this.getActivity(), IsmChecklistActivity.class);
         HomeFragment.this.startActivity(intent);
      }
   };
   /**
    * Used by both academia star buttons and, after a successful user load, by both progress cards.
    */
   private final View.OnClickListener academiaClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
         Intent intent = new Intent(HomeFragment.this.getActivity(), AcademiaClubActivity.class);
         HomeFragment.this.startActivity(intent);
      }
   };
   /**
    * Both handlers are handed to SectionListAdapter. They are assigned in the constructor, so they
    * are non-null by the time onActivityCreated builds the adapter.
    */
   private Function1<? super Item, Unit> itemClickHandler;
   private Function1<? super Section, Unit> sectionClickHandler;
   /**
    * Created lazily by findCachedViewById and emptied, not discarded, by clearFindViewByIdCache.
    */
   private HashMap<Integer, View> findViewCache;

   /**
    * The event detail screen receives the item's uuid under the "uuid" extra.
    */
   private final void startEventDetail(String uuid) {
      Intent intent = new Intent(this.getActivity(), EventDetailActivity.class);
      intent.putExtra("uuid", uuid);
      this.startActivity(intent);
   }

   /**
    * Hands the URL to whatever activity handles ACTION_VIEW. Uri.parse does no validation, so the
    * string is passed on as given.
    */
   private final void launchUrl(String url) {
      this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
   }

   /**
    * Category ids arrive as strings and are parsed to int for the extra, so a non-numeric id makes
    * Integer.parseInt throw NumberFormatException before the activity starts. After launching,
    * Fabric is initialised with Crashlytics, and an Answers custom event "Home Category" records
    * the category title.
    */
   private final void openCourseList(String categoryId, String categoryTitle) {
      Intent intent = new Intent(this.getActivity(), CourseListActivity.class);
      intent.putExtra("category_id", Integer.parseInt(categoryId));
      intent.putExtra("category_title", categoryTitle);
      this.startActivity(intent);
      Fabric.with(this.getActivity(), new Crashlytics());
      Answers answers = Answers.getInstance();
      CustomEvent event = new CustomEvent("Home Category");
      event.putCustomAttribute("Category", categoryTitle);
      answers.logCustom(event);
   }

   /**
    * Passes the id, title and image URL under lp_id, lp_title and lp_img, so the detail screen has
    * them at start.
    */
   private final void startLearningPathDetail(String lpId, String lpTitle, String lpImg) {
      Intent intent = new Intent(this.getActivity(), LearningPathDetailActivity.class);
      intent.putExtra("lp_id", lpId);
      intent.putExtra("lp_title", lpTitle);
      intent.putExtra("lp_img", lpImg);
      this.startActivity(intent);
   }

   /**
    * The extra key comes from CourseDetailActivity's companion, so sender and receiver use the
    * same name.
    */
   private final void startCourseDetail(String courseId) {
      Intent intent = new Intent(this.getActivity(), CourseDetailActivity.class);
      intent.putExtra(CourseDetailActivity.Companion.getCourseIdKey(), courseId);
      this.startActivity(intent);
   }

   /**
    * Builds an AlertDialog from the popup_message layout with the title, the detail text and an
    * image loaded by Glide. It shows the dialog and then stores the announcement uuid in
    * PreferenceManager.
    */
   private final void showAnnouncementPopup(final Announcement announcement) {
      PreferenceManager prefs = PreferenceManager.getInstance();
      // The comparison below ignores case, so uuids that differ only in letter case count as the
      // same announcement. With nothing stored, the dialog always shows.
      String lastUuid = prefs.getAnnouncement();
      // An announcement is shown only once
      if(lastUuid != null && StringsKt.equals(lastUuid, announcement.getUuid(), true)) {
         return;
      }

      FragmentActivity activity = this.getActivity();
      // A detached fragment has no activity to host the dialog, so this throws instead.
      if(activity == null) {
         throw new NullPointerException();
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      // Inflated with a null parent because the dialog supplies the container.
      View dialogView = this.getLayoutInflater().inflate(R.layout.popup_message, (ViewGroup)null);
      builder.setView(dialogView);
      TextView tvTitle = (TextView)dialogView.findViewById(R.id.tvTitle);
      ImageView iv = (ImageView)dialogView.findViewById(R.id.iv);
      TextView tvMessage = (TextView)dialogView.findViewById(R.id.tvMessage);
      Button btnPopUpAction = (Button)dialogView.findViewById(R.id.btnPopUpAction);
      tvTitle.setText(announcement.getTitle());
      tvMessage.setText(announcement.getDetail());
      Glide.with(this.getActivity()).load(announcement.getImageUrl()).into(iv);

      // Without an info URL the action button is hidden. Its listener is still attached below but
      // cannot be clicked while the button is GONE.
      if(announcement.getInfoUrl() != null) {
         btnPopUpAction.setText("Info Lebih Lanjut");
      } else {
         btnPopUpAction.setVisibility(View.GONE);
      }

      btnPopUpAction.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(announcement.getInfoUrl()));
            HomeFragment.this.startActivity(intent);
         }
      });
      // The uuid is saved only after show(), so the next successful load with the same
      // announcement returns early at the check above.
      builder.create().show();
      prefs = PreferenceManager.getInstance();
      prefs.setAnnouncement(announcement.getUuid());
   }

   /**
    * Does all view setup, which needs the layout inflated in onCreateView. It sets listeners on
    * the ten shortcut buttons and chooses the signed-in or guest header. It then installs the
    * scroll listener, creates the adapter and subscribes both observers with this fragment as the
    * lifecycle owner.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      HomeViewModel viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
      ((SwipeRefreshLayout)this.findCachedViewById(ViewIds.srlHome)).setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
      ((ImageButton)this.findCachedViewById(ViewIds.btnCourse)).setOnClickListener(this.feedClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnCourseSmall)).setOnClickListener(this.feedClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnEvent)).setOnClickListener(this.eventClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnEventSmall)).setOnClickListener(this.eventClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnLearningPath)).setOnClickListener(this.learningPathClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnLearningPathSmall)).setOnClickListener(this.learningPathClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnIsm)).setOnClickListener(this.ismClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnIsmSmall)).setOnClickListener(this.ismClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnAcademiaStar)).setOnClickListener(this.academiaClickListener);
      ((ImageButton)this.findCachedViewById(ViewIds.btnAcademiaStarSmall)).setOnClickListener(this.academiaClickListener);
      // The floating menu starts hidden; only the scroll listener below can reveal it.
      CardView cvFloatingMenu = (CardView)this.findCachedViewById(ViewIds.cvFloatingMenu);
      cvFloatingMenu.setVisibility(View.GONE);
      PreferenceManager sessionManager = PreferenceManager.getInstance();
      String token = sessionManager.getToken();
      // Signed in when a token is stored and hasPassword() is not false
      boolean needAuth = false;
      if(token != null) {
         sessionManager = PreferenceManager.getInstance();
         needAuth = !Boolean.FALSE.equals(sessionManager.hasPassword());
      }

      // Signed-in users see the progress frame, the groupNeedAuth views, the greeting view and
      // their stored username. The unauthorized block is hidden.
      if(needAuth) {
         FrameLayout flBA = (FrameLayout)this.findCachedViewById(ViewIds.flBA);
         flBA.setVisibility(View.VISIBLE);
         View groupNeedAuth = (Group)this.findCachedViewById(ViewIds.groupNeedAuth);
         groupNeedAuth.setVisibility(View.VISIBLE);
         LinearLayout llUnauthorized = (LinearLayout)this.findCachedViewById(ViewIds.llUnauthorized);
         llUnauthorized.setVisibility(View.GONE);
         TextView tvUsername = (TextView)this.findCachedViewById(ViewIds.tvUsername);
         PreferenceManager prefs = PreferenceManager.init(this.getActivity());
         tvUsername.setText(prefs.getUsername());
         TextView tvHai = (TextView)this.findCachedViewById(ViewIds.tvHai);
         tvHai.setVisibility(View.VISIBLE);
      } else {
         // For guests, the progress frame, the greeting and the signed-in group are hidden and a
         // fixed placeholder name is shown. llUnauthorized keeps its layout visibility.
         FrameLayout flBA = (FrameLayout)this.findCachedViewById(ViewIds.flBA);
         flBA.setVisibility(View.GONE);
         Group groupNeedAuth = (Group)this.findCachedViewById(ViewIds.groupNeedAuth);
         groupNeedAuth.setVisibility(View.GONE);
         TextView tvUsername = (TextView)this.findCachedViewById(ViewIds.tvUsername);
         tvUsername.setText("Sample Learning");
         TextView tvHai = (TextView)this.findCachedViewById(ViewIds.tvHai);
         tvHai.setVisibility(View.GONE);
      }

      // The scroll view's hit rectangle is captured once and then reused as scratch space.
      // getLocalVisibleRect overwrites it on each check with the visible part of clNav.
      final Rect navRect = new Rect();
      ((NestedScrollView)this.findCachedViewById(ViewIds.nsvHome)).getHitRect(navRect);
      // Copied into a final local so the anonymous listener can read it; guests therefore never
      // get the floating menu.
      final boolean showFloatingMenu = needAuth;
      // The floating menu replaces the navigation row once it is scrolled out of sight
      ((NestedScrollView)this.findCachedViewById(ViewIds.nsvHome)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
         @Override
         public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            ConstraintLayout clNav = (ConstraintLayout)HomeFragment.this.findCachedViewById(ViewIds.clNav);
            // getLocalVisibleRect returns false once no part of the navigation row is on screen.
            // While any part shows, the floating menu is hidden; after that it is shown, but only
            // for signed-in users.
            if(clNav.getLocalVisibleRect(navRect)) {
               CardView floatingMenu = (CardView)HomeFragment.this.findCachedViewById(ViewIds.cvFloatingMenu);
               floatingMenu.setVisibility(View.GONE);
            } else if(showFloatingMenu) {
               CardView floatingMenu = (CardView)HomeFragment.this.findCachedViewById(ViewIds.cvFloatingMenu);
               floatingMenu.setVisibility(View.VISIBLE);
            }

         }
      });
      RecyclerView rvHall = (RecyclerView)this.findCachedViewById(ViewIds.rvHall);
      rvHall.setLayoutManager(new LinearLayoutManager(this.getActivity()));
      // The adapter starts with an empty list and the constructor-built handlers; the home
      // observer later fills it through replaceSections.
      this.homeAdapter = new SectionListAdapter(new ArrayList<>(0), this.itemClickHandler, this.sectionClickHandler);
      rvHall = (RecyclerView)this.findCachedViewById(ViewIds.rvHall);
      rvHall.setAdapter(this.homeAdapter);
      // ViewModelProviders scopes the model to this fragment, so repeated get() calls return the
      // same HomeViewModel while the fragment lives.
      final HomeViewModel homeVm = ViewModelProviders.of(this).get(HomeViewModel.class);
      // With the fragment as owner, callbacks arrive only while it is at least started, and the
      // observation ends when it is destroyed.
      homeVm.fetchHome().observe(this, this.homeObserver);
      homeVm.fetchHomeUser().observe(this, this.userObserver);
      ((SwipeRefreshLayout)this.findCachedViewById(ViewIds.srlHome)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public final void onRefresh() {
            // A pull calls both fetch methods again and observes what they return with the same
            // observers. The spinner is turned off by the home observer's SUCCESS or ERROR branch.
            homeVm.fetchHome().observe(HomeFragment.this, HomeFragment.this.homeObserver);
            homeVm.fetchHomeUser().observe(HomeFragment.this, HomeFragment.this.userObserver);
         }
      });
      ((Button)this.findCachedViewById(ViewIds.btnLogin)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intent intent = new Intent(HomeFragment.this.getContext(), LoginPasswordActivity.class);
            HomeFragment.this.startActivity(intent);
         }
      });
      ((Button)this.findCachedViewById(ViewIds.btnRegister)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intent intent = new Intent(HomeFragment.this.getContext(), RegisterActivity.class);
            HomeFragment.this.startActivity(intent);
         }
      });
      ((ImageButton)this.findCachedViewById(ViewIds.btnSearch)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intent intent = new Intent(HomeFragment.this.getActivity(), SearchActivity.class);
            HomeFragment.this.startActivity(intent);
         }
      });
      ((ImageButton)this.findCachedViewById(ViewIds.btnMentor)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intent intent = new Intent(HomeFragment.this.getActivity(), KkmActivity.class);
            HomeFragment.this.startActivity(intent);
         }
      });
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_hall, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Emptying the cache here keeps views of the destroyed layout from being returned after the
      // view is recreated.
      this.clearFindViewByIdCache();
   }

   /**
    * Leaves the map in place, so later lookups simply refill it.
    */
   public void clearFindViewByIdCache() {
      HashMap<Integer, View> cache = this.findViewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   // Looks a view up in the fragment's layout once and keeps it until the view is destroyed
   public View findCachedViewById(int viewId) {
      if(this.findViewCache == null) {
         this.findViewCache = new HashMap<>();
      }

      View view = this.findViewCache.get(viewId);
      // A null entry reads as a miss, so a view absent from the layout is searched for again on
      // every call.
      if(view == null) {
         View root = this.getView();
         // Before onCreateView returns, or after the view is destroyed, there is no root, and null
         // is returned without caching.
         if(root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.findViewCache.put(viewId, view);
      }

      return view;
   }

   /**
    * Builds both click handlers. They capture this fragment and are later handed to
    * SectionListAdapter.
    */
   public HomeFragment() {
      this.itemClickHandler = new Function1<Item, Unit>() {
         @Override
         public Unit invoke(Item it) {
            String message = "item type: " + it.getItemType();
            Log.d("debug", message);
            // Dispatches on the numeric item type: 0 opens course detail, 1 event detail, 2
            // learning path detail, 4 the course list for a category, and 91 the banner URL. Any
            // other type, including 3, shows a toast saying the feature is in development and
            // asking the user to update the app.
            switch(it.getItemType()) {
            case 0:
               HomeFragment.this.startCourseDetail(it.getUuid());
               break;
            case 1:
               HomeFragment.this.startEventDetail(it.getUuid());
               break;
            case 2:
               HomeFragment.this.startLearningPathDetail(it.getUuid(), it.getTitle(), it.getImageUrl());
               break;
            case 4:
               HomeFragment.this.openCourseList(it.getUuid(), it.getTitle());
               break;
            case 91:
               HomeFragment.this.launchUrl(it.getBannerUrl());
               break;
            default:
               Toast.makeText(HomeFragment.this.getActivity(), "Fitur sedang dalam pengembangan, silakan update aplikasi", Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
         }
      };
      this.sectionClickHandler = new Function1<Section, Unit>() {
         @Override
         public Unit invoke(Section section) {
            // Only section type 2 opens the learning path list; type 4 and every other type show
            // the same "Belum tersedia" toast.
            switch(section.getType()) {
            case 2:
               Intent intent = new Intent(HomeFragment.this.getActivity(), LearningPathListActivity.class);
               HomeFragment.this.startActivity(intent);
               break;
            case 4:
               Toast.makeText(HomeFragment.this.getActivity(), "Belum tersedia", Toast.LENGTH_SHORT).show();
               break;
            default:
               Toast.makeText(HomeFragment.this.getActivity(), "Belum tersedia", Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
         }
      };
   }
}
