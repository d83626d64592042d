/*
 * A gallery page gets its asset path, title, caption and caption state from newInstance in the
 * arguments bundle, and its loader in a field. onCreateView reads them back, loads the photo,
 * fills the texts and applies the caption state without a fade. setCaptionShown writes the
 * arguments before touching the view, so a page whose view does not yet exist still shows the
 * latest state once it is created.
 */
package com.mivorio.dev623845.app673217;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the gallery: the photo, its title and its caption. The photo view opens the
 * activity's context menu on a long press.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_SHOWN = "caption_shown";

	private ImageLoader imageLoader;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionShown, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTION_SHOWN, captionShown);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();

		// A page restored after recreation was built without a loader.
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance(getActivity());

		ImageView photoView = view.findViewById(R.id.photo);
		imageLoader.displayAsset(args.getString(ASSET_PATH), photoView);
		getActivity().registerForContextMenu(photoView);

		((TextView)view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
		captionView = view.findViewById(R.id.photo_caption);
		captionView.setText(args.getString(CAPTION));
		setCaptionShown(args.getBoolean(CAPTION_SHOWN), false);
		return view;
	}

	/**
	 * Kept in the arguments, so a page restored after recreation shows the same state.
	 */
	public void setCaptionShown(boolean shown, boolean animate) {
		getArguments().putBoolean(CAPTION_SHOWN, shown);
		if (captionView == null)
			return;

		int visibility = shown ? View.VISIBLE : View.GONE;
		// Fades only on a real change: calling with shown=true on a caption that is already
		// VISIBLE skips the animation and just sets VISIBLE again.
		if (animate && captionView.getVisibility() != visibility)
			captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(), shown ? android.R.anim.fade_in : android.R.anim.fade_out));
		captionView.setVisibility(visibility);
	}
}
