/*
 * Shows one photo page. newInstance packs the path, title, caption and frame state into the
 * arguments and keeps the loader on the instance. onCreateView fills the views from those
 * arguments and asks the loader for the photo. setFrameVisible keeps the argument in step with the
 * frame, so a recreated page starts the same way.
 */
package com.mivorio.dev623844.app825022;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, and a frame with its title and caption. Its state
 * lives in the arguments, so the page comes back as it was when the activity is recreated.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_FRAME_SHOWN = "frameShown";

	private AsyncBitmapLoader loader;
	private View frame;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean frameShown, AsyncBitmapLoader loader)
	{
		Bundle args = new Bundle();
		args.putString(ARG_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_FRAME_SHOWN, frameShown);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// The loader is a plain field, not an argument, so it is lost when the system recreates
		// the fragment.
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		frame = page.findViewById(R.id.frame);
		// No animation here, because the page is only being built.
		setFrameVisible(args.getBoolean(ARG_FRAME_SHOWN), false);

		ImageView photo = page.findViewById(R.id.photo);
		// Long-pressing the photo opens this fragment's context menu.
		registerForContextMenu(photo);
		if(loader == null)
		{
			// A page restored after the activity was recreated gets a loader of its own.
			loader = AsyncBitmapLoader.create(getActivity());
		}
		String path = args.getString(ARG_PATH);
		// The tag records which path the view is waiting for; the callback sets a photo only on a
		// view still tagged with its path.
		photo.setTag(path);
		BitmapDrawable cached = loader.load(path, new TagCheckingImageCallback(photo, path));
		if(cached != null)
		{
			photo.setImageDrawable(cached);
			// A photo served from the cache is shown at once, and clearing the tag means the view
			// no longer waits for any path.
			photo.setTag(null);
		}
		return page;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Set to null so that setFrameVisible, called while there is no view, only records the
		// state in the arguments.
		frame = null;
	}

	public void setFrameVisible(boolean show, boolean animate)
	{
		// Recorded first so the state outlives the view; getArguments is null unless the fragment
		// came from newInstance.
		getArguments().putBoolean(ARG_FRAME_SHOWN, show);
		if(frame != null)
		{
			frame.setVisibility(show ? View.VISIBLE : View.GONE);
			if(animate)
			{
				frame.startAnimation(AnimationUtils.loadAnimation(frame.getContext(),
						show ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
		}
	}
}
