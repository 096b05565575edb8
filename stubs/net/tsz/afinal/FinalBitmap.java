/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal), which no registry here serves: only the
 * members that the adapters call, with the image loading handed on to Picasso.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class FinalBitmap {

	private Context context;
	private int loadingImage;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** The drawable shown while an image loads. */
	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public void display(ImageView imageView, String uri) {
		Picasso.with(context).load(uri).placeholder(loadingImage).into(imageView);
	}
}
