/*
 * Backs a list of payment methods. Each row is built from a layout looked up by name through
 * BGUIHelper and shows a logo picked from the payway string, the method's name, and a selection
 * marker driven by isChoice. It also shows a suffix text: the game-currency balance for "gamepay",
 * or a member discount when benefitType is 1. Row clicks are passed by position to an optional
 * IPayChoiceListener set through setListener. The adapter never changes selection itself, so the
 * caller has to update isChoice on the PayType items.
 */
package ppkk.punk.sdkcore.domain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ppkk.punk.sdkcore.domain.pojo.PayType;
import ppkk.union.BGUIHelper;

/**
 * 支付方式列表适配器
 */

public class QHPayAdapter extends BaseAdapter {
    private Context context;
    private int benefitType;


    /**
     * Only the list reference is stored, and getCount and getItem read it directly, so payTypes
     * must not be null.
     */
    public QHPayAdapter(Context context, int benefitType, List<PayType> payTypes, float gmCnt) {
        this.context = context;
        this.benefitType = benefitType;
        this.payTypes = payTypes;
        this.gmCnt = gmCnt;
    }


    /**
     * Formatted with %s into the gamepay row, so a balance of 12.5f is shown as "12.5".
     */
    private float gmCnt;                //游币余额

    private List<PayType> payTypes;// 支付方式列表

    /**
     * While null, row clicks are ignored.
     */
    private IPayChoiceListener listener;// 支付点击监听


    public void setListener(IPayChoiceListener listener) {
        this.listener = listener;
    }


    /**
     * 支付列表点击的回调接口
     */
    public interface IPayChoiceListener {
        /**
         * 支付选项点击
         *
         * @param position 选中位置（从0开始）
         */
        public void click(int position);
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }


    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 拼装参数填值
     *
     * @param position    元素位置
     * @param convertView 构造好的ITEM
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a fresh row.
        View view = LayoutInflater.from(context).inflate(
                BGUIHelper.resourceID("R.layout.qh_punk_item_pay"), null);

        PayType type = payTypes.get(position);

        // Any payway that matches neither check below keeps this zfb logo. "wxpay" is matched as a
        // substring, while "gamepay" is matched exactly and case-sensitively here, unlike the
        // case-insensitive check further down.
        int payLogoResID = BGUIHelper
                .resourceID("R.drawable.ppkk_pay_type_zfb");
        if (type.getPayway().contains("wxpay")) {
            payLogoResID = BGUIHelper
                    .resourceID("R.drawable.ppkk_pay_type_wx");
        } else if (type.getPayway().equals("gamepay")) {
            payLogoResID = BGUIHelper
                    .resourceID("R.drawable.ppkk_pay_type_k");
        }


        ImageView ivPay = view.findViewById(BGUIHelper
                .resourceID("R.id.punk_iv_pay"));         //支付图标
        TextView tvPayName = view.findViewById(BGUIHelper
                .resourceID("R.id.punk_tv_pay_name"));    //支付名称
        TextView tvPayZekou = view.findViewById(BGUIHelper
                .resourceID("R.id.punk_tv_pay_zekou"));      //支付折扣
        FrameLayout flChoice = view.findViewById(BGUIHelper
                .resourceID("R.id.punk_ll_choice"));     //选择标识
        LinearLayout llRoot = view.findViewById(BGUIHelper
                .resourceID("R.id.ll_root"));        //root


        ivPay.setImageResource(payLogoResID);
        // INVISIBLE keeps the marker's space, so selected and unselected rows line up.
        flChoice.setVisibility(type.isChoice() ? View.VISIBLE : View.INVISIBLE);

        tvPayName.setText(type.getName());

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.click(position);
                }
            }
        });


        // The balance text wins over any discount, whatever benefitType is.
        if ("gamepay".equalsIgnoreCase(type.getPayway())) {
            tvPayZekou.setText(String.format("（余额：%s）", gmCnt));
        } else if (benefitType == 1 && type.getMem_rate() < 1f) {
            // Tenths of the rate, rounded to two decimals: mem_rate 0.85 gives 850, then
            // round(850) / 100 = 8.5, shown as "（8.5折）". A rate of 0.876 gives 8.76.
            float rate = type.getMem_rate() * 1000f;
            float fRate = (float) Math.round(rate) / 100;
            tvPayZekou.setText(String.format("（%s折）", fRate));
        } else {
            // Cleared for rates of 1 or more, or when benefitType is not 1.
            tvPayZekou.setText("");
        }


        return view;
    }

}
