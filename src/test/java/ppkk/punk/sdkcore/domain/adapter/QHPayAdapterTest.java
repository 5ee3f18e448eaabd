/*
 * Builds pay-method rows with QHPayAdapter from four PayType entries parsed by Gson. It then
 * checks each row's icon, name, discount or balance text, choice marker, and click callback.
 * Robolectric's drawable shadow shows which resource id each icon was created from. Ids are looked
 * up by name through BGUIHelper, so the checks follow the resources the adapter uses.
 */
package ppkk.punk.sdkcore.domain.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ppkk.punk.sdkcore.domain.pojo.PayType;
import ppkk.union.BGUIHelper;

/** The pay-method rows. */
@RunWith(RobolectricTestRunner.class)
public class QHPayAdapterTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Only alipay has choice set. The rates 0.885, 0.9 and 0.5 give discount or balance text, and
     * unionpay's rate of 1 is the no-discount case.
     */
    private final List<PayType> payTypes = new Gson().fromJson(
            "[{payway:'alipay',name:'支付宝',choice:true,mem_rate:0.885},{payway:'wxpay_h5',name:'微信',mem_rate:0.9},"
                    + "{payway:'gamepay',name:'平台币',mem_rate:0.5},{payway:'unionpay',name:'银联',mem_rate:1}]",
            new TypeToken<List<PayType>>() {
            }.getType());

    private static String text(View row, String id) {
        return ((TextView) row.findViewById(BGUIHelper.ID(id))).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(BGUIHelper.ID("punk_iv_pay"))).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowsShowIconNameDiscountOrBalanceAndChoice() {
        // With the second argument 1, a rate is shown as rate times ten, so 0.885 shows as
        // "（8.85折）" and 0.9 as "（9.0折）". The gamepay row shows the 12.5 balance instead, and
        // unionpay at rate 1 shows nothing. Row 169 passes 0 and gets empty text even for alipay.
        QHPayAdapter adapter = new QHPayAdapter(context, 1, payTypes, 12.5f);
        View[] rows = new View[4];
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter build a new row for every position rather than
            // reuse one.
            rows[i] = adapter.getView(i, null, null);
        }
        assertEquals(BGUIHelper.resourceID("R.drawable.ppkk_pay_type_zfb"), icon(rows[0]));
        assertEquals(BGUIHelper.resourceID("R.drawable.ppkk_pay_type_wx"), icon(rows[1]));
        assertEquals(BGUIHelper.resourceID("R.drawable.ppkk_pay_type_k"), icon(rows[2]));
        // unionpay has no icon of its own in these checks and gets the same drawable as alipay.
        assertEquals(BGUIHelper.resourceID("R.drawable.ppkk_pay_type_zfb"), icon(rows[3]));
        assertEquals("支付宝", text(rows[0], "punk_tv_pay_name"));
        assertEquals("（8.85折）", text(rows[0], "punk_tv_pay_zekou"));
        assertEquals("（9.0折）", text(rows[1], "punk_tv_pay_zekou"));
        assertEquals("（余额：12.5）", text(rows[2], "punk_tv_pay_zekou"));
        assertEquals("", text(rows[3], "punk_tv_pay_zekou"));
        assertEquals(View.VISIBLE, rows[0].findViewById(BGUIHelper.ID("punk_ll_choice")).getVisibility());
        assertEquals(View.INVISIBLE, rows[1].findViewById(BGUIHelper.ID("punk_ll_choice")).getVisibility());

        View noBenefit = new QHPayAdapter(context, 0, payTypes, 0f).getView(0, null, null);
        assertEquals("", text(noBenefit, "punk_tv_pay_zekou"));
    }

    @Test
    public void clickReportsThePosition() {
        QHPayAdapter adapter = new QHPayAdapter(context, 0, payTypes, 0f);
        // A one-element array lets the lambda store the reported position for the assertion.
        int[] clicked = {-1};
        adapter.setListener(position -> clicked[0] = position);
        adapter.getView(2, null, null).performClick();
        assertEquals(2, clicked[0]);
    }
}
