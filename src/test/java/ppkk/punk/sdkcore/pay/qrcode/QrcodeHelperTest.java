/*
 * Shows the QR code dialog for a map holding "content" and "tips". It then reads back the dialog's
 * tip text and decodes its image with ZXing's QRCodeReader, proving the image really encodes the
 * content string. It also cancels the dialog and checks that the listener passed in is called.
 */
package ppkk.punk.sdkcore.pay.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import ppkk.union.BGUIHelper;

/** The QR code dialog. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeHelperTest {

    @Test
    public void dialogShowsQrOfTheContentAndTipsAndCancelIsHeard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> map = new HashMap<>();
        map.put("content", "https://pay.example.com/qr?order=PK1");
        map.put("tips", "请扫码支付");
        boolean[] cancelled = {false};
        QrcodeHelper.showQRCodeDialog(activity, map, dialog -> cancelled[0] = true);

        // showQRCodeDialog returns nothing, so the dialog just shown is taken from Robolectric's
        // record of the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请扫码支付", ((TextView) dialog.findViewById(BGUIHelper.ID("qh_qr_tips"))).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(BGUIHelper.ID("qh_qr_imv"))).getDrawable()).getBitmap();
        // The ARGB pixels go into RGBLuminanceSource, and HybridBinarizer turns them into black
        // and white modules before decoding. A bitmap that is not a valid code makes decode throw
        // and fails the test.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://pay.example.com/qr?order=PK1", decoded);

        dialog.cancel();
        // Dialog.cancel delivers the cancel callback as a message on the main looper, so the
        // looper must be idled before the flag is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(cancelled[0]);
    }
}
