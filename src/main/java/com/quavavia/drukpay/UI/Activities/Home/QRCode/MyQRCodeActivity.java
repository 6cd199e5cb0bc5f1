package com.quavavia.drukpay.UI.Activities.Home.QRCode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the customer's own Bhutan QR code (NQRC) in a pager. With QR codes cached in Master they
 * are shown at once. Otherwise onCreate requests the registered accounts, that reply requests
 * SelfNQRCGeneration for them, and each account's QRValue in the "00" reply is drawn on a page and
 * cached.
 */
public class MyQRCodeActivity extends BaseActivity {

	static ArrayList<QRObject> arrayList = new ArrayList<>();

	static ViewPager viewPager;
	static DotsIndicator dots_indicator;
	static Activity activity;
	static FragmentManager fragmentManager;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so handleResponse ignores responses that arrive after the screen is gone.
		activity = null;
	}

	public static void handleResponse(JSONObject response, String refNumber) {
		if (activity == null) return;
		if (refNumber.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
			// The primary account comes first, then the other saving, current and overdraft
			// accounts: "A1,B2,C3".
			String primaryAccNo = Master.readPref("accountNumberPrimary");
			String allAccounts = primaryAccNo;
			try {
				JSONArray jsonArray = response.getJSONArray("CustomerDetails");
				for (int i = 0; i < jsonArray.length(); i++) {
					String accountNo = jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER");
					String accountType = jsonArray.getJSONObject(i).getString("ACCOUNTTYPE");
					if ((accountType.equalsIgnoreCase("SAVING") || accountType.equalsIgnoreCase("CURRENT") || accountType.equalsIgnoreCase("OVERDRAFT"))
							&& !primaryAccNo.equalsIgnoreCase(accountNo)) {
						allAccounts += "," + accountNo;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			APICall.testSelfNQRCGeneration(allAccounts);
		}
		else if (refNumber.equalsIgnoreCase(NetworkActual.METHOD_SELF_NQRC_GENERATION)) {
			arrayList = new ArrayList<>();
			try {
				// Codes other than "00" (187 and 188 reach here too) leave the pager empty;
				// ResponseReceiver shows their ResponseDesc.
				// One page per entry of QRDetails: {AccountNumber, QRValue}, in the order of
				// AllAccounts (the primary account first).
				if (response.getString("ResponseCode").equalsIgnoreCase("00")) {
					JSONArray qrDetails = response.getJSONArray("QRDetails");
					for (int i = 0; i < qrDetails.length(); i++) {
						String qrValue = qrDetails.getJSONObject(i).getString("QRValue");
						arrayList.add(new QRObject(qrDetails.getJSONObject(i).getString("AccountNumber"), qrValue, generateQRCode(qrValue)));
					}
					Master.cacheQRBitmaps(arrayList);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Master.toastRed("Error occurred while generating qr code");
			}
			setupViewPager(arrayList);
		}
	}

	/**
	 * A square QR code as wide as the shorter side of the screen.
	 */
	private static Bitmap generateQRCode(String data) throws WriterException {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int size = Math.min(metrics.widthPixels, metrics.heightPixels);
		return BhimQRCodeActivity.toBitmap(new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size));
	}

	private static void setupViewPager(ArrayList<QRObject> arrayList) {
		viewPager.setPageTransformer(true, new ZoomOutTransformation());
		viewPager.setOffscreenPageLimit(5);
		MyAdapter adapter = new MyAdapter(activity, fragmentManager, arrayList);
		viewPager.setAdapter(adapter);
		dots_indicator.setViewPager(viewPager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qr_code);
		activity = MyQRCodeActivity.this;

		fragmentManager = getSupportFragmentManager();
		viewPager = findViewById(R.id.viewPager);
		dots_indicator = findViewById(R.id.dots_indicator);
		findViewById(R.id.bhim_qr).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Master.startAct(activity, BhimQRCodeActivity.class);
			}
		});

		if (Master.hasQRCodeCache()) {
			arrayList = new ArrayList<>(Master.getQRBitmaps());
			setupViewPager(arrayList);
		} else {
			// Posted so the request starts after onResume has made this the current activity.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					APICall.testGetAllRegisteredAccounts(null);
				}
			});
		}
	}

	/**
	 * One FragQRCode page per QRObject of the list given at construction.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {
		private Context myContext;
		private ArrayList<QRObject> qrObjects;

		public MyAdapter(Context context, FragmentManager fm, ArrayList<QRObject> arrayList) {
			super(fm);
			myContext = context;
			qrObjects = arrayList;
		}

		@Override
		public Fragment getItem(int position) {
			return new FragQRCode(qrObjects.get(position), (Activity) myContext, position);
		}

		@Override
		public int getCount() {
			return qrObjects.size();
		}
	}

	/**
	 * The same page transformer as BhimQRCodeActivity's.
	 */
	public static class ZoomOutTransformation extends BhimQRCodeActivity.ZoomOutTransformation {
	}
}
