/*
 * Follows the register screen's agreement link to XieyiActivity and checks its WebView was given
 * the bundled asset page. It then reads that asset to show the file exists and holds HTML.
 */
package cn.com.melrifen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import cn.com.melrifen.AppTest;
import cn.com.melrifen.R;

public class AgreementTest extends AppTest {

	@Test
	public void registerLinksTheBundledAgreement() throws IOException {
		LoginActivity login = launch();
		login.findViewById(R.id.text_resign).performClick();
		ResignActivity resign = next(login, ResignActivity.class);
		resign.findViewById(R.id.text_xieyi).performClick();
		XieyiActivity xieyi = next(resign, XieyiActivity.class);
		String url = shadowOf((WebView) xieyi.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/xieyi.html", url);
		try (InputStream in = xieyi.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
		}
	}
}
