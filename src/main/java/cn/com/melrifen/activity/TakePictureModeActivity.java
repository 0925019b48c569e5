/*
 * Lets the user get one picture from the camera or the gallery and hands it back to the caller as
 * a Bitmap. onClick starts the camera or the picker with its own request code. onActivityResult
 * then puts the answer into the "data" extra, shrinking gallery images through decodeUri first. A
 * cancelled, empty or unreadable result becomes RESULT_CANCELED, and every path through
 * onActivityResult and the cancel button ends in finish.
 */
package cn.com.melrifen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import cn.com.melrifen.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 选择图片来源：拍照、从相册选择或取消。IdentificationActivity 和 PersonDetailActivity 带着
 * "requestId" 启动它，结果 Intent 的 "data" 是选中的 Bitmap；什么都没选时返回 RESULT_CANCELED。
 */
public class TakePictureModeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * onActivityResult uses these request codes to tell the camera answer from the gallery answer.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;
	// 调用者都会再缩到 400 左右，这里把相册图片缩到短边 400，以便放进结果 Intent
	private static final int PIC_SIZE = 400;
	private Button btn_take_photo;
	private Button btn_pick_photo;
	private Button btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_picture_mode);
		init();
	}

	private void init() {
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			// 不指定输出文件时，相机在结果的 "data" 里返回缩略图
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(camera, TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
			Intent pick = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photo = null;
		// A missing Intent or any result other than RESULT_OK leaves photo null, and that is
		// reported below as a cancel.
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == TAKE_PHOTO) {
				photo = data.getParcelableExtra("data");
			} else if (requestCode == PICK_PHOTO) {
				photo = decodeUri(data.getData());
			}
		}
		if (photo == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			intent.putExtra("data", photo);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Decodes the picked image with its short side brought down to PIC_SIZE, so the bitmap fits in
	 * the result Intent. Returns null when the image cannot be read.
	 */
	private Bitmap decodeUri(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Scaling by the short side keeps the aspect ratio: a 1200x800 image has a short side
			// of 800 and becomes 1200*400/800=600 by 800*400/800=400.
			int shortSide = Math.min(width, height);
			// An image whose short side is already 400 or less is returned at its decoded size.
			if (shortSide > PIC_SIZE) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width * PIC_SIZE
						/ shortSide, height * PIC_SIZE / shortSide, true);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
