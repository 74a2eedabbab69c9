/*
 * Shows a dialog with an ISM content image the user can share, fed by the content-URL LiveData of
 * the IsmViewModel owned by the host activity. Each update toggles a progress bar and an error
 * text; on success the image is loaded into ivShare and its URL is stored in shareImageUrl for
 * later use. The share button stays hidden until a URL arrives. Tapping it loads that URL again as
 * a bitmap for a share chooser and passes the dialog's Ism to getAlterIsm. The Ism is also kept in
 * the fragment arguments under "ism", so a recreated dialog can still read it.
 */
package id.co.dorvefen.ui.ism;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import id.co.dorvefen.R;
import id.co.dorvefen.ViewIds;
import id.co.dorvefen.api.DataWrapper;
import id.co.dorvefen.api.response.AlterIsmResponse;
import id.co.dorvefen.api.response.IsmContentUrlResponse;
import id.co.dorvefen.model.Ism;
import id.co.dorvefen.model.IsmContentUrl;

import java.util.HashMap;

public final class ShareIsmDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Set by the latest SUCCESS update and read by loadAndShareImage. It is null before that, or
     * when the response carried no URL.
     */
    private String shareImageUrl;

    /**
     * Non-null only for a dialog built with the one-argument constructor; getIsm falls back to the
     * arguments otherwise.
     */
    private final Ism ism;
    /**
     * Id-to-view cache filled by findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;

    private final void loadAndShareImage() {
        // Glide loads the image as a 512 by 512 bitmap; the share only happens once that bitmap is
        // ready, through the activity taken now, since the dialog may have closed by then.
        final Activity activity = this.getActivity();
        Glide.with(activity).load(this.shareImageUrl).asBitmap().into(new SimpleTarget<Bitmap>(512, 512) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                try {
                    // The bitmap is first stored in the media store by insertImage, and the URI
                    // string it returns becomes EXTRA_STREAM. The chooser then lets the user pick
                    // the receiving app.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    if (activity != null) {
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), resource, "", null)));
                        shareIntent.setType("image/*");
                        activity.startActivity(Intent.createChooser(shareIntent, "Share via..."));
                    } else {
                        throw new NullPointerException();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public final Ism getIsm() {
        // A dialog the system built again after a recreation has only its arguments.
        return this.ism != null ? this.ism : (Ism) this.getArguments().getSerializable("ism");
    }

    /**
     * Used by the framework when it recreates the fragment. ism stays null, so getIsm reads the
     * arguments instead.
     */
    public ShareIsmDialog() {
        super();
        this.ism = null;
    }

    /**
     * Keeps the Ism both in the field and in the arguments. The arguments survive recreation and
     * the field does not.
     */
    public ShareIsmDialog(Ism ism) {
        super();
        this.ism = ism;
        Bundle arguments = new Bundle();
        arguments.putSerializable("ism", ism);
        this.setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialogue_share, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IsmViewModel viewModel;
        LiveData<DataWrapper<IsmContentUrlResponse>> ismContentUrl;
        // The button starts hidden and is only shown once a SUCCESS update brings a URL.
        Button btnIsmShare = (Button) this.findCachedView(ViewIds.btnIsmShareContent);
        btnIsmShare.setVisibility(View.GONE);

        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        // Activity scope gives this dialog the same IsmViewModel as the activity, so a URL loaded
        // there is delivered here.
        viewModel = (IsmViewModel) ViewModelProviders.of(activity).get(IsmViewModel.class);

        ismContentUrl = viewModel.getIsmContentUrl();
        if (ismContentUrl != null) {
            ismContentUrl.observe(this, new Observer<DataWrapper<IsmContentUrlResponse>>() {
                @Override
                public final void onChanged(DataWrapper<IsmContentUrlResponse> dataWrapper) {
                    // The wrapper is used without a null check, so a null update would throw here.
                    DataWrapper.Status status = dataWrapper.getStatus();
                    String contentUrl = null;
                    switch (status) {
                        case ERROR:
                            ProgressBar progressBar = (ProgressBar) ShareIsmDialog.this.findCachedView(ViewIds.pgBar);
                            progressBar.setVisibility(View.GONE);
                            TextView tvError = (TextView) ShareIsmDialog.this.findCachedView(ViewIds.tvError);
                            tvError.setVisibility(View.VISIBLE);
                            tvError = (TextView) ShareIsmDialog.this.findCachedView(ViewIds.tvError);
                            Exception exception = dataWrapper.getException();
                            // An ERROR update must carry an exception; without one this throws
                            // before any message is set.
                            if (exception == null) {
                                throw new NullPointerException();
                            }

                            tvError.setText(exception.getMessage());
                            break;
                        // Loading shows the progress bar and hides any earlier error text.
                        case LOADING:
                            progressBar = (ProgressBar) ShareIsmDialog.this.findCachedView(ViewIds.pgBar);
                            progressBar.setVisibility(View.VISIBLE);
                            tvError = (TextView) ShareIsmDialog.this.findCachedView(ViewIds.tvError);
                            tvError.setVisibility(View.GONE);
                            break;
                        case SUCCESS:
                            progressBar = (ProgressBar) ShareIsmDialog.this.findCachedView(ViewIds.pgBar);
                            progressBar.setVisibility(View.GONE);
                            tvError = (TextView) ShareIsmDialog.this.findCachedView(ViewIds.tvError);
                            tvError.setVisibility(View.GONE);
                            ShareIsmDialog dialog = ShareIsmDialog.this;
                            IsmContentUrlResponse response = dataWrapper.getData();
                            if (response != null) {
                                IsmContentUrl payload = response.getPayload();
                                if (payload != null) {
                                    contentUrl = payload.getContentUrl();
                                }
                            }

                            // A missing response or payload leaves the URL null, and the share
                            // button then stays hidden.
                            dialog.shareImageUrl = contentUrl;
                            // The preview is loaded from the same URL that loadAndShareImage later
                            // fetches as a bitmap.
                            Glide.with(ShareIsmDialog.this.getActivity()).load(ShareIsmDialog.this.shareImageUrl).into((ImageView) ShareIsmDialog.this.findCachedView(ViewIds.ivShare));
                            Button shareButton = (Button) ShareIsmDialog.this.findCachedView(ViewIds.btnIsmShareContent);
                            shareButton.setVisibility(contentUrl != null ? View.VISIBLE : View.GONE);
                            break;
                        default:
                            break;
                    }

                }
            });
        }

        ((Button) this.findCachedView(ViewIds.btnIsmShareContent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The share and the report run at the same time; the dialog closes on the first
                // report update, and the share chooser opens from the activity when the image is ready.
                ShareIsmDialog.this.loadAndShareImage();
                // The LiveData returned for this Ism must not be null. If it is, this throws after
                // the image load has already started.
                LiveData<DataWrapper<AlterIsmResponse>> alterResult = viewModel.getAlterIsm(ShareIsmDialog.this.getIsm());
                if (alterResult == null) {
                    throw new NullPointerException();
                }

                // The status is not checked, so a loading or error update closes the dialog just
                // as a success does.
                alterResult.observe(ShareIsmDialog.this, new Observer<DataWrapper<AlterIsmResponse>>() {
                    @Override
                    public final void onChanged(DataWrapper<AlterIsmResponse> dataWrapper) {
                        ShareIsmDialog.this.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super keeps no views from the destroyed tree, so a new view does its own
        // lookups.
        this.clearViewCache();
    }

    // Looks a view up in the fragment's root view once and caches it by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A miss re-runs findViewById, and so does an id cached with a null result, because get
        // returns null for it too.
        if (view == null) {
            View root = this.getView();
            // Before onCreateView has returned, or after the view is destroyed, there is no root,
            // so nothing is found or cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        // Only clears the entries; the same map is refilled by later lookups.
        if (cache != null) {
            cache.clear();
        }

    }
}
