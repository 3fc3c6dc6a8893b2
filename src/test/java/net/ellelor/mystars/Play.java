package net.ellelor.mystars;

import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.ellelor.iaps.iapMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: Android launches the game, then the calls that the game's native code makes.
 * mvn -q test -Dtest=Play -Dsim=46000 -Dcfg=stubs/iap.json -Dbuy=coins,gems
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	@Test
	public void play() throws Exception
	{
		// Sends every log line to the console, including the lines under the game tag.
		ShadowLog.stream = System.out;
		mystars game = Robolectric.buildActivity(mystars.class).setup().get();
		shadowOf(game.getSystemService(TelephonyManager.class)).setSimOperator(System.getProperty("sim"));
		System.out.println("copyright: " + iapMgr.getCopyright());
		iapMgr.init(new String(Files.readAllBytes(Paths.get(System.getProperty("cfg"))), StandardCharsets.UTF_8));
		for (String id : System.getProperty("buy").split(","))
		{
			System.out.println(id + " enabled: " + iapMgr.isItemEnabled(id));
			System.out.println(id + " purchase: " + iapMgr.purchase(id));
		}
	}
}
