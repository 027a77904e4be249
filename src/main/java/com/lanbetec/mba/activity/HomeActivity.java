/*
 * Runs the home dashboard of a stock app. onCreate binds the views, then starts background
 * requests for a version check, the user's menu rights, summary figures and chart data, and each
 * result is handled on the UI thread. The returned menu ids set static flags on LanbeTecImpl; the
 * bottom-bar buttons read these flags on every click, and one flag combination hands the user to a
 * different home screen. Summary figures pass through the DataUtil singleton into updateView,
 * while chart data fills four chart views in a ViewFlipper that horizontal flings page through.
 * Each onResume refreshes the sliding menu and the pending-task counter.
 */
package com.lanbetec.mba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lanbetec.mba.R;
import com.lanbetec.mba.business.LanbeTecErrorException;
import com.lanbetec.mba.business.LanbeTecImpl;
import com.lanbetec.mba.business.api.ReportData;
import com.lanbetec.mba.business.api.ShowIndex;
import com.lanbetec.mba.business.api.UserMenu;
import com.lanbetec.mba.util.DataUtil;
import com.lanbetec.mba.util.NetWorkUtil;
import com.lanbetec.mba.widget.BottomBar;
import com.lanbetec.mba.widget.OutinView;
import com.lanbetec.mba.widget.PurchaseView;
import com.lanbetec.mba.widget.R2SlidingMenu;
import com.lanbetec.mba.widget.ReceiveView;
import com.lanbetec.mba.widget.StockView;
import com.lanbetec.mba.widget.TopBar;

import java.util.ArrayList;

import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;
import org.json.JSONException;

public class HomeActivity extends Activity implements
		OnGestureListener {

	/**
	 * Compared by exact string equality with the version the server reports, so any difference,
	 * including an older server version, brings up the upgrade prompt.
	 */
	public static String CURRENT_VERSION = "1.0.1";
	// SlidingMenu
	private SlidingMenu slidingMenu;
	private R2SlidingMenu r2SlidingMenu;

	// Layer
	// top bar
	public static HomeActivity instance = null;
	private TopBar topBar;
	// buttom bar
	private BottomBar bottomBar;
	// Layer 1
	private RelativeLayout relativeLayout1;
	/**
	 * A tap on this background opens WaitProcessActivity, and a tap on relativeLayout2Bg opens
	 * InventoryActivity.
	 */
	private ImageView relativeLayout1Bg;
	/**
	 * Made visible only when the parsed task count is above zero.
	 */
	private ImageView alertDotImageView;
	/**
	 * Starts with a loading placeholder from onCreate and keeps it until UpdateTextTask gets a
	 * non-empty count.
	 */
	private TextView countTaskTextView;
	private TextView countTaskLabel;
	private TextView mainStockTextView;
	private TextView mainStockCountTextView;
	private TextView mainStockMoneyTextView;
	private TextView reportTextView;
	// Layer 2
	private RelativeLayout relativeLayout2;
	private ImageView relativeLayout2Bg;
	private TextView numberStockTextView; // 本月入库数
	private TextView numberInventoryTextView; // 本月出库数
	private TextView avgSaleTextView; // 本月销售均价
	private TextView numberStockMoneyTextView; // 入库金额
	private TextView numbeInventoryMoneyTextView; // 出库金额
	private TextView avgSaleValueTextView; // 销售均价
	private TextView stockMoneyTextView; // 库存价值
	private TextView stockMoneyValueTextView; // 库存金额

	// Layer 3
	private ViewFlipper viewFlipper;
	/**
	 * Receives touches from onTouchEvent and reports gestures to this activity's OnGestureListener
	 * methods, of which only onFling pages the charts.
	 */
	private GestureDetector detector;
	private StockView stockView;
	private OutinView outinView;
	private ReceiveView receiveView;
	private PurchaseView purchaseView;

	/**
	 * The four animations are loaded once in onCreate, and onFling sets one in/out pair on the
	 * flipper to match the swipe direction.
	 */
	Animation leftInAnimation;
	Animation leftOutAnimation;
	Animation rightInAnimation;
	Animation rightOutAnimation;

	/**
	 * Holds the last non-empty task count string from the server and stays null until the first
	 * successful UpdateTextTask.
	 */
	public static String TASK_COUNT;

	/**
	 * Fetches the pending-task count for the current session off the UI thread and shows it;
	 * onResume starts a new instance each time, because an AsyncTask runs only once.
	 */
	class UpdateTextTask extends AsyncTask<Void, Void, String> {
		private Context context;

		UpdateTextTask(Context context) {
			this.context = null;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... voids) {
			// Both caught exceptions leave result null (only the JSONException prints a trace),
			// and onPostExecute then changes nothing.
			String result = null;
			try {
				result = NetWorkUtil.getInstance().getLanbetec()
						.getTaskCount(LanbeTecImpl.sessionId);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (LanbeTecErrorException e) {

			}
			return result;
		}

		protected void onProgressUpdate(String... strings) {
		}

		@Override
		protected void onPostExecute(String result) {
			// The count is parsed as a decimal integer: "3" gives 3 > 0, so the dot is shown and
			// the label reads "3"; "0" hides the dot and the label reads "0".
			if (null != result && result.length() > 0) {
				if (!(Integer.parseInt(result) > 0)) {
					alertDotImageView.setVisibility(View.GONE);
				} else {
					alertDotImageView.setVisibility(View.VISIBLE);
				}
				countTaskTextView.setText(result);
				TASK_COUNT = result;
			}
		}
	}

	/**
	 * Expects a reply of the form "version#url". For "1.0.2#x", newVersion is "1.0.2", which
	 * differs from "1.0.1", so the dialog appears and confirming opens x. A null or empty reply
	 * shows nothing.
	 */
	private void checkVersion() {
		// AndEngine's doAsync shows a progress dialog titled by the two string resources while the
		// callable runs in the background, then passes its return value to the first callback.
		// Thrown exceptions go to the second callback, which is empty here.
		ActivityUtils.doAsync(HomeActivity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<String>() {
					@Override
					public String call() {
						String result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.checkVersion();
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<String>() {
					@Override
					public void onCallback(String result) {
						if (result != null && result.length() > 0) {
							String newVersion = result.split("#")[0];
							// Declared final because the dialog's anonymous confirm listener
							// captures it.
							final String downloadUrl = result.split("#")[1];
							Log.i("select===", newVersion);

							if (newVersion.equals(CURRENT_VERSION)) {
								Log.i("select===", newVersion);
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										HomeActivity.this);
								builder.setMessage("发现新版本，要升级吗？");
								builder.setTitle("提示");

								builder.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent intent = new Intent();
												// A VIEW intent with the parsed URI lets whichever
												// app handles that URI fetch the download.
												intent.setAction("android.intent.action.VIEW");
												Uri content_url = Uri
														.parse(downloadUrl);
												intent.setData(content_url);
												startActivity(intent);
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						}
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
					}
				}, true);
	}

	/**
	 * Maps the session's menu list onto thirteen static flags on LanbeTecImpl, one for each known
	 * menu id. Ids outside that set are only logged, and a repeated id just sets its flag again.
	 */
	private void checkUserMenu() {
		ActivityUtils.doAsync(HomeActivity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id,
				new Callable<ArrayList<UserMenu>>() {
					@Override
					public ArrayList<UserMenu> call() {
						ArrayList<UserMenu> result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.httpQueryUserMenu(LanbeTecImpl.sessionId);
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ArrayList<UserMenu>>() {
					@Override
					public void onCallback(ArrayList<UserMenu> result) {
						// The flags of an earlier login are cleared first; a null result (request
						// failed, or a caught exception) then leaves them all off.
						LanbeTecImpl.a_100001 = LanbeTecImpl.a_100002 = LanbeTecImpl.a_100005 = LanbeTecImpl.a_100007 = false;
						LanbeTecImpl.a_100008 = LanbeTecImpl.a_100010 = LanbeTecImpl.a_100011 = LanbeTecImpl.a_100014 = false;
						LanbeTecImpl.a_100016 = LanbeTecImpl.a_100019 = LanbeTecImpl.a_100020 = false;
						LanbeTecImpl.a_100026 = LanbeTecImpl.a_100013 = false;
						// The null check sits in the loop condition, so a null result skips the
						// loop. Each id is tested against all thirteen constants by separate ifs.
						for (int i = 0; result != null && i < result.size(); i++) {
							UserMenu userMenu = result.get(i);
							Log.i("select===",
									userMenu.getMenu_name()
											+ userMenu.getMenu_id());
							if (userMenu.getMenu_id().equals("100001")) {
								LanbeTecImpl.a_100001 = true;
							}
							if (userMenu.getMenu_id().equals("100002")) {
								LanbeTecImpl.a_100002 = true;
							}
							if (userMenu.getMenu_id().equals("100005")) {
								LanbeTecImpl.a_100005 = true;
							}
							if (userMenu.getMenu_id().equals("100007")) {
								LanbeTecImpl.a_100007 = true;
							}
							if (userMenu.getMenu_id().equals("100008")) {
								LanbeTecImpl.a_100008 = true;
							}
							if (userMenu.getMenu_id().equals("100010")) {
								LanbeTecImpl.a_100010 = true;
							}
							if (userMenu.getMenu_id().equals("100011")) {
								LanbeTecImpl.a_100011 = true;
							}
							if (userMenu.getMenu_id().equals("100014")) {
								LanbeTecImpl.a_100014 = true;
							}
							if (userMenu.getMenu_id().equals("100016")) {
								LanbeTecImpl.a_100016 = true;
							}
							if (userMenu.getMenu_id().equals("100019")) {
								LanbeTecImpl.a_100019 = true;
							}
							if (userMenu.getMenu_id().equals("100020")) {
								LanbeTecImpl.a_100020 = true;
							}
							if (userMenu.getMenu_id().equals("100026")) {
								LanbeTecImpl.a_100026 = true;
							}
							if (userMenu.getMenu_id().equals("100013")) {
								LanbeTecImpl.a_100013 = true;
							}
						}

						// 如果是领用人员
						if (LanbeTecImpl.a_100019 == true
								&& LanbeTecImpl.a_100020 == true
								&& LanbeTecImpl.a_100001 == false
								&& LanbeTecImpl.a_100002 == false
								&& LanbeTecImpl.a_100005 == false
								&& LanbeTecImpl.a_100007 == false
								&& LanbeTecImpl.a_100008 == false
								&& LanbeTecImpl.a_100010 == false
								&& LanbeTecImpl.a_100011 == false
								&& LanbeTecImpl.a_100014 == false
								&& LanbeTecImpl.a_100016 == false
								&& LanbeTecImpl.a_100026 == false
								&& LanbeTecImpl.a_100013 == false) {
							// Reached only when 100019 and 100020 are both set and every other
							// flag is off. For example, {100019, 100020} switches screens, while
							// {100019, 100020, 100001} or {100019} alone stays here.
							Log.i("select===", "staff login ling yong..");
							// finish only schedules this activity's destruction, so it can still
							// serve as the context for the launch that follows.
							HomeActivity.this.finish();
							LingYongHomeTwoActivity.lunch(HomeActivity.this,
									103);
						}
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
					}
				}, true);
	}

	/**
	 * Fetches one ReportData and hands its stock, outin, receive and purchase series to the
	 * matching chart views.
	 */
	private void getChartData() {
		ActivityUtils.doAsync(HomeActivity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<ReportData>() {
					@Override
					public ReportData call() {
						ReportData result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.httpAnalysisChart();
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ReportData>() {
					@Override
					public void onCallback(ReportData reportData) {
						// A null ReportData (failed fetch) leaves the charts as they are; each chart
						// is redrawn through postInvalidate after its data is set.
						if (reportData == null) {
							return;
						}
						stockView.setData(reportData.stock);
						stockView.postInvalidate();
						outinView.setData(reportData.outin);
						outinView.postInvalidate();
						receiveView.setData(reportData.receive);
						receiveView.postInvalidate();
						purchaseView.setData(reportData.purchase);
						purchaseView.postInvalidate();
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
					}
				}, true);
	}

	/**
	 * The result is stored in DataUtil even when it is null; updateView then reads it back and
	 * leaves the labels unchanged in that case.
	 */
	private void getData() {
		ActivityUtils.doAsync(HomeActivity.this, R.string.ptitle_resource_id,
				R.string.pmessage_resource_id, new Callable<ShowIndex>() {
					@Override
					public ShowIndex call() {
						ShowIndex result = null;
						try {
							result = NetWorkUtil.getInstance().getLanbetec()
									.httpShowIndex();
						} catch (LanbeTecErrorException e) {
							e.printStackTrace();
						} catch (JSONException e) {
						}
						return result;
					}
				}, new Callback<ShowIndex>() {
					@Override
					public void onCallback(ShowIndex showIndex) {
						DataUtil.getInstance().setShowIndex(showIndex);
						updateView();
					}
				}, new Callback<Exception>() {
					@Override
					public void onCallback(Exception exception) {
					}
				}, true);
	}

	/**
	 * When finishCaller is true the calling activity finishes after starting this one, so it leaves the
	 * back stack.
	 */
	public static void lunch(Activity activity, boolean finishCaller) {
		// Builds an explicit intent with no extras and no flags, so the new screen starts from
		// scratch and loads its own data in onCreate.
		Intent i = new Intent();
		i.setClass(activity, HomeActivity.class);
		activity.startActivity(i);
		if (finishCaller) {
			activity.finish();
		}
	}

	/**
	 * Each gated button checks its LanbeTecImpl flag at click time rather than at registration.
	 * Rights that arrive after checkUserMenu finishes therefore apply without re-registering; a
	 * missing right shows a short toast instead of opening the screen.
	 */
	private void onBottomBarEvent() {
		// buttom bar
		bottomBar.onInInventoryButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (LanbeTecImpl.a_100001) {
					// IN opens the inbound screen and OUT the outbound one, as the scan dialog does.
					OutOfWarehouseActivity.lunch(HomeActivity.this, OutOfWarehouseActivity.IN, false);
				} else {
					Toast.makeText(getApplicationContext(), "没有权限！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		bottomBar.onOutInventoryButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (LanbeTecImpl.a_100002) {
					OutOfWarehouseActivity.lunch(HomeActivity.this, OutOfWarehouseActivity.OUT, false);
				} else {
					Toast.makeText(getApplicationContext(), "没有权限！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		bottomBar.onPurchaseButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (LanbeTecImpl.a_100010) {
					CaiGouActivity.lunch(HomeActivity.this);
				} else {
					Toast.makeText(getApplicationContext(), "没有权限！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		bottomBar.onApproveButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (LanbeTecImpl.a_100005) {
					TaskActivity.lunch(HomeActivity.this);
				} else {
					Toast.makeText(getApplicationContext(), "没有权限！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		bottomBar.onDocumentsButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LanbeTecImpl.a_100007) {
					TicketActivity.lunch(HomeActivity.this);
				} else {
					Toast.makeText(getApplicationContext(), "没有权限！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		bottomBar.onInventoryButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LanbeTecImpl.a_100008) {
					InventoryActivity.lunch(HomeActivity.this);
				} else {
					Toast.makeText(getApplicationContext(), "没有权限！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		bottomBar.onCheckButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LanbeTecImpl.a_100026) {
					CheckActivity.lunch(HomeActivity.this);
				} else {
					Toast.makeText(getApplicationContext(), "没有权限！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The analysis and user buttons open their screens without checking any flag.
		bottomBar.onAnalysButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FenXiActivity.lunch(HomeActivity.this);
			}
		});

		bottomBar.onUserButtonEvent(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyR2Activity.lunch(HomeActivity.this);
			}
		});
	}

	/**
	 * TOUCHMODE_MARGIN opens the menu only by dragging from the screen edge, and SLIDING_CONTENT
	 * moves only the content area. onCreate must call this before onResume uses r2SlidingMenu and
	 * before onFling and onTouchEvent read slidingMenu.
	 */
	private void initSlidingMenu() {
		// menu
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		r2SlidingMenu = new R2SlidingMenu(this, this);
		slidingMenu.setMenu(r2SlidingMenu);
	}

	/**
	 * setContentView comes first so findViewById can resolve the views. The async requests are
	 * started here, but their callbacks write into fields bound in this method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		instance = this;
		// This activity is the listener, so detected flings come back to onFling below.
		detector = new GestureDetector(this);

		// top bar
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.getTitleButton().setText("首页");
		topBar.OnLeftButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				slidingMenu.toggle();
			}
		});
		topBar.OnRightButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showScanDialog();
			}
		});
		// buttom bar
		bottomBar = (BottomBar) findViewById(R.id.bottomBar);
		// Layer 1
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout1Bg = (ImageView) findViewById(R.id.relativeLayout1Bg);
		relativeLayout2Bg = (ImageView) findViewById(R.id.relativeLayout2Bg);
		relativeLayout1Bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WaitProcessActivity.lunch(HomeActivity.this);
			}
		});
		relativeLayout2Bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InventoryActivity.lunch(HomeActivity.this);
			}
		});

		alertDotImageView = (ImageView) findViewById(R.id.alertDotImageView);
		countTaskTextView = (TextView) findViewById(R.id.countTaskTextView);
		countTaskLabel = (TextView) findViewById(R.id.countTaskLabel);
		// Stays in place if the count request fails, since onPostExecute ignores null or empty
		// results.
		countTaskTextView.setText("读取中...");
		mainStockTextView = (TextView) findViewById(R.id.mainStockTextView);
		mainStockCountTextView = (TextView) findViewById(R.id.mainStockCountTextView);
		mainStockMoneyTextView = (TextView) findViewById(R.id.mainStockMoneyTextView);
		reportTextView = (TextView) findViewById(R.id.reportTextView);
		// Layer 2
		numberStockTextView = (TextView) findViewById(R.id.numberStockTextView);
		numberStockMoneyTextView = (TextView) findViewById(R.id.numberStockMoneyTextView);
		avgSaleTextView = (TextView) findViewById(R.id.avgSaleTextView);
		avgSaleValueTextView = (TextView) findViewById(R.id.avgSaleValueTextView);
		numberInventoryTextView = (TextView) findViewById(R.id.numberInventoryTextView);
		numbeInventoryMoneyTextView = (TextView) findViewById(R.id.numbeInventoryMoneyTextView);
		stockMoneyTextView = (TextView) findViewById(R.id.stockMoneyTextView);
		stockMoneyValueTextView = (TextView) findViewById(R.id.stockMoneyValueTextView);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		stockView = (StockView) findViewById(R.id.stockView);
		outinView = (OutinView) findViewById(R.id.outinView);
		receiveView = (ReceiveView) findViewById(R.id.receiveView);
		purchaseView = (PurchaseView) findViewById(R.id.purchaseView);

		// The charts start with null data, and getChartData replaces it once its request succeeds.
		stockView.setData(null);
		outinView.setData(null);
		receiveView.setData(null);
		purchaseView.setData(null);

		// Loaded here rather than per fling, so each swipe reuses the same Animation objects.
		leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);

		checkVersion();
		checkUserMenu();
		onBottomBarEvent();
		initSlidingMenu();
		getData();
		getChartData();
	}

	/**
	 * No item is preselected (-1). Choosing item 0, 1 or 2 launches the matching screen right
	 * away; the two buttons have null listeners and only close the dialog.
	 */
	public void showScanDialog() {
        new AlertDialog.Builder(this)
        .setTitle("条形码扫码操作选择")
        .setSingleChoiceItems(new String[] {"入库扫码","出库扫码","库存扫码"}, -1, 
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(which==0){
                                	OutOfWarehouseActivity.lunch(HomeActivity.this, OutOfWarehouseActivity.IN, true);
                                }else if(which==1){
                                	OutOfWarehouseActivity.lunch(HomeActivity.this, OutOfWarehouseActivity.OUT, true);
                                }else if(which==2){
                                	InventoryActivity.lunch(HomeActivity.this, true);
                                }
                            }
                        }
        )
        .setPositiveButton("确定", null)
        .setNegativeButton("取消", null)
        .show();
	}

	
	/**
	 * Runs after onCreate and again on every return to this screen. It rebuilds the menu list,
	 * redraws the charts with the data they already hold, and starts a fresh task count request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		r2SlidingMenu.initMenuList();
		stockView.invalidate();
		outinView.invalidate();
		purchaseView.invalidate();
		receiveView.invalidate();
		new UpdateTextTask(null).execute();
	}

	/**
	 * Reads the stored ShowIndex rather than taking a parameter, so it can run at any time after
	 * getData stores it. Stock_number 12, for example, shows as "12 件". The stock amount fills
	 * both the main label and the second-layer label.
	 */
	public void updateView() {
		ShowIndex index = DataUtil.getInstance().getShowIndex();
		if (index != null) {
			mainStockCountTextView.setText(index.getStock_number() + " 件");
			mainStockMoneyTextView.setText("￥ " + index.getMenu_stock_amt());
			Log.i("select===", "￥ getMenu_stock_amt");
			Log.i("select===", "￥ " + index.getMenu_stock_amt());
			numberStockTextView.setText(index.getMenu_ruku_number() + " 件"); // 本月入库数
			numberStockMoneyTextView.setText("￥ " + index.getMenu_ruku_amt()); // 入库金额
			numberInventoryTextView.setText(index.getMenu_chuku_number()
					+ " 件"); // 本月出库数
			numbeInventoryMoneyTextView
					.setText("￥ " + index.getMenu_chuku_amt()); // 出库金额
			avgSaleValueTextView.setText("￥ " + index.getMenu_avg_amt()); // 销售均价
			stockMoneyValueTextView.setText("￥ " + index.getMenu_stock_amt()); // 库存金额
		}
	}

	/**
	 * Back is consumed and opens a confirmation dialog instead of finishing at once; other keys go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialog();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Confirming finishes only this activity; cancelling just closes the dialog.
	 */
	protected void exitDialog() {
		Builder builder = new Builder(HomeActivity.this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						HomeActivity.this.finish();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			String scanResult = extras.getString("result");
		}
	}
	
	@Override
	public boolean onDown(MotionEvent arg0) {
		Log.i("aaaaaaaaaaaa","onDown");
		return false;
	}

	/**
	 * Uses only the horizontal distance between the down and up events and ignores velocity. At e1
	 * = 400 and e2 = 250 the difference is 150 > 100, so the flipper shows the next page; at 100
	 * and 300 it is -200, so it shows the previous one. A gap of exactly ±100 does nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
			float arg3) {
		boolean result = false;
		Log.i("aaaaaaaaaaaa","e1="+e1.getX()+" e2="+e2.getX()+" e1-e2="+(e1.getX()-e2.getX()));
		// A swipe while the menu is open does not page the charts.
		if(slidingMenu.isMenuShowing() == true){
			return result;
		}
		if(e1.getX() - e2.getX() > 100){
			viewFlipper.setInAnimation(leftInAnimation);
			viewFlipper.setOutAnimation(leftOutAnimation);
			viewFlipper.showNext();
			result = true;
		}else if(e1.getX() - e2.getX() < -100){
			viewFlipper.setInAnimation(rightInAnimation);
			viewFlipper.setOutAnimation(rightOutAnimation);
			viewFlipper.showPrevious(); 
			result = true;
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		Log.i("aaaaaaaaaaa","onSingleTapUp");
		return false;
	}
	
	/**
	 * Activity.onTouchEvent gets only touches that no child view consumed. While the menu is
	 * showing they are not passed to the detector, so no fling can start.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("aaaaaaaaaaaa","onTouchEvent");
		if(slidingMenu.isMenuShowing() == true){
			return false;
		}else{
			return detector.onTouchEvent(event);
		}
	}
}
