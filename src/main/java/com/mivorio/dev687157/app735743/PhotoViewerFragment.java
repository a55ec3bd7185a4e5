/*
 * Builds one viewer page from its arguments. The photo comes from ImageLoader, directly when
 * cached and otherwise through PhotoViewTagCallback. The caption texts and panel visibility are
 * read from the same bundle. The asset path set as the photo's tag marks a pending load, and the
 * tag is cleared when a cached image is shown at once.
 */
package com.mivorio.dev687157.app735743;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, with its title and description in a caption panel.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument keys; showCaptions rewrites CAPTIONS_VISIBLE in place.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String CAPTION = "caption";
    private static final String DESCRIPTION = "description";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * Not kept in the arguments, so a fragment recreated by the framework starts with null and
     * falls back to the shared instance in onCreateView.
     */
    private ImageLoader imageLoader;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String caption, String description,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(CAPTION, caption);
        args.putString(DESCRIPTION, description);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        PhotoView photoView = page.findViewById(R.id.photo);
        // A long press on the photo opens this fragment's context menu.
        registerForContextMenu(photoView);
        String assetPath = args.getString(ASSET_PATH);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        // Tagged before loading so that the callback can recognise the view as still waiting for
        // this path.
        photoView.setTag(assetPath);
        // A non-null result means the drawable was cached; the callback then never fires for this
        // request.
        BitmapDrawable image = imageLoader.loadDrawable(assetPath, new PhotoViewTagCallback(photoView, assetPath));
        if (image != null) {
            photoView.setImageDrawable(image);
            photoView.setTag(null);
        }
        ((TextView) page.findViewById(R.id.caption_title)).setText(args.getString(CAPTION));
        ((TextView) page.findViewById(R.id.caption_description)).setText(args.getString(DESCRIPTION));
        captionPanel = page.findViewById(R.id.caption_panel);
        captionPanel.setBackground(GradientDrawableProvider.getGradientDrawable());
        // Applied without animation, so a rebuilt page appears directly in its saved state.
        captionPanel.setPanelVisible(args.getBoolean(CAPTIONS_VISIBLE), false);
        return page;
    }

    /**
     * Kept in the arguments, so a page built or restored later shows the same state.
     */
    public void showCaptions(boolean show, boolean animate) {
        // getArguments must be non-null here, which holds for fragments made by newInstance.
        getArguments().putBoolean(CAPTIONS_VISIBLE, show);
        // The panel is null before the view exists; the argument alone then decides the state when
        // the view is built.
        if (captionPanel != null) {
            captionPanel.setPanelVisible(show, animate);
        }
    }
}
