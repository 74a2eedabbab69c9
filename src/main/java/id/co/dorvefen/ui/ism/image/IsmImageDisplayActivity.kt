/*
 * Shows one image record, chosen by the uuid extra, and lets the user upload or replace its image
 * and description. onCreate fetches the record through IsmImageViewModel, and responseObserver
 * handles every fetch, refresh and upload result: it shows the record through displayImage or an
 * empty or error state. Changing the image runs in two steps: a gallery/camera chooser (request 1)
 * goes to onPickImageResult, which opens ImagePreviewActivity (request 2), and that result goes to
 * onPreviewResult, which shows the chosen image and enters edit mode. Shared state ties the steps
 * together: `editing` controls what back does, `imageFile` is what the save button uploads, and
 * `imageUri` keeps the camera target across recreation.
 */
package id.co.dorvefen.ui.ism.image

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

import com.google.android.material.floatingactionbutton.FloatingActionButton

import id.co.dorvefen.R
import id.co.dorvefen.api.DataWrapper
import id.co.dorvefen.api.response.IsmImageResponse
import id.co.dorvefen.base.BaseNotificationActivity
import id.co.dorvefen.model.IsmImage
import id.co.dorvefen.util.PreferenceManager
import id.co.dorvefen.ui.image.ImagePreviewActivity
import id.co.dorvefen.util.FileUtil
import id.co.dorvefen.util.NetworkUtil

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import java.io.File

class IsmImageDisplayActivity : BaseNotificationActivity() {

    companion object {
    }

    /**
     * Folder on external storage that receives the camera capture; it is also passed to the
     * preview screen as "storage_path".
     */
    private val  storageDir = Environment.getExternalStorageDirectory()
            .toString() + "/example-learning/"
    /**
     * Set from the intent extra in onCreate; every fetch and upload identifies the record with it.
     */
    private lateinit var uuid : String
    /**
     * Last record loaded successfully; cancelling an edit redraws it without another request.
     */
    private var ismImage : IsmImage? = null
    /**
     * True from enterEditMode until displayImage or the next observer callback; onBackPressed
     * reads it to choose between confirming and closing.
     */
    private var editing = false
    private var imagePath : String? = null
    /**
     * File sent by the save button; it is first set to the camera target and then replaced by the
     * path the preview screen returns.
     */
    private var  imageFile : File? = null
    /**
     * Camera output target, kept in the saved instance state so onPickImageResult can still read
     * it after recreation.
     */
    private var imageUri : Uri? = null
    private lateinit var ismImageViewModel: IsmImageViewModel
    /**
     * Built once from the stored token when the activity instance is created, so the fetch, upload
     * and image-load calls of this instance all send the same value.
     */
    val authHeader = "Bearer ${PreferenceManager.getInstance().token}"


    /**
     * EasyPermissions calls this method again once all permissions for request code 2001 are
     * granted, so the code here must match the requestPermissions call below.
     */
    @AfterPermissionGranted(2001)
    private fun selectDreamImage() {
        // All three permissions are needed; if any is missing, the else branch asks for them
        // instead.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val root = File(storageDir)
            root.mkdirs()
            // Fixed file name, so each new capture overwrites the previous one.
            imageFile = File(storageDir, "ism-dream.jpg")
            val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            val fileUri = Uri.fromFile(imageFile)
            // Stored before launching because a camera result can come back without a usable data
            // Uri; onPickImageResult falls back to this value.
            imageUri = fileUri
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            // Gallery chooser that also offers taking a photo with the camera
            startActivityForResult(Intent.createChooser(galleryIntent, "Pilih Gambar").putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent)), 1)

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_rationale),
                    2001, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Request code 1 is the image chooser and 2 is the preview screen; results with any other code
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                onPickImageResult(resultCode, data)
            }
            2 -> {
                onPreviewResult(resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // While editing, back asks for confirmation; "Ya" redraws the last loaded image, or with
        // none loaded yet fetches the server state again, which leaves edit mode instead of
        // closing the screen.
        if (editing) {
            // "Tidak" only dismisses the dialog, so the user stays in edit mode with their
            // changes.
            AlertDialog.Builder(this, R.style.dialogTheme)
                    .setTitle("Konfirmasi")
                    .setMessage("Apakah Anda yakin untuk membatalkan perubahan?")
                    .setPositiveButton("Ya", DialogInterface.OnClickListener { dialogInterface, i ->
                        ismImage?.let { displayImage(it) } ?: ismImageViewModel.fetchImage(authHeader, uuid)?.observe(this, responseObserver) })
                    .setNegativeButton("Tidak", DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.cancel() })
                    .show()
        } else {
            // Outside edit mode, back behaves normally and closes the screen.
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ism_dream_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<SwipeRefreshLayout>(R.id.srl).setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)

        // Restored before any activity result arrives, so a camera result after recreation still
        // finds its target.
        imageUri = savedInstanceState?.getParcelable("image_uri")
        uuid = intent.getStringExtra("uuid")
        title = intent.getStringExtra("title")
        supportActionBar?.title = title

        // The view model is scoped to this activity and survives configuration changes.
        ismImageViewModel = ViewModelProviders.of(this).get(IsmImageViewModel::class.java)
        // Initial load; each later fetch or upload observes its returned LiveData with the same
        // observer and lifecycle owner.
        ismImageViewModel.fetchImage(authHeader, uuid)?.observe(this, responseObserver)

        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                ismImageViewModel.fetchImage(authHeader, uuid)?.observe(this@IsmImageDisplayActivity, responseObserver)
            }
        })

        // The activity title is a CharSequence, so it is cast to String? before uppercasing; for
        // example, the title "Dream" gives "+ SUBMIT YOUR DREAM".
        findViewById<TextView>(R.id.tvCreateDream).setText("+ SUBMIT YOUR ${(title as String?)?.uppercase()}")

        findViewById<EditText>(R.id.etDescription).hint = "Deskripsikan $title mu"

        findViewById<TextView>(R.id.tvCreateDream).setOnClickListener { selectDreamImage() }

        findViewById<Button>(R.id.btnSaveDream).setOnClickListener {
            val description = findViewById<EditText>(R.id.etDescription).editableText.toString()
            // A description made only of whitespace counts as empty: the field shows an error and
            // takes focus, and no upload starts.
            if (description.trim() != "") {
                ismImageViewModel.uploadImage(authHeader, uuid, imageFile, findViewById<EditText>(R.id.etDescription).editableText.toString())?.observe(this, responseObserver)

            } else {
                findViewById<EditText>(R.id.etDescription).error = "Harus diisi"
                findViewById<EditText>(R.id.etDescription).requestFocus()
            }
        }
        // The save button stays hidden until enterEditMode shows it.
        findViewById<Button>(R.id.btnSaveDream).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.btnEditDream).setOnClickListener{
            enterEditMode()
        }


        // Changing the image in edit mode runs the same permission and chooser flow as the first
        // upload.
        findViewById<Button>(R.id.btnChangeImage).setOnClickListener { selectDreamImage() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the camera target across recreation; onCreate reads it back under the same key.
        outState.putParcelable("image_uri", imageUri)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed, so it also asks for confirmation
            // during an edit.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls the @AfterPermissionGranted method
        // when everything was granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    /**
     * Shared by initial fetch, swipe refresh and upload. Each non-null emission first resets the
     * title, leaves edit mode and re-enables swipe, then branches: SUCCESS stores and shows the
     * record; ERROR with the exact message "Record not found" shows the upload prompt, while any
     * other error shows its message with a swipe-to-reload hint and hides the create button;
     * LOADING shows the spinner and hides content.
     */
    val responseObserver = object : Observer<DataWrapper<IsmImageResponse>> {
        override fun onChanged(response: DataWrapper<IsmImageResponse>?) {
            if (response != null) {

                Log.d("TAG", "data : " + response.data)

                supportActionBar?.title = title
                editing = false
                findViewById<SwipeRefreshLayout>(R.id.srl).isEnabled = true
                when (response.status) {
                    DataWrapper.Status.SUCCESS -> {
                        // Kept in ismImage so a later cancelled edit can redraw it without a
                        // request.
                        ismImage = response.data!!.payload

                        displayImage(ismImage!!)
                    }
                    DataWrapper.Status.ERROR -> {
                        findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
                        findViewById<LinearLayout>(R.id.llContainer).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.clDreamEmpty).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvCreateDream).visibility = View.VISIBLE


                        // Only this exact message counts as "nothing uploaded yet"; every other
                        // error falls to the retry branch.
                        if (response.exception?.message != null && response.exception!!.message == "Record not found") {
                            findViewById<TextView>(R.id.tvEmptyMessage).text = "Anda belum mengunggah $title.\nSilakan unggah sekarang!"
                            findViewById<TextView>(R.id.tvCreateDream).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llContent).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tvEmptyMessage).text = "${response.exception?.message}\n Swipe Kebawah untuk memuat ulang"
                            findViewById<TextView>(R.id.tvCreateDream).visibility = View.GONE
                        }
                    }
                    DataWrapper.Status.LOADING -> {
                        findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = true
                        findViewById<LinearLayout>(R.id.llContent).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.clDreamEmpty).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Switches the screen into an editor: description becomes editable, save and change-image
     * appear, the edit button hides. Swipe refresh is disabled so a refresh cannot drop the user
     * out of edit mode. The editor starts from the currently shown description text.
     */
    fun enterEditMode() {
        editing = true
        supportActionBar?.title = "Edit $title"
        findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        findViewById<SwipeRefreshLayout>(R.id.srl).isEnabled = false
        findViewById<Button>(R.id.btnChangeImage).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvDescription).visibility = View.GONE
        findViewById<EditText>(R.id.etDescription).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnSaveDream).visibility = View.VISIBLE
        findViewById<FloatingActionButton>(R.id.btnEditDream).visibility = View.GONE
        findViewById<EditText>(R.id.etDescription).setText(findViewById<TextView>(R.id.tvDescription).text)
        findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDreamEmpty).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.srl).isEnabled = false
    }


    /**
     * A cancelled preview, or one with no data, leaves the screen unchanged. Otherwise the
     * returned "image_path" becomes the file to upload, is decoded for a local preview, and edit
     * mode starts so the user can add a description and save.
     */
    private fun onPreviewResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            imagePath = data.getStringExtra("image_path")
            imageFile = File(imagePath)

            findViewById<ImageView>(R.id.ivDream).setImageBitmap(BitmapFactory.decodeFile(imageFile?.absolutePath))
            enterEditMode()

        }
    }

    /**
     * Puts the screen back into read-only mode and fills it from the given record; both the
     * observer and the cancel dialog call this.
     */
    private fun displayImage(ismImage: IsmImage) {
        editing = false
        findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        findViewById<SwipeRefreshLayout>(R.id.srl).isEnabled = true
        supportActionBar?.title = title
        findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDreamEmpty).visibility = View.GONE
        findViewById<TextView>(R.id.tvDescription).visibility = View.VISIBLE
        findViewById<EditText>(R.id.etDescription).visibility = View.GONE
        findViewById<Button>(R.id.btnSaveDream).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.btnEditDream).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnChangeImage).visibility = View.GONE

        findViewById<TextView>(R.id.tvDescription).text = ismImage.text

        val fileUrl = ismImage.fileUrl
        // The image request sends the same bearer Authorization header as the API calls.
        val url = GlideUrl(fileUrl, LazyHeaders.Builder()
                .addHeader("Authorization", authHeader)
                .build())

        val request = Glide.with(this).load(url)
        // Memory and disk caching are both turned off for this request, so the image is downloaded
        // again on each display.
        request.skipMemoryCache(true)
        request.diskCacheStrategy(DiskCacheStrategy.NONE)
        request.into(findViewById<ImageView>(R.id.ivDream))
        NetworkUtil.triggerMediaScanner(this)
    }


    /**
     * Only an OK result continues. A data Intent whose action is not image capture is treated as a
     * gallery pick, and its content Uri is resolved to a file path. Otherwise the camera is
     * assumed and the path of the saved imageUri is used. Both cases then open the preview screen
     * with request code 2.
     */
    private fun onPickImageResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && MediaStore.ACTION_IMAGE_CAPTURE != data.getAction()) {
                val selectedImageURI = data.data
                imagePath = FileUtil.getPath(this, selectedImageURI)
            } else {
                // imageUri is set before the chooser starts and kept in the saved state, so it
                // holds even if the activity was recreated while the camera was open.
                imagePath = imageUri!!.path
            }

            val intent = Intent(this, ImagePreviewActivity::class.java)
            intent.putExtra("image_path", imagePath)
            // The preview screen also gets the storage folder, next to the chosen image path.
            intent.putExtra("storage_path", storageDir)

            startActivityForResult(intent, 2)
        }
    }
}
