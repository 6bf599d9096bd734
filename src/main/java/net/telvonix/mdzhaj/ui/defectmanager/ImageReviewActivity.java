/*
 * Shows one zoomable image fetched from the server for the document ID passed in the "doc_ID"
 * extra, under a header with a back button.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.os.Bundle;

import com.photoselector.polites.GestureImageView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.netfile.NetFileUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.UploadDownloadUtil;

public class ImageReviewActivity extends BaseActivity {
	private HeaderLayout headerLayout;
	private String doc_ID = null;
	GestureImageView codeImage = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_review);
		getIntent().getStringExtra("URI");
		doc_ID = getIntent().getStringExtra("doc_ID");
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showLeftBackButton();
		headerLayout.showTitle("图片");
		codeImage = (GestureImageView) findViewById(R.id.image_review);
		// Without a document ID the image view is left empty; otherwise the ID is turned into a
		// download URL and loaded into the gesture view.
		if (doc_ID != null) {
			String url = NetFileUtil.getUrlForBreakpointDownload(doc_ID);
			UploadDownloadUtil.loadImage(this, codeImage,
					url);
		}
	}

}
