package ppkk.punk.sdkcore.pay.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * 支付二维码显示工具
 */

public class QrcodeHelper {
	/**
	 * 根据一个Map<String, String>对象的内容生成二维码并展现在Dialog中
	 *
	 * @param context 上下文
	 * @param map     Map对象，必须含有以下key-value 对
	 *                {"content":"二维码字符串内容"},
	 *                {"tips":"提示文字"}
	 * @param onCancelListener 二维码dialog关闭回调
	 */
	public static void showQRCodeDialog(final Context context, Map<String, String> map, DialogInterface.OnCancelListener onCancelListener){
		// A missing key yields null here. Both keys are expected.
		String content = map.get("content");
		String tips = map.get("tips");
		Bitmap bitmap = QrcodeManager.generateQRCode(
				content,
				500, 500,
				2);

		// Shown at once, so context must be able to host a dialog, such as an Activity.
		new QrcodeDialog(context, tips, bitmap, onCancelListener).show();

	}
}
