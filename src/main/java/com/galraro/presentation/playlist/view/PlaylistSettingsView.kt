/*
 * Runs the playlist settings screen and serves its presenter as both view and router. It fills the
 * title, description and cover from a playlist and hands save and delete taps to the presenter.
 * When the presenter calls it, it switches each button between its label and a spinner. A new
 * cover starts in navigateBack, which checks camera and storage permissions, then
 * launchImagePicker opens a chooser. The permission and activity results, both tagged with one
 * request code, must reach onRequestPermissionsResult and onActivityResult here. A picked image is
 * decoded, passed through fixOrientation, scaled and compressed to JPEG, then held in fields until
 * the next save tap sends it.
 */
package com.galraro.presentation.playlist.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.BitmapUtils
import com.galraro.common.util.ImageUtils
import com.galraro.common.util.getActivityIntents
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.gone
import com.galraro.common.util.inflate2
import com.galraro.common.util.onClick
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showAlertDialog
import com.galraro.common.util.startActivity
import com.galraro.common.util.toast
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.productlist.model.ProductListType
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.playlist.presenter.PlaylistSettingsPresenter
import com.galraro.presentation.productlist.view.ProductListActivity
import kotlinx.android.synthetic.main.view_playlist_settings.view.*
import org.jetbrains.anko.imageBitmap
import java.io.ByteArrayOutputStream
import java.io.File
import javax.inject.Inject

class PlaylistSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LifecycleFrameLayout(context, attrs), PlaylistSettingsPresenter.PlaylistSettingsRouter,
    PlaylistSettingsPresenter.PlaylistSettingsView {
    /**
     * Target file for a camera capture, set anew by launchImagePicker before each chooser opens;
     * onActivityResult reads its path when the result has no data uri.
     */
    private var coverImageUri: Uri? = null
    /**
     * Source path of the last image onActivityResult accepted, sent on save; null until an image
     * loads.
     */
    private var coverImagePath: String? = null
    /**
     * JPEG bytes of that image after scaling; a failed pick leaves the earlier value in place.
     */
    private var coverImageBytes: ByteArray? = null

    companion object {
        /**
         * Used both as the decode limit given to loadBitmap and as the width and height bound
         * given to scaleBitmap.
         */
        private const val IMAGE_SIZE = 1000
        private const val JPG_QUALITY = 90
        /**
         * Shared by the permission request and the picker launch, so both kinds of result carry
         * the same code.
         */
        private const val ACTIVITY_INTENT_REQUEST_CODE = 4
    }

    @Inject
    lateinit var presenter: PlaylistSettingsPresenter

    @Inject
    lateinit var imageManager: ImageManager

    init {
        // Inflation comes first because the synthetic view properties used below look up these
        // children.
        inflate2(R.layout.view_playlist_settings)

        (context.applicationContext as TunedApplication)
            .buildInstanceComponent()
            .inject(target = this)

        // Injection must run before this line, since presenter is lateinit and throws if read
        // earlier; the view passes itself twice, as view and as router.
        presenter.attach(this, this)
        lifecycleComponents.add(
            element = PresenterComponent(
                presenter = presenter
            )
        )

        editTextDescription.imeOptions = EditorInfo.IME_ACTION_DONE
        editTextDescription.setRawInputType(InputType.TYPE_CLASS_TEXT)

        buttonSave.setText(R.string.playlist_setting_button_save)
        buttonSave.onClick {
            // A blank title, such as three spaces, becomes the default title string; path and
            // bytes stay null if no cover was picked.
            presenter.save(
                (if (editTextTitle.text.toString()
                        .isBlank()
                ) context.getString(R.string.playlist_setting_title_default) else editTextTitle.text.toString()),
                editTextDescription.text.toString(), coverImagePath, coverImageBytes
            )
        }

        buttonDelete.setText(R.string.playlist_setting_button_delete)
        buttonDelete.onClick {
            // The delete button calls the presenter's showSettings; deletion itself is requested
            // only from the dialog in hideLoading.
            presenter.showSettings()
        }

        llPlaylistCover.onClick {
            // Cover taps go to the presenter's navigateBack; this view's navigateBack override is
            // the one that starts the permission check and picker.
            presenter.navigateBack()
        }
    }

    override fun showPlaylist(playlist: Playlist) {
        editTextTitle.setText(playlist.name.getLocalisedValue(context))
        editTextDescription.setText(playlist.description.getLocalisedValue(context))
        // A null localised cover skips loading and keeps the current image.
        playlist.coverImage.getLocalisedValue(context)?.let { imagePath ->
            imageManager.with(this)
                .load(path = imagePath)
                .resize(
                    width = resources.getDimensionPixelSize(R.dimen.horizontal_playlist_image_size)
                ).into(playlistImage)
        }
    }

    override fun hideLoading() {
        // Only the yes button calls requestDelete; no closes the dialog with no callback.
        context.showAlertDialog {
            setTitle(R.string.playlist_setting_deletion_title)
            setMessage(R.string.playlist_setting_deletion_msg)
            setNegativeButton(R.string.dialog_no, null)
            setPositiveButton(R.string.dialog_yes) { _, _ ->
                presenter.requestDelete()
            }
        }
    }

    override fun showDeleteLoading() {
        progressBarDelete.visibility = View.VISIBLE
        // The label is cleared while the spinner shows, and restored when the settings are shown
        // again or on delete error.
        buttonDelete.text = ""
    }

    override fun showSettings() {
        progressBarDelete.gone()
        buttonDelete.setText(R.string.playlist_setting_button_delete)
    }

    override fun showSaveError() {
        progressBarSave.gone()
        buttonSave.setText(R.string.playlist_setting_button_save)
        context.toast(msgKey = R.string.generic_error_message)
    }

    override fun showSaveLoading() {
        progressBarSave.visibility = View.VISIBLE
        buttonSave.text = ""
    }

    override fun showSaved() {
        progressBarSave.gone()
        buttonSave.setText(R.string.playlist_setting_button_save)
        context.toast(msgKey = R.string.playlist_setting_save_msg)
    }

    override fun showDeleteError() {
        progressBarDelete.gone()
        buttonDelete.setText(R.string.playlist_setting_button_delete)
        context.toast(msgKey = R.string.generic_error_message)
    }

    override fun navigateBack() {
        val permissions = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(element = Manifest.permission.CAMERA)
        }

        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(element = Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // Any missing permission triggers a request for both, so the result arrays name both and
        // onRequestPermissionsResult can look up each; context must be an EditPlaylistActivity or
        // the cast throws.
        if (permissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                (context as EditPlaylistActivity),
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                ACTIVITY_INTENT_REQUEST_CODE
            )
        } else {
            launchImagePicker(ACTIVITY_INTENT_REQUEST_CODE, true, true)
        }

    }

    override fun navigateHome() {
        // If a ProductListActivity is already in the task, CLEAR_TOP finishes every activity above
        // it, this screen included.
        context.startActivity(ProductListActivity::class) {
            putExtraPairs(
                "product_list_type_key" to ProductListType.FAV_PLAYLISTS.name,
                "activity_name_key" to context.getString(R.string.my_playlists_title)
            )
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * Not an override, so the host activity has to call it; the request code passes through
     * unchanged. Example: permissions [CAMERA, READ_EXTERNAL_STORAGE] with results [DENIED,
     * GRANTED] gives camera false and gallery true, which opens a gallery-only chooser.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Each flag needs the permission present and granted in the result; an empty result, as on
        // a cancelled request, leaves both false and no picker is opened.
        launchImagePicker(
            requestCode,
            grantResults.isNotEmpty() && permissions.contains(element = Manifest.permission.CAMERA) &&
                    grantResults[permissions.indexOf(element = Manifest.permission.CAMERA)] == PackageManager.PERMISSION_GRANTED,
            grantResults.isNotEmpty() && permissions.contains(element = Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    grantResults[permissions.indexOf(
                        element = Manifest.permission.READ_EXTERNAL_STORAGE
                    )] == PackageManager.PERMISSION_GRANTED
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results change nothing, keeping any earlier cover path and bytes.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == ACTIVITY_INTENT_REQUEST_CODE) {
            var imagePath: String? = null
            // Each branch sets imagePath to the file it decoded, because fixOrientation takes that
            // path along with the bitmap.
            val bitmap: Bitmap? = when {
                data?.data == null -> { //image was directly captured and file uri was set
                    imagePath = coverImageUri?.path
                    imagePath?.let { BitmapUtils.loadBitmap(it, IMAGE_SIZE) }
                }
                data.action == MediaStore.ACTION_IMAGE_CAPTURE -> { //a capture result that carries data is not used
                    null
                }
                data.data!!.path.contains(context.externalCacheDir!!.path) -> { //if file path contains the cache dir, then it is read directly
                    imagePath = data.data!!.path
                    BitmapUtils.loadBitmap(imagePath, IMAGE_SIZE)
                }
                else -> { //image was picked through a content uri
                    imagePath = BitmapUtils.getRealPath(data.data!!, context.contentResolver)
                    var tempBitmap = BitmapUtils.loadBitmap(
                        path = imagePath, maxSize = IMAGE_SIZE
                    )

                    if (tempBitmap == null) { //if the bitmap is null, fall back to the uri file path
                        imagePath = data.data!!.path
                        tempBitmap = BitmapUtils.loadBitmap(imagePath, IMAGE_SIZE)
                    }
                    tempBitmap
                }
            }

            // Both a path and a decoded bitmap are needed; otherwise the toast shows and the
            // fields keep their previous values.
            if (imagePath != null && bitmap != null) {
                val correctedBitmap = ImageUtils.fixOrientation(bitmap, imagePath)
                val finalBitmap = ImageUtils.scaleBitmap(
                    image = correctedBitmap, maxWidth = IMAGE_SIZE, maxHeight = IMAGE_SIZE
                )

                val stream = ByteArrayOutputStream()
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, stream)

                playlistImage.imageBitmap = finalBitmap

                coverImagePath = imagePath
                coverImageBytes = stream.toByteArray()

            } else {
                context.toast(R.string.error_saving_image)
            }
        }
    }

    private fun launchImagePicker(requestCode: Int, camera: Boolean, gallery: Boolean) {
        // The !! throws if externalCacheDir is null; mkdirs creates the images folder and just
        // returns false if it exists.
        val imagesPath =
            context.externalCacheDir!!.absolutePath + File.separator + "images" + File.separator
        val folder = File(imagesPath)
        folder.mkdirs()

        // The millisecond timestamp gives each capture its own name; coverImageUri is replaced on
        // every call, even when only the gallery is offered.
        val fileName = "img_${System.currentTimeMillis()}.jpg"
        coverImageUri = Uri.fromFile(File(folder, fileName))

        // Both flags open the gallery with camera apps as extra choices; gallery alone opens the
        // picker only; camera alone opens the camera, and with neither nothing is opened.
        val shareIntent = when {
            camera && gallery -> Intent.createChooser(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                context.getString(R.string.change_cover_image_title)
            ).apply {
                // Each camera intent carries EXTRA_OUTPUT set to coverImageUri, so a capture is
                // written to that file and its result can arrive without a data uri.
                putExtra(
                    Intent.EXTRA_INITIAL_INTENTS, context.getActivityIntents(
                        MediaStore.ACTION_IMAGE_CAPTURE
                    ) { putExtraPairs(MediaStore.EXTRA_OUTPUT to coverImageUri) }.toTypedArray<Parcelable>()
                )
            }
            gallery -> Intent.createChooser(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                context.getString(R.string.change_cover_image_title)
            )
            camera -> Intent.createChooser(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                context.getString(R.string.change_cover_image_title)
            ).apply { putExtraPairs(MediaStore.EXTRA_OUTPUT to coverImageUri) }
            else -> return
        }
        // The result goes back to EditPlaylistActivity with this request code and must then be
        // handed to onActivityResult.
        ActivityCompat.startActivityForResult(
            context as EditPlaylistActivity,
            shareIntent,
            requestCode,
            null
        )
    }

}
