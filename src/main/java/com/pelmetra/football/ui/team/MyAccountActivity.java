/*
 * Edits a team's profile and saves it to the server. Each row opens an editor or picker for a
 * result, and onActivityResult writes the returned value into the matching TextView or into
 * fieldManagerId. The avatar comes from the camera screen or a gallery crop, and its local path is
 * kept in teamPhotoPath. Save then runs in two steps when there is a new avatar: upload the file,
 * and once onSuccess receives the uploaded key, send every field in one update request. Without a
 * new avatar, Save sends the update straight away.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetra.football.R;
import com.pelmetra.football.base.BaseActivity;
import com.pelmetra.football.bean.BallManageBean;
import com.pelmetra.football.bean.BaseBean;
import com.pelmetra.football.bean.CityBean;
import com.pelmetra.football.bean.TeamBean;
import com.pelmetra.football.bean.UploadFileBean;
import com.pelmetra.football.bean.UploadFileResultBean;
import com.pelmetra.football.exception.AppException;
import com.pelmetra.football.netengine.FileUploadManager;
import com.pelmetra.football.netengine.HttpUtils;
import com.pelmetra.football.netengine.JSONHttpResponseHandler;
import com.pelmetra.football.ui.CityActivity;
import com.pelmetra.football.ui.aboutball.SelectHomeCourtActivity;
import com.pelmetra.football.ui.personal.EditInfoActivity;
import com.pelmetra.football.utils.PromptManager;
import com.pelmetra.football.utils.QiniuBucketEnum;
import com.pelmetra.football.utils.StringUtil;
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
 * 球队信息界面
 */
public class MyAccountActivity extends BaseActivity {

	private LinearLayout layout_teamname, layout_city, layout_mainfield,
			layout_sign, layout_teamphone;
	private CircleImageView civ_teamphoto;
	private TextView tv_teamname, tv_city, tv_mainfield, tv_sign, tv_teamphone,
			tv_title_right;
	private TeamBean mTeamBean;
	/**
	 * Local file of the newly chosen avatar. A non-empty value makes Save upload the file before
	 * the update request; it stays null until the camera or the gallery returns a picture.
	 */
	private String teamPhotoPath;
	/**
	 * Only set in onClick and passed to changeViewForResult; onActivityResult has a parameter of
	 * the same name that shadows this field.
	 */
	private int requestCode;

	/**
	 * Home-court id sent on save, taken first from the team bean and replaced by the
	 * SelectHomeCourtActivity result (request code 3).
	 */
	private long fieldManagerId;

	/**
	 * Request code for the gallery crop; it must differ from 1–5, 1001 and 1002 so that
	 * onActivityResult can tell the results apart.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	/**
	 * The file name is built once per instance from the time in milliseconds, so every gallery pick
	 * in this screen overwrites the same file, and onDestroy deletes exactly this path.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/"
			+ new Date().getTime();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		// BUNDLE comes from BaseActivity; without that extra mTeamBean stays null and every field
		// starts empty.
		Bundle bundle = getIntent().getBundleExtra(BUNDLE);
		if (bundle != null) {
			mTeamBean = (TeamBean) bundle.getSerializable("TeamBean");
		}
		setTitle("球队信息");
		initView();

	}

	private void initView() {
		tv_title_right = (TextView) findViewById(R.id.tv_right);
		tv_title_right.setText("保存");
		civ_teamphoto = (CircleImageView) findViewById(R.id.civ_teamphoto);
		layout_teamname = (LinearLayout) findViewById(R.id.layout_teamname);
		tv_teamname = (TextView) findViewById(R.id.tv_team_name);
		layout_city = (LinearLayout) findViewById(R.id.layout_city);
		tv_city = (TextView) findViewById(R.id.tv_city);
		layout_mainfield = (LinearLayout) findViewById(R.id.layout_mainfield);
		tv_mainfield = (TextView) findViewById(R.id.tv_mainfield);
		layout_sign = (LinearLayout) findViewById(R.id.layout_sign);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		layout_teamphone = (LinearLayout) findViewById(R.id.layout_teamphone);
		tv_teamphone = (TextView) findViewById(R.id.tv_teamphone);

		civ_teamphoto.setOnClickListener(this);
		layout_teamname.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		layout_mainfield.setOnClickListener(this);
		layout_sign.setOnClickListener(this);
		layout_teamphone.setOnClickListener(this);
		layout_right.setOnClickListener(this);

		/**
		 * 初始化赋值
		 */
		if (mTeamBean != null) {
			// The remote avatar is loaded only for a non-empty URL; otherwise the layout's default
			// image stays.
			if (!TextUtils.isEmpty(mTeamBean.getHeadImg()))
				ImageLoader.getInstance().displayImage(mTeamBean.getHeadImg(),
						civ_teamphoto, getImageShowOptions());
			tv_teamname.setText(mTeamBean.getName());
			tv_city.setText(mTeamBean.getDistrict());
			fieldManagerId = mTeamBean.getFieldManagerId();
			if (mTeamBean.getMainField() != null) {
				tv_mainfield.setText(mTeamBean.getMainField().getName());
			}
			tv_sign.setText(mTeamBean.getSign());
			tv_teamphone.setText(mTeamBean.getTel());
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 创建一个Bundle对象
		Bundle bundle = new Bundle();
		// Request codes 1, 4 and 5 all open EditInfoActivity with the current text under
		// "content", and onActivityResult routes each code back to its own TextView. The city
		// picker uses code 2 with type 1, and the home-court picker uses code 3 with no bundle.
		switch (v.getId()) {
		case R.id.civ_teamphoto:
			doPickPhotoAction();
			break;
		case R.id.layout_teamname:
			requestCode = 1;
			bundle.putString("content", tv_teamname.getText().toString());
			changeViewForResult(EditInfoActivity.class, bundle, requestCode);
			break;
		case R.id.layout_city:
			bundle.putInt("type", 1);
			changeViewForResult(CityActivity.class, bundle, 2);
			break;
		case R.id.layout_mainfield:
			changeViewForResult(SelectHomeCourtActivity.class, null, 3);
			break;
		case R.id.layout_sign:
			requestCode = 4;
			bundle.putString("content", tv_sign.getText().toString());
			changeViewForResult(EditInfoActivity.class, bundle, requestCode);
			break;
		case R.id.layout_teamphone:
			requestCode = 5;
			bundle.putString("content", tv_teamphone.getText().toString());
			changeViewForResult(EditInfoActivity.class, bundle, requestCode);
			break;

		case R.id.layout_right:
			// 有新头像时先上传头像，再保存球队信息
			if (!TextUtils.isEmpty(teamPhotoPath)) {
				upLoadImage(teamPhotoPath);
			} else {
				saveTeamInfo(null);
			}
			break;

		}
	}

	/**
	 * 保存球队信息
	 */
	private void saveTeamInfo(String imgUrl) {
		RequestParams params = new RequestParams();
		// Every field is read back from the TextViews, so values edited in child screens are sent
		// even if they were never stored in mTeamBean.
		params.add("teamId", mTeamBean.getId() + "");
		params.add("name", tv_teamname.getText().toString());
		params.add("district", tv_city.getText().toString());
		// fieldManagerId starts as the team's current home court, so saving without picking one
		// keeps it.
		params.add("fieldManagerId", fieldManagerId + "");
		params.add("tel", tv_teamphone.getText().toString());
		params.add("sign", tv_sign.getText().toString());
		if (!TextUtils.isEmpty(imgUrl)) {
			// The upload key is turned into a full URL by adding a fixed host prefix; without a
			// new image, headImg is left out of the request.
			params.add("headImg", "http://media.example/" + imgUrl);
		}
		// The dialog is closed in onSuccess or onFail of this request, and the default branch
		// there shows the server's message.
		PromptManager.showProgressDialog(MyAccountActivity.this);
		HttpUtils.getInstance(this).updateTeamInfo(params,
				new JSONHttpResponseHandler<BaseBean>(this, BaseBean.class));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent skips everything, so a child that finishes without returning data leaves
		// all fields as they were.
		if (data != null) {
			// If the camera returns a non-OK result, control falls to the else branch, and its
			// switch has no case 1001, so nothing changes.
			if (requestCode == CameraRequestCode
					&& resultCode == Activity.RESULT_OK) {
				teamPhotoPath = data.getStringExtra("photo_path");
				final Bitmap bitmap = BitmapUtil.loadBitmap(teamPhotoPath);
				if (bitmap != null)
					civ_teamphoto.setImageBitmap(bitmap);

			} else if (requestCode == PHOTO_PICKED_WITH_DATA
					&& resultCode == Activity.RESULT_OK) {
				// The gallery intent asked for return-data, so the cropped bitmap arrives in the
				// result under "data" rather than as a file path.
				Bitmap photo = data.getParcelableExtra("data");
				if (photo != null) {
					// Writing the bitmap to the per-instance path gives the uploader a real file;
					// teamPhotoPath is set only after the save call.
					saveImage(photo, path);
					civ_teamphoto.setImageBitmap(photo);
					teamPhotoPath = path;
				}
			} else {
				// 可以根据多个请求代码来作相应的操作
				String content = data.getStringExtra("content");
				// Request codes without a case here, such as an unmatched 3021 or 1001 result, are
				// ignored.
				switch (requestCode) {
				case 1:
					tv_teamname.setText(content);
					break;
				case 2:
					CityBean mCityBean = (CityBean) data
							.getSerializableExtra("CITYBEAN");
					// A missing CITYBEAN extra would throw here; the displayed and saved district
					// is the city and area joined with no separator, a city without areas alone.
					tv_city.setText(mCityBean.getCity() + (mCityBean.getArea() == null ? "" : mCityBean.getArea()));
					break;
				case 3:
					BallManageBean mBallManageBean = (BallManageBean) data
							.getSerializableExtra("BallManageBean");
					// This id is what is sent as fieldManagerId; the displayed name is only shown
					// on screen.
					fieldManagerId = mBallManageBean.getId();
					tv_mainfield.setText(mBallManageBean.getName());
					break;
				case 4:
					tv_sign.setText(content);
					break;
				case 5:
					tv_teamphone.setText(content);
					break;
				}
			}

		}

	}

	/**
	 * 头像上传到七牛云
	 * 
	 * @param imgUrl 本地图片路径
	 */
	private void upLoadImage(String imgUrl) {
		// The remote file name comes from the local path, and the default bucket is used. Results
		// come back through this activity's onSuccess or onFail with what = UPLOADREQUESTCODE.
		UploadFileBean uploadFileBean = new UploadFileBean(new File(imgUrl),
				StringUtil.getRemoteFileName(imgUrl),
				QiniuBucketEnum.getDefaultBucket());
		FileUploadManager fileUploadManager = new FileUploadManager(this,
				uploadFileBean, UPLOADREQUESTCODE, this);
		fileUploadManager.startUploadFile();
	}

	@Override
	public void onSuccess(int what, int status, BaseBean entity) {
		super.onSuccess(what, status, entity);
		PromptManager.closeProgressDialog();
		// An UPLOADREQUESTCODE success continues the save with the returned key, and saveTeamInfo
		// then opens the dialog again. Any other success is the team update, which shows the
		// server message.
		switch (what) {
		case UPLOADREQUESTCODE:
			UploadFileResultBean uploadFileResultBean = (UploadFileResultBean) entity;
			saveTeamInfo(uploadFileResultBean.getKey());
			break;
		default:
			PromptManager.showToast(getApplicationContext(),
					entity.getMessage());
		}
	}

	@Override
	public void onFail(int what, int status, AppException ex) {
		super.onFail(what, status, ex);
		PromptManager.closeProgressDialog();
		// Upload and update failures are handled the same way, so a failed upload means the update
		// request is never sent.
		PromptManager.showToast(getApplicationContext(), ex.getMessage());
	}

	/**
	 * 1001 is both the camera request code and, through the same check, the only value
	 * onActivityResult treats as a camera result; 1002 identifies upload callbacks.
	 */
	public final static int CameraRequestCode = 1001;
	public final static int UPLOADREQUESTCODE = 1002;

	/**
	 * 拍照与相册拍照
	 */
	private void doPickPhotoAction() {

		new ActionSheetDialog(MyAccountActivity.this)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// The camera is opened only when external storage is mounted;
								// otherwise a toast appears and nothing is started.
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									Intent openCameraIntent = new Intent(
											MyAccountActivity.this,
											ActivityCapture.class);
									startActivityForResult(openCameraIntent,
											CameraRequestCode);
								} else {
									PromptManager.showToast(
											getApplicationContext(), "没有sd卡");
								}

							}
						})
				.addSheetItem("选择相册",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								doPickPhotoFromGallery();
							}
						}).show();
	}

	// Utils
	public static Intent getPhotoPickIntent() {

		// The crop extras ask the picker for a square 1:1 crop scaled to 200×200 and returned
		// inline, which onActivityResult reads as the "data" parcelable.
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
		try {
			final Intent intent = getPhotoPickIntent();
			// If no app can handle the intent, the exception is caught and the click has no
			// visible effect.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
		}

	}

	/**
	 * 保存图片
	 */
	public void saveImage(Bitmap photo, String spath) {
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(spath, false));
			// The image is written as JPEG at quality 100, and the false append flag replaces any
			// earlier pick at the same path.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// This removes only the gallery copy at path; the camera's photo_path file is not deleted
		// here.
		FileUtil.deleteFile(path);
		super.onDestroy();
	}
}
