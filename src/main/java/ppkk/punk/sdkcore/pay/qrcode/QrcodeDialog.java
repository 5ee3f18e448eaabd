/*
 * Shows a QR-code bitmap with a tip text in a titleless dialog. The whole view is built in the
 * constructor, so callers only need to call show(). Cancelling by back key or outside touch calls
 * the listener passed in.
 */
package ppkk.punk.sdkcore.pay.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ppkk.union.BGUIHelper;

class QrcodeDialog extends Dialog {
    public QrcodeDialog(Context context, String tips, Bitmap bitmap, DialogInterface.OnCancelListener onCancelListener) {
        super(context);
        // The window feature has to be requested before setContentView at the end of the
        // constructor, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // Both cancel routes go to the onCancelListener set below.
        setCanceledOnTouchOutside(true);

        LayoutInflater mInflater = LayoutInflater.from(context);
        //布局加载qr的布局
        View qrView = mInflater.inflate(BGUIHelper.layoutID("qh_dialog_qrcode"), null);
        //加载imv控件
        ImageView imvQR = qrView.findViewById(BGUIHelper.ID("qh_qr_imv"));
        //添加说明文字
        TextView tvTip = qrView.findViewById(BGUIHelper.ID("qh_qr_tips"));
        tvTip.setText(tips);
        //添加图片
        imvQR.setImageBitmap(bitmap);
        //设置dialog取消回调
        setOnCancelListener(onCancelListener);
        setContentView(qrView);
    }
}
