/*
 * Collects a new team's logo, name, location, optional phone and sign, and home court, then
 * creates the team in two network steps. First the logo file is uploaded through
 * FileUploadManager. Only when that upload succeeds under UPLOADREQUESTCODE does saveTeamInfo send
 * the team fields along with the uploaded key. The logo's local path is kept in iv_photo's tag,
 * and a tag of "1" is read as no logo chosen. City, home-court, camera and gallery results all
 * arrive in onActivityResult and are told apart by request code. A gallery bitmap is written to
 * the file named by path, which onDestroy deletes.
 */
package com.pelmetra.football.ui.team;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.bean.UploadFileBean;
import com.pelmetra.football.bean.UploadFileResultBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.FileUploadManager;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.CityActivity;
import com.pelmetra.football.ui.aboutball.SelectHomeCourtActivity;
import com.pelmetra.football.utils.LocationUtil;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.utils.QiniuBucketEnum;
import com.pelmetra.football.utils.StringUtil;
import com.pelmetra.football.view.ActionSheetDialog;
import com.pelmetra.football.view.ActionSheetDialog.OnSheetItemClickListener;
import com.pelmetra.football.view.ActionSheetDialog.SheetItemColor;
import com.pelmetra.football.view.CircleImageView;
import com.example.AndroidCaptureCropTags.camera.ActivityCapture;
import com.example.AndroidCaptureCropTags.util.BitmapUtil;
import com.example.AndroidCaptureCropTags.util.FileUtil;
import com.loopj.android.http.RequestParams;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 创建球队
 */
public class CreateTeamActivity extends BaseActivity {
	private TextView tv_title_right;
	public static final int CameraRequestCode = 1001;
	/**
	 * Tags the upload result in onSuccess so it is not mistaken for the create response.
	 */
	public static final int UPLOADREQUESTCODE = 1002;
	private CircleImageView iv_photo;
	private EditText et_teamname,et_phone,et_sign;
	private TextView tv_address;
	private Button btn_select;
	/**
	 * Null until a city is picked; while null, saveTeamInfo leaves out the city parameter.
	 */
	private CityBean mCityBean;
	/**
	 * Zero until a home court is picked, and is then sent as "0".
	 */
	private long fieldManagerId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_createteam);
		setTitle("创建球队");
		initView();
	}
	private void initView(){
		tv_title_right = (TextView)findViewById(R.id.tv_right);
		tv_title_right.setText("创建");
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
		et_teamname = (EditText)findViewById(R.id.et_teamname);
		tv_address = (TextView)findViewById(R.id.tv_address);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_sign = (EditText)findViewById(R.id.et_sign);
		btn_select = (Button)findViewById(R.id.btn_select);
		iv_photo.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		layout_right.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_address:
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			// Request code 200 is matched in onActivityResult to read the chosen CityBean.
			changeViewForResult(CityActivity.class, bundle, 200);
			break;
		case R.id.iv_photo:
			doPickPhotoAction();
			break;
		case R.id.btn_select:
			// Request code 1 is not tested by name. Its result lands in the last, catch-all branch
			// of onActivityResult.
			changeViewForResult(SelectHomeCourtActivity.class, null, 1);
			break;
		case R.id.layout_right:
			// Checks logo, then name, then location. The first missing one shows a prompt and
			// stops the click.
			if (iv_photo.getTag().toString().trim().equals("1")){
				PromptManager.showToast(getApplicationContext(), "请上传球队logo");
				return;
			}
			String teamName = et_teamname.getText().toString();
			if(TextUtils.isEmpty(teamName)){
				PromptManager.showToast(getApplicationContext(), "请输入球队名称");
				return;
			}
			String address = tv_address.getText().toString();
			if(TextUtils.isEmpty(address)){
				PromptManager.showToast(getApplicationContext(), "请输入所在地");
				return;
			}
			// Only starts the upload here; the team itself is saved later, from onSuccess.
			upLoadImage(iv_photo.getTag().toString());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CameraRequestCode && resultCode == Activity.RESULT_OK) {
			// The capture activity returns a file path under "photo_path". The tag is set only if
			// a bitmap could be loaded from it.
			String path = data.getStringExtra("photo_path");
			Bitmap mBitmap = BitmapUtil.loadBitmap(path);
			if (mBitmap != null) {
				iv_photo.setImageBitmap(mBitmap);
				iv_photo.setTag(path);
			}
		}else if(requestCode == PHOTO_PICKED_WITH_DATA && resultCode == Activity.RESULT_OK){
			// With return-data set, the picker returns the cropped bitmap itself. It is written to
			// path so the upload step has a real file to send.
			Bitmap mBitmap = data.getParcelableExtra("data");
			if (mBitmap!=null) {
				saveImage(mBitmap, path);
				iv_photo.setImageBitmap(mBitmap);
				iv_photo.setTag(path);
			}
		}else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			mCityBean = (CityBean) data.getSerializableExtra("CITYBEAN");
			tv_address.setText(mCityBean.getCity()+mCityBean.getArea());
		} else if(resultCode == Activity.RESULT_OK){
			BallManageBean mBallManageBean = (BallManageBean) data.getSerializableExtra("BallManageBean");
			fieldManagerId = mBallManageBean.getId();
			btn_select.setText(mBallManageBean.getName());
			
		}
	}
	private void upLoadImage(String path) {
		// The remote name is derived from the local path by StringUtil, and the file goes to the
		// default bucket.
		UploadFileBean uploadFileBean = new UploadFileBean(new File(path), StringUtil.getRemoteFileName(path), QiniuBucketEnum.getDefaultBucket());
		PromptManager.showProgressDialog(CreateTeamActivity.this);
		// This activity is passed as the callback, so the upload result comes back through
		// onSuccess with UPLOADREQUESTCODE.
		FileUploadManager fileUploadManager = new FileUploadManager(this, uploadFileBean, UPLOADREQUESTCODE, this);
		fileUploadManager.startUploadFile();
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		// Also closes the dialog after the upload step. No new dialog is opened for the create
		// request that follows.
		PromptManager.closeProgressDialog();
		switch (what) {
		case UPLOADREQUESTCODE:
			// The cast relies on the upload manager delivering an UploadFileResultBean for this
			// code.
			UploadFileResultBean uploadResult = (UploadFileResultBean) entity;
			saveTeamInfo(uploadResult.getKey());
			break;
		// Any other code is the create response. Its message is shown and the screen closes.
		default:
			PromptManager.showToast(getApplicationContext(), entity.getMessage());
			finish();
			break;
		}
	}
	private void saveTeamInfo(String imageUrl){
		 RequestParams params=new RequestParams();
		 // The uploaded key is appended to a fixed host prefix to form the logo's address.
		 params.add("headImg", "http://images.cdn.example/"+imageUrl);
		 params.add("name", et_teamname.getText().toString());
		 params.add("district", tv_address.getText().toString());
		 // Reads the location twice, once for each coordinate.
		 params.add("lat", LocationUtil.getLatLng(this).latitude+"");
		 params.add("lng", LocationUtil.getLatLng(this).longitude+"");
		 if (mCityBean!=null) {
			params.add("city", mCityBean.getCity());
		}
		 params.add("fieldManagerId", fieldManagerId+"");
		 if (!TextUtils.isEmpty(et_phone.getText().toString())) {
			params.add("tel", et_phone.getText().toString());
		}
		 if (!TextUtils.isEmpty(et_sign.getText().toString())) {
			params.add("sign", et_sign.getText().toString());
		}
		 // Sent as "1" for every team created here.
		 params.add("checkToJoin", "1");
		 HttpUtils mHttpUtils=HttpUtils.getInstance(this);
		 mHttpUtils.createTeamInfo(params, new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));
	}
	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		PromptManager.showToast(getApplicationContext(), ex.getMessage());
	}
	private void doPickPhotoAction() {
		new ActionSheetDialog(CreateTeamActivity.this)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// The camera is offered only while external storage is mounted,
								// since the capture result is a file.
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									Intent intent = new Intent(CreateTeamActivity.this, ActivityCapture.class);
									startActivityForResult(intent, CameraRequestCode);
								} else {
									PromptManager.showToast(
											getApplicationContext(), "没有sd卡"
													);
								}
							}
						})
				.addSheetItem("选择相册", SheetItemColor.Blue,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								doPickPhotoFromGallery();
							}
						}).show();
	}

	/**
	 * Asks the picker for a 1:1 crop scaled to 200 by 200, returned inside the result intent
	 * rather than as a file.
	 */
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * If no app can handle the intent, the exception is swallowed and nothing visible happens.
	 */
	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Request code for the gallery result in onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * The file name is the time in milliseconds when the activity is created, so each instance gets
	 * its own name, one that any storage accepts.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/"
			+ new Date().getTime();

	/**
	 * Writes a JPEG at quality 100; any error is only logged.
	 */
	public void saveImage(Bitmap bitmap, String spath) {
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(spath, false)// 如果是false，那么就是覆盖源文件
			);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onDestroy() {
		// Removes the gallery copy written by saveImage when the screen is destroyed.
		FileUtil.deleteFile(path);
		super.onDestroy();
	}
}
