/*
 * Shows the detail screen for one event, fed by a view model shared with the host activity.
 * onResume gets EventDetailViewModel from the activity scope and observes its eventDetail
 * LiveData, and eventObserver sends each wrapper to showLoading, showError or bindEvent according
 * to its status. bindEvent fills each section of the inflated layout from the Event, keeps it in
 * the event field for the register, scanner and share actions, and stores its coordinates for the
 * map. The map arrives on its own path through getMapAsync and onMapReady. eventLatLng and
 * mapReady are shared state, so showLocationOnMap places the marker no matter which of the two
 * paths finishes last.
 */
package id.co.dorvefen.ui.event.detail

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.ContentViewEvent
import com.crashlytics.android.answers.ShareEvent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.CollapsingToolbarLayout

import de.hdodenhof.circleimageview.CircleImageView

import id.co.dorvefen.R
import id.co.dorvefen.ViewIds
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.api.response.EventDetailResponse
import id.co.dorvefen.util.Constants
import id.co.dorvefen.util.PreferenceManager
import id.co.dorvefen.model.Course
import id.co.dorvefen.model.Event
import id.co.dorvefen.model.Instructor
import id.co.dorvefen.ui.course.detail.CourseDetailActivity
import id.co.dorvefen.ui.event.register.EventRegisterActivity
import id.co.dorvefen.ui.login.password.LoginPasswordActivity
import id.co.dorvefen.ui.scanner.ScannerActivity
import id.co.dorvefen.util.DateFormatter
import id.co.dorvefen.util.NetworkUtil

import io.fabric.sdk.android.Fabric

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import java.util.Date

/**
 * Implements OnMapReadyCallback so it can pass itself to getMapAsync, which makes onMapReady the
 * only place the GoogleMap is received.
 */
class EventDetailFragment : Fragment(), OnMapReadyCallback {
    /**
     * Set in onResume from the activity's ViewModelProviders scope, so the instance is shared with
     * the host activity; it must not be read before the first onResume.
     */
    lateinit var eventDetailViewModel: EventDetailViewModel

    private var mapFragment: SupportMapFragment? = null
    /**
     * Valid only after onMapReady has run; mapReady guards every read of it.
     */
    private lateinit var googleMap: GoogleMap
    private var mapReady = false
    /**
     * True while speakers from index 2 onward are added to llFacilitator; bindEvent resets it to
     * false whenever it rebuilds the rows.
     */
    private var facilitatorsExpanded = false
    /**
     * Null until the first bindEvent; showLocationOnMap returns early while it is null.
     */
    private var eventLatLng: LatLng? = null
    /**
     * Holds the most recently bound event, which the register, scanner and share actions read when
     * clicked.
     */
    private var event: Event? = null

    companion object {
        /**
         * Takes no arguments, because the event comes from the shared view model rather than from
         * fragment arguments.
         */
        fun newInstance(): EventDetailFragment {
            return EventDetailFragment()
        }
    }

    private fun openCourseDetail(uuid: String) {
        val intent = Intent(context, CourseDetailActivity::class.java)
        // The key comes from CourseDetailActivity itself, so the sender and the receiver use the
        // same extra name.
        intent.putExtra(CourseDetailActivity.getCourseIdKey(), uuid)
        startActivity(intent)
    }

    private fun openLogin() {
        val intent = Intent(context, LoginPasswordActivity::class.java)
        startActivity(intent)
    }

    private fun openEventRegister() {
        val intent = Intent(context, EventRegisterActivity::class.java)
        // putExtra only accepts this value if Event is a type Intent extras support, such as
        // Parcelable or Serializable.
        intent.putExtra("event", event)
        startActivity(intent)
    }

    /**
     * The code here matches the request code below. Once onRequestPermissionsResult forwards a
     * grant of every permission for 2001, EasyPermissions calls this method again, and the else
     * branch then starts the scanner.
     */
    @AfterPermissionGranted(2001)
    private fun openScanner() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Without all three permissions, this call only shows the rationale and requests them. It
        // returns without starting the scanner.
        if (!EasyPermissions.hasPermissions(activity!!, *perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_rationale),
                2001, *perms)
        } else {
            val intent = Intent(activity, ScannerActivity::class.java)
            // The scanner receives the uuid and title of the event as it was last bound.
            intent.putExtra("uuid", event!!.uuid)
            intent.putExtra("title", event!!.title)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The activity, not the fragment, is the lifecycle owner here. Because LiveData hands its
        // latest value to an active observer, a resume after data has loaded binds the event
        // again.
        eventDetailViewModel = ViewModelProviders.of(activity!!).get(EventDetailViewModel::class.java)
        eventDetailViewModel.eventDetail.observe(activity!!, eventObserver)
    }

    /**
     * Draws the marker only when the map is ready and coordinates have been stored. bindEvent
     * passes the location text as the title. onMapReady passes "", so when the map is ready last
     * the marker has an empty title.
     */
    private fun showLocationOnMap(title: String) {
        if (mapReady) {
            // The local copy shadows the mutable field, so the value checked for null is the same
            // value used below.
            val eventLatLng = eventLatLng ?: return

            // Zoom level 17 centres the camera closely on the venue.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(eventLatLng, 17f))

            val markerOptions = MarkerOptions()
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_event_marker))
            markerOptions.position(eventLatLng)
            markerOptions.title(title)
            // The map may be drawn more than once, so the previous marker is cleared first.
            googleMap.clear()
            googleMap.addMarker(markerOptions)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the lookup in onViewCreated found no R.id.map fragment, no map callback is requested.
        mapFragment?.getMapAsync(this)
    }

    private fun createPreconditionView(course: Course): View {
        // Used for both required courses and bonus courses. Each row is inflated without a parent
        // and then added to its container by the caller.
        val courseView = activity!!.layoutInflater.inflate(R.layout.item_event_precondition, null)
        val ivCourse = courseView.findViewById<ImageView>(R.id.ivPreconditionItem)
        val tvTitle = courseView.findViewById<TextView>(R.id.tvPreconditionTitle)
        val tvSubtitle = courseView.findViewById<TextView>(R.id.tvPreconditionSubtitle)

        tvTitle.text = course.title
        tvSubtitle.text = course.instructor
        Glide.with(context).load(course.thumbnail)
            .into(ivCourse)

        courseView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping a row opens that course's detail by its uuid.
                openCourseDetail(course.uuid)
            }
        })

        return courseView
    }

    /**
     * Runs once for each SUCCESS emission. It first swaps the loading and empty views for the
     * content, then fills the sections from top to bottom. Some sections are only ever hidden here
     * and never shown again.
     */
    private fun bindEvent(event: Event) {
        this.event = event

        // hide loading
        requireView().findViewById<ProgressBar>(ViewIds.pgBar).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.llEmptyView).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.llEvent).visibility =
            View.VISIBLE

        requireView().findViewById<CollapsingToolbarLayout>(ViewIds.ctl).title = event.title

        // event image
        Glide.with(activity)
            .load(event.imageUrl)
            .into(requireView().findViewById<ImageView>(ViewIds.ivEvent))

        // event type
        requireView().findViewById<TextView>(ViewIds.tvEventType).text = event.typeAsString

        // event title
        requireView().findViewById<TextView>(ViewIds.tvEventTitle).text = "Tiket Event ${event.title}"

        // event date
        val from = event.heldAt
        val to = event.heldTo
        // formatDateRange decides whether the end time prints as a full date or only as a clock
        // time.
        requireView().findViewById<TextView>(ViewIds.tvEventDate).text = this.formatDateRange(from, to)

        // venue
        requireView().findViewById<TextView>(ViewIds.tvVenue).text = event.locationDetail

        // pac point
        requireView().findViewById<TextView>(ViewIds.tvPac).text = "+ ${event.pacPoint} PAC"

        // score
        requireView().findViewById<TextView>(ViewIds.tvScore).text = "+ ${event.score} Score"

        // early bird
        if (event.isEarlyBirdEligible) {
            // 1. show early bird price
            requireView().findViewById<TextView>(ViewIds.tvPriceEarly).text = when {
                // Prices above zero are formatted as currency. Zero or below shows "Gratis", so an
                // early price of 0 reads "Gratis".
                event.earlyTicketPrice > 0 -> DateFormatter.formatCurrency(event.earlyTicketPrice)
                else -> "Gratis"
            }

            // 2. early bird price detail
            val sampai = " Sampai " + DateFormatter.formatDate(event.earlyTicketDate, "d MMM yyyy")
            // The cutoff date uses the short format, for example "d MMM yyyy".
            requireView().findViewById<TextView>(ViewIds.tvEarlyTill).text = sampai

            // 3. show normal price with line
            val price = requireView().findViewById<TextView>(ViewIds.tvPrice)
            // The OR adds strike-through without clearing the other paint flags already on the
            // view.
            price.paintFlags = price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // 4. show early bird container
            requireView().findViewById<LinearLayout>(ViewIds.llEarly).visibility =
                View.VISIBLE

            // tvPrice shows the struck-through normal price next to the early price.
            requireView().findViewById<TextView>(ViewIds.tvPrice).text = when {
                event.ticketPrice > 0 -> DateFormatter.formatCurrency(event.ticketPrice)
                else -> "Gratis"
            }
        } else {
            // 1. show normal price
            requireView().findViewById<TextView>(ViewIds.tvPriceEarly).text = when {
                // Without early-bird pricing, the normal price goes into the tvPriceEarly slot and
                // tvPrice is hidden. tvPriceEarly therefore always holds the price that applies.
                event.ticketPrice > 0 -> DateFormatter.formatCurrency(event.ticketPrice)
                else -> "Gratis"
            }

            // 2. hide normal price
            requireView().findViewById<TextView>(ViewIds.tvPrice).visibility =
                View.GONE

            // 3. hide early bird container
            requireView().findViewById<LinearLayout>(ViewIds.llEarly).visibility =
                View.GONE
        }

        // cash back
        requireView().findViewById<TextView>(ViewIds.tvCashBack).text = "+ ${DateFormatter.formatCurrency(event.userCashback)} Rabat"

        // desc
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_COMPACT requires API 24 (N), so older devices use the single-argument
            // fromHtml.
            requireView().findViewById<TextView>(ViewIds.tvEventDesc).text = Html.fromHtml(event.description, Html.FROM_HTML_MODE_COMPACT)
        } else {
            requireView().findViewById<TextView>(ViewIds.tvEventDesc).text = Html.fromHtml(event.description)
        }

        // venue 2
        requireView().findViewById<TextView>(ViewIds.tvVenue2).text = event.locationDetail

        // committee name
        requireView().findViewById<TextView>(ViewIds.tvCommitteeInfo).text = event.cp.name

        // committee email
        if (event.cp.email == null || event.cp.email.equals("", ignoreCase = true)) {
            // An email that is null or empty hides the view.
            requireView().findViewById<TextView>(ViewIds.tvEmailCommittee).visibility =
                View.GONE
        }
        // The text and the click listener are set whether or not the view was hidden above.
        requireView().findViewById<TextView>(ViewIds.tvEmailCommittee).text = event.cp.email
        requireView().findViewById<TextView>(ViewIds.tvEmailCommittee).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Starts an email to the committee address, with the event title in the subject.
                NetworkUtil.sendEmail(
                    activity,
                    event.cp.email,
                    "info@mail.example",
                    "Sinar Belajar, Pertanyaan Event ${event.title}"
                )
            }
        })

        // committee phone
        if (event.cp.phone == null || event.cp.phone.equals("", ignoreCase = true)) {
            requireView().findViewById<TextView>(ViewIds.tvPhoneCommittee).visibility =
                View.GONE
        }
        requireView().findViewById<TextView>(ViewIds.tvPhoneCommittee).text = event.cp.phone
        requireView().findViewById<TextView>(ViewIds.tvPhoneCommittee).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dials the committee phone number taken from the bound event.
                NetworkUtil.dialPhone(activity!!, event.cp.phone)
            }
        })

        // instructor section
        requireView().findViewById<TextView>(ViewIds.tvFacilitatorType).text = event.instructorType
        // bindEvent runs again on every SUCCESS emission, so the old rows are cleared first to
        // keep them from piling up, and the facilitator toggle starts collapsed again to match.
        requireView().findViewById<LinearLayout>(ViewIds.llFacilitator).removeAllViews()
        facilitatorsExpanded = false
        requireView().findViewById<TextView>(ViewIds.tvSeeMoreFacilitator).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.tvSeeMoreFacilitator).text =
            "Lihat Semua ${event.instructorType}"

        // At most two speakers show at first. With one speaker endIndex is 1, and with none the
        // loop does not run.
        val endIndex = Math.min(2, event.speakers.size)

        for (i in 0 until endIndex) {
            val speaker = event.speakers[i]
            val instructorView = createFacilitatorView(speaker)
            requireView().findViewById<LinearLayout>(ViewIds.llFacilitator).addView(instructorView)
        }

        // The toggle appears only when there are more speakers than the two already shown.
        if (event.speakers.size > 2) {
            requireView().findViewById<TextView>(ViewIds.tvSeeMoreFacilitator).visibility =
                View.VISIBLE

            requireView().findViewById<TextView>(ViewIds.tvSeeMoreFacilitator).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!facilitatorsExpanded) {
                        val start = 2
                        // With 5 speakers, start is 2 and delta is 3, so indices 2, 3 and 4 are
                        // added.
                        val delta = event.speakers.size - start

                        for (i in start until delta + start) {
                            val speaker = event.speakers[i]
                            val instructorView = createFacilitatorView(speaker)
                            requireView().findViewById<LinearLayout>(ViewIds.llFacilitator).addView(instructorView)
                        }

                        requireView().findViewById<TextView>(ViewIds.tvSeeMoreFacilitator).text = "Sembunyikan"

                    } else {
                        val start = 2
                        val delta = event.speakers.size - start

                        // Removes the same delta rows starting at child 2. This relies on the
                        // first two children being the initial speakers, so with 5 speakers it
                        // removes 3 views.
                        requireView().findViewById<LinearLayout>(ViewIds.llFacilitator).removeViews(start, delta)

                        requireView().findViewById<TextView>(ViewIds.tvSeeMoreFacilitator).text = "Lihat Semua ${event.instructorType}"
                    }

                    // Flipped after either branch, so the next click does the opposite.
                    facilitatorsExpanded = !facilitatorsExpanded
                }
            })
        }

        // precondition section
        requireView().findViewById<LinearLayout>(ViewIds.llPrecondition).removeAllViews()

        // The container was cleared just above, so repeated binds do not stack rows.
        for (course in event.requiredCourses) {
            val courseView = createPreconditionView(course)
            requireView().findViewById<LinearLayout>(ViewIds.llPrecondition).addView(courseView)
        }

        // When no courses are required, the section header, the info text and the container are
        // all hidden.
        if (event.requiredCourses.size == 0) {
            requireView().findViewById<TextView>(ViewIds.tvPreconditionSection).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tvPreCondition).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.llPrecondition).visibility =
                View.GONE
        }

        // bundle section
        requireView().findViewById<LinearLayout>(ViewIds.llBundle).removeAllViews()

        // Bonus courses reuse the precondition row layout and its click behaviour.
        for (course in event.bonusCourses) {
            val preconditionView = createPreconditionView(course)
            requireView().findViewById<LinearLayout>(ViewIds.llBundle).addView(preconditionView)
        }

        // When there are no bonus courses, the bundle header, the info text and the container are
        // all hidden.
        if (event.bonusCourses.size == 0) {
            requireView().findViewById<TextView>(ViewIds.tvBundleInfo).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tvBundleSection).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(ViewIds.llBundle).visibility =
                View.GONE
        }

        // SOP Section
        if (event.sopDetail != null)
            // A null SOP hides the info view instead of setting text.
            requireView().findViewById<TextView>(ViewIds.tvSOP).text = event.sopDetail
        else
            requireView().findViewById<TextView>(ViewIds.tvSopInfo).visibility = View.GONE

        // officer section
        if (event.isOfficer) {
            this.event = event //re-assign event with the latest value
            // Only officers see the scan panel; its button goes through openScanner and the
            // permission check.
            requireView().findViewById<LinearLayout>(ViewIds.llOfficer).visibility = View.VISIBLE
            requireView().findViewById<Button>(ViewIds.btnScan).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    openScanner()
                }
            })
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.llOfficer).visibility = View.GONE
        }

        // The coordinates are stored before the call, so if the map becomes ready later,
        // onMapReady can still draw them.
        eventLatLng = LatLng(event.locationLatitude, event.locationLongitude)
        showLocationOnMap(event.locationDetail)

        // share action
        requireView().findViewById<ImageButton>(ViewIds.ivShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, event.title)
                    // The shared text is a newline, the description as plain text, a blank line,
                    // then the API base URL followed by "/event.php?uuid=" and the event uuid.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + DateFormatter.toPlainText(event.description) + "\n\n" + Constants.API_BASE_URL + "/event.php?uuid=" + event.uuid)
                    // A chooser lets the user pick the app that receives the share intent.
                    startActivity(Intent.createChooser(shareIntent, "Share via..."))

                    // The share is logged to Answers only after the chooser has started, inside
                    // the same try block.
                    val answers = Answers.getInstance()
                    val shareEvent = ShareEvent()
                    shareEvent.putContentName(event.title)
                    shareEvent.putContentType("event")
                    shareEvent.putContentId(event.uuid)
                    answers.logShare(shareEvent)
                } catch (e: Exception) {
                    // Any exception from building the intent or logging is only printed, so the
                    // click fails quietly.
                    e.printStackTrace()
                }
            }
        })

        // action layout
        requireView().findViewById<LinearLayout>(ViewIds.llAction).visibility = View.VISIBLE

        // Only status 99 shows the buy button. Any other status hides the button and shows
        // statusMessage.
        if (event.status != 99) {
            requireView().findViewById<TextView>(ViewIds.tvStatus).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvStatus).text = event.statusMessage
            requireView().findViewById<Button>(ViewIds.btnBuyTicket).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(ViewIds.tvStatus).visibility = View.GONE
            requireView().findViewById<Button>(ViewIds.btnBuyTicket).visibility = View.VISIBLE
        }

        // log analytics and crashlytics
        Fabric.with(activity, Crashlytics())
        val answers = Answers.getInstance()
        val content = ContentViewEvent()
        content.putContentName(event.title)
        content.putContentType("Event")
        content.putContentId(event.uuid)
        answers.logContentView(content)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call the method annotated with the matching
        // request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Always prints the full start date and time. A different calendar day adds the full end date;
     * on the same day, a later end time adds only " - HH:mm". For example, 09:00 to 12:00 on one
     * day ends with " - 12:00".
     */
    private fun formatDateRange(from: Date, to: Date): String {
        val sb = StringBuilder()
        sb.append(DateFormatter.formatDate(from, "EEEE, d MMMM yyyy, HH:mm"))

        // The calendar days are compared, so an end on another day, even one with the same day of
        // the month, prints its full date.
        if (DateFormatter.formatDate(from, "yyyyMMdd") != DateFormatter.formatDate(to, "yyyyMMdd")) {
            sb.append(DateFormatter.formatDate(to, " - EEEE, d MMMM yyyy, HH:mm"))
        } else {
            // This point is reached only when start and end fall on the same day, so the
            // difference is within that day.
            val diff: Long = to.time - from.time

            // If the end equals or precedes the start, nothing is appended and only the start is
            // shown.
            if (diff > 0) {
                sb.append(DateFormatter.formatDate(to, " - HH:mm"))
            }
        }

        return sb.toString()
    }

    private fun createFacilitatorView(instructor: Instructor): View {
        // One row per speaker, with the avatar loaded into a circular image view by Glide.
        val instructorView = activity!!.layoutInflater.inflate(R.layout.item_facilitator, null)
        val civFacilitator = instructorView.findViewById<CircleImageView>(R.id.civFacilitator)
        val tvName = instructorView.findViewById<TextView>(R.id.tvName)
        val tvRole = instructorView.findViewById<TextView>(R.id.tvRole)

        tvName.text = instructor.name
        tvRole.text = instructor.title

        Glide.with(context).load(instructor.avatarUrl)
            .into(civFacilitator)

        return instructorView
    }

    /**
     * May run after getMapAsync from onViewCreated and again from onActivityCreated. The clear in
     * showLocationOnMap keeps the map to one marker.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // The map toolbar is turned off and zoom controls are turned on.
        googleMap.uiSettings.setMapToolbarEnabled(false)
        googleMap.uiSettings.setZoomControlsEnabled(true)
        // Set before the call below, so showLocationOnMap is not skipped and can use coordinates
        // stored by an earlier bindEvent.
        mapReady = true
        showLocationOnMap("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The empty view is made INVISIBLE here but GONE elsewhere. The action bar at the bottom stays
     * hidden until bindEvent shows it again.
     */
    fun showLoading() {
        requireView().findViewById<ProgressBar>(ViewIds.pgBar).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.llEmptyView).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.llEvent).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.llAction).visibility =
            View.GONE
    }

    /**
     * The action layout is left as it is. The title and message come from the ERROR handler in
     * eventObserver.
     */
    fun showError(title: String, subtitle: String) {
        requireView().findViewById<ProgressBar>(ViewIds.pgBar).visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.llEmptyView).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.llEvent).visibility =
            View.GONE

        requireView().findViewById<TextView>(ViewIds.tvTitle).text = title
        requireView().findViewById<TextView>(ViewIds.tvMessage).text = subtitle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById<Toolbar>(ViewIds.toolbar))
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // A transparent expanded title means the event title can be seen only when the toolbar has
        // collapsed.
        requireView().findViewById<CollapsingToolbarLayout>(ViewIds.ctl).setExpandedTitleColor(resources.getColor(R.color.transparent))

        // The map is a child fragment of this layout. The nullable cast leaves mapFragment null
        // when the lookup finds nothing.
        mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        requireView().findViewById<Button>(ViewIds.btnBuyTicket).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Without a stored token, a dialog points the user to login before registration
                // can start.
                if (PreferenceManager.getInstance().token == null) {
                    val alertDialog: AlertDialog.Builder = AlertDialog.Builder(context!!)
                    alertDialog.setTitle("Perhatian")
                    alertDialog.setMessage("Silakan login terlebih dahulu")
                    // Pressing OK opens the password login screen.
                    alertDialog.setPositiveButton("OK",DialogInterface.OnClickListener { dialog, which ->
                        openLogin()
                    })
                    alertDialog.show()
                } else {
                    // With a token present, registration starts with the currently bound event.
                    openEventRegister()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the layout without attaching it; the framework adds the returned view to its
        // container.
        return inflater.inflate(R.layout.fragment_event_detail, container, false)
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when onResume registers
     * it. Its declaration order among the members does not matter.
     */
    private val eventObserver = Observer<DataWrapper<EventDetailResponse>> { wrapper ->
        when (wrapper!!.status) {
            DataWrapper.Status.SUCCESS -> {
                // SUCCESS expects both data and payload to be present before handing the payload
                // to bindEvent.
                this.bindEvent(wrapper.data!!.payload!!)
            }

            DataWrapper.Status.ERROR -> {
                // Shows the exception message under a fixed title.
                this.showError("Ups!!", wrapper.exception!!.message!!)
            }

            DataWrapper.Status.LOADING -> {
                this.showLoading()
            }
        }
    }
}
