/*
 * Shows the user's BHIM QR code above a pager of cached QR codes, and lets the user save or share
 * it as a JPEG. onCreate binds the views and then requests the registered accounts. When no QR
 * cache exists, it first shows a progress dialog and waits 1000 ms. The static handleResponse
 * builds a comma list with the primary account first and requests BHIM QR generation. On that
 * reply it draws QRValue into iv_my_qr and fills the pager. Views, the activity and the drawn
 * bitmap live in static fields so these static callbacks and helpers can reach them.
 */
package com.quavavia.drukpay.UI.Activities.Home.QRCode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BhimQRCodeActivity extends BaseActivity {

	/**
	 * Pager items; replaced by a copy of the cached QR list when a cache exists, otherwise keeps
	 * its earlier contents.
	 */
	static ArrayList<QRObject> arrayList = new ArrayList<>();
	static ArrayList<AccountObject> accountObjects = new ArrayList<>();
	static String primaryAccNo = "";

	static ImageView iv_my_qr;
	static View share;
	static View save;

	private final static String TAG = "pppp";
	/**
	 * Last QR image drawn; saveQRCode compresses this one, so saving before any generation
	 * finishes ends in the save error toast.
	 */
	static Bitmap bitmap;
	static int smallerDimension;
	static char ch;

	static ViewPager viewPager;
	static DotsIndicator dots_indicator;
	static ProgressDialog pDialog;
	static String data;
	static Activity activity;
	static String QRValue;
	static JSONObject object;
	static String accountNumbers = "";
	static String finalAllAccounts = "";
	static FragmentManager fragmentManager;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity=null;
	}

	public static void handleResponse (JSONObject response, String refNumber) {
		// Replies arriving after onDestroy are dropped, since the handlers touch the static views.
		if(activity == null) return;
		if (refNumber.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {

			try {
					accountNumbers = "";
					try {
						JSONArray jsonArray = response.getJSONArray("CustomerDetails");
						// A parse error part way keeps the accounts read so far, and the list
						// building below still runs.
						accountObjects = new ArrayList<>();

						for (int i = 0; i < jsonArray.length(); i++) {
							AccountObject obj = new AccountObject();
							obj.setAccountNo(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
							obj.setMobileNumber(jsonArray.getJSONObject(i).getString("MOBILENUMBER"));
							obj.setAccountType(jsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
							obj.setCurrencyCode(jsonArray.getJSONObject(i).getString("CCY"));
							obj.setAccountStatus(jsonArray.getJSONObject(i).getString("STATUS"));
							obj.setCustomerId(jsonArray.getJSONObject(i).getString("CUSTOMERID"));

							String accountType = jsonArray.getJSONObject(i).getString("ACCOUNTTYPE");
							if(accountType.equalsIgnoreCase("SAVING") || accountType.equalsIgnoreCase("CURRENT") || accountType.equalsIgnoreCase("OVERDRAFT")) {
								accountObjects.add(obj);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The primary number comes from preferences and is placed first even if it is
					// not among the filtered accounts.
					primaryAccNo = Master.readPref("accountNumberPrimary");
					// Collect the non-primary accounts; the primary one is put first below
					for (AccountObject acc : accountObjects) {
						String accNo = acc.getAccountNo();
						if ((acc.getAccountType().equalsIgnoreCase("SAVING") || acc.getAccountType().equalsIgnoreCase("CURRENT") || acc.getAccountType().equalsIgnoreCase("OVERDRAFT") || acc.getAccountType().equalsIgnoreCase("LOAN"))
								&& !primaryAccNo.equalsIgnoreCase(acc.getAccountNo())) {
							accountNumbers += accNo + ",";
						}
					}
					// Example: with primary A and others B and C, accountNumbers is "B,C," and
					// allAccounts is "A,B,C,"; the request gets "A,B,C" once the trailing comma is
					// cut. With no other accounts it gets "A".
					String allAccounts = primaryAccNo + "," + accountNumbers;
					// accountNumbers keeps the list with its trailing comma, unlike the value
					// sent.
					accountNumbers = allAccounts;
					APICall.testBHIMQRGeneration(allAccounts.substring(0, allAccounts.length() - 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		else if (refNumber.equalsIgnoreCase(NetworkActual.METHOD_BHIM_QR_Generation)) {

			// A cached set (the customer's own QR codes, drawn by My QR) fills the pager. The
			// reply's QRValue is drawn above it either way.
			if(Master.hasQRCodeCache()) {
				arrayList = new ArrayList<>(Master.getQRBitmaps());
			}
			{
				try {
					String resp = response.getString("ResponseCode");
					data = response.getString("QRValue");

					// Only code "00" draws the QR and rebinds the buttons; other codes show
					// ResponseDesc as a toast. The rebound save listener also resets
					// isShareClicked to false.
					if (resp.equalsIgnoreCase("00")) {
						generateQRCodeNEW(response);
						share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								isShareClicked = true;
								shareQRCode();
							}
						});
						save.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								isShareClicked = false;
								saveQRCode();
							}
						});
					} else {
						Toast.makeText(activity, response.getString("ResponseDesc"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs on every QR reply, success or not, so the progress dialog is hidden either way.
			setupViewPager(arrayList);
		}
	}

	/**
	 * Returns the type of the first account whose number matches ignoring case, or an empty string
	 * when none matches.
	 */
	private static String getAccountTypeFromList(String primaryNumber) {
		String accountType = "";
		for (AccountObject acc : accountObjects) {
			if(primaryNumber.equalsIgnoreCase(acc.getAccountNo())){
				accountType = acc.getAccountType();
				break;
			}
		}
		return accountType;
	}

	private static void setupViewPager(ArrayList<QRObject> arrayList) {
		// Uses MyQRCodeActivity's transformer and adapter, not the ones declared in this class,
		// and keeps up to 5 pages on each side alive.
		viewPager.setPageTransformer(true, new MyQRCodeActivity.ZoomOutTransformation());
		viewPager.setOffscreenPageLimit(5);
		MyQRCodeActivity.MyAdapter adapter = new MyQRCodeActivity.MyAdapter(activity, fragmentManager, arrayList);
		viewPager.setAdapter(adapter);
		dots_indicator.setViewPager(viewPager);

		BaseActivity.hideProgressDialogSeparate();
	}

	private static Bitmap generateQRCode(String data1) {
		try {
			// get() blocks the calling thread until the task finishes; any failure returns null.
			return new asyncGenerateBitmapFromString(data1).execute().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void generateQRCodeNEW(JSONObject response) {
		Display display = ((WindowManager) activity.getSystemService(activity.WINDOW_SERVICE)).getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int width = point.x;
		int height = point.y;
		// The QR is square and sized to the shorter screen side, for example 1080 for a 1080 by
		// 2340 display.
		smallerDimension = width < height ? width : height;

		try {
			QRValue = response.getString("QRValue");
			data = QRValue;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "Error occurred while generating qr code", Toast.LENGTH_LONG).show();
		}

		try {
			// Captured so the UI post uses this activity even if the static field is cleared
			// before the thread finishes.
			final Activity act = activity;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					QRCodeWriter writer = new QRCodeWriter();
					try {
						// Encoding runs off the UI thread; on WriterException the bitmap keeps its
						// previous value, and that is what gets displayed.
						BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, smallerDimension, smallerDimension);
						bitmap = toBitmap(bitMatrix);
					} catch (WriterException e) {
						e.printStackTrace();
					}

					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							iv_my_qr.setImageBitmap(bitmap);
						}
					});
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets one pixel per matrix cell, black when set and white otherwise, in RGB_565 with no alpha
	 * channel.
	 */
	public static Bitmap toBitmap(BitMatrix matrix) {
		int height = matrix.getHeight();
		int width = matrix.getWidth();
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		for (int x = 0; x < width; x++){
			for (int y = 0; y < height; y++){
				bmp.setPixel(x, y, matrix.get(x,y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bmp;
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bhim_qrcode);
		ButterKnife.bind(this);
		activity = BhimQRCodeActivity.this;

		iv_my_qr = findViewById(R.id.iv_my_qr);
		share = findViewById(R.id.share);
		save = findViewById(R.id.save);

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShareClicked = true;
				shareQRCode();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveQRCode();
			}
		});

		fragmentManager = getSupportFragmentManager();
		viewPager = findViewById(R.id.viewPager);
		dots_indicator = findViewById(R.id.dots_indicator);

		// With no cache the dialog is shown and the first request is delayed by 1000 ms; with a
		// cache it runs at once.
		if(!Master.hasQRCodeCache())
		{
			BaseActivity.showProgressDialogSeparate(this);
			waitTime=1000;
		}
		else
			waitTime=0;

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Starts the chain; the reply comes back through handleResponse.
				APICall.testGetAllRegisteredAccounts(null);
			}
		}, waitTime);
	}

	int waitTime=0;
	/**
	 * Produces a QR bitmap for one string, but also overwrites the static data, smallerDimension
	 * and bitmap fields that generateQRCodeNEW uses.
	 */
	public static class asyncGenerateBitmapFromString extends AsyncTask<Void, Void, Bitmap> {

		String data1 = "";

		public asyncGenerateBitmapFromString(String data2) {
			this.data1 = data2;
		}

		@Override
		protected Bitmap doInBackground(Void... voids) {
			return generateQRActual(data1);
		}

		/**
		 * Returns null on any encoding failure, dropping the exception.
		 */
		private Bitmap generateQRActual(String data2) {
			Display display = ((WindowManager) activity.getSystemService(activity.WINDOW_SERVICE)).getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			int width = point.x;
			int height = point.y;
			smallerDimension = width < height ? width : height;

			try {
				data = data1;
			} catch (Exception e) {
				Toast.makeText(activity, "Error occurred while generating qr code", Toast.LENGTH_LONG).show();
			}

			Bitmap tmp = null;
			try {
				QRCodeWriter writer = new QRCodeWriter();
				BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, smallerDimension, smallerDimension);
				tmp = toBitmap(bitMatrix);

				bitmap = tmp;
				return bitmap;
			}
			catch (Exception e) {
			}
			return null;
		}
	}

	public static class MyAdapter extends FragmentPagerAdapter {
		private Context myContext;
		int totalTabs;

		public MyAdapter(Context context, FragmentManager fm, ArrayList<QRObject> arrayList) {
			super(fm);
			myContext = context;
			// The count is fixed here, while getItem reads the static arrayList field, so they
			// agree only while that field holds the list passed in.
			totalTabs = arrayList.size();
		}

		@Override
		public Fragment getItem (int position) {
			FragQRCode homeFragment = new FragQRCode(arrayList.get(position), activity, position);
			return homeFragment;
		}

		@Override
		public int getCount () {
			return totalTabs;
		}
	}

	public static class ZoomOutTransformation implements ViewPager.PageTransformer {

		private static final float MIN_SCALE = 0.65f;
		private static final float MIN_ALPHA = 0.3f;

		@Override
		public void transformPage(View page, float position) {
			// Position is the offset from the centred page in page widths. Pages within one width
			// shrink and fade, floored at 0.65 scale and 0.3 alpha; position 0.5 gives scale 0.65
			// and alpha 0.5. Farther pages are hidden.
			if (position < -1) {
				page.setAlpha(0f);
			} else if (position <= 1) {
				page.setScaleX(Math.max(MIN_SCALE, 1 - Math.abs(position)));
				page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
				page.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));
			} else {
				page.setAlpha(0f);
			}
		}
	}

	private static class ViewPagerStack implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View page, float position) {
			// Pages at or right of the current one are pulled back over it, shrinking 5% and
			// dropping 30 px per step; position 2 gives scale 0.9 and 60 px down.
			if (position >= 0) {
				page.setScaleX(1f - 0.05f * position);
				page.setTranslationX(-page.getWidth() * position);
				page.setTranslationY(position * 30f);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult (
	int requestCode,
	String permissions[],
	int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {

			case 0:

				// Request code 0 with the first permission granted repeats the last chosen action:
				// share if isShareClicked is set, else save. A denial does nothing.
				if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					if(isShareClicked){
						shareQRCode();
					}
					else {
						saveQRCode();
					}
				}
				break;
		}
	}

	/**
	 * Writes a quality-90 JPEG under saved_images named Image-0 to Image-9999 at random, replacing
	 * any file with that name; errors are ignored.
	 */
	private void SaveImage(Bitmap finalBitmap) {

		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/saved_images");
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		Random generator = new Random();
		int n = 10000;
		n = generator.nextInt(n);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists()) file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();

		} catch (Exception e) {
		}
	}

	static boolean isShareClicked;

	public static void shareQRCode(){

		try {
			String accno = APICall.getAccountNumber();

			File dm= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

			// The same path saveQRCode writes to.
			File file = new File(dm.getPath()+ "/BNB mPay/"+accno+".jpg");
			if(!file.exists()) {
				saveQRCode();
			}
			// If saving also failed, returns without opening the chooser.
			if(!file.exists()) {
				return;
			}

			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setType("image/jpg");
			intent.putExtra(Intent.EXTRA_SUBJECT,"QR Code");
			// From API 24 a file URI cannot be passed to another app, so a FileProvider content
			// URI is used; the read grant lets the receiver open it.
			if(Build.VERSION.SDK_INT < 24) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}
			else if(Build.VERSION.SDK_INT >= 24)
				intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.quavavia.drukpay.provider", file));
			activity.startActivity(Intent.createChooser(intent, "Share QR Code"));
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/** Writes the BHIM QR shown (bitmap) as the JPEG that shareQRCode shares, DCIM/BNB mPay/<account number>.jpg. */
	private static void saveQRCode(){
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "BNB mPay");
		dir.mkdirs();
		File qrFile = new File(dir, APICall.getAccountNumber() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(qrFile)) {
			// A false result becomes an IOException, and a null bitmap also lands in the catch.
			// Either way the stream closes, the partial file is deleted and the toast is shown.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				throw new IOException("compress failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
			qrFile.delete();
			Toast.makeText(activity, "Error occurred while saving qr code", Toast.LENGTH_LONG).show();
		}
	}
}
