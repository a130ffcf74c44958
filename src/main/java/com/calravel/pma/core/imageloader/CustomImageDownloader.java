/*
 * Extends Universal Image Loader's downloader with two extra URI schemes. Resizer URIs go to the
 * Resizer, after any embedded Vimeo link is swapped for that video's thumbnail URL. Vimeo URIs
 * become a thumbnail URL, which is then downloaded over the network. Every other scheme falls back
 * to the base class.
 */
package com.calravel.pma.core.imageloader;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.calravel.common.vimeo.Vimeo;
import com.calravel.pma.common.android.net.UrisKt;
import com.calravel.pma.core.resizer.Resizer;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class CustomImageDownloader extends BaseImageDownloader {
	private static final String TAG = "CustomImageDownloader";

	public CustomImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUriStr, Object extra) throws IOException {
		Uri uri = Uri.parse(imageUriStr);
		switch (MyUriScheme.match(uri.getScheme())) {
			case resizer:
				String imgUrlParam = uri.getQueryParameter(Resizer.Params.url.name());
				Uri imgUrl = imgUrlParam == null ? null : Uri.parse(imgUrlParam);

				// Example: if the url parameter has the Vimeo scheme and authority 123, then 123
				// is used as the video id and the parameter is replaced by the fetched thumbnail
				// URL. A url that is missing or has no scheme goes to the Resizer unchanged.
				if(imgUrl != null && imgUrl.getScheme() != null && MyUriScheme.vimeo.matchStr(imgUrl.getScheme())) {
					try {

						String vimeoThumnilUrl = Vimeo.fetchThumbnailUrl(imgUrl.getAuthority());
						uri = UrisKt.replaceQueryParam(uri, Resizer.Params.url.name(), vimeoThumnilUrl);
					} catch (JSONException e) {
						throw new IOException(e);
					}
				}

				return Resizer.requestImage(context, Resizer.toPayload(uri));
			case vimeo: {
				return getStreamOfVimeoThumbnails(uri.getAuthority());
			}
			default:
				return super.getStreamFromOtherSource(imageUriStr, extra);
		}
	}

	private InputStream getStreamOfVimeoThumbnails(String id) throws IOException {
		InputStream stream;
		try {
			String url = Vimeo.fetchThumbnailUrl(id);
			stream = getStreamFromNetwork(url, null);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return stream;
	}
}
