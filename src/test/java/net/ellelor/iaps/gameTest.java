/*
 * Launches the game activity under Robolectric, then calls the purchase manager, its MM handler,
 * the analytics wrapper and the item lookup helpers the way the native side would. Each test
 * starts from a freshly built activity after emptying the static set of enabled pay types. Results
 * are checked through log lines under the tags game and TCAgent, and through the latest dialog
 * shown.
 */
package net.ellelor.iaps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import mm.sms.purchasesdk.SMSPurchase;

import net.ellelor.mystars.mystars;
import net.ellelor.utils.talkingdata;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The game as Android starts it, then called as its native code calls it. */
@RunWith(RobolectricTestRunner.class)
public class gameTest
{
	/**
	 * Type 11 entry with an app id and key that the SMS stub accepts, mapping item ids to product
	 * codes; CFG puts it ahead of a type 13 entry that has no items.
	 */
	private static final String MM = "{'type':11,'appid':'300008000001','appkey':'A1B2C3','items':"
		+ "[{'id':'coins','product':'p1'},{'id':'stars','product':'p2'}]}";
	private static final String CFG = "[" + MM + ",{'type':13,'appid':'a','appkey':'k','items':[]}]";

	private mystars game;

	@Before
	public void launch()
	{
		// enabledSdk is static, so it is emptied before each launch; otherwise entries left by an
		// earlier test would stay in the set that the first test compares.
		iapMgr.enabledSdk.clear();
		// setup() takes the activity through create, start and resume, which is why analytics has
		// already logged init and onResume before any test body runs.
		game = Robolectric.buildActivity(mystars.class).setup().get();
	}

	private void init(String sim)
	{
		// The operator must be set before iapMgr.init, because init's outcome depends on it: with
		// 46000 the MM items are enabled, and with 46001 or 31026 none are.
		shadowOf(game.getSystemService(TelephonyManager.class)).setSimOperator(sim);
		iapMgr.init(CFG);
	}

	private static List<String> log(String tag)
	{
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private static AlertDialog dialog()
	{
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Builds the result map in the same shape the SMS stub's smsOrder passes to onBillingFinish,
	 * with the product code under Paycode.
	 */
	private static HashMap<String, String> paycode(String product)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Paycode", product);
		return map;
	}

	@Test
	public void startReadsEnabledPayAndStartsAnalytics()
	{
		assertEquals(new HashSet<Integer>(Arrays.asList(11, 13, 14)), iapMgr.enabledSdk);
		assertEquals(Arrays.asList("init", "onResume"), log("TCAgent"));
	}

	@Test
	public void initSelectsMmOnChinaMobile()
	{
		init("46000");
		assertTrue(iapMgr.isItemEnabled("coins"));
		assertFalse(iapMgr.isItemEnabled("gems"));
	}

	@Test
	public void purchaseReachesGameUnpaid()
	{
		init("46000");
		assertTrue(iapMgr.purchase("stars"));
		// The stub answers every order with 1201, which reaches the game as result 0 under the
		// item id stars rather than the product code p2.
		assertEquals(Arrays.asList("reportRes stars 0"), log("game"));
	}

	@Test
	public void showDialogWithOkButtonAndDefaultText()
	{
		iapMgr.showDialog("title", "msg");
		assertEquals("msg", shadowOf(dialog()).getMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper so that the dismissal from the click has taken
		// effect before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog().isShowing());
		// A null message still shows a dialog, with the fixed default text checked below.
		iapMgr.showDialog("title", null);
		assertTrue(dialog().isShowing());
		assertEquals("未知错误", shadowOf(dialog()).getMessage());
	}

	@Test
	public void copyrightFromMetaData()
	{
		assertEquals("Copyright (C) ellelor. All rights reserved.", iapMgr.getCopyright());
	}

	@Test
	public void trackEvtSendsParamsOnce()
	{
		talkingdata.addParam("level", "3");
		// Params added before an event go with that event only: the second call is logged without
		// any params.
		talkingdata.trackEvt("win", "stage1");
		talkingdata.trackEvt("win", "stage2");
		assertEquals(Arrays.asList("init", "onResume", "onEvent win stage1 {level=3}", "onEvent win stage2"),
			log("TCAgent"));
	}

	@Test
	public void noHandlerForUnlistedOperatorOrUnloadedType()
	{
		// For either operator no item is enabled, purchase returns false, and nothing is reported
		// to the game.
		for (String sim : new String[] {"46001", "31026"})
		{
			init(sim);
			assertFalse(iapMgr.isItemEnabled("coins"));
			assertFalse(iapMgr.purchase("coins"));
		}
		assertTrue(log("game").isEmpty());
	}

	@Test
	public void mmRefusesBeforeInitAndUnknownIds() throws Exception
	{
		mobileMM mm = new mobileMM();
		// Without an app id the stub's init answers 1100; item lookup still answers from the
		// config items, but purchase refuses.
		mm.init(new JSONObject(MM.replace("300008000001", "")));
		assertTrue(mm.isItemEnabled("coins"));
		assertFalse(mm.purchase("coins"));
		// After an init that succeeds, an id that is missing from items is refused by both calls.
		mm.init(new JSONObject(MM));
		assertFalse(mm.isItemEnabled("gems"));
		assertFalse(mm.purchase("gems"));
		assertTrue(log("game").isEmpty());
	}

	@Test
	public void mmBillingAnswers() throws Exception
	{
		mobileMM mm = new mobileMM();
		mm.init(new JSONObject(MM));
		// 1001 with p1 reports coins 1; a paycode that matches no item reports nothing; 1214 with
		// p2 reports stars -1 and shows the failure dialog with the SDK's reason; 1214 with an
		// empty map, before any order, reports nothing.
		mm.onBillingFinish(1001, paycode("p1"));
		mm.onBillingFinish(1001, paycode(" "));
		mm.onBillingFinish(1214, paycode("p2"));
		mm.onBillingFinish(1214, new HashMap<String, String>());
		assertEquals("购买失败", shadowOf(dialog()).getTitle());
		assertEquals(SMSPurchase.getReason(1214), shadowOf(dialog()).getMessage());
		// Once coins has been ordered, the stub's 1201 answer reports coins 0, and a later 1214
		// with a null map is reported against coins.
		assertTrue(mm.purchase("coins"));
		mm.onBillingFinish(1214, null);
		assertEquals(Arrays.asList("reportRes coins 1", "reportRes stars -1", "reportRes coins 0",
			"reportRes coins -1"), log("game"));
	}

	@Test
	public void iapUtilsFirstMatchElseNull() throws Exception
	{
		JSONArray items = new JSONArray("[{'id':'a','product':'p'},{'id':'a','product':'q'},{'id':'b','product':'p'}]");
		// Duplicates resolve to the first matching entry in array order, whether searched by id or
		// by product.
		assertEquals("p", iapUtils.getProductById(items, "a"));
		assertEquals("a", iapUtils.getIdByProduct(items, "p"));
		assertNull(iapUtils.getProductById(null, "a"));
		assertNull(iapUtils.getIdByProduct(items, "z"));
		// An entry that has no id makes the lookup return null, even though a later entry matches.
		assertNull(iapUtils.getProductById(new JSONArray("[{'product':'p'},{'id':'a','product':'p'}]"), "a"));
	}
}
