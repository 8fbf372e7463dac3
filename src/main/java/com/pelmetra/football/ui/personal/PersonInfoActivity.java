/*
 * An Android screen for viewing and editing the user's profile. On open, it shows any cached
 * UserBean stored under "userBean" at once, then asks the server for fresh data and redraws when
 * that arrives. Taps on the rows open an edit screen, the city picker, the role dialog or the
 * photo sheet, and onActivityResult writes what comes back into the matching TextView. The
 * right-hand button sends the TextView texts as the profile. If a new avatar is waiting in
 * uploadPhotoPath, it is uploaded first, and onSuccess then calls save with the returned key.
 */
package com.pelmetra.football.ui.personal;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.bean.UploadFileBean;
import com.pelmetra.football.bean.UploadFileResultBean;
import com.pelmetra.football.bean.UserBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.FileUploadManager;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.CityActivity;
import com.pelmetra.football.utils.ACache;
import com.pelmetra.football.utils.LogUtils;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.utils.QiniuBucketEnum;
import com.pelmetra.football.utils.StringUtil;
import com.pelmetra.football.utils.ToolUtils;
import com.pelmetra.football.view.ActionSheetDialog;
import com.pelmetra.football.view.CircleImageView;
import com.example.AndroidCaptureCropTags.camera.ActivityCapture;
import com.example.AndroidCaptureCropTags.util.BitmapUtil;
import com.example.AndroidCaptureCropTags.util.FileUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 功能：个人资料
 */
public class PersonInfoActivity extends BaseActivity {
	/**
	 * CameraRequestCode and CITYREQUESTCODE are activity request codes. UPLOADREQUESTCODE and
	 * GET_USERINFO_REQUESTCODE are the "what" values that network callbacks bring back to
	 * onSuccess, which switches on them.
	 */
	public static final int CameraRequestCode = 1001;
	public static final int UPLOADREQUESTCODE = 1002;
	public static final int GET_USERINFO_REQUESTCODE = 1003;
	public static final int CITYREQUESTCODE = 1004;
	private LinearLayout layout_photo;// 头像
	private LinearLayout layout_name;// 名字
	private LinearLayout layout_zone;// 地区
	private LinearLayout layout_age;// 年龄
	private LinearLayout layout_role;// 身份
	private LinearLayout layout_singline;// 签名
	private LinearLayout layout_like_team;// 喜爱的球队

	private CircleImageView iv_photo;// 头像
	private TextView tv_name;// 名字
	private TextView tv_zone;// 地区
	private TextView tv_age;// 年龄
	private TextView tv_role;// 身份
	private TextView tv_singline;// 签名
	private TextView tv_like_team;// 喜爱的球队
	/**
	 * City picked in this session; it is null until CityActivity returns, and save sends city
	 * fields only when it is set.
	 */
	private CityBean mCityBean;

	/**
	 * Temporary file for a gallery-cropped avatar, fixed once per activity instance from the
	 * external storage root and the creation time in milliseconds, a name any storage accepts. It
	 * is overwritten on each pick and deleted in onDestroy.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/"
			+ new Date().getTime();
	/**
	 * Kept apart from the edit codes 1 to 6 and the 100x codes, so each branch in onActivityResult
	 * matches one source.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * Local file of a new avatar from the camera or the gallery; when it is non-empty, the save
	 * button uploads before saving.
	 */
	private String uploadPhotoPath;
	/**
	 * Last edit code set in onClick; the parameter of onActivityResult has the same name and hides
	 * this field there.
	 */
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		initView();
	}

	private void initView() {
		setTitle("个人资料");
		layout_photo = (LinearLayout) findViewById(R.id.layout_photo);
		iv_photo = (CircleImageView) findViewById(R.id.iv_photo);
		layout_name = (LinearLayout) findViewById(R.id.layout_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		layout_zone = (LinearLayout) findViewById(R.id.layout_zone);
		tv_zone = (TextView) findViewById(R.id.tv_zone);
		layout_age = (LinearLayout) findViewById(R.id.layout_age);
		tv_age = (TextView) findViewById(R.id.tv_age);
		layout_role = (LinearLayout) findViewById(R.id.layout_role);
		tv_role = (TextView) findViewById(R.id.tv_role);
		layout_singline = (LinearLayout) findViewById(R.id.layout_singline);
		tv_singline = (TextView) findViewById(R.id.tv_singline);
		layout_like_team = (LinearLayout) findViewById(R.id.layout_like_team);
		tv_like_team = (TextView) findViewById(R.id.tv_like_team);

		layout_photo.setOnClickListener(this);
		layout_name.setOnClickListener(this);
		layout_zone.setOnClickListener(this);
		layout_age.setOnClickListener(this);
		layout_role.setOnClickListener(this);
		layout_singline.setOnClickListener(this);
		layout_like_team.setOnClickListener(this);
		layout_right.setOnClickListener(this);

		// Showing the cache first fills the screen while getUserInfo is still running; the server
		// result later replaces it through showData.
		UserBean bean = (UserBean) ACache.get(this).getAsObject("userBean");
		if (bean != null) {
			showData(bean);
		}

		getUserInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.layout_photo:// 头像

			doPickPhotoAction();
			break;
		case R.id.layout_name:// 名字
			// Each edit code is sent both as the "type" extra and as the request code, so
			// onActivityResult's switch can send the returned "content" to the same TextView, e.g.
			// 3 goes to tv_age.
			requestCode = 1;
			bundle.putInt("type", requestCode);
			bundle.putString("content", tv_name.getText().toString());
			changeViewForResult(EditInfoActivity.class, bundle, requestCode);
			break;
		case R.id.layout_zone:// 地区
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 1);
			changeViewForResult(CityActivity.class, bundle2, CITYREQUESTCODE);
			break;
		case R.id.layout_age:// 年龄
			requestCode = 3;
			bundle.putInt("type", requestCode);
			bundle.putString("content", tv_age.getText().toString());
			changeViewForResult(EditInfoActivity.class, bundle, requestCode);
			break;
		case R.id.layout_role:// 身份
			requestCode = 4;
			// The role is picked from the user_role string array straight into tv_role, so no
			// activity result is involved.
			ToolUtils.createStrDialog(this, tv_role,
					getResources().getStringArray(R.array.user_role), null);
			break;
		case R.id.layout_singline:// 签名
			requestCode = 5;
			bundle.putInt("type", requestCode);
			bundle.putString("content", tv_singline.getText().toString());
			changeViewForResult(EditInfoActivity.class, bundle, requestCode);
			break;
		case R.id.layout_like_team:// 喜爱的球队
			requestCode = 6;
			bundle.putInt("type", requestCode);
			bundle.putString("content", tv_like_team.getText().toString());
			changeViewForResult(EditInfoActivity.class, bundle, requestCode);
			break;
		case R.id.layout_right:
			// With a pending avatar, the save is deferred until the upload succeeds; otherwise the
			// text fields are sent at once.
			if (!TextUtils.isEmpty(uploadPhotoPath)) {
				upLoadImage(uploadPhotoPath);
			} else {
				save(null);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Every value is read from the TextViews, so whatever the screen shows is what gets sent; a
	 * non-empty upload key is added to a fixed media base URL as headImg.
	 */
	private void save(String imageurl) {
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(imageurl)) {
			params.add("headImg", "http://media.example/"
					+ imageurl);
		}
		// A null area is sent as an empty string, so the district field is still present whenever
		// a city is sent.
		if (mCityBean != null) {
			params.add("city", mCityBean.getCity());
			params.add("district",
					mCityBean.getArea() == null ? "" : mCityBean.getArea());
		}

		params.add("name", tv_name.getText().toString());
		params.add("age", tv_age.getText().toString());
		params.add("position", tv_role.getText().toString());
		params.add("sign", tv_singline.getText().toString());
		params.add("likeTeam", tv_like_team.getText().toString());

		HttpUtils mHttpUtils = HttpUtils.getInstance(this);
		PromptManager.showProgressDialog(this);
		// No request code is given here, so the reply reaches onSuccess's default branch, which
		// shows the server message as a toast.
		mHttpUtils.updateUserInfo(params, new JSONHttpResponseHandler<>(this,
				BaseBean.class));
	}

	private void getUserInfo() {
		HttpUtils mHttpUtils = HttpUtils.getInstance(this);
		// The progress dialog stays up until onSuccess or onFail closes it.
		PromptManager.showProgressDialog(this);
		mHttpUtils.getUserInfo(new RequestParams(),
				new JSONHttpResponseHandler<>(this, UserBean.class,
						GET_USERINFO_REQUESTCODE));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent, such as a plain cancel, changes nothing.
		if (data != null) {
			if (requestCode == PHOTO_PICKED_WITH_DATA
					&& resultCode == RESULT_OK) {
				// The gallery crop sends the bitmap back inline because of "return-data". It is
				// written to path so it can be uploaded as a file.
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				if (photo != null) {
					saveImage(photo, path);
					iv_photo.setImageBitmap(photo);
					uploadPhotoPath = path;
				}

			} else if (requestCode == CITYREQUESTCODE && resultCode == RESULT_OK) {
				// City and area are joined with no separator, and a null part shows as nothing.
				mCityBean = (CityBean) data.getSerializableExtra("CITYBEAN");
				tv_zone.setText((mCityBean.getCity() == null ? "" : mCityBean.getCity())
						+ (mCityBean.getArea() == null ? "" : mCityBean.getArea()));
			} else if (requestCode == CameraRequestCode
					&& resultCode == RESULT_OK) {
				// The camera screen sends back a file path; the bitmap is loaded only for the
				// preview.
				uploadPhotoPath = data.getStringExtra("photo_path");
				Bitmap bitmap = BitmapUtil.loadBitmap(uploadPhotoPath);
				if (bitmap != null) {
					iv_photo.setImageBitmap(bitmap);
				}
			} else {
				// Remaining results come from EditInfoActivity and carry the new text under
				// "content".
				String content = data.getStringExtra("content");
				switch (requestCode) {
				case 1:
					tv_name.setText(content);
					break;
				case 2:
					tv_zone.setText(content);
					break;
				case 3:
					tv_age.setText(content);
					break;
				case 4:
					tv_role.setText(content);
					break;
				case 5:
					tv_singline.setText(content);
					break;
				case 6:
					tv_like_team.setText(content);
					break;

				default:
					break;
				}
			}

		}
	}

	/**
	 * The remote name is derived from the local path, and the default bucket is used. The manager
	 * reports to this activity with UPLOADREQUESTCODE.
	 */
	private void upLoadImage(String path) {
		UploadFileBean uploadFile = new UploadFileBean(new File(path),
				StringUtil.getRemoteFileName(path),
				QiniuBucketEnum.getDefaultBucket());
		FileUploadManager fileUploadManager = new FileUploadManager(this,
				uploadFile, UPLOADREQUESTCODE, this);
		fileUploadManager.startUploadFile();
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		// Every network success ends here, so the progress dialog is closed before branching.
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		switch (what) {
		case UPLOADREQUESTCODE:
			UploadFileResultBean bean = (UploadFileResultBean) entity;
			// Chains the profile update after the upload by passing the stored key to save.
			save(bean.getKey());
			break;

		case GET_USERINFO_REQUESTCODE:
			LogUtils.i("userinfo", entity.toString());
			// Fresh server data replaces what the cache showed.
			UserBean mUserBean = (UserBean) entity;
			showData(mUserBean);
			break;
		default:
			PromptManager.showToast(getApplicationContext(), entity.getMessage());
			break;
		}
	}

	private void showData(UserBean mUserBean) {
		// City and district are joined with no separator, e.g. "A" and "B" show as "AB"; a
		// missing one shows as nothing.
		ImageLoader.getInstance().displayImage(mUserBean.getHeadImg(),
				iv_photo, getImageShowOptions());
		tv_name.setText(mUserBean.getName());
		tv_zone.setText((mUserBean.getCity() == null ? "" : mUserBean.getCity())
				+ (mUserBean.getDistrict() == null ? "" : mUserBean.getDistrict()));
		tv_age.setText(String.valueOf(mUserBean.getAge()));
		tv_role.setText(mUserBean.getPosition());
		tv_singline.setText(mUserBean.getSign());
		tv_like_team.setText(mUserBean.getLikeTeam());
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		// Any failed request, whether the upload, the fetch or the save, closes the dialog and
		// shows the error message.
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		PromptManager.showToast(getApplicationContext(), ex.getMessage());
	}

	/**
	 * 方法名：doPickPhotoAction 功能：弹出选择对话框 返回：void
	 */
	private void doPickPhotoAction() {
		// Neither the back key nor a touch outside closes the sheet.
		new ActionSheetDialog(this).builder().setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {

						// The camera screen opens only when external storage is mounted; otherwise
						// a toast is shown.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent(PersonInfoActivity.this,ActivityCapture.class);
							startActivityForResult(intent, CameraRequestCode);
						} else {
							PromptManager.showToast(getApplicationContext(), "没有sd卡");
						}

					}
				}).addSheetItem("选择相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// 从相册中选取
						doPickPhotoFromGallery();

					}
				}).show();

	}

	/**
	 * 方法名：getPhotoPickIntent 功能：选择图片 返回：Intent
	 */
	public static Intent getPhotoPickIntent() {
		// Asks the picker for a square 1:1 crop scaled to 200 by 200, with the bitmap sent back in
		// the "data" extra rather than as a file.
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

	protected void doPickPhotoFromGallery() {
		// If no app can handle the picker intent, the exception is caught and the tap does
		// nothing.
		try {

			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);


		} catch (final ActivityNotFoundException e) {

		}
	}

	/**
	 * Writes JPEG at quality 100 and replaces any earlier file at spath; a failure is only
	 * printed, and the caller is not told.
	 */
	public void saveImage(Bitmap photo, String spath) {
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(spath, false));
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the gallery temp file before the activity is torn down; files written by the
		// camera screen are not touched here.
		FileUtil.deleteFile(path);
		super.onDestroy();

	}

}
