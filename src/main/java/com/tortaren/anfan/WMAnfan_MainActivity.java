/*
 * Bridges a Unity game to the SDKPlugin account and payment library. Unity-facing IUnityCallSDK
 * methods parse their string or JSON parameters and post SDKPlugin calls through runOnMainThread.
 * A single SDKPluginListener built in onCreate turns each SDK outcome into a SendUnityMessage call
 * under a method name such as InitBack, LoginBack or RechargeBack. The listener field stays null
 * until onCreate runs, so SDKInit has to be called after that point.
 */
package com.tortaren.anfan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.shunwan.pay.SDKPlugin;
import com.shunwan.pay.entity.OrderInfo;
import com.shunwan.pay.inter.SDKPluginListener;
import com.dratelix.sdk.IUnityCallSDK;
import com.dratelix.sdk.WMPlayerActivity;
import com.dratelix.utils.WMStringUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WMAnfan_MainActivity extends WMPlayerActivity implements IUnityCallSDK
{
	static String TAG = "wmhd.sdk.anfan";
	/**
	 * Default pay callback that SDKRecharge uses when the request carries an empty
	 * rechargeCallbakcURL.
	 */
	protected String SDK_RECHARGE_CALLBACK_URL = "http://pay.example/Recharge/PayAnfengCommonTt";
	protected String TT_APPID;
	protected String TT_APPKEY;
	/**
	 * Created in onCreate and passed to SDKPlugin.sdkInit; before onCreate it is still null, and
	 * SDKInit would pass that null along.
	 */
	SDKPluginListener mSDKListener=null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		mSDKListener = new SDKPluginListener() {
			@Override
			public void onInitSuccess() {
				Log.i(TAG,"onInitSuccess:");
				SendUnityMessage("InitBack","Success");
			}

			@Override
			public void onInitFailure(String errorMsg) {
				Log.i(TAG,"onInitFailure:"+errorMsg);
				SendUnityMessage("InitBack","Failed");
			}

			@Override
			public void onLoginSuccess(String openId,String token) {
				Log.w(TAG, "用户登陆成功,openId:"+openId);
				// Unity gets the openId as both userId and userName, plus the token, the SDK
				// channel ID and the current time in milliseconds, all encoded by
				// WMStringUtils.ToURLString.
				Map<String,String> maps = new HashMap<String,String>();
				maps.put("userId",openId);
				maps.put("userName",openId);
				maps.put("token",token);
				maps.put("channelID",SDKPlugin.getChannelID());
				maps.put("timestamp",String.valueOf(System.currentTimeMillis())	);
				String param = WMStringUtils.ToURLString(maps);
				Log.i(TAG,"onLoginSuccess:"+param);
				SendUnityMessage("LoginBack",param);
			}

			@Override
			public void onLoginFailure(String errorMsg) {
				Log.i(TAG,"onLoginFailure:"+errorMsg);
				SendUnityMessage("LoginBack","Failed");
			}

			@Override
			public void onLoginCancel() {
				Log.i(TAG,"onLoginCancel:cancel");
				// A cancelled login reaches Unity as "Logout", which it can tell apart from the
				// "Failed" sent by onLoginFailure.
				SendUnityMessage("LoginBack","Logout");
			}

			@Override
			public void onChangeUser() {
				Log.i(TAG,"onChangeUser");
				// Only a switch that leaves no user logged in is reported; if a new account is
				// already logged in, the log text expects onLoginSuccess to report it instead.
				if(!SDKPlugin.isLogin()) {
					Log.i(TAG,"切换账号");
					SendUnityMessage("ChangeAccountBack","Success");
				}
				else {
					Log.i(TAG,"切换账号，使用新账号已登录?那么应该走的是 onLoginSuccess的事件，不需要处理");
				}
			}

			@Override
			public void onLogout() {
				Log.i(TAG,"onLogout是代表退出游戏的意思");

				// Going by its log text, this callback means leaving the game, so it reaches Unity
				// as QuitGameBack rather than as a logout.
				SendUnityMessage("QuitGameBack","Quit");
			}

			public void onRealNameRegister(String msg) {
				Log.i(TAG,"onRealNameRegister:"+msg);
				SendUnityMessage("RegisterBack","sdk_Register");
			}

			@Override
			public void onPaySuccess(String sdkOrderId) {
				// On success only the SDK order ID is forwarded; the failure path sends just
				// "Failed" and drops the ID.
				Map<String,String> maps = new HashMap<String,String>();
				maps.put("sdkOrderId",sdkOrderId);
				String param = WMStringUtils.ToURLString(maps);
				Log.i(TAG,"onPaySuccess:"+param);

				SendUnityMessage("RechargeBack",param);
			}

			@Override
			public void onPayFailure(String sdkOrderId) {
				Log.i(TAG,"onPayFailure:"+sdkOrderId);
				SendUnityMessage("RechargeBack","Failed");
			}

			@Override
			public void onPayCancel() {
				Log.i(TAG,"onPayCancel");
				SendUnityMessage("RechargeBack","Cancel");
			}

			// A pending payment is only logged; Unity hears nothing until a success, failure or
			// cancel callback arrives.
			public void onPayUnderway(String sdkOrderId) {
				Log.i(TAG,"支付进行中onPayUnderway:"+sdkOrderId);
			}
		};
	}

	@Override
	public void SDKInit(final String param) {
		Log.i(TAG,"SDKInit:"+param+" thread:"+getThreadInfo());
		// Values are copied into finals for the anonymous Runnable; the listener is read now, so
		// onCreate must already have set it.
		final Activity flActivity = mMainActivity;
		final SDKPluginListener listener = mSDKListener;
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "SDKInit: runOnUiThread thread:"+getThreadInfo());
				SDKPlugin.sdkInit(flActivity,listener);
			}
		});
		// Logged on the calling thread, so this line can run before the posted sdkInit does.
		Log.w(TAG,"安峰sdk-version:"+SDKPlugin.getSDKVersion());
	}


	@Override
	public void SDKRegister(String param) {
		Log.i(TAG,"SDKRegister:"+param);
		final Activity flActivity = mMainActivity;
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						SDKPlugin.realNameRegister(flActivity);
					}
				});
	}

	@Override
	public void SDKLogin(String param) {
		Log.i(TAG,"SDKLogin:"+param);
		// mMainActivity is read when the wrapper is built, at call time, not when the posted code
		// later runs.
		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				SDKPlugin.Login(activity);
			}
		});
	}

	@Override
	public void SDKLogout(String param) {
		Log.i(TAG,"SDKLogout:"+param);
		// A logout from Unity maps to SDKPlugin.changeAccount, the same call SDKChangeAccount
		// makes, because SDKPlugin.Logout opens the quit panel instead.
		Log.i(TAG,"安峰的切换账号修改，试试是否可以完成，退出当前账号，输入新账号");
		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				SDKPlugin.changeAccount(activity);
			}
		});
	}

	@Override
	public void SDKRecharge(String param) {
		Log.i(TAG,"SDKRecharge:"+param);
		String money = "";
		String goodsname ="";
		String orderid = "";
		String rechargeCallbakcURL = "";
		// Each getString throws JSONException when its key is missing, so keys whose values are
		// discarded are still required; the first missing key skips the remaining reads and leaves
		// later locals at their empty defaults.
		try {
			JSONObject json = new JSONObject(param);
			json.getString("serverName");
			json.getString("serverTag");
			json.getString("roleid");
			json.getString("rolename");
			money = json.getString("money");
			json.getString("productID");
			goodsname = json.getString("productName");
			orderid = json.getString("orderID");
			json.getString("rechargeCustomInfo");
			rechargeCallbakcURL = json.getString("rechargeCallbakcURL");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "SDKRecharge参数JSONObject无法解析成功，请检测是否部分参数可忽略");
		}
		// The amount is reformatted to two decimals, e.g. money "6" parses to 6.0 and becomes
		// "6.00", while "12.5" becomes "12.50"; goodsname fills two OrderInfo arguments.
		DecimalFormat df = new DecimalFormat("0.00");
		double payAmount = Double.parseDouble(money);

		final OrderInfo info = new OrderInfo(orderid,df.format(payAmount),goodsname,goodsname);
		// An empty callback URL from Unity falls back to SDK_RECHARGE_CALLBACK_URL.
		if(rechargeCallbakcURL.equals("")||rechargeCallbakcURL==null){
			rechargeCallbakcURL = SDK_RECHARGE_CALLBACK_URL;
		}
		final String callUrl = rechargeCallbakcURL;

		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				SDKPlugin.pay(activity, info, callUrl);
			}
		});
	}

	@Override
	public void SDKChangeAccount(String param) {
		Log.i(TAG,"SDKChangeAccount:"+param);
		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				SDKPlugin.changeAccount(activity);
			}
		});
	}

	@Override
	public void SDKUserData(final String param) {
		Log.i(TAG,"SDKUserData:"+param);
		String serverName = "";
		String serverTag = "";
		String rolename = "";
		String rolelevel = "0";

		// Parsing follows the same rule as SDKRecharge: it stops at the first missing key, leaving
		// the level at "0" and any names read after that point empty.
		try {
			JSONObject json = new JSONObject(param);
			json.getString("sendDataType");
			serverName = json.getString("serverName");
			serverTag = json.getString("serverTag");
			json.getString("roleid");
			rolename = json.getString("rolename");
			rolelevel = json.getString("rolelevel");
			json.getString("roleviplevel");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "SDKUserDataSDK参数JSONObject无法解析成功，请检测是否部分参数可忽略");
		}
		//调用setRoleData方法收集完数据之后，直接调用roleUpgrade方法即可。
		final String frolename = rolename;
		final String frolelevel = rolelevel;
		final String fserverName = serverName;
		final String fserverTag = serverTag;
		// The try covers only posting this Runnable; if posting throws, the return also skips the
		// roleUpgrade post below.
		try {
			runOnMainThread(new RunnableWithActivity(mMainActivity) {
				@Override
				public void run(Activity activity) {
					String userID = SDKPlugin.getOpenId();
					SDKPlugin.setRoleData(activity, userID, frolename, Integer.parseInt(frolelevel), fserverName, fserverTag);
				}
			});
		}
		catch (Exception e){
			e.printStackTrace();
			Log.e(TAG,"SDKUserData Error:"+e.getMessage());
			return;
		}
		// The level string is parsed again, e.g. "15" gives 15, and both forms go to roleUpgrade,
		// posted after setRoleData in the order the comment above asks for.
		final int finalRLevel = Integer.parseInt(rolelevel);
		final String finalRLStr = rolelevel;
		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				SDKPlugin.roleUpgrade(activity,finalRLevel,finalRLStr);
			}
		});
	}

	/**
	 * The game-server and floating-window hooks here only log and make no SDKPlugin call.
	 */
	@Override
	public void SDKShowGameServer(String param) {
		Log.i(TAG,"SDKShowGameServer:"+param);

	}


	@Override
	public void SDKHideGameServer() {
		Log.i(TAG,"SDKHideGameServer:");
	}

	@Override
	public void SDKShowFloating() {
		Log.i(TAG,"SDKShowFloating:");
	}

	@Override
	public void SDKHideFloating() {
		Log.i(TAG,"SDKHideFloating:");
	}

	public void SDKCustomEvent(final String eventName, final String value) {
		Log.i(TAG,"SDKCustomEvent: event:"+eventName+" value:"+value);
		// The posted Runnable has an empty body, so a custom event is only logged.
		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
			}
		});
	}

	public void SDKKeyAction(final String action, final int value) {
		Log.i(TAG,"SDKKeyAction: action:"+action+" value:"+value);
		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				// The action name and value are passed to SDKPlugin.keyAction unchanged, on the
				// main thread.
				SDKPlugin.keyAction(action,value);
			}
		});
	}

	public void SDKConsumeVirtualCurrency(final int consumeNums) {
		Log.i(TAG,"SDKConsumeVirtualCurrency: consumeNums:"+consumeNums);
		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				SDKPlugin.consumeVirtualCurrency(consumeNums);
			}
		});
	}

	public void SDKCreateRole(final String areaId, final String roleId) {
		Log.i(TAG,"SDKCreateRole: areaId:"+areaId+" roleId:"+roleId);
		runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				SDKPlugin.createRole(areaId,roleId);
			}
		});
	}

	@Override
	public void SDKQuitGame() {
		Log.i(TAG,"SDKQuitGame:");
		Log.i(TAG,"安峰的SDK,SDKPlugin.Logout是弹出退出游戏面板，和我们普通理解的Logout不一样");
    	// SDKPlugin.Logout shows the quit-game panel, and the SDK's answer comes back through
    	// onLogout as QuitGameBack.
    	runOnMainThread(new RunnableWithActivity(mMainActivity) {
			@Override
			public void run(Activity activity) {
				//安凤Logout是调用退出游戏框体。
				SDKPlugin.Logout(activity);
			}
		});
	}
}
